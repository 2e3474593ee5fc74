/*
 * Stand-in for the framework's ad wrapper over the TopOn ad SDK (com.welsalia.topon, an ad service that can't be
 * had): the ad types its helpers take.
 */
package com.welsalia.topon

class TopOnGlobalCallBack {
    enum class AdType { SPLASH, INTERSTITIAL, REWARD }
}
