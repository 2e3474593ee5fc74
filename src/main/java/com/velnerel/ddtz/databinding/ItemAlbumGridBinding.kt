/*
 * Binds one cell of the album grid from an AlbumBean passed through setVariable. It chooses
 * between a loaded photo and the camera label and shows the selection mark. The cell keeps no
 * reference to the bean, and every bind rewrites all three views.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.AlbumBean
import java.io.File

/** item_album_grid: a photo (item 13) with its selection mark, or the camera entry; 8 is the page. */
class ItemAlbumGridBinding(root: View) : ViewDataBinding(root) {
    val ivPhoto: ImageView = root.findViewById(R.id.iv_photo)
    val tvCamera: TextView = root.findViewById(R.id.tv_camera)
    val viewSelected: View = root.findViewById(R.id.view_selected)

    /**
     * Only the ITEM id with an AlbumBean changes the views. Any other pair returns false, except
     * id 8, which returns true and leaves the views as they are.
     */
    override fun setVariable(id: Int, value: Any?): Boolean = when {
        id == ItemSelectCostPriceBinding.ITEM && value is AlbumBean -> {
            // A cell counts as a photo only when isPhoto is true and filePath is non-empty, so a
            // photo bean with an empty path is drawn as the camera entry.
            val photo = value.isPhoto && !value.filePath.isNullOrEmpty()
            tvCamera.visibility = if (photo) View.GONE else View.VISIBLE
            // Glide loads the file into the view asynchronously. The else branch clears the image
            // so a cell bound earlier to a photo does not keep showing it. The !! cannot fail,
            // since photo already checked the path.
            if (photo) Glide.with(ivPhoto).load(File(value.filePath!!)).into(ivPhoto) else ivPhoto.setImageDrawable(null)
            viewSelected.visibility = if (value.isSelected) View.VISIBLE else View.GONE
            true
        }
        else -> id == 8
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemAlbumGridBinding(inflater.inflate(R.layout.item_album_grid, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
