/*
 * Robolectric tests for the font market screen. Each test starts the stub server, clears the font
 * folder, opens the tab fragment through PageActivity and reads the rows of the visible page's
 * list. The helpers build on one another: open() launches the activity that the fragment's open()
 * call started, page() picks the current tab's list fragment, rows() forces a measure and layout
 * so the RecyclerView has children, and names() waits for rows before reading the font names.
 * Background loading is waited out by polling the main looper, not by blocking on a result.
 */
package com.velnerel.ddtz.module.market.list.font

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.velnerel.ddtz.R
import com.welsalia.base.util.PageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StubServer
import util.FontPaths
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FontMarketTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use builds the File from FontPaths again instead of keeping one made at
     * construction.
     */
    private val fontDir get() = File(FontPaths.getFontDir(app))

    @Before
    fun setUp() {
        StubServer.start()
        // Deleting the folder first keeps a font file left by an earlier test from making a row
        // read as downloaded.
        fontDir.deleteRecursively()
    }

    private fun open(): FontTabFragment {
        FontTabFragment.open(app)
        // FontTabFragment.open only starts an activity; the intent it recorded on the
        // application's shadow is taken here to build the PageActivity.
        val activity = Robolectric.buildActivity(PageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return activity.fragment as FontTabFragment
    }

    private fun waitFor(cond: () -> Boolean) {
        // Up to 101 rounds of 30 ms, about 3 s in all; if the condition never holds it returns
        // quietly and the caller's next assertion reports the failure.
        for (i in 0..100) {
            // Idling runs the main-looper tasks posted by background work, so LiveData updates
            // reach the views.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(30)
        }
    }

    private fun page(tab: FontTabFragment) = tab.currentPrimaryFragment as FontListFragment

    private fun rows(list: FontListFragment): List<View> {
        val rv = list.recyclerView
        // Without an explicit 480x800 measure and layout, the RecyclerView can have no laid-out
        // children here, and childCount would stay zero.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun names(tab: FontTabFragment): List<String> {
        waitFor { rows(page(tab)).isNotEmpty() }
        return rows(page(tab)).map { text(it, R.id.tv_font_name) }
    }

    @Test
    fun showsThreeTabsAndFirstTabFonts() {
        val tab = open()
        val tabs = tab.binding.tabLayout
        assertEquals(listOf("精选", "可爱", "搞笑"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("光年体", "清风体"), names(tab))
        assertEquals(0, tab.viewModel.tabIndex.value)
    }

    @Test
    fun thirdTabSetsTabIndexAndShowsItsFonts() {
        val tab = open()
        tab.binding.tabLayout.getTabAt(2)!!.select()
        // Tab selection settles later; waiting on the new page's position makes sure the pager has
        // switched before its names are read.
        waitFor { page(tab).viewModel.position == 2 }
        assertEquals(2, tab.viewModel.tabIndex.value)
        assertEquals(listOf("哈哈体"), names(tab))
    }

    @Test
    fun tappingFontDownloadsItOnceIntoFontFolder() {
        // A file already on disk for the second font, holding one character, checks that such a
        // font shows as downloaded and is left untouched.
        val kept = File(fontDir, "qingfeng.ttf").apply { parentFile!!.mkdirs(); writeText("x") }
        val tab = open()
        names(tab)
        val list = page(tab)
        // The row whose file exists must read as downloaded while the other row still offers a
        // download.
        rows(list)[1].performClick()
        assertEquals("已下载", text(rows(list)[1], R.id.tv_font_state))
        assertEquals("下载", text(rows(list)[0], R.id.tv_font_state))
        rows(list)[0].performClick()
        val file = File(fontDir, "guangnian.ttf")
        waitFor { file.length() > 0 && text(rows(list)[0], R.id.tv_font_state) == "已下载" }
        // Comparing with the length of a host font file checks that the whole body was written,
        // not just a non-empty file; that file must exist on the machine running the test.
        assertEquals(File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").length(), file.length())
        assertEquals("已下载", text(rows(list)[0], R.id.tv_font_state))
        // The clicks must not have overwritten the file that was already there.
        assertEquals("x", kept.readText())
    }

    @Test
    fun failingServerShowsErrorAndEmptyList() {
        // Stopping the server before opening makes the first list load fail.
        StubServer.stop()
        val tab = open()
        waitFor { page(tab).viewModel.error.value != null }
        assertNotNull(page(tab).viewModel.error.value)
        // The same error text must be held by the view model and shown as the latest toast.
        assertEquals(page(tab).viewModel.error.value, ShadowToast.getTextOfLatestToast())
        assertEquals(0, rows(page(tab)).size)
    }
}
