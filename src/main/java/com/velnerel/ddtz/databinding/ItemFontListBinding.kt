/*
 * Binds one row of a font list from a FontTypeModel: the name, plus a state line that reads
 * downloaded or download depending on FontListFragment.isDownloaded. showProgress lets the list
 * overwrite that line while a download runs, and the next bind restores it.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.FontTypeModel
import com.velnerel.ddtz.module.market.list.font.FontListFragment

/** item_font_list: a font's name and whether it is downloaded (or how far its download is). */
class ItemFontListBinding(root: View) : ViewDataBinding(root) {
    val tvFontName: TextView = root.findViewById(R.id.tv_font_name)
    val tvFontState: TextView = root.findViewById(R.id.tv_font_state)

    override fun setVariable(id: Int, value: Any?): Boolean {
        // Anything but the ITEM id with a FontTypeModel returns false and leaves the row
        // unchanged.
        if (id != ItemSelectCostPriceBinding.ITEM || value !is FontTypeModel) return false
        tvFontName.text = value.name
        // Checked on every bind, so a font that finished downloading shows as downloaded the next
        // time its row is bound.
        val done = FontListFragment.isDownloaded(root.context, value)
        tvFontState.setText(if (done) R.string.font_downloaded else R.string.font_download)
        // The colour follows the same flag: the secondary text colour when downloaded, the accent
        // colour otherwise.
        tvFontState.setTextColor(root.context.getColor(if (done) R.color.text_secondary else R.color.colorAccent))
        return true
    }

    /**
     * Changes only the text, formatting progress into the font_progress string. The colour stays
     * as the last bind set it, so a row that read as not downloaded keeps the accent colour while
     * it counts.
     */
    fun showProgress(progress: Int) {
        tvFontState.text = root.context.getString(R.string.font_progress, progress)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemFontListBinding(inflater.inflate(R.layout.item_font_list, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
