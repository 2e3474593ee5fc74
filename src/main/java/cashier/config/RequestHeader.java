/*
 * Builds a semicolon-separated header string describing the SDK, device, locale, screen and
 * network, through a single shared instance. The fixed prefix is computed on the first buildHeader
 * call and cached, while network state, identifiers and client extras are read again on every
 * call. Two fallback identifiers are generated or derived once and persisted in the
 * "virtualImeiAndImsi" preferences, so later headers repeat them. setTridesKey stores a key both
 * in the default shared preferences and in KeyHolder.
 */
package cashier.config;

import variant.SdkVariant;

import keys.KeyHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.sdk.m.v.c;
import com.alipay.sdk.m.x.b;

import java.util.Random;

import core.SdkContext;
import core.BusinessToken;

import client.ClientInfo;

import util.SdkUtils;

public class RequestHeader {
    public static volatile RequestHeader instance;
    /**
     * Kept across calls. buildHeader replaces it only when a ClientInfo is passed; before the
     * first one, StringBuilder appends it as "null".
     */
    public String extraInfo;
    public String mspHeader;
    /**
     * The constructor appends "_" and the variant name for non-default variants, e.g.
     * "sdk-and-lite_x".
     */
    public String sdkFlavor = "sdk-and-lite";

    public RequestHeader() {
        String variantName = SdkVariant.getName();
        if (!SdkVariant.isDefault()) {
            sdkFlavor += "_" + variantName;
        }
    }

    public static String getDefaultFlag() {
        return "1";
    }

    public static String getDefaultLocation() {
        return "-1;-1";
    }

    public static String getDefaultNegativeOne() {
        return "-1";
    }

    public static String getDefaultStatusCode() {
        return "00";
    }

    public static synchronized RequestHeader getInstance() {
        RequestHeader requestHeader;
        synchronized (RequestHeader.class) {
            if (instance == null) {
                instance = new RequestHeader();
            }
            requestHeader = instance;
        }
        return requestHeader;
    }

    /**
     * Example result: "(com.example.app;42)". A null context or a failed package lookup gives an
     * empty string.
     */
    public static String getPackageVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String packageName = context.getPackageName();
            return "(" + packageName + ";" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode + ")";
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Reports a fresh TextView's default text size in pixels as a float string such as "42.0".
     */
    public static String getDefaultTextSize(Context context) {
        return Float.toString(new TextView(context).getTextSize());
    }

