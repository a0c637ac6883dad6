/*
 * Builds and posts the recorder's notifications. The ongoing notification is rebuilt from the
 * mutable fields (name, elapsed time, paused, showControls) each time updateTime, showPaused or
 * showResumed posts it under ID_RECORDING, and showWaiting replaces it under the same id. The
 * saved notice and the warnings use their own ids and channels. clear resets the fields between
 * recordings, and channels are created only on API 26 and later, where notifications need them.
 */
package app.recorder

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.zensalio.voicerecorder2.R
import java.io.File

/**
 * The recorder's notifications: the ongoing one (id 1) with pause/resume, stop and flag actions,
 * the "saved" notice and the warnings.
 */
class NotificationHelper(private val context: Context) {
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Starts out true; buildNotification sets it for all later rebuilds.
     */
    private var showControls = true
    private var paused = false
    private var elapsedMs = 0
    private var name: String? = null
    private var path: String? = null

    fun createChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_RECORDING, context.getString(R.string.channel_recording), NotificationManager.IMPORTANCE_LOW)
        )
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_FINISHED, context.getString(R.string.channel_finished), NotificationManager.IMPORTANCE_DEFAULT)
        )
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_WARNINGS, context.getString(R.string.channel_warnings), NotificationManager.IMPORTANCE_HIGH)
        )
    }

    fun buildNotification(showControls: Boolean): Notification {
        this.showControls = showControls
        // Resets paused, so a call made while paused shows the recording state until showPaused is
        // called again.
        paused = false
        return build()
    }

    private fun build(): Notification {
        val seconds = elapsedMs / 1000
        // Minutes are not wrapped at 60: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
        val time = String.format("%02d:%02d", seconds / 60, seconds % 60)
        val builder = NotificationCompat.Builder(context, CHANNEL_RECORDING)
            .setSmallIcon(R.drawable.ic_rec_notification)
            .setContentTitle(name ?: context.getString(if (paused) R.string.notification_paused else R.string.notification_recording))
            .setContentText(if (paused) context.getString(R.string.notification_paused_time, time) else time)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(openApp())
        if (showControls) {
            // The first button's label switches between resume and pause, but it sends the same
            // ACTION_PAUSE broadcast in both cases. Each action has its own request code.
            builder.addAction(0, context.getString(if (paused) R.string.action_resume else R.string.action_pause), action(ACTION_PAUSE, 1))
            builder.addAction(0, context.getString(R.string.action_stop), action(ACTION_STOP, 2))
            builder.addAction(0, context.getString(R.string.action_flag), action(ACTION_FLAG, 3))
        }
        return builder.build()
    }

    private fun action(action: String, code: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context, code, Intent(action).setPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    private fun openApp(): PendingIntent? {
        // Without a launch intent the content intent is null, so tapping the notification opens
        // nothing.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun post(id: Int, notification: Notification) {
        try {
            // A SecurityException from notify is caught, so a refused post is dropped and the
            // caller carries on.
            manager.notify(id, notification)
        } catch (e: SecurityException) {
        }
    }

    private fun notice(id: Int, channel: String, title: Int, text: String?) {
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_rec_notification)
            .setContentTitle(context.getString(title))
            .setAutoCancel(true)
            .setContentIntent(openApp())
        // A null text leaves only the title, for example a saved notice with no file.
        if (text != null) builder.setContentText(text)
        post(id, builder.build())
    }

    fun updateTime(ms: Int) {
        elapsedMs = ms
        post(ID_RECORDING, build())
    }

    /**
     * Only stores the values; the name shows up when one of the update methods next rebuilds the
     * notification.
     */
    fun updateName(name: String, path: String) {
        this.name = name
        this.path = path
    }

    fun showPaused() {
        paused = true
        post(ID_RECORDING, build())
    }

    fun showResumed() {
        paused = false
        post(ID_RECORDING, build())
    }

    fun showWaiting() {
        // The waiting notification has no time, no actions and no content intent.
        post(ID_RECORDING, NotificationCompat.Builder(context, CHANNEL_RECORDING)
            .setSmallIcon(R.drawable.ic_rec_notification)
            .setContentTitle(context.getString(R.string.notification_waiting))
            .setOngoing(true)
            .build())
    }

    fun showRecordingSaved(file: File?) {
        notice(ID_SAVED, CHANNEL_FINISHED, R.string.record_completed, file?.name)
    }

    fun showRecordingInterrupted() {
        // All warnings share ID_WARNING, so each new one replaces the warning currently shown.
        notice(ID_WARNING, CHANNEL_WARNINGS, R.string.notification_interrupted, null)
    }

    fun showBackgroundRestricted() {
        notice(ID_WARNING, CHANNEL_WARNINGS, R.string.notification_background_restricted, null)
    }

    fun showLongRecordingWarning() {
        notice(ID_WARNING, CHANNEL_WARNINGS, R.string.notification_long_recording, null)
    }

    fun showSilenceWarning() {
        notice(ID_WARNING, CHANNEL_WARNINGS, R.string.notification_silence, null)
    }

    /** fileLimit: the file reached its format's size limit rather than the disk filling up. */
    fun showStorageLimitReached(fileLimit: Boolean) {
        notice(ID_WARNING, CHANNEL_WARNINGS, if (fileLimit) R.string.notification_file_limit else R.string.notification_storage_full, null)
    }

    fun showLowStorageWarning(minutes: Int) {
        // getQuantityString picks the plural form for minutes and also formats the number into it.
        notice(ID_WARNING, CHANNEL_WARNINGS, R.string.notification_low_storage,
            context.resources.getQuantityString(R.plurals.minutes_left, minutes, minutes))
    }

    /** Removes the ongoing notification. */
    fun cancel() {
        // Only the ongoing notification is removed; saved and warning notices stay.
        manager.cancel(ID_RECORDING)
    }

    /** Forgets the name and time of the last recording, so the next one starts fresh. */
    fun clear() {
        // Nothing is posted here, and showControls keeps its last value.
        name = null
        path = null
        elapsedMs = 0
        paused = false
    }

    companion object {
        const val CHANNEL_RECORDING = "Voice_Recorder_channel"
        const val CHANNEL_FINISHED = "Voice_Recorder_finished_channel"
        const val CHANNEL_WARNINGS = "Voice_Recorder_warnings_channel"
        const val ID_RECORDING = 1
        const val ID_SAVED = 1002
        const val ID_WARNING = 1004
        /**
         * These action strings are what the notification buttons broadcast.
         */
        const val ACTION_STOP = "com.zensalio.voicerecorder2.STOP_RECORDING"
        const val ACTION_PAUSE = "com.zensalio.voicerecorder2.PAUSE_RECORDING"
        const val ACTION_FLAG = "com.zensalio.voicerecorder2.PLACE_FLAG"
    }
}
