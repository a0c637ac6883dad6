/*
 * Uploads one saved recording to a Dropbox account as a WorkManager background job. The
 * companion's enqueueUpload builds a one-time request that carries the recording UUID as input
 * data. It sets a network constraint from the Wi-Fi preference and enqueues the request as unique
 * work keyed by that UUID. When WorkManager runs the job, doWork builds a client from the stored
 * access token, looks the recording up in RecordingDatabase and streams its file into the /Records
 * folder. A missing token or record ends the job as success, so nothing is retried for it.
 */
package com.zensalio.voicerecorder2.sync

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.prefs.AppPreferences
import app.prefs.RecordingDatabase
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.NetworkIOException
import com.dropbox.core.RetryException
import com.dropbox.core.ServerException
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.WriteMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class DropBoxUploadWorker(mContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(mContext, workerParams) {
    private val context: Context = mContext
    /**
     * This is null when the request was built without the "_RECORDING_UUID" key; enqueueUpload
     * always sets it.
     */
    private val recordingUuid: String? = workerParams.inputData.getString("_RECORDING_UUID")

    /**
     * Returns null when no token is stored under the preference key, and doWork treats that as
     * nothing to upload rather than as an error.
     */
    private fun createDropboxClient(context: Context): DbxClientV2? {
        val prefs = context.getSharedPreferences("VOICE_RECORDER_PREFERENCE", 0)
        val accessToken =
            prefs.getString("CCESS_TOKEN_PREF", null)
        val requestConfig = DropboxServerSetting.configure(DbxRequestConfig.newBuilder("VoiceRecorder/2.0"))
            .withAutoRetryEnabled()
            .build()

        return if (accessToken != null) {
            DbxClientV2(requestConfig, accessToken, DropboxServerSetting.host())
        } else null
    }

    override suspend fun doWork(): Result {
        Log.i("FLax75", "Dropbox upladoer start")
        // A missing client or a missing record returns success, so WorkManager drops the job
        // instead of retrying it.
        val client = createDropboxClient(context) ?: return Result.success()

        val record = RecordingDatabase.getInstance(context.applicationContext)
            .getRecordByAudioUuid(recordingUuid) ?: return Result.success()

        val file = File(record.data)
        var inputStream: FileInputStream? = null

        try {
            inputStream = withContext(Dispatchers.IO) {
                FileInputStream(file)
            }
            // WriteMode.ADD with autorename never overwrites an existing file, so uploading the
            // same recording twice leaves two files in /Records, the second under a changed name.
            client.files().uploadBuilder("/Records/" + file.name)
                .withMode(WriteMode.ADD)
                .withAutorename(true)
                .uploadAndFinish(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            // Network and server errors end this run as retry, so WorkManager reruns it under the
            // backoff criteria. Any other exception, including a local file that no longer exists,
            // ends this run as failed. WorkManager does not retry a failed result.
            if (e is NetworkIOException || e is ServerException || e is RetryException) {
                return Result.retry()
            }
            return Result.failure()
        } finally {
            // The stream is closed on every path, including the early returns from the catch
            // block. Close errors are ignored because the result of the run has already been
            // chosen.
            if (inputStream != null) {
                try {
                    withContext(Dispatchers.IO) {
                        inputStream?.close()
                    }
                } catch (ignored: IOException) {
                }
            }
        }

        Log.i("FLax75", "Dropbox upladoer done")
        return Result.success()
    }

    companion object Scheduler {

        suspend fun enqueueUpload(context: Context, uuid: String) {
            val data = Data.Builder()
                .putString("_RECORDING_UUID", uuid)
                .build()

            // The unique work name comes from the UUID, so "abc" gives "dropbox-upload-abc". With
            // KEEP, a repeat call for that UUID is ignored while its job is still pending or
            // running.
            val url = String.format("dropbox-upload-%s", uuid)
            // The preference is read once, at scheduling time, so changing it later does not alter
            // a job that is already queued.
            val syncOnlyOverWifi = AppPreferences.getInstance(context).isSyncOnlyOverWifi()
            val job = OneTimeWorkRequest.Builder(DropBoxUploadWorker::class.java).run {
                setInitialDelay(0L, TimeUnit.SECONDS)
                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(
                        if (syncOnlyOverWifi)
                            NetworkType.UNMETERED
                        else NetworkType.CONNECTED
                    )
                    .build()
                setConstraints(constraints)

                // Retry results back off exponentially from a three minute start, so later
                // attempts wait roughly 3, then 6, then 12 minutes.
                setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 3L, TimeUnit.MINUTES)
                setInputData(data)
                // The shared tag groups every Dropbox upload job, while the unique name above
                // separates them per recording.
                addTag("dropbox-upload")
                build()
            }
            FirebaseCrashlytics.getInstance().log("Scheduled dropbox upload: $uuid")
            WorkManager.getInstance(context)
                .beginUniqueWork(
                    url,
                    ExistingWorkPolicy.KEEP,
                    job
                )
                .enqueue()
        }
    }
}
