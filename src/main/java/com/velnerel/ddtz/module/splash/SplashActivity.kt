/*
 * Splash screen that hands its parent activity two ad placements to preload, the splash placement,
 * its layout and the route to the main tab screen. While the screen is open, a coroutine raises a
 * rating bar's progress by one every 500 ms, and onDestroy cancels the activity's scope to stop
 * it.
 */
package com.velnerel.ddtz.module.splash

import android.os.Bundle
import android.widget.RatingBar
import com.welsalia.common.module.AhzySplashActivity
import com.welsalia.topon.TopOnGlobalCallBack
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.main.MainTabActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import statusbar.StatusBarUtils
import kotlin.coroutines.CoroutineContext

class SplashActivity : AhzySplashActivity() {

    /**
     * One interstitial and one rewarded placement are preloaded, each given as a single-id array.
     */
    private val adConfigs = listOf(
        PreLoadAdConfig(arrayOf("b66948a11aa2d6"), TopOnGlobalCallBack.AdType.INTERSTITIAL),
        PreLoadAdConfig(arrayOf("b66948a12cf89e"), TopOnGlobalCallBack.AdType.REWARD)
    )

    override fun getPreloadAdConfigs(): List<PreLoadAdConfig>? {
        return adConfigs
    }

    override fun getDefaultSplashPlacement(): String {
        return "b66948a111d243"
    }


    /**
     * Returns the same placement id as the default.
     */
    override fun getSplashPlacement(): String {
        return "b66948a111d243"
    }

    override fun navigateToMain() {
        MainTabActivity.start(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }


    private val scope = MainScope()
    /**
     * The activity acts as its own coroutine scope backed by MainScope, so launch and cancel below
     * use it and the loop runs on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentForWindow(this)
        StatusBarUtils.setDarkMode(this)

        // Advance the progress indicator by one step every 500 ms while the splash is shown
        findViewById<RatingBar>(R.id.progress).apply {
            launch {
                delay(500)
                while (true) {
                    progress += 1
                    delay(500)
                }
            }
        }
    }

    override fun onDestroy() {
        // Without this, the endless loop would keep running after the activity is gone.
        cancel()
        super.onDestroy()
    }
}
