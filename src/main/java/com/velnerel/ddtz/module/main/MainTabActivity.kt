/*
 * Lists the books through a plain RecyclerView adapter fed by HomeViewModel.bookList. The list
 * reloads on creation and whenever an UpdateHandAccountEvent arrives between onCreate and
 * onDestroy. Tapping a book opens its page list with the book's id and name as extras. A book's
 * more button opens a menu whose rows edit, rename, delete or export that book through
 * HomeViewModel. The book the menu belongs to is kept in MainTabViewModel.currentBook, and the
 * menu handler reads it back from there. The top buttons open the add-book, font, member, settings
 * and about screens.
 */
package com.velnerel.ddtz.module.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.event.UpdateHandAccountEvent
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.dialog.EditHAccountNameDialog
import com.velnerel.ddtz.module.dialog.HandAccountMoreDialog
import com.welsalia.base.util.ActivityLauncher
import com.velnerel.ddtz.module.book.AddHandAccoutBookFragment
import com.velnerel.ddtz.module.book.HandAccoutBookDescFragment
import com.velnerel.ddtz.module.market.list.font.FontTabFragment
import com.velnerel.ddtz.module.set.SettingFragment
import com.velnerel.ddtz.module.set.about.AboutUsFragment
import com.velnerel.ddtz.module.vip.MemberFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import toast.ToastUtils

/** The main screen: the books, each with its more menu, and the ways to the other pages. */
class MainTabActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MainTabActivity::class.java))
        }
    }

    private val homeViewModel by viewModel<HomeViewModel>()
    private val viewModel by viewModel<MainTabViewModel>()
    /**
     * It is an inner class so that its rows can call openBook, showMoreDialog and the activity's
     * resources.
     */
    private val adapter = BookAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tab)
        findViewById<RecyclerView>(R.id.rv_books).apply {
            layoutManager = LinearLayoutManager(this@MainTabActivity)
            adapter = this@MainTabActivity.adapter
        }
        findViewById<View>(R.id.btn_add).setOnClickListener { AddHandAccoutBookFragment.open(this) }
        findViewById<View>(R.id.btn_font).setOnClickListener { FontTabFragment.open(this) }
        findViewById<View>(R.id.btn_member).setOnClickListener { MemberFragment.show(this, null) }
        findViewById<View>(R.id.btn_setting).setOnClickListener { SettingFragment.open(this) }
        findViewById<View>(R.id.btn_about).setOnClickListener { ActivityLauncher.from(this).start(AboutUsFragment::class.java) }
        // bookList starts as an empty list, so the adapter shows no rows until loadBooks succeeds.
        homeViewModel.bookList.observe(this) { adapter.submit(it) }
        // Book changes made on other screens reload this list for as long as the activity exists,
        // even while it is in the background.
        EventBus.getDefault().register(this)
        homeViewModel.loadBooks()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateHandAccount(event: UpdateHandAccountEvent) {
        homeViewModel.loadBooks()
    }

    /**
     * The extra keys match those HandAccoutBookDescViewModel reads; a null id is read there as 0.
     */
    private fun openBook(book: HandAccoutEntity) {
        HandAccoutBookDescFragment.start(this,
            bundleOf("intent_hand_account_id" to book.id, "intent_hand_account_name" to book.name))
    }

    private fun showMoreDialog(book: HandAccoutEntity) {
        // Stored before the menu is built. The click handler reads it back and does nothing when
        // it is null.
        viewModel.currentBook = book
        val dialog = HandAccountMoreDialog()
        dialog.arguments = bundleOf("name" to book.name)
        dialog.setClickListener { row ->
            dialog.dismiss()
            // The menu closes first, whatever row was tapped.
            val current = viewModel.currentBook ?: return@setClickListener
            when (row.id) {
                // The key matches AddHandAccoutBookViewModel.EDIT_ENTITY, the argument that model
                // reads as the book to edit.
                R.id.tv_name -> AddHandAccoutBookFragment.open(this, bundleOf("editEntity" to current))
                R.id.tv_rename -> showRenameDialog(current)
                // The delete runs only from the confirm button; the page rows go first, then the
                // book, and the list reloads after.
                R.id.tv_delete -> AlertDialog.Builder(this)
                    .setMessage(getString(R.string.delete_book_message, current.name))
                    .setPositiveButton(R.string.delete_book_confirm) { _, _ -> homeViewModel.delete(current) }
                    .setNegativeButton(R.string.rename_cancel, null)
                    .show()
                // The toast shows how many images export copied; a failed export shows nothing.
                R.id.tv_export -> homeViewModel.export(current)
                    .onSuccess { ToastUtils.show(this, getString(R.string.export_done, it)) }
            }
        }
        dialog.showDialog(supportFragmentManager)
    }

    private fun showRenameDialog(book: HandAccoutEntity) {
        val dialog = EditHAccountNameDialog()
        dialog.arguments = bundleOf("name" to book.name)
        // rename writes the new name into this same entity object before the database update, then
        // reloads the list.
        dialog.setCallback { name ->
            homeViewModel.rename(book, name)
            dialog.dismiss()
        }
        dialog.showDialog(supportFragmentManager)
    }

    private inner class BookAdapter : RecyclerView.Adapter<BookAdapter.Holder>() {
        private var books: List<HandAccoutEntity> = emptyList()

        /**
         * Replaces the list and redraws every row, with no diffing.
         */
        fun submit(list: List<HandAccoutEntity>) {
            books = list
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = books.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_main_book, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val book = books[position]
            holder.itemView.findViewById<TextView>(R.id.tv_book_name).text = book.name
            holder.itemView.findViewById<TextView>(R.id.tv_book_time).text = book.time
            val cover = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
            val icon = book.icon
            // A cover that starts with http is loaded by Glide; any other value is looked up as a
            // mipmap resource by name.
            if (icon != null && icon.startsWith("http")) {
                Glide.with(cover).load(icon).into(cover)
            } else {
                // getIdentifier gives 0 for a null cover or an unknown name.
                cover.setImageResource(resources.getIdentifier(icon ?: "", "mipmap", packageName))
            }
            // The listeners are set again on each bind, so they refer to the book now in this row.
            holder.itemView.setOnClickListener { openBook(book) }
            holder.itemView.findViewById<View>(R.id.tv_more).setOnClickListener { showMoreDialog(book) }
        }

        inner class Holder(view: View) : RecyclerView.ViewHolder(view)
    }
}
