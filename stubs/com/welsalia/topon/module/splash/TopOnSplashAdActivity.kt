/*
 * Stand-in for the framework's splash-ad page over the TopOn ad SDK (an ad service that can't be had): shows the
 * page's layout and starts the load; no splash ad is ever ready, so the load ends at once and the page goes on
 * through next().
 */
package com.welsalia.topon.module.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.splashad.api.ATSplashSkipInfo
import logger.AdLog

abstract class TopOnSplashAdActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun getPlacementId(): String

    /** True: the page decides in next() where to go once the ad is over. */
    open fun isManualControl(): Boolean = false

    /** How long a splash ad may take to load, in ms. */
    open fun getTimeout(): Int = 5000

    open fun getSplashSkipInfo(): ATSplashSkipInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        startLoad()
    }

    /** Loads and shows the splash ad of getPlacementId(); without an ad service it fails at once. */
    protected open fun startLoad() {
        AdLog.log("no ad service: splash ${getPlacementId()} not loaded")
        next()
    }

    /** A splash ad was shown. */
    open fun onAdShow(adInfo: ATAdInfo?) {
    }

    /** The splash is over. */
    open fun next() {
        finish()
    }
}
