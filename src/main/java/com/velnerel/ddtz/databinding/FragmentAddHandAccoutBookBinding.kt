/*
 * Binds the book editor page. Setting page makes the name label and the sort and delete buttons
 * call the fragment. Setting viewModel shows the name and cover from the view model and decides
 * once whether the edit actions appear. The header and price list are exposed for the fragment to
 * fill.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.book.AddHandAccoutBookFragment
import com.velnerel.ddtz.module.book.AddHandAccoutBookViewModel
import com.welsalia.base.widget.HeaderLayout

/**
 * fragment_add_hand_accout_book: the name label opens the name dialog and shows viewModel.bookName, the chosen
 * cover's name is shown, sort and delete are offered only for a book being edited.
 */
class FragmentAddHandAccoutBookBinding(root: View) : ViewDataBinding(root) {
    val headerLayout: HeaderLayout = root.findViewById(R.id.header_layout)
    val tvEditName: TextView = root.findViewById(R.id.tv_edit_name)
    val tvSelectedCover: TextView = root.findViewById(R.id.tv_selected_cover)
    val priceRecyclerView: RecyclerView = root.findViewById(R.id.price_recycler_view)
    val layoutEditActions: View = root.findViewById(R.id.layout_edit_actions)

    var page: AddHandAccoutBookFragment? = null
        set(value) {
            // Unlike the view model setter, null is stored and the listeners are still installed.
            // Each listener calls through the captured value, so with a null page the clicks do
            // nothing.
            field = value
            tvEditName.setOnClickListener { value?.showEditNameDialog(it) }
            root.findViewById<View>(R.id.btn_sort_book).setOnClickListener { value?.showSortDialog() }
            root.findViewById<View>(R.id.btn_delete_book).setOnClickListener { value?.showDeleteDialog() }
        }

    var viewModel: AddHandAccoutBookViewModel? = null
        set(value) {
            field = value ?: return
            // editEntity is read only at assignment, so setting it later does not change this
            // visibility; it must already hold its value when viewModel is assigned.
            layoutEditActions.visibility = if (value.editEntity != null) View.VISIBLE else View.GONE
            observe(value.bookName) { tvEditName.text = it }
            // A null cover sets null text, which a TextView shows as empty.
            observe(value.selectedCover) { tvSelectedCover.text = it?.name }
        }

    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentAddHandAccoutBookBinding(inflater.inflate(R.layout.fragment_add_hand_accout_book, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}

