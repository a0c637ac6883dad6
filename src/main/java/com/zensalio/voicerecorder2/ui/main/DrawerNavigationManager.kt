package com.zensalio.voicerecorder2.ui.main

import android.content.Intent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.prefs.RecordRepository
import com.zensalio.voicerecorder2.ui.CategoryActivity
import com.zensalio.voicerecorder2.ui.HelpActivity
import com.zensalio.voicerecorder2.ui.RecentlyDeletedActivity
import com.zensalio.voicerecorder2.ui.RecoveryActivity
import com.zensalio.voicerecorder2.ui.iap.SubscriptionsActivity
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity
import com.zensalio.voicerecorder2.ui.settings.TranscriptionSettings

/**
 * The drawer of the main screen: its rows (MainActivityHandler action 0 builds them) and what a tap
 * on a category does: the list shows that category; Recently Deleted, Settings and Upgrade to Pro
 * (the subscriptions screen) open their screens; New category opens the category screen, and the
 * category it returns is stored and shown; Wi-Fi transfer shows its dialog (WifiShareFragment) and
 * Help the help page.
 */
class DrawerNavigationManager(
    @JvmField val activity: MainActivity,
    @JvmField val repository: RecordRepository,
    list: RecyclerView
) {
    @JvmField
    val adapter = DrawerAdapter(this)

    /** Registered while MainActivity is created, as activity results require. */
    private val categoryLauncher = activity.registerForActivityResult(CategoryActivity.CategoryContract()) { result ->
        if (result != null) {
            repository.database.addCategory(result.name, result.icon, result.color)
            repository.notifyChanged(null, false)
        }
    }

    init {
        list.adapter = ConcatAdapter(DrawerHeaderAdapter(activity), adapter)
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
        } else if (item.type == DrawerItemType.CREATE_NEW_CATEGORY) {
            categoryLauncher.launch(null)
        } else if (item.type == DrawerItemType.SETTINGS) {
            activity.settingsLauncher.launch(Intent(activity, SettingsActivity::class.java))
        } else if (item.type == DrawerItemType.UPGRADE_TO_PRO) {
            activity.startActivity(Intent(activity, SubscriptionsActivity::class.java))
        } else if (item.type == DrawerItemType.WIFI_TRANSFER) {
            WifiShareFragment().show(activity.supportFragmentManager, "WifiShareFragment")
        } else if (item.type == DrawerItemType.HELP) {
            activity.startActivity(Intent(activity, HelpActivity::class.java))
        } else if (item.type == DrawerItemType.IMPORT_RECORDINGS) {
            activity.startActivity(Intent(activity, RecoveryActivity::class.java))
        } else if (item.type == DrawerItemType.TRANSCRIPTION) {
            activity.startActivity(Intent(activity, TranscriptionSettings::class.java))
        }
        activity.findViewById<DrawerLayout>(com.zensalio.voicerecorder2.R.id.drawer_layout)!!.closeDrawer(GravityCompat.START)
    }
}
