/*
 * A dialog for picking one book. show stores the callback and displays the dialog in the
 * fragment's child fragment manager. onBindView then wires a RecyclerView to the view model's
 * accounts LiveData and starts the load. A row tap passes that book to the callback and dismisses
 * the dialog.
 */
package com.velnerel.ddtz.module.book

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnerel.ddtz.R
import com.velnerel.ddtz.databinding.ItemSelectCostPriceBinding
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.dialog.BaseDialog
import com.welsalia.base.arch.list.ListHelper
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.adapter.OnItemClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewholder.ViewHolder

/** The book chooser of the page save dialog: the books from the database; a tap picks one and closes. */
class SelectHandAccount : BaseDialog() {

    private val viewModel by viewModel<SelectHandAccountViewModel>()

    /**
     * Set by show before the dialog appears; when it is null, a tap only closes the dialog.
     */
    private var onSelected: ((HandAccoutEntity) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_select_hand_account

    override fun onBindView(holder: ViewHolder, dialog: BaseDialog) {
        val adapter = object : CommonAdapter<HandAccoutEntity>(ListHelper.createItemCallback(), ItemSelectCostPriceBinding.ITEM,
            onItemClick = OnItemClickListener { _, _, item, _ ->
                onSelected?.invoke(item)
                dismiss()
            }) {
            override fun getItemLayoutRes(viewType: Int): Int = R.layout.item_select_hand_account
        }
        val list = holder.getView<RecyclerView>(R.id.rv_accounts)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The observer is attached before the load starts, so whenever the result arrives it goes
        // into the adapter; the dialog is the lifecycle owner.
        viewModel.accounts.observe(this) { adapter.submitList(it) }
        viewModel.loadData()
    }

    companion object {
        fun show(fragment: Fragment, onSelected: (HandAccoutEntity) -> Unit): SelectHandAccount =
            SelectHandAccount().also {
                it.onSelected = onSelected
                it.setHorizontalMargin(40).showDialog(fragment.childFragmentManager)
            }
    }
}
