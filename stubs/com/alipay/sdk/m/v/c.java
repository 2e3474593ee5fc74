/*
 * Stand-in for the payment SDK's device-identity provider (not rebuilt here): gives the request header the
 * device key (the Android id), and the IMSI/IMEI placeholders a modern Android device yields to an app
 * that cannot read them. Members as RequestHeader calls them.
 */
package com.alipay.sdk.m.v;

import android.content.Context;
import android.provider.Settings;

public final class c {
    private static volatile c instance;
    private final String deviceKey;

    private c(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public static c OooO00o(Context context) {
        if (instance == null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            instance = new c(id == null ? "" : id.replace(";", ""));
        }
        return instance;
    }

    public static c OooO0o0(Context context) {
        return OooO00o(context);
    }

    /** The device key. */
    public String b() {
        return this.deviceKey;
    }

    /** IMSI: unreadable, so the all-zero placeholder. */
    public String OooO0OO() {
        return "000000000000000";
    }

    /** IMEI: unreadable, so the all-zero placeholder. */
    public String OooO0O0() {
        return "000000000000000";
    }

    /** Device detail: none collected. */
    public String OooO0o() {
        return "";
    }
}
