package com.welsalia.common.util

import android.app.Application
import com.welsalia.common.TestConfigManager
import com.welsalia.common.net.AhzyApi
import com.welsalia.topon.module.splash.SplashAdHelper
import org.koin.java.KoinJavaComponent

/**
 * The remote switches and configs, loaded from the framework server for the app's channel and state. Until
 * they are loaded, or when a key is missing, a switch is off: no ads unless the config turns them on.
 */
object SwitchUtil {
    @Volatile
    private var config: Map<String, String> = emptyMap()

    /** Fetches the config for the current channel and tester's app state. */
    suspend fun load() {
        val app = KoinJavaComponent.get(Application::class.java)
        config = KoinJavaComponent.get(AhzyApi::class.java)
            .getAppConfig(TestConfigManager.getFlavor(app), TestConfigManager.getStore().getConfig()?.appState)
    }

    /** On when the config says "true" or a number above 0. */
    fun isEnabled(key: String): Boolean = config[key].let { it == "true" || (it?.toIntOrNull() ?: 0) > 0 }

    fun getString(key: String): String? = config[key]

    fun getIntConfig(key: String): Int? = config[key]?.toIntOrNull()

    fun isAdEnabled(): Boolean = isEnabled("ad_enabled")

    /** Only the app's own open-screen material is shown, no ad splash. */
    fun isOpenScreenOnly(): Boolean = isEnabled("open_screen_only")

    /** The switches allow a splash ad and the splash ad helper has one. */
    fun isSplashReady(): Boolean = isAdEnabled() && isEnabled("splash_ad") && SplashAdHelper.isAdReady()
}
