/*
 * Exposes the text editor's input and its three lists to the fragment, and configures the header
 * when page is assigned. The view model is only stored; nothing here observes it.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.book.text.AddTextFragment
import com.velnerel.ddtz.module.book.text.AddTextViewModel
import com.welsalia.base.widget.HeaderLayout

/** fragment_add_text: the text, its size, colour and font lists; the header's right button saves the text. */
class FragmentAddTextBinding(root: View) : ViewDataBinding(root) {
    val headerLayout: HeaderLayout = root.findViewById(R.id.header_layout)
    val editText: EditText = root.findViewById(R.id.edit_text)
    val sizeRecycleView: RecyclerView = root.findViewById(R.id.size_recycle_view)
    val colorRecycleView: RecyclerView = root.findViewById(R.id.color_recycle_view)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    var page: AddTextFragment? = null
        set(value) {
            // A null page returns before storing, so the header keeps its earlier setup.
            field = value ?: return
            // The first action finishes the fragment's activity, or does nothing when the fragment
            // has no activity. The title comes from a string resource, and the last action calls
            // saveTypedText on the page.
            headerLayout.setup({ value.activity?.finish() }, root.context.getString(R.string.text_title), { value.saveTypedText() })
        }

    var viewModel: AddTextViewModel? = null

    /**
     * Not used for page or viewModel: both are plain properties that must be assigned directly.
     */
    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentAddTextBinding(inflater.inflate(R.layout.fragment_add_text, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
