/*
 * Stand-in for the payment SDK's request-header extension builder (not rebuilt here): it adds no extension,
 * so the header ends without ";;;<ext>". Members as RequestHeader calls them.
 */
package com.alipay.sdk.m.x;

import android.content.Context;

import core.BusinessToken;

public final class b {
    public static String OooO0Oo(BusinessToken token, Context context) {
        return "";
    }

    public static String OooO0O0(BusinessToken token, Context context, String clientId, String firstPart) {
        return "";
    }
}
