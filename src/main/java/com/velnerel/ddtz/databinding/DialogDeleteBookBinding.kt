/*
 * Wraps the inflated delete-book dialog layout and exposes its two buttons, each found once by id
 * when the binding is built. The dialog code attaches its own click listeners to them.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.velnerel.ddtz.R

/** dialog_delete_book: the delete question with cancel and sure. */
class DialogDeleteBookBinding(root: View) : ViewDataBinding(root) {
    val btnHandleCancel: View = root.findViewById(R.id.btn_handle_cancel)
    val btnHandleSure: View = root.findViewById(R.id.btn_handle_sure)

    /**
     * Returns false for every id, so nothing can be bound through the generic setter and callers
     * work with the fields directly.
     */
    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        /**
         * Inflates with attachToRoot false, then adds the root itself only when attach is true and
         * parent is non-null. A null parent with attach true gives a binding whose root is
         * attached nowhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogDeleteBookBinding(inflater.inflate(R.layout.dialog_delete_book, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
