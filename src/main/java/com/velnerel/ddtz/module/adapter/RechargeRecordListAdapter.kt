/*
 * Shows PayVipBean records as rows of text, each drawn on the background resource in its bg field.
 * setList copies the given list and redraws all rows.
 */
package com.velnerel.ddtz.module.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnerel.ddtz.R
import com.velnerel.ddtz.data.bean.PayVipBean

/** The member page's purchase ticker: one row per record, its text over its background. */
class RechargeRecordListAdapter : RecyclerView.Adapter<RechargeRecordListAdapter.Holder>() {
    private val records = mutableListOf<PayVipBean>()

    fun setList(list: List<PayVipBean>) {
        records.clear()
        records.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_recharge_record, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = records[position].text
        // Text and background are both set on every bind, so a recycled row never keeps the
        // previous record's look.
        holder.text.setBackgroundResource(records[position].bg)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
