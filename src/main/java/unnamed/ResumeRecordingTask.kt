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

    /**
     * Kind 1 runs runCheck, and only this form supplies a path.
     */
    constructor(recordings: RecordingsViewModel, path: String, fileName: String) : this(1, recordings, path, fileName)

    /**
     * Kind 0 runs runRecording, and path stays null.
     */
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
        if (fileName == repository.currentFolder(context)) {
            val string = context.resources.getString(R.string.records)
            CoroutineCalls.runOn(repository.dispatcher, DefaultFolderTask(string, null, 0))
        }
        recordings.updateServiceState()
    }

    /**
     * Resumes recording at [path].
     *
     * If the repository is not ready, a [CheckFailedEvent] is emitted instead. Otherwise, once the
     * recorder is bound, the free space must exceed the file size plus 6 MB; if it does not, a
     * message is shown. A failing space check does not block resuming.
     */
    suspend fun runCheck() {
        val timeFilterTerm = this.path
        val holder = recordings.recorderHolder
        val repository = recordings.repository
        val ready = repository.isReady() as Boolean
        if (!ready) {
            recordings.sharedEvents.emit(CheckFailedEvent)
        } else {
            holder.bind()
            // If binding does not take effect, nothing is resumed and no event or message follows.
            if (holder.isBound()) {
                try {
                    val externalStorageDirectory = Environment.getExternalStorageDirectory()
                    val file = File(timeFilterTerm!!)

                    // Disk space check logic
                    val enoughSpace = try {
                        val statsFs = StatFs(externalStorageDirectory.absolutePath)
                        // 64 blocks are held back, and 194 clamps the result at zero. With
                        // 4096-byte blocks and 1000 available, 936 × 4096 = 3,833,856 bytes
                        // remain. That is below the 6,291,456-byte margin, so the check fails
                        // whatever the file size.
                        val availCount = statsFs.availableBlocksLong - 64
                        val blockSize = statsFs.blockSizeLong

                        val finalAvailable = if (availCount < 0) 0L else availCount
                        val fileSize = file.length()

                        finalAvailable * blockSize > 6291456 + fileSize
                    } catch (e: Exception) {
                        e.printStackTrace()
                        true
                    }

                    if (!enoughSpace) {
                        recordings.messageChannel.show("Not enough disk space to resume recording")
                        // Returning here skips both the resume call and the RECORD event.
                        return
                    }
                    val recordControllerProxy = holder.controller
                    recordControllerProxy.resumeRecording(timeFilterTerm, this.fileName)
                    // The event is posted only after resumeRecording returns. A RemoteException
                    // skips it and is reported, not rethrown.
                    recordings.eventChannel.post(RecordingSource.RECORD)
                } catch (e: RemoteException) {
                    Log2.report(e)
                }
            }
        }
    }
}
