/*
 * Ends a recording for a RecordService, reading the shared RecordService.recordingState and
 * RecordingState.lastFile. When finishState is 1 it reports the finished recording to analytics,
 * starts a background settings update and posts a notification for the last file. Then, whatever
 * the state, showTranscriptionNotification either posts an ongoing transcription notification or
 * clears the notification fields and lets the service stop.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.services.RecordService
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordingFinisher(private val service: RecordService) {

    /**
     * Any finishState other than 1 skips reporting and goes straight to the transcription step.
     */
    suspend fun finishRecording(finishState: Int) {
        if (finishState == 1) {
            FirebaseCrashlytics.getInstance().log("Recording finished")
            val firebaseItem = Bundle().apply {
                putString("item_id", "p1")
                putString("content_type", "Recording Completed")
                val enc = RecordService.recordingState.session
                putString("audio_format", enc?.let {
                    FormatUtils.formatName(it.format)
                } ?: "")
                // Integer division truncates, so a duration of 90500 is reported as 90.
                putInt("recording_duration", (RecordService.recordingState.duration / 1000L).toInt())
            }
            service.mFirebaseAnalytics.a(firebaseItem, FirebaseAnalytics.Event.SELECT_CONTENT)
            // The update runs in a new IO scope that is not awaited, so finishRecording carries on
            // before the settings write completes.
            CoroutineScope(Dispatchers.IO).launch {
                RecordingFinisher(service).finishRecordingIo()
            }
            // The threshold is 3,600,000; durations at or above it send one extra event with no
            // parameters.
            if (RecordService.recordingState.duration >= 1000 * 60 * 60) {
                service.mFirebaseAnalytics.a(null, "ultra_long_recording")
            }
            val notifications = service.notificationManager
            val file: File? = RecordingState.lastFile
            // A null or deleted last file gets no finished notification.
            if (file != null && file.exists()) {
                val notification = notifications.createFinishedNotification(file.name, file.absolutePath)
                notifications.notificationManager.notify(RecorderNotifications.nextNotificationId, notification)
                // Incrementing after each post gives the next finished notification a new id, so
                // earlier ones are not replaced.
                RecorderNotifications.nextNotificationId++
            }
        }
        showTranscriptionNotification(RecordService.recordingState.session)
    }

    // Updates the app's stored data in the background
    private suspend fun finishRecordingIo() {
        val applicationContext = service.applicationContext
        val store = SettingsStore.getInstance(applicationContext)
        uf0.t(store.dataStore, PreferenceEdit(2, null, 6))
    }

    // Reads the recording preferences and hands the setting to the service on the main thread
    suspend fun applyRecordingPreferences() {
        val preferences: RecordingPreferences = yq8.y(service.recordingPreferences)
        val isEnabled = preferences.isEnabled
        withContext(Dispatchers.Main, RecordServiceUpdate(service, isEnabled, null, 1))
    }

    suspend fun showTranscriptionNotification(session: RecordingSession?) {
        // A null session, or a null result from d(), fails the check and takes the stop branch.
        if (session?.transcribe == true && service.transcription.isTranscribing.d() == true) {
            val notifications = service.notificationManager
            val context: Context = notifications.service
            val notificationBuilder = es4(
                context,
                "Voice_Recorder_channel"
            )
            notificationBuilder.y.icon = 2131231015
            notificationBuilder.t = 1
            notificationBuilder.i = 2
            notificationBuilder.f(Notification.FLAG_ONGOING_EVENT, true)
            notificationBuilder.c(false)
            notificationBuilder.j = false
            notificationBuilder.q = true
            notificationBuilder.f(Notification.FLAG_ONLY_ALERT_ONCE, true)
            notificationBuilder.s = context.getColor(R.color.colorPrimary)
            notificationBuilder.e("Finishing Your Transcription")
            notificationBuilder.d("Finalizing the transcription. Please keep the app open to ensure quick completion.")
            val intent = Intent(context, MainActivity::class.java)
            intent.setAction("show_recording_screen")
            // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for request code 0 and this
            // intent before creating a new immutable one.
            val resultPendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            notificationBuilder.g = resultPendingIntent
            val notification = notificationBuilder.a()

            notifications.notification = notification
            // Posting with id 1 replaces whatever notification already holds that id.
            notifications.notificationManager.notify(
                1,
                notification
            )

        } else {
            val notifications = service.notificationManager
            notifications.builder = null
            notifications.notification = null
            // Passing true also removes the foreground notification.
            service.stopForeground(true)
            // A bound client keeps the service running; stopSelf with startId only stops it if no
            // newer start request has arrived.
            if (!service.isBound) {
                service.stopSelf(service.startId)
            }
        }

    }

}
