/*
 * Wraps the inflated sort dialog layout and finds all three views once in the constructor. The
 * close and confirm views are exposed as plain views for click listeners. The list is exposed as a
 * RecyclerView so the dialog can give it an adapter without a cast.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.velnerel.ddtz.R

/** dialog_sort_layout: close, confirm and the list of books to drag into order. */
class DialogSortLayoutBinding(root: View) : ViewDataBinding(root) {
    val dialogSortClose: View = root.findViewById(R.id.dialog_sort_close)
    val tvSortNotarize: View = root.findViewById(R.id.tv_sort_notarize)
    /**
     * Declared with a non-null Kotlin type, so a layout without this id fails with a
     * NullPointerException when the binding is created, not later.
     */
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    /**
     * No variable ids are supported; false tells the caller the value was not taken.
     */
    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        /**
         * A null parent is tolerated: with attach true the root simply stays detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogSortLayoutBinding(inflater.inflate(R.layout.dialog_sort_layout, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
