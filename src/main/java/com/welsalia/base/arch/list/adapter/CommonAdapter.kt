/*
 * Subclasses give only the row layout per view type; rows are inflated with DataBindingUtil, so
 * each must be a data binding layout. Each bind sets the shared layoutItems variables, then the
 * item, and runs pending bindings at once so the row shows its new item in the same frame.
 */
package com.welsalia.base.arch.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that binds each item to its row layout's binding under variableId, together with the
 * layoutItems variables, and reports row clicks to onItemClick.
 */
abstract class CommonAdapter<T : Any>(
    itemCallback: DiffUtil.ItemCallback<T>,
    private val variableId: Int,
    private val layoutItems: Map<Int, Any?>? = null,
    private val onItemClick: OnItemClickListener<T>? = null,
) : ListAdapter<T, CommonAdapter.BindingHolder>(itemCallback) {

    @LayoutRes
    abstract fun getItemLayoutRes(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder =
        BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), getItemLayoutRes(viewType), parent, false))

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val item = getItem(position)
        layoutItems?.forEach { (id, value) -> holder.binding.setVariable(id, value) }
        holder.binding.setVariable(variableId, item)
        holder.binding.executePendingBindings()
        // The position is read at click time, as it can change after binding. The item is the one
        // bound here, and the row is passed as both views.
        holder.itemView.setOnClickListener { v ->
            onItemClick?.onItemClick(v, v, item, holder.bindingAdapterPosition)
        }
    }

    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
