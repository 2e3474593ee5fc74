package utils;

import android.content.res.Resources;

/**
 * Screen metrics that need no Context.
 */
public class ScreenUtils {

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
