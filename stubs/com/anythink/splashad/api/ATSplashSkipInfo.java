/*
 * Stand-in for the ad SDK's ATSplashSkipInfo (com.anythink, not served): an app's own skip button and its listener,
 * handed to the splash ad.
 */
package com.anythink.splashad.api;

import android.view.View;

public class ATSplashSkipInfo {
    private final View skipView;
    private final ATSplashSkipAdListener listener;

    public ATSplashSkipInfo(View skipView, ATSplashSkipAdListener listener) {
        this.skipView = skipView;
        this.listener = listener;
    }

    public View getSkipView() {
        return skipView;
    }

    public ATSplashSkipAdListener getListener() {
        return listener;
    }
}
