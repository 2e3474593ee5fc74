/*
 * Binds a single-TextView platform row: setVariable writes the item variable's string into text1,
 * returns true for variable 8 without touching the view, and returns false for any other id so the
 * caller knows it was not consumed.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding

/** A row binding as the compiler writes one, for the platform layout simple_list_item_1: item (13) as text. */
class SimpleListItem1Binding(root: View) : ViewDataBinding(root) {
    val text1: TextView = root.findViewById(android.R.id.text1)

    override fun setVariable(id: Int, value: Any?): Boolean = when (id) {
        ItemSelectCostPriceBinding.ITEM -> { text1.text = value as String?; true }
        8 -> true
        else -> false
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SimpleListItem1Binding(inflater.inflate(android.R.layout.simple_list_item_1, parent, attach))
    }
}
