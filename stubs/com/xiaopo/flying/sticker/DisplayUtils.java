/*
 * Part of the stand-in for the customised sticker-view library com.xiaopo.flying.sticker (not served): dp to px.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
