/*
 * Stand-in for the framework's native-ad helper over the TopOn ad SDK (an ad service that can't be had): no ad is
 * ever loaded, so the container stays empty.
 */
package com.welsalia.topon.module.nativee

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import logger.AdLog

class NativeAdHelper2(private val activity: FragmentActivity) {
    fun show(placementId: String, container: ViewGroup) {
        AdLog.log("no ad service: native $placementId not shown in ${activity.javaClass.simpleName}")
    }

    fun loadNativeAd(placementId: String, container: ViewGroup) = show(placementId, container)
}
