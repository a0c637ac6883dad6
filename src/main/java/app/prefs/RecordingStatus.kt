package app.prefs

import android.content.Context
import com.zensalio.voicerecorder2.core.recovery.RecoveryWorker
import java.io.File

/**
 * The state of the stored recordings at app start: Recently Deleted files past their 30 days are
 * deleted for good, and a WAV or M4A recording left unfinished (no duration could be read from it)
 * is handed to the recovery worker, unless an earlier try found it not recoverable.
 */
class RecordingStatus(val context: Context) {
    fun refresh() {
        DeletedRecordManager(context).getDeletedRecords()
        val unfinished = ArrayList<String>()
        RecordingDatabase.getInstance(context).readableDatabase.query("recordings", arrayOf("_data"),
            "_duration <= 0 AND _not_recoverable = 0", null, null, null, null)
            .use { while (it.moveToNext()) unfinished.add(it.getString(0)) }
        for (path in unfinished) {
            if ((path.endsWith(".wav") || path.endsWith(".m4a")) && File(path).exists()) RecoveryWorker.enqueue(context, path)
        }
    }
}
