/*
 * Shows a single-choice sort dialog filled from the stored settings. On OK or the direction button
 * it writes the mode, the direction and the unchanged favourite pinning back to the preferences,
 * then asks the view model to update.
 */
package com.zensalio.voicerecorder2.ui.main

import androidx.lifecycle.lifecycleScope
import app.prefs.AppPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zensalio.voicerecorder2.R
import kotlinx.coroutines.launch

/**
 * The sort dialog of the recordings screen: the stored sort mode (0 date, 1 name, 2 duration) and
 * its direction; the list reloads in the new order.
 */
class SortRecordsAction(val fragment: RecordingsFragment) {
    private val preferences = AppPreferences.getInstance(fragment.requireContext())

    fun show() {
        fragment.lifecycleScope.launch {
            var mode = preferences.getSortMode()
            val ascending = preferences.isSortAscending()
            val pinFavourites = preferences.isPinFavourites()
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.sort_by)
                .setSingleChoiceItems(R.array.sort_modes, mode) { _, which -> mode = which }
                .setNeutralButton(if (ascending) R.string.sort_descending else R.string.sort_ascending) { _, _ ->
                    save(mode, !ascending, pinFavourites)
                }
                .setPositiveButton(android.R.string.ok) { _, _ -> save(mode, ascending, pinFavourites) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    private fun save(mode: Int, ascending: Boolean, pinFavourites: Boolean) {
        fragment.lifecycleScope.launch {
            preferences.setSortSettings(mode, ascending, pinFavourites)
            // This runs only after the write has finished, in the same coroutine.
            fragment.viewModel.updateServiceState()
        }
    }
}