    /**
     * Empty keys are ignored. apply writes the preference asynchronously, while KeyHolder sees the
     * new key at once.
     */
    public static synchronized void setTridesKey(String str) {
        synchronized (RequestHeader.class) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(SdkContext.getInstance().getContext()).edit().putString("trideskey", str).apply();
            KeyHolder.tridesKey = str;
        }
    }

    public String buildHeader(BusinessToken token, ClientInfo clientInfo, boolean flag) {
        Context context = SdkContext.getInstance().getContext();
        c deviceIds = c.OooO00o(context);
        // The cached prefix opens a parenthesis that only the final append closes, so every later
        // field sits inside it.
        if (TextUtils.isEmpty(this.mspHeader)) {
            this.mspHeader = "Msp/15.8.33 (" + SdkUtils.getOsName() + ";" + SdkUtils.getOsVersion() + ";" + SdkUtils.getLocale(context) + ";" + SdkUtils.getScreenSize(context) + ";" + SdkUtils.getScreenDensity(context) + ";" + getDefaultTextSize(context);
        }
        String deviceKey = c.OooO0o0(context).b();
        String networkType = SdkUtils.getNetworkType(context);
        String defaultFlag = getDefaultFlag();
        String imsi = deviceIds.OooO0OO();
        String imei = deviceIds.OooO0O0();
        String virtualImsi = getVirtualImsi();
        String virtualImei = getVirtualImei();
        if (clientInfo != null) {
            this.extraInfo = clientInfo.getExtraInfo();
        }
        // Semicolons are replaced because they separate fields; a name containing one would
        // otherwise shift every later field.
        String manufacturer = Build.MANUFACTURER.replace(";", " ");
        String model = Build.MODEL.replace(";", " ");
        boolean flagSet = SdkContext.isFlagSet();
        String deviceDetail = deviceIds.OooO0o();
        String defaultNegativeOne = getDefaultNegativeOne();
        String defaultStatusCode = getDefaultStatusCode();
        StringBuilder sb = new StringBuilder();
        sb.append(this.mspHeader);
        sb.append(";");
        sb.append(deviceKey);
        sb.append(";");
        sb.append(networkType);
        sb.append(";");
        sb.append(defaultFlag);
        sb.append(";");
        sb.append(imsi);
        sb.append(";");
        sb.append(imei);
        sb.append(";");
        sb.append(this.extraInfo);
        sb.append(";");
        sb.append(manufacturer);
        sb.append(";");
        sb.append(model);
        sb.append(";");
        // Appended as "true" or "false".
        sb.append(flagSet);
        sb.append(";");
        sb.append(deviceDetail);
        sb.append(";");
        sb.append(getDefaultLocation());
        sb.append(";");
        sb.append(this.sdkFlavor);
        sb.append(";");
        sb.append(virtualImsi);
        sb.append(";");
        sb.append(virtualImei);
        sb.append(";");
        sb.append(defaultNegativeOne);
        sb.append(";");
        sb.append(defaultStatusCode);
        // The extension is added after ";;;" only when a ClientInfo is given and the computed
        // string is non-empty.
        if (clientInfo != null) {
            String firstPart = b.OooO0Oo(token, context);
            String extension = b.OooO0O0(token, context, ClientInfo.load(context).getId(), firstPart);
            if (!TextUtils.isEmpty(extension)) {
                sb.append(";;;");
                sb.append(extension);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Computed once and persisted, so later calls return the stored value.
     */
    public static String getVirtualImei() {
        Context context = SdkContext.getInstance().getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("virtualImeiAndImsi", Context.MODE_PRIVATE);
        String virtualImei = sharedPreferences.getString("virtual_imei", null);
        if (TextUtils.isEmpty(virtualImei)) {
            // Without a client id a generated value is stored instead
            virtualImei = !TextUtils.isEmpty(ClientInfo.load(context).getId()) ? c.OooO00o(context).OooO0O0() : generateVirtualId();
            sharedPreferences.edit().putString("virtual_imei", virtualImei).apply();
        }
        return virtualImei;
    }

    /**
     * Example: a 20-character client id yields its characters 3 through 17, which is 15
     * characters. A 17-character id, or none at all, yields a generated value. The result is
     * stored, so later calls return it unchanged.
     */
    public static String getVirtualImsi() {
        Context context = SdkContext.getInstance().getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("virtualImeiAndImsi", Context.MODE_PRIVATE);
        String virtualImsi = sharedPreferences.getString("virtual_imsi", null);
        if (TextUtils.isEmpty(virtualImsi)) {
            if (TextUtils.isEmpty(ClientInfo.load(context).getId())) {
                String clientId = SdkContext.getInstance().getClientId();
                virtualImsi = (TextUtils.isEmpty(clientId) || clientId.length() < 18) ? generateVirtualId() : clientId.substring(3, 18);
            } else {
                virtualImsi = c.OooO00o(context).OooO0OO();
            }
            sharedPreferences.edit().putString("virtual_imsi", virtualImsi).apply();
        }
        return virtualImsi;
    }

    /**
     * Hex milliseconds followed by a number from 1000 to 9999; for example, 1700000000000 ms and
     * 4321 give "18bcfe568004321".
     */
    public static String generateVirtualId() {
        return Long.toHexString(System.currentTimeMillis()) + (new Random().nextInt(9000) + 1000);
    }
}
