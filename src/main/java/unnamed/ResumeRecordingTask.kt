/*
 * Suspend task that refreshes recording state. Kind 0, always set by the public constructor, runs
 * runRecording; any other kind runs runCheck. runRecording refreshes the file index from the
 * current listing. When fileName matches the repository's current folder, it runs
 * DefaultFolderTask on the repository dispatcher. It finishes by updating the service state.
 */
package unnamed

import android.os.Environment
import android.os.RemoteException
import android.os.StatFs
import com.zensalio.voicerecorder2.R
import kotlinx.coroutines.CoroutineScope
import java.io.File

class ResumeRecordingTask private constructor(
    private val kind: Int,
    private val recordings: RecordingsViewModel,
    var path: String?,
    private val fileName: String
) : suspend (CoroutineScope) -> Unit {

    constructor(recordings: RecordingsViewModel, fileName: String) : this(0, recordings, null, fileName)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> runRecording()
            else -> runCheck()
        }
    }

    /**
     * Refreshes the file index; when [fileName] is the repository's current folder, runs
     * [DefaultFolderTask] with the "records" label. Then updates the service state.
     */
    suspend fun runRecording() {
        val context = recordings.context
        val repository = recordings.repository
        recordings.fileIndex.refresh(recordings.listing.items)
        // The folder task runs only when fileName equals the current folder for this context.
        if (fileName == repository.currentFolder(context)) {
            val string = context.resources.getString(R.string.records)
            CoroutineCalls.runOn(repository.dispatcher, DefaultFolderTask(string, null, 0))
        }
        // Runs whether or not the folder matched.
        recordings.updateServiceState()
    }
}
