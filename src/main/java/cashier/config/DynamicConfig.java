/*
 * Holds the SDK's remotely tunable switches, each starting at a built-in default. The first
 * getInstance call creates the single instance and restores it from a stored JSON string.
 * fetchConfig later downloads a response, parseConfig applies its "st_sdk_config" object through
 * applyJson, and saveConfigToStore writes toJson's output back under the same preference key.
 * applyJson and toJson use the same key names, so a saved config reloads to the same values,
 * except that a timeout outside its accepted range is saved as 10000. LaunchAppItem converts the
 * "launchAppSwitch" array entries to and from JSON.
 */
package cashier.config;

import stats.EventRecorder;

import result.FetchResult;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import core.SdkContext;
import core.BusinessToken;

import util.ConfigProcessor;
import util.LogUtils;
import util.PrefsUtils;
import util.SdkUtils;

import fetch.ConfigFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DynamicConfig {
    public JSONObject apArgs;
    public String bindWithStartActivityArg = "";
    public String lckKey = "";
    public boolean startActivityInUiThread = false;
    /**
     * Created lazily by getInstance; no other code in this class assigns it.
     */
    public static DynamicConfig instance;
    /**
     * Read through getTimeout, which falls back to 10000 whenever the stored value is outside 1000
     * to 20000.
     */
    public int timeout = 10000;
    public boolean h5PortDegrade = false;
    public String tbReturnUrl = "https://h5.m.taobao.com/mlapp/olist.html";
    public int configQueryInterval = 10;
    public boolean interceptBatch = true;
    public boolean extraFlag = false;
    public boolean degradeLogMcgw = false;
    public boolean degradeStartSrvFirst = true;
    public boolean prevJumpDual = true;
    public boolean bindUseImp = false;
    public boolean bindUseAllowActivityStarts = true;
    public boolean retryBindOnce = false;
    public boolean skipTrans = false;
    public boolean startTrans = false;
    public boolean upBeforePay = true;
    public boolean useScLck = false;
    /**
     * Upper bound passed to SdkUtils.runWithTimeout when fetchConfig runs in blocking mode.
     */
    public int cfgMaxTime = 1000;
    public boolean notifyFailApp = false;
    /**
     * Tri-state: null means the key was absent from the last applied config. The accessor treats
     * null as false, and toJson leaves the key out.
     */
    public Boolean optimizeTransActivityDegrade = null;
    public Boolean registerAppDegrade = null;
    public boolean getOaId = true;
    public boolean enableStartActivityFallback = false;
    public boolean enableBindExFallback = false;
    /**
     * Null when the key is absent, which is kept apart from an empty list so the absence survives
     * a save and reload.
     */
    public List<LaunchAppItem> launchAppSwitch = null;
    /**
     * -1 means not yet computed; isUtdidFactorBelow fills it once and persists it, and
     * loadFromStorage restores it.
     */
    public int utdidFactor = -1;

    /**
     * Every field is overwritten, so a key missing from json resets that field to its default
     * instead of keeping the earlier value. For example, a config without "timeout" sets 10000
     * again even if 5000 was applied before. apArgs and launchAppSwitch become null when their
     * keys are missing.
     */
    public final void applyJson(JSONObject json) {
        this.timeout = json.optInt("timeout", 10000);
        this.h5PortDegrade = json.optBoolean("h5_port_degrade", false);
        // Surrounding whitespace in the served value is trimmed away before it is stored.
        this.tbReturnUrl = json.optString("tbreturl", "https://h5.m.taobao.com/mlapp/olist.html").trim();
        this.configQueryInterval = json.optInt("configQueryInterval", 10);
        this.launchAppSwitch = LaunchAppItem.listFromJsonArray(json.optJSONArray("launchAppSwitch"));
        this.interceptBatch = json.optBoolean("intercept_batch", true);
        this.degradeLogMcgw = json.optBoolean("deg_log_mcgw", false);
        this.degradeStartSrvFirst = json.optBoolean("deg_start_srv_first", true);
        this.prevJumpDual = json.optBoolean("prev_jump_dual", true);
        this.bindUseImp = json.optBoolean("bind_use_imp", false);
        this.bindUseAllowActivityStarts = json.optBoolean("bind_use_allow_activity_starts", true);
        this.retryBindOnce = json.optBoolean("retry_bnd_once", false);
        this.skipTrans = json.optBoolean("skip_trans", false);
        this.startTrans = json.optBoolean("start_trans", false);
        this.upBeforePay = json.optBoolean("up_before_pay", true);
        this.lckKey = json.optString("lck_k", "");
        this.useScLck = json.optBoolean("use_sc_lck_a", false);
        this.notifyFailApp = json.optBoolean("notifyFailApp", false);
        this.bindWithStartActivityArg = json.optString("bind_with_startActivity", "");
        this.cfgMaxTime = json.optInt("cfg_max_time", 1000);
        this.getOaId = json.optBoolean("get_oa_id", true);
        this.enableStartActivityFallback = json.optBoolean("enableStartActivityFallback", false);
        this.enableBindExFallback = json.optBoolean("enableBindExFallback", false);
        this.startActivityInUiThread = json.optBoolean("startactivity_in_ui_thread", false);
        this.apArgs = json.optJSONObject("ap_args");
        // has is checked first because optBoolean alone cannot tell an explicit false from an
        // absent key; keeping null lets toJson omit the key.
        if (json.has("optimize_trans_activity_degrade")) {
            this.optimizeTransActivityDegrade = Boolean.valueOf(json.optBoolean("optimize_trans_activity_degrade", false));
        } else {
            this.optimizeTransActivityDegrade = null;
        }
        if (json.has("register_app_degrade")) {
            this.registerAppDegrade = Boolean.valueOf(json.optBoolean("register_app_degrade", false));
        } else {
            this.registerAppDegrade = null;
        }
    }

    /**
     * The first call reads stored config before returning, so callers see persisted values rather
     * than bare defaults.
     */
    public static DynamicConfig getInstance() {
        if (instance == null) {
            instance = new DynamicConfig();
            instance.loadFromStorage();
        }
        return instance;
    }

    /**
     * Empty or null input keeps the current values. Malformed JSON throws in the JSONObject
     * constructor before any field changes, and the error is only logged.
     */
    public final void loadFromString(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            applyJson(new JSONObject(json));
        } catch (Throwable th) {
            LogUtils.printException(th);
        }
    }

    /**
     * Records which optional switch was read and its value, e.g. "register_app_degrade|null"; does
     * nothing without a token.
     */
    public final void logGetConfig(BusinessToken token, String key, String value) {
        if (token == null) {
            return;
        }
        EventRecorder.recordAction(token, "biz", "getConfig", key + "|" + value);
    }

    /**
     * Static wrapper called from the anonymous Runnable in fetchConfig.
     */
    public static void parseConfigFor(DynamicConfig dynamicConfig, BusinessToken token, String response) {
        dynamicConfig.parseConfig(token, response);
    }

    /**
     * ConfigProcessor receives the token, the "st_sdk_config" object (possibly null) and arguments
     * extracted from the whole response before the local fields are updated. Fields are replaced
     * only when that object exists; otherwise they stay as they were.
     */
    public final void parseConfig(final BusinessToken token, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject sdkConfig = json.optJSONObject("st_sdk_config");
            ConfigProcessor.apply(token, sdkConfig, ConfigProcessor.extractArgs(token, json));
            if (sdkConfig != null) {
                applyJson(sdkConfig);
            } else {
                LogUtils.logInfo("DynCon", "empty config");
            }
        } catch (Throwable th) {
            LogUtils.printException(th);
        }
    }

    public static void saveConfigFor(DynamicConfig dynamicConfig, BusinessToken token) {
        dynamicConfig.saveConfigToStore(token);
    }

    /**
     * Persists under the same key that loadFromStorage reads. A failure while building or writing
     * is logged, and the previously stored string remains.
     */
    public final void saveConfigToStore(BusinessToken token) {
        try {
            JSONObject json = toJson();
            Context context = SdkContext.getInstance().getContext();
            PrefsUtils.putString(token, context, "alipay_cashier_dynamic_config", json.toString());
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * JSONObject.put with a null value removes the key, so a null apArgs or launchAppSwitch is
     * simply absent and reloads as null.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Goes through the clamping getter, so an out-of-range timeout is written as 10000.
        json.put("timeout", getTimeout());
        json.put("h5_port_degrade", isH5PortDegrade());
        json.put("tbreturl", getTbReturnUrl());
        json.put("configQueryInterval", getConfigQueryInterval());
        json.put("launchAppSwitch", LaunchAppItem.toJsonArray(getLaunchAppSwitch()));
        json.put("intercept_batch", isInterceptBatch());
        json.put("deg_log_mcgw", isDegradeLogMcgw());
        json.put("deg_start_srv_first", isDegradeStartSrvFirst());
        json.put("prev_jump_dual", isPrevJumpDual());
        json.put("bind_use_imp", isBindUseImp());
        json.put("bind_use_allow_activity_starts", isBindUseAllowActivityStarts());
        json.put("retry_bnd_once", isRetryBindOnce());
        json.put("skip_trans", isSkipTrans());
        json.put("start_trans", isStartTrans());
        json.put("up_before_pay", isUpBeforePay());
        json.put("use_sc_lck_a", isUseScLck());
        json.put("lck_k", getLckKey());
        json.put("bind_with_startActivity", getBindWithStartActivity());
        json.put("cfg_max_time", getCfgMaxTime());
        json.put("get_oa_id", isGetOaId());
        json.put("notifyFailApp", isNotifyFailApp());
        json.put("enableStartActivityFallback", isEnableStartActivityFallback());
        json.put("enableBindExFallback", isEnableBindExFallback());
        json.put("startactivity_in_ui_thread", isStartActivityInUiThread());
        json.put("ap_args", getApArgs());
        if (this.optimizeTransActivityDegrade != null) {
            json.put("optimize_trans_activity_degrade", this.optimizeTransActivityDegrade);
        }
        if (this.registerAppDegrade != null) {
            json.put("register_app_degrade", this.registerAppDegrade);
        }
        return json;
    }

    public JSONObject getApArgs() {
        return this.apArgs;
    }

    public String getBindWithStartActivity() {
        return this.bindWithStartActivityArg;
    }

    public int getConfigQueryInterval() {
        return this.configQueryInterval;
    }

    public final int getCfgMaxTime() {
        return this.cfgMaxTime;
    }

    public String getLckKey() {
        return this.lckKey;
    }

    public List<LaunchAppItem> getLaunchAppSwitch() {
        return this.launchAppSwitch;
    }

    public boolean isInterceptBatch() {
        return this.interceptBatch;
    }

    public boolean isDegradeLogMcgw() {
        return this.degradeLogMcgw;
    }

    public boolean isBindUseImp() {
        return this.bindUseImp;
    }

    public boolean isBindUseAllowActivityStarts() {
        return this.bindUseAllowActivityStarts;
    }

    public boolean isRetryBindOnce() {
        return this.retryBindOnce;
    }

    public boolean isEnableStartActivityFallback() {
        return this.enableStartActivityFallback;
    }

    public boolean isEnableBindExFallback() {
        return this.enableBindExFallback;
    }

    public boolean isDegradeStartSrvFirst() {
        return this.degradeStartSrvFirst;
    }

    public boolean isH5PortDegrade() {
        return this.h5PortDegrade;
    }

    public boolean isPrevJumpDual() {
        return this.prevJumpDual;
    }

    public boolean isSkipTrans() {
        return this.skipTrans;
    }

    public boolean isStartTrans() {
        return this.startTrans;
    }

    public boolean isUpBeforePay() {
        return this.upBeforePay;
    }

    public boolean isUseScLck() {
        return this.useScLck;
    }

    public String getTbReturnUrl() {
        return this.tbReturnUrl;
    }

    /**
     * Example: a configured 500 or 25000 yields 10000, while 15000 is returned unchanged. The
     * bounds themselves, 1000 and 20000, are accepted.
     */
    public int getTimeout() {
        int value = this.timeout;
        if (value < 1000 || value > 20000) {
            LogUtils.logDebug("DynCon", "time(def) = 10000");
            return 10000;
        }
        LogUtils.logDebug("DynCon", "time = " + this.timeout);
        return this.timeout;
    }

    public boolean isNotifyFailApp() {
        return this.notifyFailApp;
    }

    /**
     * The event string combines blocking and code, e.g. "oncfg|true|3"; the same pair tags the
     * matching "offcfg" event.
     */
    public void fetchConfig(final BusinessToken token, final Context context, final boolean blocking, final int code) {
        EventRecorder.recordEvent(token, "biz", "oncfg|" + blocking + "|" + code);
        // A null fetch result leaves the config untouched. The result is parsed first, then saved
        // with the default BusinessToken rather than the caller's. "offcfg" is recorded only after
        // both steps complete.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    FetchResult fetched = new ConfigFetcher().fetch(token, context);
                    if (fetched == null) {
                        return;
                    }
                    DynamicConfig.parseConfigFor(DynamicConfig.this, token, fetched.getData());
                    DynamicConfig.saveConfigFor(DynamicConfig.this, BusinessToken.getDefault());
                    EventRecorder.recordEvent(token, "biz", "offcfg|" + blocking + "|" + code);
                } catch (Throwable th) {
                    LogUtils.printException(th);
                }
            }
        };
        // Waits up to cfg_max_time for the fetch, otherwise runs it on its own thread
        if (blocking && !SdkUtils.isMainThread()) {
            final int maxTime = getCfgMaxTime();
            // When runWithTimeout reports false, a timeout error carrying the limit, e.g. "1000",
            // is recorded instead of returning silently.
            if (SdkUtils.runWithTimeout(maxTime, runnable, "AlipayDCPBlok")) {
                return;
            }
            EventRecorder.recordError(token, "biz", "LogAppFetchConfigTimeout", maxTime + "");
            return;
        }
        // The non-blocking path returns immediately, and the fields change whenever the thread
        // finishes.
        Thread thread = new Thread(runnable);
        thread.setName("AlipayDCP");
        thread.start();
    }

    public boolean isGetOaId() {
        return this.getOaId;
    }

    public boolean isStartActivityInUiThread() {
        return this.startActivityInUiThread;
    }

    /**
     * The factor is computed once: a call that finds -1 computes and stores it, and later calls
     * compare the cached value. Example: a factor of 42 gives true for threshold 50 and false for
     * threshold 42.
     */
    public boolean isUtdidFactorBelow(Context context, int threshold) {
        if (this.utdidFactor == -1) {
            this.utdidFactor = SdkUtils.computeUtdidFactor();
            PrefsUtils.putString(BusinessToken.getDefault(), context, "utdid_factor", String.valueOf(this.utdidFactor));
        }
        return this.utdidFactor < threshold;
    }

    /**
     * An absent key logs "null" and yields false; only an explicit true turns it on.
     */
    public boolean isOptimizeTransActivityDegrade(BusinessToken token) {
        logGetConfig(token, "optimize_trans_activity_degrade", String.valueOf(this.optimizeTransActivityDegrade));
        return this.optimizeTransActivityDegrade != null && this.optimizeTransActivityDegrade;
    }

    /**
     * Same tri-state rule as isOptimizeTransActivityDegrade: null and false both return false.
     */
    public boolean isRegisterAppDegrade(BusinessToken token) {
        logGetConfig(token, "register_app_degrade", String.valueOf(this.registerAppDegrade));
        return this.registerAppDegrade != null && this.registerAppDegrade;
    }

    /**
     * A missing or unparsable stored factor leaves utdidFactor at -1, so it is recomputed on next
     * use. A missing config string leaves every default in place.
     */
    public void loadFromStorage() {
        Context context = SdkContext.getInstance().getContext();
        String storedConfig = PrefsUtils.getString(BusinessToken.getDefault(), context, "alipay_cashier_dynamic_config", null);
        String storedFactor = PrefsUtils.getString(BusinessToken.getDefault(), context, "utdid_factor", "-1");
        try {
            this.utdidFactor = Integer.parseInt(storedFactor);
        } catch (Exception unused) {
        }
        loadFromString(storedConfig);
    }

    /**
     * One entry of "launchAppSwitch", serialized with the keys "pn", "v" and "pk".
     */
    public static final class LaunchAppItem {
        public final String packageKey;
        public final String packageName;
        public final int versionCode;

        /**
         * Argument order is name, version, key, which differs from the field declaration order.
         */
        public LaunchAppItem(String packageName, int version, String key) {
            this.packageName = packageName;
            this.versionCode = version;
            this.packageKey = key;
        }

        public static LaunchAppItem fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            // A missing "pn" or "pk" becomes an empty string, and a missing "v" becomes 0.
            return new LaunchAppItem(json.optString("pn"), json.optInt("v", 0), json.optString("pk"));
        }

        /**
         * Entries that are not JSON objects are skipped. An empty array gives an empty list, while
         * a null array gives null.
         */
        public static List<LaunchAppItem> listFromJsonArray(JSONArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }
            ArrayList<LaunchAppItem> arrayList = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                LaunchAppItem item = fromJson(jsonArray.optJSONObject(i));
                if (item != null) {
                    arrayList.add(item);
                }
            }
            return arrayList;
        }

        public static JSONArray toJsonArray(List<LaunchAppItem> list) {
            if (list == null) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            for (LaunchAppItem launchAppItem : list) {
                jsonArray.put(toJson(launchAppItem));
            }
            return jsonArray;
        }

        @Override
        public String toString() {
            // Prints "null" if serialization failed.
            return String.valueOf(toJson(this));
        }

        public static JSONObject toJson(LaunchAppItem launchAppItem) {
            if (launchAppItem == null) {
                return null;
            }
            try {
                return new JSONObject().put("pn", launchAppItem.packageName).put("v", launchAppItem.versionCode).put("pk", launchAppItem.packageKey);
            } catch (JSONException e) {
                LogUtils.printException(e);
                return null;
            }
        }
    }
}
