package privacy

import android.app.Application
import android.content.Context
import com.welsalia.common.TestConfigManager
import com.welsalia.common.data.bean.User
import prefs.PrefsHelper

/** Whether the user agreed to the privacy policy (kept across starts), and the current user. */
object PrivacyManager {
    private const val KEY_AGREED = "privacy_agreed"

    fun isAgreed(context: Context): Boolean = PrefsHelper.getPrefs(context).getBoolean(KEY_AGREED, false)

    fun agree(context: Context) {
        PrefsHelper.getPrefs(context).edit().putBoolean(KEY_AGREED, true).apply()
    }

    fun getCurrentUser(app: Application): User? = TestConfigManager.getUser(app)
}
