/*
 * Stand-in for the framework's interstitial-ad helper over the TopOn ad SDK (an ad service that can't be had):
 * loads nothing, so show() shows nothing and goes on at once.
 */
package com.welsalia.topon.module.interstitial

import android.app.Activity
import logger.AdLog

object InterstitialAdHelper2 {
    fun load(activity: Activity, placementIds: Array<String>) {
        AdLog.log("no ad service: interstitial ${placementIds.joinToString()} not loaded")
    }

    /** Shows the loaded interstitial, then calls onClose. */
    fun show(activity: Activity, onClose: () -> Unit) {
        AdLog.log("no ad service: no interstitial shown")
        onClose()
    }
}
