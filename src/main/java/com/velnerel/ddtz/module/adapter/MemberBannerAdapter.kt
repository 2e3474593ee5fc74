/*
 * Feeds a banner whose pages are static, each given only by a layout resource id. setList replaces
 * the ids and redraws every page.
 */
package com.velnerel.ddtz.module.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The member page's feature banner: each page is one of the given layouts. */
class MemberBannerAdapter : RecyclerView.Adapter<MemberBannerAdapter.Holder>() {
    private val layoutIds = mutableListOf<Int>()

    fun setList(list: List<Int>) {
        layoutIds.clear()
        layoutIds.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = layoutIds.size

    /**
     * The layout id is also the view type, so onCreateViewHolder can inflate it directly, and
     * pages with the same layout share recycled holders.
     */
    override fun getItemViewType(position: Int): Int = layoutIds[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {}

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
