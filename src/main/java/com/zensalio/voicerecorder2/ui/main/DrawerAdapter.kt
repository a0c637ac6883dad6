/*
 * Binds each FolderItem of items to an item_drawer row by index, and sends a tap back to
 * DrawerNavigationManager.onItemClicked with the row's position, which that method looks up again
 * in items.
 */
package com.zensalio.voicerecorder2.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensalio.voicerecorder2.R

/** The drawer rows; categoriesEnd is one past the last category row. */
class DrawerAdapter(private val manager: DrawerNavigationManager) : RecyclerView.Adapter<DrawerAdapter.Holder>() {
    @JvmField
    var items: List<FolderItem> = emptyList()

    @JvmField
    var categoriesEnd = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.drawer_item_name)!!
        val count: TextView = view.findViewById(R.id.drawer_item_count)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_drawer, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        // A count of zero or less shows an empty label: a count of 3 shows "3", and 0 shows
        // nothing.
        holder.count.text = if (item.count > 0) item.count.toString() else ""
        holder.itemView.isActivated = item.selected
        // The position is read at tap time rather than captured at bind time, and it is counted
        // within this adapter, so the ConcatAdapter's header row ahead of it does not shift the
        // index into items.
        holder.itemView.setOnClickListener { manager.onItemClicked(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
