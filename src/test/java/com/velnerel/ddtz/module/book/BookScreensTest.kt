/*
 * Drives the book screens through PageActivity under Robolectric and checks the database rows and
 * the UpdateHandAccountEvent posts they cause. Each test opens a screen by naming a fragment class
 * and its argument bundle and clicks views. It then idles the main looper until the background
 * work shows in the database or the list. The test subscribes to the event bus before each test,
 * then unregisters and closes the database afterwards.
 */
package com.velnerel.ddtz.module.book

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.rainy.dialog.BindDialog
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.event.UpdateHandAccountDescListEvent
import com.velnerel.ddtz.data.event.UpdateHandAccountEvent
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.dialog.CreateBookSuccessDialog
import com.velnerel.ddtz.module.dialog.EditBookNameDialog
import com.welsalia.base.util.PageActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookScreensTest {
    /**
     * Filled by onUpdate; tests count its entries to check that a save or delete posted exactly
     * one update.
     */
    private val events = mutableListOf<UpdateHandAccountEvent>()
    /**
     * Looked up on each use rather than kept, because the database is closed after each test.
     */
    private val books get() = HandAccoutDataBase.getDataBase().getHandAccoutDao()
    private val pages get() = HandAccoutDataBase.getDataBase().getHandAccoutDescDao()

    /**
     * EventBus calls this for each UpdateHandAccountEvent posted while the test is registered;
     * register looks for this public annotated method.
     */
    @Subscribe
    fun onUpdate(e: UpdateHandAccountEvent) {
        events += e
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
        HandAccoutDataBase.getDataBase().close()
    }

    /** Idles the main thread until cond holds (work runs on IO too). */
    private fun waitFor(cond: () -> Boolean) {
        // Each round idles and then sleeps 10 ms; waitFor { true } is the common way to run a
        // single idle pass after a click.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        // Checking once more lets a last-moment success pass and otherwise fails with a message.
        assertTrue("condition not reached", cond())
    }

    private fun open(intent: Intent): PageActivity =
        Robolectric.buildActivity(PageActivity::class.java, intent).setup().get().also { waitFor { true } }

    /**
     * PageActivity reads the fragment class name and its arguments from these two extras.
     */
    private fun open(cls: Class<*>, args: Bundle = Bundle()) = open(
        Intent(ApplicationProvider.getApplicationContext(), PageActivity::class.java)
            .putExtra(PageActivity.FRAGMENT_CLASS, cls.name).putExtra(PageActivity.FRAGMENT_ARGS, args)
    )

    /**
     * A dialog may be shown through either fragment manager, so both are searched; single fails if
     * none or more than one is found.
     */
    private inline fun <reified D : DialogFragment> dialogOf(fragment: Fragment): D =
        (fragment.parentFragmentManager.fragments + fragment.childFragmentManager.fragments).filterIsInstance<D>().single()

    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { waitFor { true } }

    /**
     * A holder exists only for a row that is laid out, so the !! fails for an off-screen position.
     */
    private fun RecyclerView.tap(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView.performClick().also { waitFor { true } }

    /**
     * The generated row id is stored back on the entity so it can be handed to edit screens.
     */
    private fun book(name: String) = HandAccoutEntity(null, "ic_hand_account_02", "奋斗哈喇熊", name, "t")
        .also { it.id = books.insert(it) }

    private fun rename(page: AddHandAccoutBookFragment, name: String) {
        page.binding.tvEditName.performClick()
        waitFor { true }
        val dialog = dialogOf<EditBookNameDialog>(page)
        dialog.requireView().findViewById<EditText>(R.id.et_name).setText(name)
        dialog.requireView().click(R.id.btn_submit)
    }

    /**
     * Passing the entity under EDIT_ENTITY opens the screen for an existing book instead of a new
     * one.
     */
    private fun editPage(entity: HandAccoutEntity) = open(AddHandAccoutBookFragment::class.java,
        Bundle().apply { putParcelable(AddHandAccoutBookViewModel.EDIT_ENTITY, entity) })

    @Test
    fun createWithCoverAndName() {
        val act = open(AddHandAccoutBookFragment::class.java)
        val page = act.fragment as AddHandAccoutBookFragment
        // Position 2 is the third cover; the asserts below expect it to give icon
        // ic_hand_account_03 and the name 紫色兔子头.
        page.binding.priceRecyclerView.tap(2)
        rename(page, "旅行")
        act.window.decorView.click(R.id.header_right)
        val row = books.getHandAccoutList().single()
        assertEquals("旅行", row.name)
        assertEquals("ic_hand_account_03", row.icon)
        assertEquals("紫色兔子头", row.iconName)
        // Confirming the success dialog is expected to post the update, start the page editor for
        // the new book's id and finish this screen.
        dialogOf<CreateBookSuccessDialog>(page).requireView().click(R.id.btn_book_submit)
        assertEquals(1, events.size)
        val next = shadowOf(act).nextStartedActivity
        assertEquals(AddBookPageFragment::class.java.name, next.getStringExtra(PageActivity.FRAGMENT_CLASS))
        assertEquals(row.id, next.getBundleExtra(PageActivity.FRAGMENT_ARGS)!!.getLong("intent_hand_account_id"))
        assertTrue(act.isFinishing)
    }

    @Test
    fun saveWithoutNameShowsToastAndWritesNothing() {
        open(AddHandAccoutBookFragment::class.java).window.decorView.click(R.id.header_right)
        assertEquals("手账本名称不可为空~", ShadowToast.getTextOfLatestToast())
        assertTrue(books.getHandAccoutList().isEmpty())
    }

    @Test
    fun editRenamesTheBookAndKeepsItsCover() {
        val act = editPage(book("旧名"))
        rename(act.fragment as AddHandAccoutBookFragment, "新名")
        act.window.decorView.click(R.id.header_right)
        val row = books.getHandAccoutList().single()
        assertEquals("新名", row.name)
        assertEquals("ic_hand_account_02", row.icon)
        assertEquals(1, events.size)
        assertTrue(act.isFinishing)
    }

    @Test
    fun sortConfirmSavesTheDraggedOrder() {
        val a = book("A"); book("B"); book("C")
        val act = editPage(a)
        val page = act.fragment as AddHandAccoutBookFragment
        waitFor { page.viewModel.bookList.size == 3 }
        act.window.decorView.click(R.id.btn_sort_book)
        val dialog = dialogOf<BindDialog<*>>(page).requireView()
        val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount == 3 }
        // ItemTouchHelper attaches itself as the list's first item decoration; its callback is
        // private, so reflection reads it to drive the drag without touch events.
        val field = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        val drag = field.get(list.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        // A dragged down two rows, one row at a time
        for (i in 0..1) {
            drag.onMove(list, list.findViewHolderForAdapterPosition(i)!!, list.findViewHolderForAdapterPosition(i + 1)!!)
            waitFor { true }
        }
        dialog.findViewById<View>(R.id.tv_sort_notarize).performClick()
        // The save runs off the main thread, so the test waits for its event before reading the
        // table.
        waitFor { events.isNotEmpty() }
        // Moving 0 to 1 turns A, B, C into B, A, C; moving 1 to 2 then gives B, C, A.
        assertEquals(listOf("B", "C", "A"), books.getHandAccoutList().map { it.name })
    }

    @Test
    fun recreatedScreenListsEachBookOnceForSorting() {
        book("A"); book("B")
        // Built by hand, without an arguments extra, so the controller can be kept for recreate.
        val screen = Robolectric.buildActivity(PageActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), PageActivity::class.java)
                .putExtra(PageActivity.FRAGMENT_CLASS, AddHandAccoutBookFragment::class.java.name)).setup()
        waitFor { (screen.get().fragment as AddHandAccoutBookFragment).viewModel.bookList.size == 2 }
        screen.recreate() // rotation: the view model survives
        val page = screen.get().fragment as AddHandAccoutBookFragment
        // Gives the recreated fragment's load time to finish. The names are sorted, so the check
        // is about counts only: a second load that appended duplicates would fail it.
        Thread.sleep(200)
        waitFor { true }
        assertEquals(listOf("A", "B"), page.viewModel.bookList.map { it.name }.sorted())
    }

    @Test
    fun deleteRemovesTheBook() {
        val act = editPage(book("A"))
        val page = act.fragment as AddHandAccoutBookFragment
        act.window.decorView.click(R.id.btn_delete_book)
        dialogOf<BindDialog<*>>(page).requireView().findViewById<View>(R.id.btn_handle_sure).performClick()
        waitFor { act.isFinishing }
        assertTrue(books.getHandAccoutList().isEmpty())
        assertEquals(1, events.size)
    }

    /**
     * Creates book 日记 with pages 第1页 to 第3页 (order values 1 to 3) whose image paths point nowhere,
     * opens its page list and waits for all three rows.
     */
    private fun pageList(): Pair<PageActivity, RecyclerView> {
        val id = book("日记").id!!
        for (i in 1..3) pages.insert(HandAccountDescEntity(null, id, "第${i}页", "/none/$i.png", null, 0L, i))
        val act = open(HandAccoutBookDescFragment::class.java, Bundle().apply {
            putLong("intent_hand_account_id", id)
            putString("intent_hand_account_name", "日记")
        })
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.childCount == 3 }
        return act to list
    }

    @Test
    fun editModeDeletesTheSelectedPages() {
        val (act, list) = pageList()
        // header_right switches the list into edit mode, where taps select rows instead of opening
        // them.
        act.window.decorView.click(R.id.header_right)
        list.tap(0)
        list.tap(1)
        act.window.decorView.click(R.id.btn_delete_selected)
        waitFor { list.childCount == 1 }
        // Rows 0 and 1 were selected, so only 第3页 should remain.
        assertEquals(listOf("第3页"), pages.getDescList(books.getHandAccoutList()[0].id!!).map { it.descName })
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pageListReloadsOnItsEvent() {
        val (_, list) = pageList()
        pages.insert(HandAccountDescEntity(null, books.getHandAccoutList()[0].id, "第4页", "/none/4.png", null, 0L, 4))
        // The page is inserted without the screen knowing; only the posted event makes the list
        // reload to four rows.
        EventBus.getDefault().post(UpdateHandAccountDescListEvent())
        waitFor { list.childCount == 4 }
    }

    @Test
    fun tapOutsideEditModeOpensTheViewer() {
        val (act, list) = pageList()
        list.tap(1)
        val next = shadowOf(act).nextStartedActivity
        assertEquals(LookPhotoFragment::class.java.name, next.getStringExtra(PageActivity.FRAGMENT_CLASS))
        // Opening the started intent shows the viewer with the book's name in its header and the
        // tapped second page.
        val viewer = open(next)
        assertEquals("日记", viewer.findViewById<android.widget.TextView>(R.id.header_title).text.toString())
        assertEquals("第2页", (viewer.fragment as LookPhotoFragment).viewModel.desc!!.descName)
    }
}
