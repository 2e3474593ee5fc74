package utils;

import android.content.res.Resources;

/**
 * Screen figures that need no Context.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Display density of the device (1 for mdpi, 2 for xhdpi). */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
