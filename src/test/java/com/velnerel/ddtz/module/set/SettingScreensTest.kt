/*
 * Robolectric tests for the settings area: the music, vibration, update, account and privacy rows,
 * the feedback form, WeChat login and the account page. Each test starts the stub server, keeps
 * its base URL, and builds PageActivity with the fragment class named in the intent extra. Results
 * are read from shared preferences, the test config user store, toasts, dialogs and the activities
 * a screen started. Work done off the main thread is waited for with await(), which polls the main
 * looper until a condition holds.
 */
package com.velnerel.ddtz.module.set

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.login.UserLoginActivity
import com.velnerel.ddtz.module.set.accout.AccoutManageFragment
import com.velnerel.ddtz.module.set.feedback.FeedbackFragment
import com.velnerel.ddtz.utils.MyModule
import com.welsalia.base.util.PageActivity
import com.welsalia.common.TestConfig
import com.welsalia.common.TestConfigManager
import com.welsalia.common.data.bean.User
import com.welsalia.common.module.web.WebPageFragment
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper

@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the prefs are looked up again after the screen has written them.
     */
    private val prefs get() = PrefsHelper.getPrefs(app)

    /**
     * Set before every test; the feedback test appends a path to it to read back what the server
     * received.
     */
    private lateinit var base: String

    @Before
    fun server() {
        base = server.StubServer.start()
    }

    /**
     * setup() takes the activity through create, start and resume, so the fragment's views exist
     * when a test clicks.
     */
    private fun page(cls: Class<out Fragment>): PageActivity = Robolectric.buildActivity(PageActivity::class.java,
        Intent(app, PageActivity::class.java).putExtra(PageActivity.FRAGMENT_CLASS, cls.name)).setup().get()

    private fun PageActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Takes the next intent recorded on this activity's shadow, so call it once for each start a
     * test expects.
     */
    private fun PageActivity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    /** Runs the main looper until done() or about 5 s have passed (view-model work runs on IO). */
    private fun await(done: () -> Boolean) {
        // At most 100 rounds with 50 ms sleeps; a condition that never holds ends the wait without
        // error, leaving the next assertion to fail.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun musicSwitchPlaysTheRawTrackInALoopAndSavesTheChoice() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every shadow player gets a 600 ms duration for any source so it can be prepared, and the
        // create listener collects each player the screen makes.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val page = page(SettingFragment::class.java)
        val switch = page.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switch_music)
        assertTrue(switch.isChecked) // default on

        page.click(R.id.switch_music)
        // The default passed is the opposite of the expected value, so the assertion fails if the
        // key was never written.
        assertFalse(prefs.getBoolean("is_play_bg_music", true))
        page.click(R.id.switch_music)
        assertTrue(prefs.getBoolean("is_play_bg_music", false))
        // The player made by the most recent switch-on is the one under test.
        val player = players.last()
        assertEquals(R.raw.bg_music, player.sourceResId)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertTrue(app.resources.openRawResource(R.raw.bg_music).use { it.readBytes().size } > 1000) // the shipped sound
        // at its end the track starts again
        player.invokeCompletionListener()
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)

        page.click(R.id.switch_music)
        // Switching off must release the player, which leaves it in END rather than merely
        // stopped.
        assertEquals(ShadowMediaPlayer.State.END, player.state)
        assertFalse(prefs.getBoolean("is_play_bg_music", true))
        assertEquals(false, SettingViewModel(app).bgMusicEnabled.value) // a new screen's model reads the choice
    }

    @Test
    fun vibrationSwitchSavesAndSetsTheSharedFlag() {
        val page = page(SettingFragment::class.java)
        page.click(R.id.switch_vibration)
        assertTrue(prefs.getBoolean("is_vibration", false))
        // MyModule.vibrationEnabled must follow the saved preference both ways.
        assertEquals(true, MyModule.vibrationEnabled.value)
        page.click(R.id.switch_vibration)
        assertFalse(prefs.getBoolean("is_vibration", true))
        assertEquals(false, MyModule.vibrationEnabled.value)
    }

    @Test
    fun loggedOutUpdateCheckAndAccountRows() {
        val page = page(SettingFragment::class.java)
        page.click(R.id.tv_check_update)
        // Signed out, the up-to-date toast is expected straight after the click, with no waiting.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())

        page.click(R.id.tv_account)
        assertEquals("请先登录~", ShadowToast.getTextOfLatestToast())
        // Besides the toast, tapping the account row must start the login activity.
        assertEquals(UserLoginActivity::class.java.name, page.nextStarted().component?.className)
    }

    @Test
    fun loggedInUpdateCheckOffersOnlyANewerVersion() {
        TestConfigManager.setUser(app, User(id = "u1", nickName = "小鹿"))
        val page = page(SettingFragment::class.java)
        // Waiting for loginState keeps the click from being handled while the model still reports
        // signed out.
        await { (page.fragment as SettingFragment).viewModel.loginState.value == true }
        page.click(R.id.tv_check_update) // the test channel's newest is this version, 1.0
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        // Saving another channel into the test config makes the next check expect version 1.1, so
        // a dialog appears instead of a toast.
        TestConfigManager.getStore().saveConfig(TestConfig("xiaomi", null))
        page.click(R.id.tv_check_update)
        await { ShadowDialog.getLatestDialog() != null }
        // The title is read from the AppCompat alert title view inside the dialog.
        val title = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)
        assertEquals("发现新版本 1.1", title.text.toString())
    }

    @Test
    fun privacyRowOpensTheWebPageWithItsUrl() {
        val page = page(SettingFragment::class.java)
        page.click(R.id.tv_privacy)
        val intent = page.nextStarted()
        assertEquals(WebPageFragment::class.java.name, intent.getStringExtra(PageActivity.FRAGMENT_CLASS))
        val web = Robolectric.buildActivity(PageActivity::class.java, intent).setup().get()
        // The WebView is expected as the second child of the fragment's root view.
        val webView = (web.fragment!!.view as android.view.ViewGroup).getChildAt(1) as WebView
        assertEquals(AppConfig.privacyUrl, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun feedbackIsRefusedWhenEmptyAndOtherwiseReachesTheServer() {
        val page = page(FeedbackFragment::class.java)
        page.click(R.id.btn_submit)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // An empty form must leave the page open.
        assertFalse(page.isFinishing)

        // nanoTime makes the text unique, so finding it on the server cannot match a submission
        // from an earlier run.
        val text = "希望增加更多贴纸 ${System.nanoTime()}"
        page.findViewById<EditText>(R.id.et_content).setText(text)
        page.findViewById<EditText>(R.id.et_contact).setText("qq 12345")
        page.click(R.id.btn_submit)
        await { page.isFinishing }
        assertTrue(page.isFinishing)
        // Reading the feedback path back from the stub server shows the submission arrived with
        // the typed text.
        assertTrue(java.net.URL(base + "product-config/app/app_opinion_feedback/app").readText().contains(text))
    }

    @Test
    fun loginWithoutWeChatShowsTheFailure() {
        val login = Robolectric.buildActivity(UserLoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_wechat_login).performClick()
        // With no WeChat present, login fails at once with a toast and no user is stored.
        assertEquals("未安装微信，无法登录", ShadowToast.getTextOfLatestToast())
        assertNull(TestConfigManager.getUser(app))
    }

    @Test
    fun accountShowsTheUserEditsTheSignatureAndLogsOut() {
        TestConfigManager.setUser(app, User(id = "u1", nickName = "小鹿", signature = "旧签名"))
        val page = page(AccoutManageFragment::class.java)
        val name = page.findViewById<android.widget.TextView>(R.id.tv_name).text.toString()
        // The name is passed as the message, so a failure shows what the view actually held.
        assertTrue(name, name.contains("小鹿"))

        page.click(R.id.tv_signature)
        ShadowLooper.idleMainLooper()
        // The signature dialog is expected to be the only child fragment of the account page.
        val dialog = page.fragment!!.childFragmentManager.fragments.single()
        val input = dialog.requireView().findViewById<EditText>(R.id.et_signature)
        assertEquals("旧签名", input.text.toString())
        input.setText("")
        dialog.requireView().findViewById<View>(R.id.btn_submit).performClick()
        // An empty signature is refused with a toast.
        assertEquals("个性签名内容不能为空~", ShadowToast.getTextOfLatestToast())
        // typing a 16th character takes it out again
        input.setText("一二三四五六七八九十一二三四五")
        // The cursor goes after the 15th character, so the insert at 15 would make the text 16
        // long; the limit must drop it again and toast.
        input.setSelection(15)
        input.text.insert(15, "六")
        assertEquals("一二三四五六七八九十一二三四五", input.text.toString())
        assertEquals("最多只能输入15个汉字~", ShadowToast.getTextOfLatestToast())
        input.setText("新签名")
        dialog.requireView().findViewById<View>(R.id.btn_submit).performClick()
        ShadowLooper.idleMainLooper()
        // A valid signature is saved to the stored user, closes the dialog and refreshes the
        // page's signature row.
        assertEquals("新签名", TestConfigManager.getUser(app)?.signature)
        assertTrue(page.fragment!!.childFragmentManager.fragments.isEmpty())
        assertTrue(page.findViewById<android.widget.TextView>(R.id.tv_signature).text.contains("新签名"))

        page.click(R.id.btn_logout)
        // Logging out clears the stored user and finishes the page.
        assertNull(TestConfigManager.getUser(app))
        assertTrue(page.isFinishing)
    }
}
