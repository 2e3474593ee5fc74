/*
 * Opens the private "app_prefs" file through the application context, so any Context gets the same
 * file.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's one preferences file. */
object PrefsHelper {
    fun getPrefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
}
