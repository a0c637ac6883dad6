/*
 * Runs audio playback as a Media3 session service around one ExoPlayer and keeps the app reachable
 * from the notification. onCreate builds the player and session and registers two listeners;
 * onGetSession gives that same session to every controller. PlayerListener logs player events,
 * points the session activity at the recording now playing, and turns each end-of-item pause into
 * a rewind and, by repeat mode, a replay. On API 27 to 30 a media-button start intent puts the
 * service in the foreground with its own notification, the same one posted when the framework
 * refuses a foreground start. onDestroy resets the session activity, then releases the session
 * before its player.
 */
package com.zensalio.voicerecorder2.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class PlaybackService : MediaSessionService() {
    private var mediaSession: MediaSession? = null
    private val sessionCallback = MediaSessionCallback()

    /**
     * Called by MediaSessionService when it cannot start in the foreground. It posts a plain
     * notification under id 1001, the id startForegroundSamsung also uses, so the two never stack.
     */
    private inner class MediaSessionCallback : MediaSessionService.Listener {
        override fun onForegroundServiceStartNotAllowedException() {
            // Without the notification permission on API 33+ nothing can be posted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            val notificationManagerCompat = NotificationManagerCompat.from(this@PlaybackService)
            // On API 26 and later a notification posted to a channel that does not exist is not
            // shown, so the channel is made first.
            createNotificationChannel(notificationManagerCompat)
            notificationManagerCompat.notify(1001, buildNotification())
        }
    }

    /**
     * Every controller gets the one session built in onCreate.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseCrashlytics.getInstance().log("Playback Service created")
        // True lets the player manage audio focus itself; the seek buttons step 5000 ms each way,
        // and playback pauses when audio becomes noisy, such as when headphones are unplugged.
        val exoPlayer = ExoPlayer.Builder(this)
            .setAudioAttributes(AudioAttributes.DEFAULT, true)
            .setSeekBackIncrementMs(5000)
            .setSeekForwardIncrementMs(5000)
            .setHandleAudioBecomingNoisy(true)
            .build()
        // PlayerListener rewinds, and repeats by the repeat mode, when the player pauses at the
        // end of an item.
        exoPlayer.pauseAtEndOfMediaItems = true
        exoPlayer.addListener(PlayerListener())
        val sessionBuilder = MediaSession.Builder(this, exoPlayer)
        // Configure the session to start the Activity when the notification is pressed
        sessionBuilder.setSessionActivity(buildRecordingIntent(null))
        mediaSession = sessionBuilder.build()
        setListener(sessionCallback)
    }

    override fun onDestroy() {
        FirebaseCrashlytics.getInstance().log("Playback Service destroyed")
        // Resets the session activity to a plain MainActivity task so no recording path is left on
        // it.
        val sessionActivityPendingIntent = buildContentIntent()
        if (sessionActivityPendingIntent != null) {
            this.mediaSession?.setSessionActivity(sessionActivityPendingIntent)
        }
        // The session is released first; its player is still reachable through the same reference
        // and is released after.
        mediaSession?.release()
        mediaSession?.player?.release()
        clearListener()
        // Pairs with the startForeground call that only API 27 to 30 can make in onStartCommand.
        if (Build.VERSION.SDK_INT in 27..30) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        FirebaseCrashlytics.getInstance().log("Playback Service started")
        if (Build.VERSION.SDK_INT in 27..30) {
            // The key event is read only to log its key code, which is -1 when the intent has
            // none.
            val keyEvent: KeyEvent? =
                if (intent == null || intent.extras == null) null else intent.extras!!.get(Intent.EXTRA_KEY_EVENT) as? KeyEvent
            FirebaseCrashlytics.getInstance().log("Playback Service start intent data: ${intent?.toString()} keyEvent: ${
                keyEvent?.keyCode ?: -1}")
            if (intent?.extras != null) {
                FirebaseCrashlytics.getInstance().log("Playback Service  intent data: ${intent.extras}")
            }
            // A media-button intent puts the service in the foreground before the base class
            // handles it.
            if (intent?.action == Intent.ACTION_MEDIA_BUTTON) {
                FirebaseCrashlytics.getInstance().log("Samsung media button pressed, player state: ${
                    mediaSession?.player?.playbackState} " +
                        " media count: ${mediaSession?.player?.mediaItemCount}")
                startForegroundSamsung()
            } else  {
                FirebaseCrashlytics.getInstance().log("Start command, player state: ${
                    mediaSession?.player?.playbackState} " +
                        " media count: ${mediaSession?.player?.mediaItemCount}"
                )
            }
        }
        // The intent goes to MediaSessionService whichever branch ran above.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its extras
     * on each call. The path comes from the item's local URI and is null when the item has none.
     */
    private fun buildRecordingIntent(item: MediaItem?): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = "_ACTION_NOTIFICATION_OPEN_RECORDING"

        if (item != null) {
            intent.putExtra("RECORDING_PATH", item.localConfiguration?.uri?.path)
        }
        return PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * TaskStackBuilder gives MainActivity a back stack; getPendingIntent can return null, so
     * callers check it.
     */
    private fun buildContentIntent(): PendingIntent? {
        return TaskStackBuilder.create(this)
            .addNextIntent(Intent(this, MainActivity::class.java))
            .getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun buildNotification(): Notification {
        // This channel id has to match the one createNotificationChannel creates.
        val notificationBuilder = NotificationCompat.Builder(this, "Voice_Recorder_player")
            .setSmallIcon(R.drawable.media3_notification_small_icon)
            .setContentTitle(getString(R.string.app_name))
            .setStyle(NotificationCompat.BigTextStyle().bigText("Ready to Play"))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setAutoCancel(true)
        val contentIntent = buildContentIntent()
        if (contentIntent != null) {
            notificationBuilder.setContentIntent(contentIntent)
        }
        return notificationBuilder.build()
    }

    private fun createNotificationChannel(compat: NotificationManagerCompat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = compat.getNotificationChannel("Voice_Recorder_player")
            // An existing channel is left unchanged, so any settings the user changed on it are
            // kept.
            if (channel == null) {
                compat.createNotificationChannel(
                    NotificationChannel(
                        "Voice_Recorder_player",
                        "Audio Player",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }
    }

    /**
     * startForeground can throw when a foreground start is not allowed; the exception is recorded
     * and the service keeps running in the background.
     */
    private fun startForegroundSamsung() {
        FirebaseCrashlytics.getInstance().log("Starting foreground Samsung Android 11")
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        createNotificationChannel(notificationManagerCompat)
        try {
            startForeground(1001, buildNotification())
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Throws IllegalStateException if the session is null; only the player callbacks call it,
     * after onCreate has set the session.
     */
    private fun getMediaSession(): MediaSession {
        return checkNotNull(mediaSession)
    }

    private inner class PlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            FirebaseCrashlytics.getInstance().log("Playback state changed to: $playbackState")
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            FirebaseCrashlytics.getInstance().log("Media item transition; has data: ${
                mediaItem != null} reason: $reason")
            // The notification and the session open the recording now playing.
            mediaSession?.setSessionActivity(buildRecordingIntent(mediaItem))
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Since pauseAtEndOfMediaItems is set, the end of each item arrives here as a pause
            // with this reason. REPEAT_MODE_ALL seeks to the current item's default position and
            // every other mode seeks to 0 ms; any mode other than OFF then plays again. With
            // REPEAT_MODE_OFF the item is rewound and stays paused; with REPEAT_MODE_ONE it is
            // rewound and replays.
            if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
                if (getMediaSession().player.repeatMode == Player.REPEAT_MODE_ALL) {
                    getMediaSession().player.seekToDefaultPosition()
                } else getMediaSession().player.seekTo(0)
                if (getMediaSession().player.repeatMode != Player.REPEAT_MODE_OFF) {
                    getMediaSession().player.play()
                }
            }
        }
    }
}
