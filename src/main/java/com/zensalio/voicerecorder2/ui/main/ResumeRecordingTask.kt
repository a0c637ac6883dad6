package com.zensalio.voicerecorder2.ui.main

import android.os.Environment
import android.os.RemoteException
import android.os.StatFs
import app.recording.RecorderServiceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Continues the saved recording at [path] (its record's uuid is [fileName]) on the record service,
 * and shows the record screen (the options sheet's resume item).
 */
class ResumeRecordingTask(
    private val recordings: RecordingsViewModel,
    private val main: MainViewModel,
    var path: String?,
    private val fileName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCheck()
    }

    /**
     * Resumes recording at [path].
     *
     * If the repository is not ready, an event goes to sharedEvents instead. Otherwise, once the
     * recorder is bound, the free space must exceed the file size plus 6 MB; if it does not, a
     * message is shown. A failing space check does not block resuming.
     */
    suspend fun runCheck() {
        val timeFilterTerm = this.path
        val holder = RecorderServiceManager.getInstance(recordings.getApplication())
        val repository = recordings.recordingStore
        val ready = !repository.isLoading
        if (!ready) {
            recordings.sharedEvents.emit(Unit)
        } else {
            // Without the binding, nothing is resumed and no event or message follows.
            if (holder.isConnected) {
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
                        main.post(SnackbarMessage(0, 0, 10, "Not enough disk space to resume recording"))
                        // Returning here skips both the resume call and the RECORD event.
                        return
                    }
                    val recordControllerProxy = holder.recordService!!
                    recordControllerProxy.startRecordingWithTitle(file.name, this.fileName)
                    // The screen changes only after the service call returns. A RemoteException
                    // skips it and is reported, not rethrown.
                    main.show(MainDispatcher.RECORD)
                } catch (e: RemoteException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
