/*
 * Supplies the single row that DrawerNavigationManager places ahead of the category rows in its
 * ConcatAdapter, and reuses DrawerAdapter's holder and row layout for it.
 */
package com.zensalio.voicerecorder2.ui.main

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.AccountActivity

/** The drawer's header row (DRAWER_HEADER): it opens the account screen. */
class DrawerHeaderAdapter(private val activity: MainActivity) : RecyclerView.Adapter<DrawerAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerAdapter.Holder =
        DrawerAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_drawer, parent, false))

    override fun onBindViewHolder(holder: DrawerAdapter.Holder, position: Int) {
        // Only the title is set here; the count label and the icon keep their inflated state,
        // since this adapter binds no FolderItem.
        holder.name.setText(R.string.account)
        holder.itemView.setOnClickListener {
            activity.startActivity(Intent(activity, AccountActivity::class.java))
        }
    }

    override fun getItemCount(): Int = 1
}
