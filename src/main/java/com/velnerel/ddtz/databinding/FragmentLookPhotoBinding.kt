/*
 * Exposes the header and the image view of the photo viewer, found once at construction. There are
 * no page or view model properties, and the caller loads the image.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.velnerel.ddtz.R
import com.welsalia.base.widget.HeaderLayout

/** fragment_look_photo: the header and a page's saved image. */
class FragmentLookPhotoBinding(root: View) : ViewDataBinding(root) {
    val headerLayout: HeaderLayout = root.findViewById(R.id.header_layout)
    /**
     * An ImageView, so the caller can set or load an image into it directly.
     */
    val ivPhoto: ImageView = root.findViewById(R.id.iv_photo)

    /**
     * No variable ids are accepted.
     */
    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentLookPhotoBinding(inflater.inflate(R.layout.fragment_look_photo, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
