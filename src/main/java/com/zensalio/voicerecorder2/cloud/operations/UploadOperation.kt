/*
 * Runs as a WorkManager background job that pushes one local recording to cloud storage as
 * "<uuid>.bin" and then clears its "isUploading" flag in the cloud database. doWork resolves the
 * local path through RecordingDatabase, converts .wav and .flac files to AAC in a separate file,
 * and starts a fresh upload or resumes one from a saved session URI. The progress listener stores
 * the session URI the first time it appears so a later run can resume. enqueueUpload schedules a
 * unique, network-constrained request per uuid, and countActiveWork counts "remote-upload" jobs
 * still running, enqueued or blocked.
 */
package com.zensalio.voicerecorder2.cloud.operations

import android.content.Context
import android.net.Uri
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
import app.prefs.RecordingDatabase
import app.encoder.AacEncoder
import app.cloud.sync.CloudStorageClient
import app.ui.TextFormatter
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.storage.StorageMetadata
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class UploadOperation(private val mContext: Context, workerParams: WorkerParameters) :
    Worker(mContext, workerParams) {

    private val recordingUuid: String? = workerParams.inputData.getString("_RECORDING_UUID")
    /**
     * Set from the progress listener so the session URI is saved at most once per run.
     */
    private var urlSaved = false

    override fun doWork(): Result {
        try {
            var file: File
            val sessions = RecordingDatabase.getInstance(mContext.applicationContext)
            val client = CloudStorageClient.getOrCreateInstance(mContext.applicationContext) ?: return Result.success()
            val metadata = StorageMetadata.Builder()
                .setContentType("audio/mp4")
                .build()
            // A missing uuid throws here; the outer catch turns that into a retry.
            val recordingsDatabaseRef = client.recordingsDbRef.child(recordingUuid!!)
            val recordingStorageRef = client.recordingsStorageRef.child("$recordingUuid.bin")
            // A recording with no stored path has its entry removed and ends with success, so it
            // is not retried.
            val recordingPath = sessions.getRecordingPath(recordingUuid) ?: run {
                sessions.removeEntry(recordingUuid!!)
                return Result.success()
            }
            file = File(recordingPath)
            if (!file.exists()) return Result.success()
            val ext = TextFormatter.extensionOf(recordingPath)
            // The extension is compared with a leading dot and case ignored, so "a.WAV" is
            // converted.
            if (ext.equals(".wav", ignoreCase = true) || ext.equals(".flac", ignoreCase = true)) {
                val converter = AudioConverter2(recordingPath)
                converter.prepare(mContext, AacEncoder())
                // A null result from convert uploads the original file.
                file = converter.convert() ?: file
            }
            val resumeUri = sessions.getUploadUri(recordingUuid)
            val fileUri = Uri.fromFile(file)
            // A null or empty resume URI starts a new upload session; otherwise the saved session
            // is continued.
            val uploadTask = if (resumeUri == null || resumeUri.isEmpty())
                recordingStorageRef.putFile(fileUri, metadata)
            else recordingStorageRef.putFile(fileUri, metadata, Uri.parse(resumeUri))
            // Store the upload session once so an interrupted upload can be resumed
            uploadTask.addOnProgressListener { taskSnapshot ->
                if (!urlSaved) {
                    val sessionUri = taskSnapshot.uploadSessionUri
                    if (sessionUri != null) {
                        urlSaved = true
                        client.localRepository.database.saveUploadUri(recordingUuid!!, sessionUri.toString())
                    }
                }
                taskSnapshot.bytesTransferred
                taskSnapshot.totalByteCount
            }
            Tasks.await(uploadTask)
            // File equality compares paths, so only a converted copy is deleted, never the user's
            // recording.
            if (file != File(recordingPath)) file.delete()
            // Reaching here means await returned, so the flag is cleared only after the bytes are
            // stored.
            if (uploadTask.isSuccessful) markNotUploading(recordingsDatabaseRef)
            return if (uploadTask.isSuccessful) Result.success() else Result.retry()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        // Unlike the download job, every exception here leads to a retry.
        return Result.retry()
    }

    /**
     * Waits at most 2000 ms for the flag update; a timeout is only printed and the upload still
     * counts as successful, while other await exceptions reach doWork's catch and cause a retry.
     */
    private fun markNotUploading(recordingsDatabaseRef: DatabaseReference) {
        val update: MutableMap<String, Any> = HashMap()
        update["isUploading"] = false
        val updatingTask = recordingsDatabaseRef.updateChildren(update)
        try {
            Tasks.await(updatingTask, 2000, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * KEEP on the "remote-upload-<uuid>" name leaves an existing job for that uuid in place
         * and drops this one.
         */
        suspend fun enqueueUpload(context: Context, recordingUuid: String) {
            val inputData = Data.Builder().putString("_RECORDING_UUID", recordingUuid).build()

            val tag = String.format("remote-upload-%s", recordingUuid)

            val syncOnlyOverWifi = AppPreferences.getInstance(context).isSyncOnlyOverWifi()
            val constraint = Constraints.Builder()
                .setRequiredNetworkType(if (syncOnlyOverWifi) NetworkType.UNMETERED else NetworkType.CONNECTED)
                .build()
            val workRequest = OneTimeWorkRequest.Builder(UploadOperation::class.java)
                .setInitialDelay(0, TimeUnit.SECONDS)
                .setConstraints(constraint)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 3, TimeUnit.MINUTES)
                .setInputData(inputData)
                .addTag("remote-upload")
                .build()
            WorkManager.getInstance(context).beginUniqueWork(tag, ExistingWorkPolicy.KEEP, workRequest).enqueue()
        }

        /**
         * A null context throws from the !!; exceptions from get() are swallowed, returning the
         * count so far.
         */
        fun countActiveWork(context: Context?): Int {
            val workInfo = WorkManager.getInstance(context!!).getWorkInfosByTag("remote-upload")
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
