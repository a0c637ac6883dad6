/*
 * Uploads one recording to Google Drive as a WorkManager job. enqueueUpload schedules a one-time
 * request named by the recording UUID, with a network requirement taken from preferences and the
 * UUID passed as input data. doWork reads that UUID back, checks the Drive setting, loads the
 * record, gets an access token and uploads into the recordings folder. A disabled setting or a
 * missing record ends in success, a missing token in failure and an IOException in retry.
 */
package com.zensalio.voicerecorder2.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository
import app.prefs.RecordingDatabase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.first
import java.io.IOException
import java.util.concurrent.TimeUnit

class DriveUploadWorker(
    private val mContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(mContext, workerParams) {

    /**
     * Read once when the worker is built; it is null if the request carried no value under this
     * key.
     */
    private val recordingUuid: String? = workerParams.inputData.getString(
        "_RECORDING_UUID"
    )

    override suspend fun doWork(): Result {
        // first() takes the current preferences snapshot, suspending until the flow emits one
        // value.
        val preferences = PreferencesRepository.getInstance(mContext).preferencesFlow.first()
        if (!preferences.useGoogleDrive) {
            return Result.success()
        }
        val db = RecordingDatabase.getInstance(mContext.applicationContext)
        // A missing record ends in success, so WorkManager does not run this request again.
        val record = db.getRecordByAudioUuid(recordingUuid) ?: return Result.success()

        val token = DriveAuthorizer.fetchAccessToken(mContext)
        if (token == null) {
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Access token is null"))
            // Failure is final: the backoff criteria apply only to retry.
            return Result.failure()
        }
        val driveClient = GoogleDriveClient(token)
        try {
            val recordingsFolder = driveClient.getRecordingsFolder()
            driveClient.uploadFile(record.data, recordingsFolder)
        } catch (e: IOException) {
            // Network and server errors end this run as retry, so WorkManager reruns it under the
            // backoff criteria.
            return Result.retry()
        }
        return Result.success()
    }

    companion object {
        suspend fun enqueueUpload(context: Context, recordingUuid: String) {
            val prefs = AppPreferences.getInstance(context)
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(if (prefs.isSyncOnlyOverWifi()) NetworkType.UNMETERED else NetworkType.CONNECTED)
                .build()
            val inputData = Data.Builder().putString("_RECORDING_UUID", recordingUuid).build()
            val driveUploadWork = OneTimeWorkRequest.Builder(DriveUploadWorker::class.java)
                .setInitialDelay(0, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 3, TimeUnit.MINUTES)
                .setInputData(inputData)
                .addTag("gdrive-upload")
                .build()
            FirebaseCrashlytics.getInstance().log("Scheduled drive upload: $recordingUuid")
            // One unique name per UUID with KEEP means a second enqueue for the same recording,
            // while the first is still pending or running, is dropped.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    String.format("gdrive-upload-%s", recordingUuid),
                    ExistingWorkPolicy.KEEP,
                    driveUploadWork
                ).result
        }
    }
}
