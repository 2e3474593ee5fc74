/*
 * Exercises the page editor and the pages that feed it. The album, text and cutout screens post
 * EditBP* events on the process-wide event bus, and the editor turns them into stickers. Its
 * sticker JSON is what a save writes to the page table and what reopening restores. Pages are
 * started through ActivityLauncher as the app would start them, and each controller is kept so
 * teardown can destroy it. Background work is awaited with until, which idles the main looper
 * between short sleeps.
 */
package com.velnerel.ddtz.module.book

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.AlbumBean
import com.velnerel.ddtz.data.event.EditBPImageModelEvent
import com.velnerel.ddtz.data.event.EditBPTextModelEvent
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.book.album.AlbumListFragment
import com.velnerel.ddtz.module.book.album.CutoutImageFragment
import com.velnerel.ddtz.module.book.text.AddTextFragment
import com.velnerel.ddtz.module.dialog.EditBookDescNameDialog
import com.welsalia.base.util.ActivityLauncher
import com.welsalia.base.util.PageActivity
import com.xiaopo.flying.sticker.data.BPStickerModel
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import server.StubServer
import util.FontPaths
import java.io.File

/**
 * NATIVE graphics mode makes bitmaps real, so the PNG written by photo, the saved page image and
 * the cut-out size can be checked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageEditorTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val descDao get() = HandAccoutDataBase.getDataBase().getHandAccoutDescDao()

    /**
     * Kept so teardown can end each page the tests opened.
     */
    private val pages = mutableListOf<ActivityController<PageActivity>>()

    /**
     * Under Robolectric the launch is recorded by the shadow application, not run. That recorded
     * intent is then built into a PageActivity, and its fragment is cast to the requested type
     * without a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Fragment> open(cls: Class<T>, args: Bundle = Bundle()): T {
        ActivityLauncher.from(app).putExtras(args).start(cls)
        val page = Robolectric.buildActivity(PageActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        pages.add(page)
        return page.get().fragment as T
    }

    /** Pages end, so no editor of a finished test stays subscribed to the process-wide event bus; the server started here stops. */
    @After
    fun closePages() {
        pages.forEach { it.pause().stop().destroy() }
        StubServer.stop()
    }

    /**
     * Up to 400 rounds with a 50 ms sleep, about 20 s, before failing; the check runs right after
     * each idle pass.
     */
    private fun until(check: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /**
     * Writes a solid red 40 x 20 PNG to a fixed file under filesDir, replaced on each call, and
     * returns its path.
     */
    private fun photo(): String = File(app.filesDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    /**
     * Parses the sticker view's current JSON into models; this is the same string a save stores.
     */
    private fun stickers(page: AddBookPageFragment): List<BPStickerModel> =
        Gson().fromJson(page.binding.stickView.stickerJsonStr, StickerListTypeToken().type)

    /**
     * Type 2 marks a text sticker; it is posted without stickiness, so only an editor already
     * subscribed receives it.
     */
    private fun textEvent(text: String) = EventBus.getDefault().post(EditBPTextModelEvent(BPStickerModel().apply {
        type = 2; textCont = text; textColor = "#E53935"; textSize = 20
    }))

    private fun book(): HandAccoutEntity = HandAccoutEntity(null, "ic_hand_account_01", "cover", "Diary", "now").apply {
        id = HandAccoutDataBase.getDataBase().getHandAccoutDao().insert(this)
    }

    private fun editorOf(book: HandAccoutEntity) = open(AddBookPageFragment::class.java, Bundle().apply {
        putLong("intent_hand_account_id", book.id!!); putString("intent_hand_account_name", book.name)
    })

    /**
     * The idle lets the dialog fragment transaction commit before the dialog is looked up.
     */
    private fun saveDialog(page: AddBookPageFragment): EditBookDescNameDialog {
        page.showSaveDialog()
        shadowOf(Looper.getMainLooper()).idle()
        return page.childFragmentManager.fragments.filterIsInstance<EditBookDescNameDialog>().single()
    }

    @Test
    fun imageAndTextEventsBecomeStickersInTheJson() {
        val page = open(AddBookPageFragment::class.java)
        val path = photo()
        // Sticky, so the event is held on the bus until a subscriber takes it; the last assert
        // expects the editor to remove it after use.
        EventBus.getDefault().postSticky(EditBPImageModelEvent(BPStickerModel().apply { photoPath = path; type = 1 }))
        textEvent("hello")
        until { page.binding.stickView.stickers.size == 2 }
        // Sorted by type because the test fixes the contents of the two stickers, not their order.
        val saved = stickers(page).sortedBy { it.type }
        assertEquals(listOf(1, 2), saved.map { it.type })
        assertEquals(path, saved[0].photoPath)
        assertEquals("hello", saved[1].textCont)
        assertEquals("#E53935", saved[1].textColor)
        assertNull(EventBus.getDefault().getStickyEvent(EditBPImageModelEvent::class.java))
    }

    @Test
    fun brushSliderSizesTheCurrentToolsView() {
        val page = open(AddBookPageFragment::class.java)
        page.toggleBrush(page.binding.root)
        // The asserts fix the slider mapping per tool. Progress 5 and 37 give graffiti sizes 2 and
        // 15. After selectTool(1), 52 gives myview 70 and leaves the graffiti size at 15.
        page.binding.seekBrushSize.progress = 5
        assertEquals(2, page.binding.graffitiView.getBrushSize())
        page.binding.seekBrushSize.progress = 37
        assertEquals(15, page.binding.graffitiView.getBrushSize())
        page.selectTool(1)
        page.binding.seekBrushSize.progress = 52
        assertEquals(70, page.binding.myview.getBrushSize())
        assertEquals(15, page.binding.graffitiView.getBrushSize())
    }

    @Test
    fun saveIntoPresetBookThenReopenRestoresStickers() {
        val book = book()
        val page = editorOf(book)
        textEvent("page text")
        // Captured before saving so the stored row can be compared with exactly this JSON.
        val json = page.binding.stickView.stickerJsonStr
        val dialog = saveDialog(page)
        dialog.requireView().findViewById<EditText>(R.id.et_book_name).setText("First page")
        dialog.requireView().findViewById<Button>(R.id.btn_submit).performClick()
        until { descDao.getDescList(book.id!!).isNotEmpty() }
        val row = descDao.getDescList(book.id!!).single()
        assertEquals("First page", row.descName)
        assertEquals(json, row.descStickerJson)
        // A non-empty file at descPath shows that the page image was rendered and written.
        assertTrue(File(row.descPath).length() > 0)
        // After saving, the editor is expected to open the page list for the same book id.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HandAccoutBookDescFragment::class.java.name, next.getStringExtra(PageActivity.FRAGMENT_CLASS))
        assertEquals(book.id, next.getBundleExtra(PageActivity.FRAGMENT_ARGS)!!.getLong("intent_hand_account_id"))

        // a saved image sticker whose matrix is all zeros comes back at the default place, under the text as saved
        val zero = BPStickerModel().apply { type = 1; photoPath = photo(); points = FloatArray(9) }
        // The change stays on the in-memory row passed as intent_hand_account_desc; the database
        // keeps the JSON saved above.
        row.descStickerJson = Gson().toJson(listOf(zero) + stickers(page))
        val again = open(AddBookPageFragment::class.java, Bundle().apply {
            putString("intent_hand_account_name", book.name); putParcelable("intent_hand_account_desc", row)
        })
        until { again.binding.stickView.stickers.size == 2 }
        val restored = stickers(again)
        assertEquals(listOf(1, 2), restored.map { it.type })
        assertEquals(zero.photoPath, restored[0].photoPath)
        // All nine matrix values are compared, so any drift in the text sticker's placement fails.
        assertEquals(stickers(page).single().points.toList(), restored[1].points.toList())
        assertEquals("page text", restored[1].textCont)
    }

    @Test
    fun saveWithoutNameShowsToastAndWritesNothing() {
        val book = book()
        val dialog = saveDialog(editorOf(book))
        dialog.requireView().findViewById<Button>(R.id.btn_submit).performClick()
        // One idle lets the dialog's handling run before the toast and the empty table are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入手账名称", ShadowToast.getTextOfLatestToast())
        assertTrue(descDao.getDescList(book.id!!).isEmpty())
    }

    @Test
    fun albumConfirmNeedsASelectionThenPostsThePhoto() {
        // The bus is shared by the whole process, so sticky events left by other tests are cleared
        // first and again at the end.
        EventBus.getDefault().removeAllStickyEvents()
        val page = open(AlbumListFragment::class.java, Bundle().apply { putBoolean("intent_cutout", false) })
        until { page.viewModel.getItemList().isNotEmpty() }
        // Confirming with nothing selected is expected to show the select-first toast and post
        // nothing.
        page.binding.headerLayout.onRightImageViewClickListener.invoke()
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast())
        val path = photo()
        // The photo is added to the list's data and then selected through the item-click handler a
        // tap would reach, passing position 1.
        page.viewModel.dataList().value = page.viewModel.getItemList() + AlbumBean(path, true)
        page.onItemClick(page.binding.root, page.binding.root, AlbumBean(path, true), 1)
        page.binding.headerLayout.onRightImageViewClickListener.invoke()
        assertEquals(path, EventBus.getDefault().getStickyEvent(EditBPImageModelEvent::class.java).bp.photoPath)
        EventBus.getDefault().removeAllStickyEvents()
    }

    @Test
    fun typedTextGoesToTheEditorAndClosesTheTextPage() {
        // The editor is opened first so its subscriber is live when the text page posts.
        val editor = open(AddBookPageFragment::class.java)
        val page = open(AddTextFragment::class.java)
        page.requireView().findViewById<View>(R.id.header_right).performClick()
        assertEquals("文字内容不能为空~", ShadowToast.getTextOfLatestToast())
        assertFalse(page.requireActivity().isFinishing)
        page.binding.editText.setText("typed")
        page.requireView().findViewById<View>(R.id.header_right).performClick()
        // Checked without waiting, so the sticker must reach the editor before the click returns.
        assertEquals("typed", stickers(editor).single().textCont)
        assertTrue(page.requireActivity().isFinishing)
    }

    @Test
    fun cutoutSendsTheDraggedPartOfThePhotoToTheEditor() {
        EventBus.getDefault().removeAllStickyEvents()
        val editor = open(AddBookPageFragment::class.java)
        val page = open(CutoutImageFragment::class.java, Bundle().apply { putString("intent_photo_path", photo()) })
        shadowOf(Looper.getMainLooper()).idle()
        val view = page.binding.cutoutView
        // A copy of the starting selection, used as the photo's bounds when placing the drag
        // points; the move to 30 % is only a step on the way to the lift at 50 % of each side.
        val photo = android.graphics.RectF(view.selection)
        assertTrue(photo.width() > 0)
        // a drag over the photo's top-left quarter keeps 20 x 10 of its 40 x 20 pixels
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 0.3f, MotionEvent.ACTION_UP to 0.5f).forEach { (action, f) ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, photo.left + photo.width() * f, photo.top + photo.height() * f, 0))
        }
        page.requireView().findViewById<View>(R.id.header_right).performClick()
        until { editor.binding.stickView.stickers.size == 1 }
        val cut = BitmapFactory.decodeFile(stickers(editor).single().photoPath)
        assertEquals(listOf(20, 10), listOf(cut.width, cut.height))
        assertTrue(page.requireActivity().isFinishing)
    }

    @Test
    fun fontTapDownloadsOnceThenUsesTheCachedFile() {
        StubServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val page = open(AddTextFragment::class.java)
        until { page.viewModel.fontTypes.isNotEmpty() }
        val list = page.binding.recyclerView
        // A manual measure and a 1000 x 100 layout create the row views so the first one can be
        // clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 100)
        list.getChildAt(0).performClick()
        // the progress dialog's spin never ends, which Robolectric would run inside one idle(): stop it
        page.childFragmentManager.executePendingTransactions()
        page.progressDialog!!.requireView().findViewById<android.view.View>(R.id.iv_icon).clearAnimation()
        // The cached file is named by the last path segment of the first font's value, inside the
        // app's font directory.
        val font = File(FontPaths.getFontDir(app), page.viewModel.fontTypes[0].value!!.substringAfterLast('/'))
        until { font.exists() && page.viewModel.stickerData.value!!.textFamily == font.absolutePath }
        val dialog = page.progressDialog
        // The progress dialog is expected to be dismissed once the font is in place.
        assertFalse(dialog!!.isAdded)
        // Clearing the family and tapping again exercises the cached path: no new dialog instance
        // is made, and the family points straight back at the file.
        page.viewModel.stickerData.value!!.textFamily = ""
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(dialog, page.progressDialog)
        assertEquals(font.absolutePath, page.viewModel.stickerData.value!!.textFamily)
    }
}
