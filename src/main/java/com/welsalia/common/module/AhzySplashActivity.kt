/*
 * Runs an abstract splash screen that, once privacy consent is settled, shows a TopOn splash ad, a
 * full-screen audit material, or goes straight on to the main screen. Without consent, startLoad
 * may first show a test-config dialog in the "test" environment, then the privacy policy; agreeing
 * leads to proceedAfterAgreement, which starts the progress counter and waits for app init before
 * picking a path. showSplashAd polls SwitchUtil.isSplashReady for up to the timeout and then hands
 * off through proceedIfSplashEnabled. On a cold launch, next may show one more splash before
 * navigating; on a hot launch it just finishes. The hotLaunch, preloadStarted and splashAdShown
 * flags carry this state, and a MainScope runs the timers until onDestroy cancels it.
 */
package com.welsalia.common.module

import android.app.Activity
import android.app.Application
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData

import com.welsalia.base.util.ActivityLauncher
import com.welsalia.common.AhzyApplication
import com.welsalia.common.R
import com.welsalia.common.TestConfig
import com.welsalia.common.TestConfigManager
import com.welsalia.common.databinding.AhzyDialogTestConfigBinding
import com.welsalia.common.module.policy.PrivacyPolicyHelper
import com.welsalia.common.util.SwitchUtil
import com.welsalia.common.widget.AdMaterialView
import com.welsalia.topon.TopOnGlobalCallBack
import com.welsalia.topon.module.interstitial.InterstitialAdHelper2
import com.welsalia.topon.module.reward.RewardAdHelper2
import com.welsalia.topon.module.splash.SplashAdHelper
import com.welsalia.topon.module.splash.TopOnSplashAdActivity
import com.anythink.core.api.ATAdInfo
import com.anythink.splashad.api.ATSplashSkipAdListener
import com.anythink.splashad.api.ATSplashSkipInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.rainy.dialog.bindDialog

import dimen.dpToPx
import logger.AdLog
import privacy.PrivacyManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

/**
 * Subclasses supply the default placement, navigation to main and the preload list; coroutines
 * started with launch run on the main-thread MainScope below.
 */
abstract class AhzySplashActivity : TopOnSplashAdActivity(), CoroutineScope {

    protected abstract fun getDefaultSplashPlacement(): String
    protected abstract fun navigateToMain()
    protected abstract fun getPreloadAdConfigs(): List<PreLoadAdConfig>?

    protected open fun getSplashPlacement(): String = getDefaultSplashPlacement()

    /**
     * Pairs placement ids with an ad type; preloadAds loads only REWARD and INTERSTITIAL entries
     * and skips every other type.
     */
    data class PreLoadAdConfig(val placementIdArr: Array<String>, val adType: TopOnGlobalCallBack.AdType)

    /**
     * Cancelled in onDestroy, which stops the splash polling loop and the progress counter with
     * the activity.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * Built on first use as a button 6×10 dp wide and 32 dp tall (10 dp × 3.2); its layout params
     * depend on what kind of view splashAdContainer is, and only the FrameLayout variant gets END
     * gravity.
     */
    private val skipButton by lazy {
        val dp10 = dpToPx(this, 10)
        val dp4 = dpToPx(this, 4)

        QMUIRoundButton(this).apply {
            layoutParams = if (this@AhzySplashActivity.findViewById<View>(R.id.splashAdContainer) is FrameLayout) {
                FrameLayout.LayoutParams(dp10 * 6, (dp10 * 3.2).toInt()).apply {
                    topMargin = dp4 * 10
                    leftMargin = dp10
                    rightMargin = dp10
                    gravity = Gravity.END
                }
            } else {
                ViewGroup.MarginLayoutParams(dp10 * 6, (dp10 * 3.2).toInt()).apply {
                    topMargin = dp4 * 10
                    leftMargin = dp10
                    rightMargin = dp10
                }
            }
            gravity = Gravity.CENTER
            setBgData(ColorStateList.valueOf(Color.parseColor("#30000000")))
            (background as QMUIRoundButtonDrawable).setIsRadiusAdjustBounds(true)
            textSize = 10f
            setTextColor(Color.WHITE)
            // Initial label only; onAdTick rewrites it with the remaining seconds.
            text = "跳过 5"
        }
    }

