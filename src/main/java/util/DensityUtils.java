package util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Size conversions between dp and px, and parsing of template size strings.
 */
public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * density(context);
    }

    public static int toDp(Context context, float px) {
        return (int) (px / density(context) + 0.5f);
    }

    /**
     * A size string in px: "12px" is taken as pixels, "12dp" or a plain "12" as dp. Text that is
     * not a number gives 0.
     */
    public static float parseSize(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String v = value.trim();
        boolean px = v.endsWith("px");
        if (px || v.endsWith("dp")) {
            v = v.substring(0, v.length() - 2).trim();
        }
        float f = NumberParser.parseFloat(v, 0);
        return px ? f : dpToPx(context, f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static float density(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
