package unnamed

import androidx.lifecycle.lifecycleScope
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import kotlinx.coroutines.launch

/**
 * Deletes the given records and, while the main screen is shown, updates
 * the extended floating action button.
 */
internal suspend fun MainActivity.deleteAndHideFab(items: List<Record>) {
    recordingsViewModel().deleteRecords(items)
    // The FAB is touched only while the main destination is shown.
    if (navController.state == MainDispatcher.MAIN) {
        (binding.fab as ExtendedFloatingActionButton?)?.z(0)
    }
}

/**
 * Shows a dialog asking to confirm deleting the given records, with a
 * cancel and a delete button.
 */
internal suspend fun MainActivity.confirmDeleteRecords(items: List<Record>) {
    val premStatus = PremiumStatus.of(this)
    // Without ads removed, the count is passed twice: once to pick the plural form and once as the
    // format argument.
    val message = if (premStatus.isAdsRemoved()) {
        getString(R.string.delete_allert)
    } else {
        resources.getQuantityString(R.plurals.permanently_delete_content, items.size, items.size)
    }
    val dialog = ResourceHolder.createDeleteDialog(
        this,
        getString(R.string.delete),
        message
    )
    dialog.showMessage(android.R.string.cancel)
    // Deletion runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
    dialog.setButton(R.string.delete) { lifecycleScope.launch { deleteAndHideFab(items) } }
    dialog.showDialog()
}
