package app.prefs

import android.content.Context

/**
 * The state of the stored recordings at app start: Recently Deleted files past their 30 days are
 * deleted for good.
 */
class RecordingStatus(val context: Context) {
    fun refresh() {
        DeletedRecordManager(context).getDeletedRecords()
    }
}
