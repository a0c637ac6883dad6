/*
 * Binds each Record to the platform's two-line list item, with the display name of its fileName on
 * top and its subtitle below. The list is given at construction and shown in order.
 */
package com.zensalio.voicerecorder2.ui.editor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensalio.voicerecorder2.model.Record
import ui.FileUtils

/** The merge screen's list: the recordings to join, in the order they are joined. */
class MergeAdapter(@JvmField val records: List<Record>) : RecyclerView.Adapter<MergeAdapter.Holder>() {
    /**
     * Holds no view references, so each bind looks both text views up again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = records[position]
        /**
         * text1 and text2 are the ids defined by simple_list_item_2; the !! fails if the inflated
         * row lacks them.
         */
        holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = FileUtils.getDisplayName(record.fileName)
        holder.itemView.findViewById<TextView>(android.R.id.text2)!!.text = record.subtitle
    }

    override fun getItemCount() = records.size
}
