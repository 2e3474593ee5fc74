/*
 * Stand-in for the ad SDK's ATSplashSkipAdListener (com.anythink, not served): how a splash ad drives an app's own
 * skip button.
 */
package com.anythink.splashad.api;

public interface ATSplashSkipAdListener {
    void isSupportCustomSkipView(boolean isSupport);

    void onAdTick(long duration, long remainder);
}
