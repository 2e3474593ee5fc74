/*
 * Runs the splash screen and the main book list under Robolectric. The privacy choice decides
 * whether splash moves on, the hot-launch path returns to its caller, and a test-environment
 * setting first shows a channel picker. On the main screen, rows are read once the adapter reaches
 * a count and the list is laid out. Rename and delete go through each row's more dialog. Activity
 * controllers are collected for teardown, which also clears the AppSettings settings through
 * reflection.
 */
package com.velnerel.ddtz.module.main

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.event.UpdateHandAccountEvent
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.dialog.EditHAccountNameDialog
import com.velnerel.ddtz.module.dialog.HandAccountMoreDialog
import com.velnerel.ddtz.module.splash.SplashActivity
import com.welsalia.common.AppSettings
import com.welsalia.common.TestConfigManager
import com.welsalia.common.databinding.AhzyDialogTestConfigBinding
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import privacy.PrivacyManager
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
class StartAndMainScreenTest {
    /**
     * Every activity built through launch, and the hot-launch main screen, is kept here so
     * tearDown can destroy it.
     */
    private val controllers = mutableListOf<ActivityController<*>>()
    private val db get() = HandAccoutDataBase.getDataBase()

    @After
    fun tearDown() {
        controllers.forEach { it.destroy() }
        // Resets the static settings field to null so properties set by one test do not carry into
        // the next; the null receiver addresses the static field.
        AppSettings::class.java.getDeclaredField("settings").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Up to 300 idle passes with 10 ms sleeps, about 3 s, before failing with what was awaited.
     */
    private fun idleUntil(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    private fun <A : FragmentActivity> launch(cls: Class<A>, intent: android.content.Intent? = null): A =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    /**
     * index sets list order; the main screen is expected to list higher indexes first.
     */
    private fun book(name: String, index: Long): HandAccoutEntity {
        val book = HandAccoutEntity(null, "ic_hand_account_01", "cover", name, "2024-01-01 10:00")
        book.index = index
        book.id = db.getHandAccoutDao().insert(book)
        return book
    }

    /**
     * Each page gets an image path pointing nowhere and order value 1.
     */
    private fun page(book: HandAccoutEntity, name: String) = db.getHandAccoutDescDao()
        .insert(HandAccountDescEntity(null, book.id, name, "/none/$name.png", null, 0L, 1))

    private fun click(dialog: AlertDialog?, button: Int) {
        dialog!!.getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when none was shown or the latest dialog is not an AlertDialog; both the policy dialog
     * and the delete confirmation are reached this way.
     */
    private fun policyDialog() = ShadowDialog.getLatestDialog() as? AlertDialog

    /** Splash until it starts the main screen, then the main screen with its rows laid out. */
    private fun mainFrom(splash: SplashActivity): MainTabActivity {
        idleUntil("main screen started") { shadowOf(splash).peekNextStartedActivity() != null }
        // The started intent is launched as the main screen so its extras reach it.
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        return launch(MainTabActivity::class.java, intent)
    }

    /**
     * The list is measured and laid out at 1080 x 1920 by hand so its child rows exist and can be
     * read; names come back in adapter order.
     */
    private fun rows(main: MainTabActivity, count: Int): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.rv_books)
        idleUntil("$count rows") { list.adapter!!.itemCount == count }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_book_name).text.toString()
        }
    }

    private fun openMore(main: MainTabActivity, row: Int, item: Int): MainTabActivity {
        // Opens the more dialog of the given row, waits for it to be added, then clicks the given
        // item in it.
        main.findViewById<RecyclerView>(R.id.rv_books).getChildAt(row).findViewById<View>(R.id.tv_more).performClick()
        idleUntil("more dialog") { main.supportFragmentManager.fragments.any { it is HandAccountMoreDialog } }
        main.supportFragmentManager.fragments.filterIsInstance<HandAccountMoreDialog>().single()
            .requireView().findViewById<View>(item).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    private fun rename(main: MainTabActivity, text: String) {
        openMore(main, 0, R.id.tv_rename)
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<EditHAccountNameDialog>().single()
        dialog.requireView().findViewById<EditText>(R.id.et_name).setText(text)
        dialog.requireView().findViewById<View>(R.id.btn_submit).performClick()
    }

    @Test
    fun freshInstallShowsPolicyAndAgreeOpensMainWithBooksInIndexOrder() {
        book("Older", 0)
        book("Top", 1)
        val splash = launch(SplashActivity::class.java)
        click(policyDialog(), DialogInterface.BUTTON_POSITIVE)
        assertTrue(PrivacyManager.isAgreed(splash))
        // Top has index 1 and Older 0, so Top comes first.
        assertEquals(listOf("Top", "Older"), rows(mainFrom(splash), 2))
    }

    @Test
    fun disagreeLeavesWithoutMainScreen() {
        val splash = launch(SplashActivity::class.java)
        click(policyDialog(), DialogInterface.BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        // Disagreeing leaves no agreement stored and starts no page.
        assertFalse(PrivacyManager.isAgreed(splash))
    }

    @Test
    fun agreedInstallGoesStraightToMain() {
        PrivacyManager.agree(ApplicationProvider.getApplicationContext())
        book("Only", 0)
        val splash = launch(SplashActivity::class.java)
        assertNull(policyDialog())
        assertEquals(listOf("Only"), rows(mainFrom(splash), 1))
    }

    @Test
    fun returningToForegroundShowsHotSplashWhichFinishesBackToTheCaller() {
        PrivacyManager.agree(ApplicationProvider.getApplicationContext())
        val main = Robolectric.buildActivity(MainTabActivity::class.java).also { controllers.add(it) }.setup()
        // Going to the background and back is expected to start splash with hot_launch set; that
        // splash is expected to finish without starting anything.
        main.pause().stop().restart().resume()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertTrue(intent.getBooleanExtra("hot_launch", false))
        val splash = launch(SplashActivity::class.java, intent)
        idleUntil("hot splash done") { splash.isFinishing }
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun testEnvironmentShowsTestConfigThenSavesChannelAndShowsPolicy() {
        // environment=test in the settings makes splash show the test config dialog before the
        // policy.
        val settings = Properties().apply { setProperty("environment", "test") }
        AppSettings::class.java.getDeclaredField("settings").apply { isAccessible = true }.set(null, settings)
        val splash = launch(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(policyDialog())
        // The config dialog is found by the tag its binding class name gives it.
        val view = splash.supportFragmentManager.findFragmentByTag(AhzyDialogTestConfigBinding::class.java.name)!!.requireView()
        view.findViewById<View>(R.id.huaweiRadioButton).performClick()
        view.findViewById<View>(R.id.confirmButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("huawei", TestConfigManager.getStore().getConfig()!!.channel)
        // Only the channel is chosen, so appState stays unset.
        assertNull(TestConfigManager.getStore().getConfig()!!.appState)
        assertTrue(policyDialog()!!.isShowing)
    }

    @Test
    fun listReloadsOnUpdateHandAccountEvent() {
        val main = launch(MainTabActivity::class.java)
        // Waiting for the empty first load keeps it from racing with the insert below.
        rows(main, 0)
        book("Added", 0)
        EventBus.getDefault().post(UpdateHandAccountEvent())
        assertEquals(listOf("Added"), rows(main, 1))
    }

    @Test
    fun renameStoresNewName() {
        val book = book("Old", 0)
        val main = launch(MainTabActivity::class.java)
        rows(main, 1)
        rename(main, "  New  ")
        // The padding is expected to be trimmed, and the unchanged id shows the row was updated,
        // not replaced.
        idleUntil("renamed row") { db.getHandAccoutDao().getHandAccoutList().single().name == "New" && rows(main, 1) == listOf("New") }
        assertEquals(listOf("New"), rows(main, 1))
        assertEquals(book.id, db.getHandAccoutDao().getHandAccoutList().single().id)
    }

    @Test
    fun eleventhCharacterTypedIsDropped() {
        book("Old", 0)
        val main = launch(MainTabActivity::class.java)
        rows(main, 1)
        openMore(main, 0, R.id.tv_rename)
        val name = main.supportFragmentManager.fragments.filterIsInstance<EditHAccountNameDialog>().single()
            .requireView().findViewById<EditText>(R.id.et_name)
        // Ten characters fill the field; the inserted eleventh is expected to be rejected and the
        // cursor left at 10.
        name.setText("0123456789")
        name.setSelection(10)
        name.text.insert(10, "a")
        assertEquals("0123456789", name.text.toString())
        assertEquals(10, name.selectionEnd)
    }

    @Test
    fun emptyRenameShowsNameToastAndKeepsName() {
        book("Old", 0)
        val main = launch(MainTabActivity::class.java)
        rows(main, 1)
        rename(main, "   ")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("手账本名称不能为空~", ShadowToast.getTextOfLatestToast())
        // Blank input counts as empty after trimming, so the old name stays.
        assertEquals("Old", db.getHandAccoutDao().getHandAccoutList().single().name)
    }

    @Test
    fun deleteAfterConfirmRemovesBookAndItsPages() {
        val keep = book("Keep", 0)
        val gone = book("Gone", 1)
        page(gone, "g1")
        page(gone, "g2")
        page(keep, "k1")
        val main = launch(MainTabActivity::class.java)
        // Gone has the higher index and so is row 0, the one deleted.
        assertEquals(listOf("Gone", "Keep"), rows(main, 2))
        openMore(main, 0, R.id.tv_delete)
        click(policyDialog(), DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("Keep"), rows(main, 1))
        // The deleted book's pages go with it, while Keep's single page stays.
        assertTrue(db.getHandAccoutDescDao().getDescList(gone.id!!).isEmpty())
        assertEquals(1, db.getHandAccoutDescDao().getDescList(keep.id!!).size)
    }
}
