/*
 * Exposes the photo list, the ad container and the header of the album page. Assigning page only
 * sets the header title. The view model is only stored, and filling the list is left to the
 * caller.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.book.album.AlbumListFragment
import com.velnerel.ddtz.module.book.album.AlbumListViewModel
import com.welsalia.base.widget.HeaderLayout

/** fragment_album_listview: the photo grid under the header ("选择图片", confirm on the right) and the ad slot. */
class FragmentAlbumListviewBinding(root: View) : ViewDataBinding(root) {
    val headerLayout: HeaderLayout = root.findViewById(R.id.header_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    /**
     * Typed as ViewGroup so ad views can be added to it directly.
     */
    val nativeAdView: ViewGroup = root.findViewById(R.id.native_ad_view)

    var page: AlbumListFragment? = null
        set(value) {
            // Any assignment, even null, sets the title from a string resource, so the header has
            // no title until page is first assigned.
            field = value
            headerLayout.setTitle(root.context.getString(R.string.album_title))
        }

    /**
     * Held for the caller only; no observation starts here.
     */
    var viewModel: AlbumListViewModel? = null

    override fun setVariable(id: Int, value: Any?): Boolean = false

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentAlbumListviewBinding(inflater.inflate(R.layout.fragment_album_listview, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
