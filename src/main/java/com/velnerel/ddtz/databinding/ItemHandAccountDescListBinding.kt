/*
 * Binds one saved page to a list row: setVariable fills the image, name and check box from a
 * HandAccountDescEntity, and inflate builds the binding around item_hand_account_desc_list. The
 * check box shows only while the entity's showFlag is set, so edit mode is turned on by setting
 * that flag and binding the row again.
 */
package com.velnerel.ddtz.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.Glide
import com.velnerel.ddtz.R
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import java.io.File

/** item_hand_account_desc_list: a page's saved image and name; in edit mode its check box. */
class ItemHandAccountDescListBinding(root: View) : ViewDataBinding(root) {
    val ivPage: ImageView = root.findViewById(R.id.iv_page)
    val tvPageName: TextView = root.findViewById(R.id.tv_page_name)
    val cbSelected: CheckBox = root.findViewById(R.id.cb_selected)

    /**
     * Only a HandAccountDescEntity is accepted under the item id. Any other value under that id
     * returns false, and id 8 is accepted without changing the row.
     */
    override fun setVariable(id: Int, value: Any?): Boolean = when {
        id == ItemSelectCostPriceBinding.ITEM && value is HandAccountDescEntity -> {
            Glide.with(ivPage).load(File(value.descPath)).into(ivPage)
            tvPageName.text = value.descName
            cbSelected.visibility = if (value.showFlag) View.VISIBLE else View.GONE
            cbSelected.isChecked = value.selected
            true
        }
        // the list page, whose onItemClick the row's click reaches through the adapter
        else -> id == 8
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemHandAccountDescListBinding(inflater.inflate(R.layout.item_hand_account_desc_list, parent, false))
                .also { if (attach) parent?.addView(it.root) }
    }
}
