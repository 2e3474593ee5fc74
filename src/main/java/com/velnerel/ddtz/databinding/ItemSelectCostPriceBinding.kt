package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.ResourcesItemModel

/** item_select_cost_price: a built-in cover (its image by name, and its name). */
class ItemSelectCostPriceBinding(root: View) : ViewDataBinding(root) {
    val ivCover: ImageView = root.findViewById(R.id.iv_cover)
    val tvCoverName: TextView = root.findViewById(R.id.tv_cover_name)

    override fun setVariable(id: Int, value: Any?): Boolean {
        if (id != ITEM || value !is ResourcesItemModel) return false
        showCover(ivCover, value.url)
        tvCoverName.text = value.name
        return true
    }

    companion object {
        /** The item variable's id (BR). */
        const val ITEM = 13

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemSelectCostPriceBinding(inflater.inflate(R.layout.item_select_cost_price, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}

/** A book cover: an http address through Glide, else the mipmap of that name (none: no image). */
internal fun showCover(imageView: ImageView, cover: String?) {
    if (cover != null && cover.startsWith("http")) {
        Glide.with(imageView).load(cover).into(imageView)
    } else {
        val res = imageView.resources
        imageView.setImageResource(if (cover.isNullOrEmpty()) 0 else res.getIdentifier(cover, "mipmap", imageView.context.packageName))
    }
}
