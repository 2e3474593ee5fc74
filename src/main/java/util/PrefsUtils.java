/*
 * Keeps strings in one private SharedPreferences file with a fixed name, shared by every caller.
 */
package util;

import android.content.Context;

import core.BusinessToken;

/**
 * String storage in the SDK's private SharedPreferences file.
 */
public final class PrefsUtils {
    private static final String FILE = "cashier_prefs";

    public static void putString(BusinessToken token, Context context, String key, String value) {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate read sees it.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(BusinessToken token, Context context, String key, String def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, def);
    }
}
