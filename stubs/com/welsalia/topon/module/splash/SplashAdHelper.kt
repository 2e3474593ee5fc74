/*
 * Stand-in for the framework's splash-ad helper over the TopOn ad SDK (an ad service that can't be had): no ad is
 * ever ready, so show() shows nothing.
 */
package com.welsalia.topon.module.splash

import android.app.Activity
import logger.AdLog

object SplashAdHelper {
    fun show(activity: Activity, placementId: String) {
        AdLog.log("no ad service: splash $placementId not shown")
    }

    /** Whether a splash ad is loaded and can be shown. */
    fun isAdReady(): Boolean = false
}
