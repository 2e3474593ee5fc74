/*
 * Exposes the header and the cutout view of the cut-out page, both found once in the constructor.
 * There are no page or view model properties, so the caller wires everything.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.velnerel.ddtz.R
import com.velnerel.ddtz.widget.CutoutView
import com.welsalia.base.widget.HeaderLayout

/** fragment_cutout_image: the header and the photo with its kept rectangle. */
class FragmentCutoutImageBinding(root: View) : ViewDataBinding(root) {
    val headerLayout: HeaderLayout = root.findViewById(R.id.header_layout)
    /**
     * Kept with its own CutoutView type so the caller can reach its methods without a cast.
     */
    val cutoutView: CutoutView = root.findViewById(R.id.cutout_view)

    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        /**
         * With attach true but no parent, the root is left unattached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentCutoutImageBinding(inflater.inflate(R.layout.fragment_cutout_image, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
