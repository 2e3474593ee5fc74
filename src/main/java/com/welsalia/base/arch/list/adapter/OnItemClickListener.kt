package com.welsalia.base.arch.list.adapter

import android.view.View

/** A click on a list row (view is the row itself or the child that was clicked). */
fun interface OnItemClickListener<T> {
    fun onItemClick(itemView: View, view: View, item: T, position: Int)
}
