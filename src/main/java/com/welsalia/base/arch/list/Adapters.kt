package com.welsalia.base.arch.list

import androidx.annotation.LayoutRes
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.adapter.OnItemClickListener

/**
 * An adapter for one row layout: each row gets its item under itemVariableId and this listener under
 * listenerVariableId, and row clicks reach this listener.
 */
fun <T : Any> OnItemClickListener<T>.createAdapter(
    itemVariableId: Int,
    @LayoutRes layoutId: Int,
    listenerVariableId: Int,
): CommonAdapter<T> = object : CommonAdapter<T>(
    ListHelper.createItemCallback(), itemVariableId, mapOf(listenerVariableId to this), this
) {
    override fun getItemLayoutRes(viewType: Int): Int = layoutId
}
