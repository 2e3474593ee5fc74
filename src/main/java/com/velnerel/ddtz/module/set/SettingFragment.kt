/*
 * Settings screen whose layout reaches the public View-taking click handlers through binding.page.
 * On creation it loads the background-music flag from preferences into the view model and shows a
 * native ad when its switch is on. It refreshes the user on every resume. Login-dependent actions
 * read viewModel.user or loginState and either open the target screen or send the user to
 * UserLoginActivity. Background music goes through MusicPlayer, which is initialized, looped and
 * released from the toggle handler.
 */
package com.velnerel.ddtz.module.set

import android.os.Bundle
import android.view.View
import com.welsalia.base.util.ActivityLauncher
import com.welsalia.common.TestConfigManager
import com.welsalia.common.module.web.WebPageFragment
import com.welsalia.common.util.SwitchUtil
import com.welsalia.topon.module.nativee.NativeAdHelper2
import com.velnerel.ddtz.R
import com.velnerel.ddtz.databinding.FragmentSettingBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.velnerel.ddtz.module.login.UserLoginActivity
import com.velnerel.ddtz.module.set.accout.AccoutManageFragment
import com.velnerel.ddtz.module.set.feedback.FeedbackFragment
import com.velnerel.ddtz.module.vip.MemberFragment
import config.AppConfig
import helper.MusicPlayer
import helper.PlayerListener
import helper.QqGroupHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PrefsHelper
import statusbar.StatusBarUtils
import toast.ToastUtils

class SettingFragment : MYBaseFragment<FragmentSettingBinding, SettingViewModel>() {
    override val viewModel: SettingViewModel by viewModel()

    /**
     * Lazy, so the helper is built only when the ad switch is on and only after the fragment has
     * an activity.
     */
    private val adHelper by lazy { NativeAdHelper2(requireActivity()) }

    companion object {
        fun open(any: Any) {
            ActivityLauncher.from(any).start(SettingFragment::class.java)
        }
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.initStatusBar(activity)
        binding.lifecycleOwner = this
        binding.page = this
        binding.viewModel = viewModel
        // 加载保存的音乐状态
        loadMusicState()
        setupHeader()
        loadBottomAd()
    }
    private fun loadBottomAd() {
        // When the switch is off, nothing is shown and adContainer is left untouched.
        if (SwitchUtil.isEnabled("set_bottom_native_ad")) {
            adHelper.show("YOUR_NATIVE_PLACEMENT_ID", binding.adContainer)
        }
    }
    override fun onResume() {
        super.onResume()
        // Running this on every resume lets the user state pick up changes made in the login or
        // account screens.
        viewModel.refreshUser()
    }

    private fun setupHeader() {
        binding.headerLayout.setOnLeftImageViewClickListener {
            finishActivity()
        }
    }

    private fun finishActivity() {
        activity?.finish()
    }

    private fun loadMusicState() {
        val settings = PrefsHelper
            .getPrefs(requireActivity())
        // The default is true, so with no saved value the music toggle shows as on.
        var isPlayBgMusic = settings.getBoolean(
            "is_play_bg_music",
            true
        )
        // This only sets UI state and starts no playback.
        viewModel.bgMusicEnabled.value = isPlayBgMusic
    }

    fun onMusicToggleClick(view:View) {
        // The toggle runs before the read, so isOpenBgMusic holds the new state; for example, off
        // becomes on and music starts.
        viewModel.toggleBgMusic()

        val isOpenBgMusic = viewModel.bgMusicEnabled.value

        if (isOpenBgMusic == true){
            startBgMusic()
        } else {
            // The player is released here because startBgMusic calls init again before each play.
            MusicPlayer.stop();
            MusicPlayer.release();
        }
    }


    /**
     * Each enable re-initializes the player with the raw track, sets the listener and starts
     * playing.
     */
    private fun startBgMusic(){

        // 背景音乐的 raw 资源
        MusicPlayer.init(requireActivity(), R.raw.bg_music);
        MusicPlayer.setListener(object : PlayerListener {
            override fun prepare() {
            }

            // Rewinding and playing again on finish makes the track loop, and errors are caught
            // and logged so a failed restart does not crash the screen.
            override fun finish() {

                try {
                    MusicPlayer.rewind();
                    MusicPlayer.play();
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onMessage(messageCode: Int) {
            }
        });

        MusicPlayer.play();

    }

    /**
     * 震动开关
     */
    fun onVibrationToggleClick(view: View) {
        viewModel.toggleVibration()
    }

    /**
     * 反馈按钮
     */
    fun onFeedbackClick(view: View) {
        FeedbackFragment.open(this)
    }

    /**
     * 检查更新
     */
    fun onCheckUpdateClick(view:View){

        // The value may be null, and only an exact true starts the update check.
        var isLogin = viewModel.loginState.value


        if (isLogin == true) {

            // checkAppUpdate runs inside a coroutine started with launch.
            launch {
                TestConfigManager.checkAppUpdate(requireActivity(), true)
            }
        }else{
            ToastUtils.showInfo(this, "当前已是最新版本")
        }
    }

    /**
     * 会员按钮
     */
    fun onVipClick(view: View) {
        val bundle = Bundle()
        // Passing intent_coupon_pay as false opens the member page for this caller.
        bundle.putBoolean("intent_coupon_pay",false)
        MemberFragment.show(this,bundle)
    }

    fun onLoginClick(view: View){
        val user = viewModel.user.value
        // When a user is already present, tapping does nothing.
        if (user == null) {
            UserLoginActivity.start(this)
        }
    }

    fun onAccountClick(view: View){
        val user = viewModel.user.value
        if (user != null) {
            AccoutManageFragment.open(this)
        }else{
            ToastUtils.showWarning(this, "请先登录~")

            // The warning toast comes first, then the login screen opens.
            UserLoginActivity.start(this)
        }
    }

    /**
     * 加入Q群
     */
    fun onJoinQqGroupClick(view: View) {
        try {
            val groupKey = SwitchUtil.getString("qq_group_key")

            // If the key from SwitchUtil fails isValidKey, the fixed key string is used instead.
            if (QqGroupHelper.isValidKey(groupKey)) {
                QqGroupHelper.joinQqGroup(requireActivity(), groupKey)
            } else {
                QqGroupHelper.joinQqGroup(requireActivity(), "YOUR_QQ_GROUP_KEY")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐私政策
     */
    fun onPrivacyPolicyClick(view: View) {
        // The URL comes from AppConfig, and the page title is passed alongside it.
        val url = AppConfig.privacyUrl
        WebPageFragment.start(this, url, "隐私政策")
    }

    /**
     * 用户协议
     */
    fun onUserAgreementClick(view: View) {
        val url = AppConfig.userUrl
        WebPageFragment.start(this, url, "用户协议")
    }
}