    private val skipInfo by lazy {
        ATSplashSkipInfo(skipButton, object : ATSplashSkipAdListener {
            override fun isSupportCustomSkipView(isSupport: Boolean) {
                AdLog.log("isSupportCustomSkipView, isSupport: $isSupport")
                if (isSupport) {
                    // The parent check keeps a repeated callback from adding the button twice,
                    // since addView rejects a view that already has a parent.
                    if (skipButton.parent == null) {
                        val container = findViewById<ViewGroup>(R.id.splashAdContainer)
                        container.addView(skipButton)
                    }
                }
            }

            override fun onAdTick(duration: Long, remainder: Long) {
                AdLog.log("onAdTick, duration: $duration, remainder: $remainder")
                // remainder is in milliseconds and is truncated to whole seconds, e.g. 3400 gives
                // "跳过 3"; at 0 or below the button is hidden.
                if (remainder > 0) {
                    skipButton.text = "跳过 ${(remainder / 1000).toInt()}"
                } else {
                    skipButton.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Read once per activity; a missing config counts as 0, which turns the splash ad off.
     */
    private val splashAdCount by lazy {
        SwitchUtil.getIntConfig("splash_ad") ?: 0
    }

    private val hasSplashAd by lazy {
        splashAdCount > 0
    }

    protected fun isSplashAdEnabled(): Boolean = hasSplashAd

    /**
     * Set from the "hot_launch" extra that the companion launch() puts in the intent.
     */
    private var hotLaunch = false
    private var preloadStarted = false
    private var splashAdShown = false

    /**
     * Climbs from 0 to 80 through startProgressCounter and is never reset here.
     */
    val progress = MutableLiveData(0)

    override fun isManualControl(): Boolean = true

    /**
     * 10000 ms also sets the release poll limit in showSplashAd (10 checks) and the 125 ms
     * progress step.
     */
    override fun getTimeout(): Int = 10000

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any override the superclass calls from there already
        // sees the launch mode.
        hotLaunch = intent.getBooleanExtra("hot_launch", false)
        super.onCreate(savedInstanceState)
    }

    override fun getSplashSkipInfo(): ATSplashSkipInfo? = skipInfo

    // 根据启动方式与开屏配置次数选择广告位
    final override fun getPlacementId(): String =
        if (hotLaunch) {
            if (isSplashAdEnabled()) getSplashPlacement() else getDefaultSplashPlacement()
        } else if (isSplashAdEnabled()) {
            if (!splashAdShown) {
                // Cold launch by splash_ad count: with 1, both splashes use the default placement;
                // with 2, both use getSplashPlacement; with 3 or more, the first uses the default
                // and the second the custom one.
                if (splashAdCount == 2) getSplashPlacement() else getDefaultSplashPlacement()
            } else {
                if (splashAdCount != 1) getSplashPlacement() else getDefaultSplashPlacement()
            }
        } else {
            getDefaultSplashPlacement()
        }

    @CallSuper
    override fun next() {
        // A hot launch never navigates; finishing returns the user to whatever was underneath.
        if (!hotLaunch) {
            if (!preloadStarted) {
                preloadStarted = true
                preloadAds()
            }
            // The first cold-launch call shows another splash and returns without finishing; the
            // next call navigates to main and finishes.
            if (isSplashAdEnabled() && !splashAdShown) {
                splashAdShown = true
                showSplashAd()
                return
            } else {
                navigateToMain()
            }
        }
        finish()
    }

    override fun startLoad() {
        // Without consent, the ad flow only starts after the policy is agreed, through
        // showPrivacyPolicyFor.
        if (!PrivacyManager.isAgreed(this)) {
            val env = TestConfigManager.getEnvironment(this@AhzySplashActivity)
            // 在测试环境下弹出测试配置对话框（可通过 isTestConfigEnabled() 关闭）
            if (env == "test" && isTestConfigEnabled()) {
                bindDialog<AhzyDialogTestConfigBinding> {
                    setContentView(R.layout.ahzy_dialog_test_config)
                    setBackCancelable(false)
                    setOutsideCancelable(false)
                    onViewCreated { binding: AhzyDialogTestConfigBinding, dialog ->
                        var channel: String? = null
                        var appState: String? = null

                        binding.channelRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                            channel = when (checkedId) {
                                R.id.vivoRadioButton -> "vivo"
                                R.id.oppoRadioButton -> "oppo"
                                R.id.huaweiRadioButton -> "huawei"
                                R.id.xiaomiRadioButton -> "xiaomi"
                                R.id.honorRadioButton -> "honor"
                                R.id.qqRadioButton -> "qq"
                                R.id.baiduRadioButton -> "baidu"
                                R.id.toutiaoRadioButton -> "toutiao"
                                else -> return@setOnCheckedChangeListener
                            }
                        }

                        binding.appStateRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                            appState = when (checkedId) {
                                R.id.auditRadioButton -> "AUDITING"
                                R.id.onlineRadioButton -> "ONLINE"
                                R.id.advertisingRadioButton -> "ADVERTISING"
                                else -> return@setOnCheckedChangeListener
                            }
                        }

                        binding.setOnClickCancel {
                            dialog?.dismiss()
                            showPrivacyPolicyFor(this@AhzySplashActivity)
                        }

                        binding.setOnClickConfirm {
                            AdLog.log("test config, channel: $channel, appState: $appState")
                            // Saved only if at least one of the two was chosen; with neither, the
                            // stored config is left as it was.
                            if (!(channel.isNullOrEmpty() && appState.isNullOrEmpty())) {
                                TestConfigManager.getStore().saveConfig(TestConfig(channel, appState))
                            }
                            dialog?.dismiss()
                            // The switches are loaded again for the choice before the splash decides on ads.
                            (application as AhzyApplication).runAfterInit {
                                launch {
                                    // A failed reload is swallowed, so the privacy policy is still
                                    // shown.
                                    runCatching { SwitchUtil.load() }
                                    showPrivacyPolicyFor(this@AhzySplashActivity)
                                }
                            }
                        }
                    }
                }.show(this@AhzySplashActivity)
            } else {
                showPrivacyPolicyFor(this@AhzySplashActivity)
            }
        } else {
            // With consent already given, a hot launch skips proceedAfterAgreement, which means no
            // init wait and no open-screen check.
            if (hotLaunch) {
                startProgressCounter()
                showSplashAd()
            } else {
                proceedAfterAgreement()
            }
        }
    }

    companion object {
        /**
         * Marks the start as a hot launch, so the new splash only shows an ad and finishes.
         */
        fun launch(activity: Activity, splashActivityClass: Class<out AhzySplashActivity>) {
            ActivityLauncher.from(activity).putExtra("hot_launch", true).start(splashActivityClass)
        }

        /**
         * Agreeing records consent before continuing; no disagree callback is passed.
         */
        private fun showPrivacyPolicyFor(activity: AhzySplashActivity) {
            activity.showPrivacyPolicy(null) {
                PrivacyManager.agree(activity)
                activity.proceedAfterAgreement()
            }
        }
    }

    /** 隐私协议同意后继续流程 */
    open fun proceedAfterAgreement() {
        startProgressCounter()

        val app = application as AhzyApplication
        app.runAfterInit {
            // Open-screen-only mode shows the app's audit material instead of a TopOn ad.
            if (SwitchUtil.isOpenScreenOnly()) {
                showOpenScreenAd()
            } else if (SwitchUtil.isEnabled("splash_ad")) {
                showSplashAd()
                // When the count is above 2 and the custom placement differs from the default,
                // SplashAdHelper.show is also called with the custom placement right after
                // showSplashAd.
                if (isSplashAdEnabled() && getSplashPlacement() != getDefaultSplashPlacement() && splashAdCount > 2) {
                    SplashAdHelper.show(this, getSplashPlacement())
                }
            } else {
                next()
            }
        }
    }

    @CallSuper
    override fun onAdShow(adInfo: ATAdInfo?) {
        // Preloading starts at whichever comes first, the first ad shown or next(); the flag keeps
        // it to one run.
        if (!hotLaunch && !preloadStarted) {
            preloadStarted = true
            preloadAds()
        }
    }

    protected fun shouldShowAds(): Boolean {
        // Needs the ad switch on and a current user whose mStatus is not true; a null user also
        // passes.
        return SwitchUtil.isAdEnabled() &&
            PrivacyManager.getCurrentUser(KoinJavaComponent.get<Application>(Application::class.java))?.mStatus != true
    }

    /** 预加载广告，子类可覆写 */
    open fun preloadAds() {
        if (shouldShowAds()) {
            getPreloadAdConfigs()?.forEach {
                if (it.adType == TopOnGlobalCallBack.AdType.REWARD) {
                    RewardAdHelper2.load(this, it.placementIdArr)
                } else if (it.adType == TopOnGlobalCallBack.AdType.INTERSTITIAL) {
                    InterstitialAdHelper2.load(this, it.placementIdArr)
                }
            }
        }
    }

    protected fun showSplashAd() {
        if (SwitchUtil.isSplashReady()) {
            AdLog.log("realShowSplashAd1")
            SplashAdHelper.show(this, getPlacementId())
            launch {
                // Release builds poll up to 10000 / 1000 = 10 times and debug builds once; the
                // branch below applies only when the timeout is under 1000 ms.
                val count = if ((application as AhzyApplication).isDebug()) 1 else getTimeout() / 1000
                if (1 > count) {
                    proceedIfSplashEnabled()
                    return@launch
                } else {
                    var seconds = 1
                    delay(1000)
                    // After the first 1 s delay, the loop ends as soon as the splash stops being
                    // ready or seconds reaches count, so the wait is about count seconds at most
                    // (1 s in debug).
                    while (true) {
                        if (!SwitchUtil.isSplashReady()) {
                            break
                        }
                        if (seconds == count) {
                            break
                        }
                        seconds++
                        delay(1000)
                    }
                    proceedIfSplashEnabled()
                }
            }
        } else {
            AdLog.log("realShowSplashAd2")
            // If the splash isn't ready, nothing is shown and the flow moves on at once.
            proceedIfSplashEnabled()
        }
    }

    private fun proceedIfSplashEnabled() {
        if (SwitchUtil.isEnabled("splash_ad")) {
            // With the switch on, control passes to the base class's own startLoad; otherwise the
            // flow goes to next().
            super.startLoad()
        } else {
            next()
        }
    }

    @CallSuper
    override fun onDestroy() {
        // Cancels the MainScope before the superclass tears down, so no pending delay resumes on a
        // destroyed activity.
        cancel()
        super.onDestroy()
    }

    protected open fun showPrivacyPolicy(
        disAgreeCallback: (() -> Unit)? = null,
        agreeCallback: () -> Unit
    ) {
        PrivacyPolicyHelper.show(this, agreeCallback = agreeCallback)
    }

    /** 是否启用测试配置对话框，子类可覆写 */
    protected open fun isTestConfigEnabled(): Boolean = true

}

/**
 * Each step waits 10000 / 80 = 125 ms, so progress reaches 80 after about 10 s; the !! relies on
 * progress starting at 0.
 */
private fun AhzySplashActivity.startProgressCounter() {
    launch {
        delay(getTimeout() / 80L)
        while (progress.value!! < 80) {
            progress.value = progress.value!! + 1
            delay(getTimeout() / 80L)
        }
    }
}

/**
 * With no open-screen material the flow moves straight to next(); otherwise a full-screen view is
 * added, closing it calls next() and tapping hands the material to the application.
 */
private fun AhzySplashActivity.showOpenScreenAd() {
    val app = application as AhzyApplication
    val auditAdMaterial = app.getAuditAdMaterialResp()?.openScreen
    if (auditAdMaterial == null) {
        next()
        return
    }
    findViewById<FrameLayout>(R.id.splashAdContainer)
        .addView(AdMaterialView(context = this,
            adType = TopOnGlobalCallBack.AdType.SPLASH,
            material = auditAdMaterial.material,
            onClose = { this.next() },
            onClick = { app.showAdMaterial(this, auditAdMaterial) }
        ), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
}
