package com.welsalia.common

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.welsalia.common.data.bean.User
import com.welsalia.common.net.AhzyApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import prefs.PrefsHelper
import toast.ToastUtils

/**
 * The app's environment and channel (a tester's choice stored over the settings file's), the current user and
 * login state, and the update check.
 */
object TestConfigManager {
    private const val KEY_CONFIG = "test_config"
    private const val KEY_USER = "current_user"

    /** "test" or "release", from the settings file. */
    fun getEnvironment(context: Context): String = AppSettings.get(context, "environment") ?: "release"

    fun getStore(): Store = Store

    /** The channel: the tester's choice, else the settings file's, else "test". */
    fun getFlavor(app: Application): String =
        Store.getConfig()?.channel ?: AppSettings.get(app, "channel") ?: "test"

    fun getUser(app: Application): User? =
        PrefsHelper.getPrefs(app).getString(KEY_USER, null)?.let { Gson().fromJson(it, User::class.java) }

    /** Stores the signed-in user; null signs out. */
    fun setUser(context: Context, user: User?) {
        PrefsHelper.getPrefs(context).edit().putString(KEY_USER, user?.let { Gson().toJson(it) }).apply()
    }

    fun isLoggedIn(): Boolean = getUser(app()) != null

    /**
     * Asks the server for the newest version; a newer one than this app's shows the update dialog, otherwise
     * showLatest says this one is current.
     */
    suspend fun checkAppUpdate(activity: FragmentActivity, showLatest: Boolean) {
        val latest = withContext(Dispatchers.IO) {
            runCatching { KoinJavaComponent.get(AhzyApi::class.java).getAppVersion(getFlavor(app())) }.getOrNull()
        }
        @Suppress("DEPRECATION")
        val current = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        if (latest != null && latest.versionCode > current) {
            AlertDialog.Builder(activity)
                .setTitle("发现新版本 ${latest.versionName ?: ""}")
                .setMessage(latest.description)
                .setPositiveButton("立即更新") { _, _ ->
                    latest.downloadUrl?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                }
                .setNegativeButton("以后再说", null)
                .show()
        } else if (showLatest) {
            ToastUtils.show(activity, if (latest == null) "检查更新失败" else "当前已是最新版本")
        }
    }

    private fun app(): Application = KoinJavaComponent.get(Application::class.java)

    /** The tester's stored choice. */
    object Store {
        fun saveConfig(config: TestConfig) {
            PrefsHelper.getPrefs(app()).edit().putString(KEY_CONFIG, Gson().toJson(config)).apply()
        }

        fun getConfig(): TestConfig? =
            PrefsHelper.getPrefs(app()).getString(KEY_CONFIG, null)?.let { Gson().fromJson(it, TestConfig::class.java) }
    }
}
