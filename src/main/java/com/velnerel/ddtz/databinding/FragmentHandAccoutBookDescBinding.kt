/*
 * Binds the book detail page. Assigning page routes select-all, delete and the edit-book button to
 * the fragment. Assigning viewModel observes the edit mode and the page list to show or hide the
 * edit bar and the edit-book button. Each visibility follows its own value, and the two are not
 * combined.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.book.HandAccoutBookDescFragment
import com.velnerel.ddtz.module.book.HandAccoutBookDescViewModel
import com.welsalia.base.widget.HeaderLayout

/**
 * fragment_hand_accout_book_desc: the page grid; in edit mode the select-all and delete bar, otherwise, for a
 * book without pages, the button that writes one.
 */
class FragmentHandAccoutBookDescBinding(root: View) : ViewDataBinding(root) {
    val headerLayout: HeaderLayout = root.findViewById(R.id.header_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val layoutEditBar: View = root.findViewById(R.id.layout_edit_bar)
    val btnEditBook: View = root.findViewById(R.id.btn_edit_book)

    var page: HandAccoutBookDescFragment? = null
        set(value) {
            // Null is stored too, and the listeners stay installed. They call through the captured
            // value, so with a null page a click does nothing.
            field = value
            root.findViewById<View>(R.id.btn_select_all).setOnClickListener { value?.selectAll(it) }
            root.findViewById<View>(R.id.btn_delete_selected).setOnClickListener { value?.deleteSelected(it) }
            btnEditBook.setOnClickListener { value?.editBook(it) }
        }

    var viewModel: HandAccoutBookDescViewModel? = null
        set(value) {
            field = value ?: return
            // Only true shows the bar; false and null both hide it.
            observe(value.editMode()) { layoutEditBar.visibility = if (it == true) View.VISIBLE else View.GONE }
            // A null or empty list shows the button, and any entry hides it. This ignores edit
            // mode, so an empty list in edit mode shows both the bar and the button.
            observe(value.dataList()) { btnEditBook.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE }
        }

    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentHandAccoutBookDescBinding(inflater.inflate(R.layout.fragment_hand_accout_book_desc, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
