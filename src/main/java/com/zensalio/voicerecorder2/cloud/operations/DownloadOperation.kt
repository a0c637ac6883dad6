/*
 * Runs as a WorkManager background job that copies one cloud recording, named by the
 * "_RECORDING_UUID" input, into the local save directory and registers it with the local
 * repository. enqueueDownload schedules one uniquely named, network-constrained request per uuid.
 * doWork then looks up the remote entry, downloads its blob into a cache temp file, converts it
 * when its detected format differs from the recording's extension, moves it into place and builds
 * a Record from the remote fields. countActiveWork counts the "remote-download" jobs that are
 * still running, enqueued or blocked.
 */
package com.zensalio.voicerecorder2.cloud.operations

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.converter.AudioConverter2
import app.prefs.AppPreferences
import app.cloud.sync.CloudStorageClient
import sync.RemoteRecording
import app.ui.TextFormatter
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.utils.Utils
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.nio.file.Files
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class DownloadOperation(private val mContext: Context, workerParams: WorkerParameters) :
    Worker(mContext, workerParams) {

    /**
     * Read once from the input data and used for the remote lookup, the blob name and the new
     * Record's ids.
     */
    private val recordingUuid: String? = workerParams.inputData.getString("_RECORDING_UUID")

    override fun doWork(): Result {
        try {
            // With no client available the job reports success, so WorkManager never retries it.
            val client = CloudStorageClient.getOrCreateInstance(mContext.applicationContext) ?: return Result.success()
            val remoteRecording = client.fetchRecording(recordingUuid) ?: run {
                Log.w("DownloadOperation", "Unable to download file - remote recordings is null")
                return Result.failure()
            }
            // Trashed, deleted or still-uploading entries end with success rather than retry, so
            // they are not downloaded by this job.
            if (remoteRecording.isTrashed || remoteRecording.isUploading || remoteRecording.isDeleted) {
                return Result.success()
            }
            // The blob name is the uuid plus ".bin", e.g. "abc" becomes "abc.bin".
            val storageRef = client.recordingsStorageRef.child("$recordingUuid.bin")
            // createTempFile creates the file on disk, so the check below normally finds it and
            // deletes it before getFile writes to that path; if the delete fails the job fails.
            var tempFile = File.createTempFile(
                recordingUuid, ".bin",
                mContext.externalCacheDir
            )
            if (tempFile.exists()) {
                if (!tempFile.delete())
                    return Result.failure()
            }
            val saveDir = Utils.getSaveDir(mContext, false)
            val file = File(saveDir.absolutePath + "/" + remoteRecording.fileName)
            // Canonical paths catch file names such as "../x" that would resolve outside saveDir.
            if (!isInsideDirectory(saveDir, file)) {
                Log.w("DownloadOperation", "Unable to download file - file name points outside the save directory.")
                tempFile.delete()
                return Result.failure()
            }
            // An existing local file is never overwritten; the same check runs again after the
            // download and conversion, since a file may appear meanwhile.
            if (file.exists()) {
                Log.w("DownloadOperation", "Unable to download file - a file with the same name currently exists.")
                return Result.success()
            }
            val downloadTask = storageRef.getFile(tempFile)

            // Tasks.await blocks this worker thread; an ExecutionException means the download
            // failed, so the temp file is removed and a retry is scheduled under the exponential
            // backoff set in enqueueDownload.
            try {
                Tasks.await(downloadTask)
            } catch (e: ExecutionException) {
                tempFile.delete()
                return Result.retry()
            }
            // Convert the downloaded data when its format doesn't match the recording's extension
            val mimeType = Utils.getMimeType(tempFile)
            // When no mime type is detected no conversion is attempted.
            if (mimeType != null && !TextFormatter.extensionOf(remoteRecording.fileName)
                .equals(Utils.getExtensionForMime(mimeType), ignoreCase = true)) {
                val converter = AudioConverter2(tempFile.absolutePath)
                val encoder = AudioConverter2.createEncoder(TextFormatter.extensionOf(remoteRecording.fileName))
                converter.prepare(mContext, encoder)
                val converted = converter.convert()
                // convert may return the same path, a new file or null; the original temp file is
                // deleted only when a different file came back, and null keeps the unconverted
                // download.
                if (converted != null && converted.absolutePath != tempFile.absolutePath) tempFile.delete()
                tempFile = converted ?: tempFile
            }
            if (file.exists()) {
                Log.w("DownloadOperation", "Unable to download file - a file with the same name currently exists.")
                tempFile.delete()
                return Result.success()
            }

            if (downloadTask.isSuccessful) {
                // Files.move throws if the target already exists; that exception reaches the outer
                // catch and the job fails.
                Files.move(tempFile.toPath(), file.toPath())
                val record = Record(file.absolutePath, recordingUuid)
                // The remote date is multiplied by 1000, e.g. 1,700,000,000 becomes
                // 1,700,000,000,000.
                record.timestamp = 1000 * remoteRecording.date
                record.cloudUuid = recordingUuid
                record.transcription = remoteRecording.transcription
                record.starred = remoteRecording.starred
                record.bookmarks = Bookmark.parse(remoteRecording.bookmarks)
                record.setDurationMs(remoteRecording.duration)
                FirebaseCrashlytics.getInstance().log("DOWNLOADING COMPLETED, ADDING TO DB: $recordingUuid")
                client.localRepository.addRecord(record)
                client.localRepository.notifyChanged(null, true)
            } else {
                tempFile.delete()
            }
            return if (downloadTask.isSuccessful) Result.success() else Result.retry()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return Result.failure()
    }

    /**
     * Path.startsWith compares whole name elements, so "/save2/a" is not inside "/save"; a target
     * equal to the base directory is rejected as well.
     */
    private fun isInsideDirectory(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalFile.toPath()
        val targetPath = target.canonicalFile.toPath()
        return targetPath != basePath && targetPath.startsWith(basePath)
    }

    companion object {

        /**
         * KEEP on the per-uuid unique name means a pending or running job for the same recording
         * stays and this request is dropped; the wifi-only preference switches the network type to
         * UNMETERED.
         */
        suspend fun enqueueDownload(context: Context, remoteRecording: RemoteRecording) {
            val inputData = Data.Builder().putString("_RECORDING_UUID", remoteRecording.uuid).build()

            val tag = String.format("remote-download-%s", remoteRecording.uuid)
            val syncOnlyOverWifi = AppPreferences.getInstance(context).isSyncOnlyOverWifi()
            val constraint = Constraints.Builder()
                .setRequiredNetworkType(if (syncOnlyOverWifi) NetworkType.UNMETERED else NetworkType.CONNECTED)
                .build()
            val workRequest = OneTimeWorkRequest.Builder(DownloadOperation::class.java)
                .setInitialDelay(0, TimeUnit.SECONDS)
                .setConstraints(constraint)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 3, TimeUnit.MINUTES)
                .setInputData(inputData)
                .addTag("remote-download")
                .build()
            FirebaseCrashlytics.getInstance().log("Scheduled download recording:${remoteRecording.uuid}")
            WorkManager.getInstance(context).beginUniqueWork(tag, ExistingWorkPolicy.KEEP, workRequest).enqueue()
        }

        /**
         * Blocks on the future; a null context throws from the !!, and any exception from get() is
         * swallowed, returning the count so far.
         */
        fun countActiveWork(context: Context?): Int {
            val workInfo = WorkManager.getInstance(context!!).getWorkInfosByTag("remote-download")
            var count = 0
            try {
                for (info in workInfo.get()) {
                    val state = info.state
                    if (state == WorkInfo.State.RUNNING
                        || state == WorkInfo.State.ENQUEUED
                        || state == WorkInfo.State.BLOCKED
                    ) {
                        count++
                    }
                }
            } catch (e: Exception) {
            }
            return count
        }
    }
}
