/*
 * Stand-in for the payment SDK's request-header extension builder (not rebuilt here): it adds no extension,
 * so the header ends without ";;;<ext>". Members as RequestHeader calls them.
 */
package com.alipay.sdk.m.x;

import android.content.Context;

import core.ToastUtils;

public final class b {
    public static String OooO0Oo(ToastUtils toastUtils, Context context) {
        return "";
    }

    public static String OooO0O0(ToastUtils toastUtils, Context context, String clientId, String firstPart) {
        return "";
    }
}
