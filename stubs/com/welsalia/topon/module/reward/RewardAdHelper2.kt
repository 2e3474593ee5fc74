/*
 * Stand-in for the framework's reward-ad helper over the TopOn ad SDK (an ad service that can't be had): loads
 * nothing.
 */
package com.welsalia.topon.module.reward

import android.app.Activity
import logger.AdLog

object RewardAdHelper2 {
    fun load(activity: Activity, placementIds: Array<String>) {
        AdLog.log("no ad service: reward ${placementIds.joinToString()} not loaded")
    }
}
