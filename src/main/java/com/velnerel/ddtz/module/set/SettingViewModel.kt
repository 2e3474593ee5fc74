/*
 * Holds the settings screen state in LiveData: the current user, a login flag, and the vibration
 * and background music switches. Both switches start from stored preferences, with vibration off
 * and music on by default. Each toggle flips its LiveData and writes the new value back under the
 * same preference key. The login flag starts false and is replaced by
 * TestConfigManager.isLoggedIn() once the execute call succeeds. refreshUser reloads the user and
 * then posts AccountUpdateEvent.
 */
package com.velnerel.ddtz.module.set

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welsalia.common.TestConfigManager
import com.velnerel.ddtz.data.event.AccountUpdateEvent
import com.velnerel.ddtz.module.base.MYBaseViewModel
import com.velnerel.ddtz.utils.MyModule
import org.greenrobot.eventbus.EventBus
import prefs.PrefsHelper

class SettingViewModel(private val app: Application) : MYBaseViewModel(app) {

    // 当前用户信息
    val user = MutableLiveData(TestConfigManager.getUser(app))

    // 登录状态，判断是否登录
    val loginState = MutableLiveData(false)

    // 震动状态，控制是否震动
    val vibrationEnabled = MutableLiveData(PrefsHelper.getPrefs(app).getBoolean("is_vibration", false))
    // 背景音乐状态
    var bgMusicEnabled = MutableLiveData(PrefsHelper.getPrefs(app).getBoolean("is_play_bg_music", true))
        /**
         * The private setter stops outside code from replacing the LiveData object, so observers
         * stay attached to the one that toggleBgMusic changes.
         */
        private set

    init {
        // 初始化登录状态，通过 TestConfigManager 判断是否登录
        execute { TestConfigManager.isLoggedIn() }.onSuccess {
            // A null result from isLoggedIn counts as logged out.
            loginState.value = it ?: false
        }
    }

    // 切换背景音乐
    @SuppressLint("CommitPrefEdits")
    fun toggleBgMusic() {
        // A null value counts as off, so with null the else branch runs and both the LiveData and
        // the preference become true.
        if (bgMusicEnabled.value == true) {
            bgMusicEnabled.value = false
            PrefsHelper.getPrefs(app).edit().putBoolean("is_play_bg_music", false)
                .apply()
        } else {
            bgMusicEnabled.value = true
            PrefsHelper.getPrefs(app).edit().putBoolean("is_play_bg_music", true)
                .apply()
        }
    }

    @SuppressLint("CommitPrefEdits")
    fun toggleVibration() {
        if (vibrationEnabled.value == true) {
            vibrationEnabled.value = false
            PrefsHelper.getPrefs(app).edit().putBoolean("is_vibration", false)
                .apply()
        } else {
            vibrationEnabled.value = true
            PrefsHelper.getPrefs(app).edit().putBoolean("is_vibration", true)
                .apply()
        }
        // Copies the new value into the shared MyModule holder, so it has to run after the branch
        // above has set the local value.
        MyModule.vibrationEnabled.value = vibrationEnabled.value
    }

    // 刷新用户信息并发送通知
    fun refreshUser() {
        val newUser = TestConfigManager.getUser(app)
        user.value = newUser  // 更新 LiveData
        // Posted only after the LiveData holds the new user; the event is built with no arguments.
        EventBus.getDefault().post(AccountUpdateEvent()) // 发送事件通知
    }
}
