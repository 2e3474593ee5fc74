/*
 * Binding classes for three text-editor list rows. Each inflate builds the row without attaching
 * it, then adds it to the parent only when asked. setVariable fills the row only for
 * ItemSelectCostPriceBinding.ITEM and the matching bean type, and returns false otherwise so the
 * caller knows the value was ignored. Selection shows as a background swap done by mark.
 */
package com.velnerel.ddtz.databinding

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.FontColorBean
import com.velnerel.ddtz.data.bean.FontSizeBean
import com.velnerel.ddtz.data.bean.FontTypeModel

/** The text editor's list rows (item variable 13); the selected row is marked. */
private fun mark(view: View, selected: Boolean) =
    view.setBackgroundResource(if (selected) R.color.editor_selected else android.R.color.transparent)

/** ahzy_custom_mm_keyboard_size_item_layout: a size step, shown as its text size (size + 17). */
class AhzyCustomMmKeyboardSizeItemLayoutBinding(root: View) : ViewDataBinding(root) {
    // Looked up once at construction; if the layout lacks tv_size, the null check on this non-null
    // property fails right away.
    val tvSize: TextView = root.findViewById(R.id.tv_size)

    override fun setVariable(id: Int, value: Any?): Boolean {
        if (id != ItemSelectCostPriceBinding.ITEM || value !is FontSizeBean) return false
        // This shows the real text size; for example, step 9 displays 26.
        tvSize.text = (value.size + 17).toString()
        mark(tvSize, value.isSelected)
        return true
    }

    companion object {
        /**
         * Inflating with attachToRoot false still gives the row layout params from the parent.
         * addView then attaches it only when attach is true, and a null parent attaches nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            AhzyCustomMmKeyboardSizeItemLayoutBinding(inflater.inflate(R.layout.ahzy_custom_mm_keyboard_size_item_layout, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}

/** ahzy_custom_mm_keyboard_font_item_layout: a font's name. */
class AhzyCustomMmKeyboardFontItemLayoutBinding(root: View) : ViewDataBinding(root) {
    val tvFontName: TextView = root.findViewById(R.id.tv_font_name)

    override fun setVariable(id: Int, value: Any?): Boolean {
        if (id != ItemSelectCostPriceBinding.ITEM || value !is FontTypeModel) return false
        // A null name shows as empty text.
        tvFontName.text = value.name
        mark(tvFontName, value.isSelected)
        return true
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            AhzyCustomMmKeyboardFontItemLayoutBinding(inflater.inflate(R.layout.ahzy_custom_mm_keyboard_font_item_layout, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}

/** ahzy_custom_mm_keyboard_color_item_layout: a colour swatch. */
class AhzyCustomMmKeyboardColorItemLayoutBinding(root: View) : ViewDataBinding(root) {
    val viewColor: View = root.findViewById(R.id.view_color)

    override fun setVariable(id: Int, value: Any?): Boolean {
        if (id != ItemSelectCostPriceBinding.ITEM || value !is FontColorBean) return false
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
        // colour must be in a form such as "#1E88E5".
        viewColor.setBackgroundColor(Color.parseColor(value.color))
        // Unlike the other rows, the whole row is marked, leaving the swatch's own colour visible.
        mark(root, value.isSelected)
        return true
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            AhzyCustomMmKeyboardColorItemLayoutBinding(inflater.inflate(R.layout.ahzy_custom_mm_keyboard_color_item_layout, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
