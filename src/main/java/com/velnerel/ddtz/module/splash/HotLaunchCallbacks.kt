package com.velnerel.ddtz.module.splash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.welsalia.common.module.AhzySplashActivity

/** Shows the splash as a hot launch when the app comes back to the foreground after all its pages were hidden. */
class HotLaunchCallbacks : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var wasAway = false

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0 && wasAway && activity !is AhzySplashActivity) {
            AhzySplashActivity.launch(activity, SplashActivity::class.java)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0 && !activity.isChangingConfigurations) wasAway = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
