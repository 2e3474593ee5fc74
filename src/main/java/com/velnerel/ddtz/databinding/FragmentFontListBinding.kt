/*
 * Inflates one font tab's list layout and keeps no view references, so the caller looks up the
 * list on root itself.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.velnerel.ddtz.R

/** fragment_font_list: the list @id/recycler_view of one font tab. */
class FragmentFontListBinding(root: View) : ViewDataBinding(root) {
    /**
     * Takes no variables and returns false for every id.
     */
    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentFontListBinding(inflater.inflate(R.layout.fragment_font_list, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
