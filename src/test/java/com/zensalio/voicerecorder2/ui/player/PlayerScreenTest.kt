package com.zensalio.voicerecorder2.ui.player

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.boundPlaybackService
import com.zensalio.voicerecorder2.ui.launchMain
import com.zensalio.voicerecorder2.ui.startedApp
import com.zensalio.voicerecorder2.ui.waitTicking
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.services.PlaybackService
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.main.MainDispatcher
import com.zensalio.voicerecorder2.ui.views.waveform.PlayerWaveFormSurface
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * An AudioTrack whose playback head moves at the real rate of the audio (by the test's clock) while
 * it plays, instead of taking all it is given at once.
 */
@Implements(android.media.AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    private var startedAt = -1L
    private var playedMs = 0L

    @RealObject
    private lateinit var track: android.media.AudioTrack

    private fun track() = track

    @Implementation
    override fun play() {
        super.play()
        if (startedAt < 0) startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun pause() {
        Shadow.directlyOn<Any, android.media.AudioTrack>(track(), android.media.AudioTrack::class.java, "pause")
        if (startedAt >= 0) playedMs += SystemClock.uptimeMillis() - startedAt
        startedAt = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val ms = playedMs + if (startedAt >= 0) SystemClock.uptimeMillis() - startedAt else 0
        return minOf(super.getPlaybackHeadPosition().toLong(), ms * track().sampleRate / 1000).toInt()
    }
}

/**
 * The player screen as a user reaches it: the app starts, a recording is tapped in the list, and
 * the player's buttons drive PlaybackService through the app's MediaController.
 */
@RunWith(AppTestRunner::class)
class PlayerScreenTest {
    private lateinit var app: Application
    private lateinit var service: ServiceController<PlaybackService>
    private lateinit var launched: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var talk: File

    /** The recordings the session's player started playing, in order. */
    private val played = mutableListOf<String>()
    private var lastPauseReason = -1
    /** The service's own player, which the waits follow (the screen's controller lags it under load). */
    private lateinit var sessionPlayer: Player

    @Before
    fun startApp() {
        app = startedApp()
        idle()
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        // PlaybackService answers the app's bindService as Android would.
        service = boundPlaybackService(app)
        // Robolectric's AudioTrack takes a whole recording at once, so a recording plays out at
        // once, and the service then rewinds it and pauses (repeat off): the test follows what the
        // session's player did.
        sessionPlayer = (PlaybackService::class.java.getDeclaredField("mediaSession")
            .apply { isAccessible = true }.get(service.get()) as androidx.media3.session.MediaSession).player
        sessionPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) played.add(sessionPlayer.currentMediaItem!!.mediaId)
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (!playWhenReady) lastPauseReason = reason
            }
        })
        val dir = app.getExternalFilesDir("Recordings")!!
        // 20 s: loud, then silent from 10 s on
        talk = TestWav.write(File(dir, "Talk.wav"), *IntArray(20) { if (it < 10) 16000 else 0 })
        val db = RecordingDatabase.getInstance(app)
        db.saveRecord(talk, 2_000_000L, "Talk", "Work", null, null, false, null, "20000")
        db.saveRecord(TestWav.write(File(dir, "Song.wav"), *IntArray(4) { 8000 }), 1_000_000L, "Song", "Work",
            null, null, false, null, "4000")
        launched = launchMain(app)
        activity = launched.get()
    }

    @After
    fun stop() {
        RecordingHolder.getInstance().player?.release()
        service.destroy()
    }

    private fun idle() {
        val repository = RecordRepository.getInstance(app)
        val end = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (repository.isLoading && System.currentTimeMillis() < end)
    }

    private fun waitFor(done: () -> Boolean) = waitTicking(done)

    private fun player(): Player = RecordingHolder.getInstance().player!!

    private fun fragment() = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment) as PlayerFragment

    private fun <T : View> view(id: Int): T = fragment().requireView().findViewById(id)!!

    /** Taps the recording in the list and waits until the player screen plays it. */
    private fun playFromList(name: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name)!!.text.toString() == name }.performClick()
        waitFor { played.contains(File(activity.mainViewModel.currentRecord.value!!.path).path) }
        assertEquals(MainDispatcher.PLAYER, activity.mainViewModel.screen.value)
        waitFor { fragment().getPlayerViewModel().getCurrentRecord()?.name == name }
    }

    private fun position() = sessionPlayer.currentPosition

    /** Rows of the dialog fragment shown by the player under this tag. */
    private fun sheetRows(tag: String?): List<TextView> {
        idle()
        val sheet = fragment().childFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .first { tag == null || it.tag == tag }
        val root = sheet.requireView() as ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) as TextView }
    }

    /** After a play-through the service has rewound the recording and paused it (repeat off). */
    private fun pausedAtStart() = waitFor {
        !sessionPlayer.playWhenReady && lastPauseReason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM &&
            position() == 0L && !fragment().getPlayerViewModel().clock.playing
    }

    /** Job: pick a recording in the list, it plays on the player screen with its waveform; play again. */
    @Test
    fun tappedRecordingPlaysWithItsWaveform() {
        playFromList("Talk")
        assertEquals(talk.path, sessionPlayer.currentMediaItem!!.mediaId)
        assertEquals("x1", view<TextView>(R.id.playback_speed).text.toString())
        // the waveform holds the recording's amplitudes: loud for 10 s, then silence
        val waveform = view<PlayerWaveFormSurface>(R.id.waveform_view)
        val amplitudes = { field<FloatArray>(waveform, "displayWaveform") }
        waitFor { amplitudes().isNotEmpty() }
        val rate = field<Float>(waveform, "samplesPerSecond")
        val loud = amplitudes()[(rate * 2).toInt()]
        val silent = amplitudes()[(rate * 15).toInt()]
        assertEquals(81.1, loud.toDouble(), 0.5)
        assertEquals(0.0, silent.toDouble(), 0.01)
        // paused, the play button shows "play" and plays again
        pausedAtStart()
        assertEquals(app.getString(R.string.media3_controls_play_description),
            view<View>(R.id.action_button).contentDescription)
        view<View>(R.id.action_button).performClick()
        waitFor { played.size == 2 }

    }

    /** Job: seek with the skip buttons (5 s), by dragging the slider and by dragging the waveform. */
    @Test
    fun skipButtonsAndDraggingSeek() {
        playFromList("Talk")
        pausedAtStart()
        player().seekTo(8000)
        waitFor { position() == 8000L && fragment().getPlayerViewModel().clock.position == 8000L }
        view<View>(R.id.skip_5).performClick()
        waitFor { position() == 13000L && view<TextView>(R.id.currentText).text.toString() == "00:13" }
        assertEquals("-00:07", view<TextView>(R.id.estimatedText).text.toString())
        view<View>(R.id.back_5).performClick()
        waitFor { position() == 8000L }
        // back from 3 s stops at the start
        player().seekTo(3000)
        waitFor { fragment().getPlayerViewModel().clock.position == 3000L }
        view<View>(R.id.back_5).performClick()
        waitFor { position() == 0L }

        // the slider: the player seeks when the drag ends
        val slider = view<com.zensalio.voicerecorder2.ui.views.CustomSlider>(R.id.progressBar1)
        assertEquals(20000f, slider.valueTo)
        fragment().onStartTrackingTouch(slider)
        slider.value = 12000f
        fragment().onStopTrackingTouch(slider)
        waitFor { position() == 12000L && fragment().getPlayerViewModel().clock.position == 12000L }
        idle()

        // the waveform (15 s across its width): dragging it 100 px to the left moves the slider
        // on, and the player seeks where the drag ends
        val waveform = view<PlayerWaveFormSurface>(R.id.waveform_view)
        assertTrue(waveform.width > 200)
        val expected = 12000L + 100L * 15000L / waveform.width
        drag(waveform, MotionEvent.ACTION_DOWN, 200f)
        drag(waveform, MotionEvent.ACTION_MOVE, 150f)
        drag(waveform, MotionEvent.ACTION_MOVE, 100f)
        drag(waveform, MotionEvent.ACTION_UP, 100f)
        waitFor { Math.abs(position() - expected) <= 20 && Math.abs(position() - slider.value.toLong()) <= 1 }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(view: PlayerWaveFormSurface, name: String): T =
        PlayerWaveFormSurface::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view) as T

    private fun drag(view: View, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 150f, 0))
    }

    /** Job: change the speed and the repeat mode through their sheets. */
    @Test
    fun speedAndRepeatSheets() {
        playFromList("Talk")
        pausedAtStart()
        view<View>(R.id.playback_speed).performClick()
        sheetRows("PlaybackSpeedBottomSheet").first { it.text.toString() == "1.5x" }.performClick()
        waitFor { service.get().sessions[0].player.playbackParameters.speed == 1.5f }
        waitFor { view<TextView>(R.id.playback_speed).text.toString() == "1.5x" }

        view<View>(R.id.repeatButton).performClick()
        val rows = sheetRows("PlaybackRepeatBottomSheetTag")
        assertTrue(rows[0].isSelected)
        rows.first { it.text.toString() == app.getString(R.string.repeat_all) }.performClick()
        waitFor { service.get().sessions[0].player.repeatMode == Player.REPEAT_MODE_ALL }
        waitFor { view<View>(R.id.repeatButton).background != null }
        // the next recording of the category plays, and the screen follows it
        view<View>(R.id.skip_next).performClick()
        waitFor { sessionPlayer.currentMediaItem!!.mediaId.endsWith("Song.wav") }
        waitFor { fragment().getPlayerViewModel().getCurrentRecord()!!.name == "Song" }
    }

    /** Job: pause a recording that plays (its audio taking its real time: RealTimeAudioTrack). */
    @Test
    @Config(shadows = [RealTimeAudioTrack::class])
    fun thePlayButtonPausesWhatPlays() {
        playFromList("Talk")
        waitFor { fragment().getPlayerViewModel().clock.playing && position() > 500 }
        assertEquals(app.getString(R.string.media3_controls_pause_description),
            view<View>(R.id.action_button).contentDescription)
        view<View>(R.id.action_button).performClick()
        waitFor { !sessionPlayer.playWhenReady && !fragment().getPlayerViewModel().clock.playing }
        assertEquals(Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, lastPauseReason)
        assertTrue(position() < 20000)
    }

    /** Job: add a bookmark from the toolbar, then jump to it from the bookmarks list. */
    @Test
    fun addBookmarkAndJumpToIt() {
        playFromList("Talk")
        pausedAtStart()
        player().seekTo(6000)
        waitFor { view<com.zensalio.voicerecorder2.ui.views.CustomSlider>(R.id.progressBar1).value == 6000f }
        shadowOf(activity).clickMenuItem(R.id.flag)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(dialog.window!!.decorView)!!.setText("Chorus")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val saved = RecordingDatabase.getInstance(app).getRecordByPath(talk.path)!!.bookmarks
        assertEquals(1, saved.size)
        assertEquals("Chorus", saved[0].name)
        assertEquals(6.0f, saved[0].time)

        player().seekTo(15000)
        waitFor { position() == 15000L }
        view<View>(R.id.bookmark_btn).performClick()
        sheetRows(null).first { it.text.toString().endsWith("Chorus") }.performClick()
        waitFor { position() == 6000L }
    }

    private fun findEdit(view: View): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findEdit(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Job: the player's notification opens the recording playing in MainActivity's player screen. */
    @Test
    fun notificationOpensThePlayingRecording() {
        playFromList("Talk")
        // the app is closed; the session keeps the recording
        launched.pause().stop().destroy()
        idle()
        launched = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .setAction("_ACTION_NOTIFICATION_OPEN_RECORDING").putExtra("RECORDING_PATH", talk.path)).setup()
        activity = launched.get()
        idle()
        assertEquals(MainDispatcher.PLAYER, activity.mainViewModel.screen.value)
        waitFor { fragment().getPlayerViewModel().getCurrentRecord()?.path == talk.path }
        // it is shown, not started again
        idle()
        assertEquals(1, played.size)
        assertEquals(talk.path, sessionPlayer.currentMediaItem!!.mediaId)
    }
}
