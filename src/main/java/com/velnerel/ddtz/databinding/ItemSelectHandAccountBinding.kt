/*
 * Fills a book chooser row from a HandAccoutEntity. showCover sets the cover from its icon,
 * loading an http address through Glide or looking up a mipmap by that name, and the book's name
 * goes into the text.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velnerel.ddtz.R
import com.velnerel.ddtz.db.entity.HandAccoutEntity

/** item_select_hand_account: a book's cover and name in the book chooser. */
class ItemSelectHandAccountBinding(root: View) : ViewDataBinding(root) {
    val ivCover: ImageView = root.findViewById(R.id.iv_cover)
    val tvName: TextView = root.findViewById(R.id.tv_name)

    override fun setVariable(id: Int, value: Any?): Boolean {
        // Any other id, or a value that is not a HandAccoutEntity, returns false and leaves the
        // row as it was.
        if (id != ItemSelectCostPriceBinding.ITEM || value !is HandAccoutEntity) return false
        showCover(ivCover, value.icon)
        tvName.text = value.name
        return true
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemSelectHandAccountBinding(inflater.inflate(R.layout.item_select_hand_account, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
