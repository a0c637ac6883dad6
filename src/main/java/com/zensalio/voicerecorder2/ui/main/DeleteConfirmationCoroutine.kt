package com.zensalio.voicerecorder2.ui.main

import androidx.lifecycle.lifecycleScope
import app.prefs.AppPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.Record
import kotlinx.coroutines.launch

/**
 * Deletes the given records; the view model posts the result message.
 */
internal suspend fun MainActivity.deleteAndHideFab(items: List<Record>) {
    recordsViewModel.deleteRecords(items, mainViewModel)
}

/**
 * Shows a dialog asking to confirm deleting the given records, with a
 * cancel and a delete button.
 */
internal suspend fun MainActivity.confirmDeleteRecords(items: List<Record>) {
    val premStatus = AppPreferences.getInstance(this)
    // Without ads removed, the count is passed twice: once to pick the plural form and once as the
    // format argument.
    val message = if (premStatus.isAdsRemoved()) {
        getString(R.string.delete_allert)
    } else {
        resources.getQuantityString(R.plurals.permanently_delete_content, items.size, items.size)
    }
    val dialog = MaterialAlertDialogBuilder(this)
        .setTitle(getString(R.string.delete))
        .setMessage(message)
    dialog.setNegativeButton(android.R.string.cancel, null)
    // Deletion runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
    dialog.setPositiveButton(R.string.delete) { _, _ -> lifecycleScope.launch { deleteAndHideFab(items) } }
    dialog.show()
}
