package com.zensalio.voicerecorder2.ui.main

import android.content.Intent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.prefs.RecordRepository
import com.zensalio.voicerecorder2.ui.RecentlyDeletedActivity
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity

/**
 * The drawer of the main screen: its rows (MainActivityHandler kind 0 builds them) and what a tap
 * on a category does: the list shows that category; Recently Deleted and Settings open their
 * screens.
 */
class DrawerNavigationManager(
    @JvmField val activity: MainActivity,
    @JvmField val repository: RecordRepository,
    list: RecyclerView
) {
    @JvmField
    val adapter = DrawerAdapter(this)

    init {
        list.adapter = adapter
    }

    fun rebuild() {
        MainActivityHandler(activity, 0).invoke(null)
    }

    fun onItemClicked(position: Int) {
        val item = adapter.items[position]
        if (item.type == DrawerItemType.OPEN_CATEGORY) {
            activity.recordsViewModel.selectCategoryAt(position)
            rebuild()
        } else if (item.type == DrawerItemType.RECENTLY_DELETED) {
            activity.startActivity(Intent(activity, RecentlyDeletedActivity::class.java))
        } else if (item.type == DrawerItemType.SETTINGS) {
            activity.settingsLauncher.launch(Intent(activity, SettingsActivity::class.java))
        }
        activity.findViewById<DrawerLayout>(com.zensalio.voicerecorder2.R.id.drawer_layout)!!.closeDrawer(GravityCompat.START)
    }
}
