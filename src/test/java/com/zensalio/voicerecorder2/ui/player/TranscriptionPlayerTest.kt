/*
 * Drives a full transcription from the player screen through the real activity, fragment and
 * background work, and checks the results on screen and in the transcription store. The setup
 * installs the model pack, writes and registers a 10-second WAV, and opens it in the player. Each
 * test then presses the transcribe button and follows one path: finished segments, the
 * notification's open action, or a cancel. `ShadowWhisperContext.hold` is class-level state shared
 * by the tests. A test that sets it leaves the run paused at its first progress report, so
 * `stop()` clears it again.
 */
package com.zensalio.voicerecorder2.ui.player

import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import app.prefs.RecordingDatabase
import app.prefs.TranscriptionDatabase
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.sollatra.transclib.ShadowWhisperContext
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.services.PlaybackService
import com.zensalio.voicerecorder2.ui.boundPlaybackService
import com.zensalio.voicerecorder2.ui.launchMain
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import com.zensalio.voicerecorder2.ui.waitTicking
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowApplication
import java.io.File

/**
 * Transcribing a recording from the player's panel: the model pack is installed, the recording is
 * opened from the list, the work runs on the runtime's stand-in, and the panel shows progress, then
 * one segment per stretch of sound; a tapped segment moves the player there.
 */
@RunWith(AppTestRunner::class)
class TranscriptionPlayerTest {
    /**
     * Set once in `startApp()` and read by every helper and test below.
     */
    private lateinit var app: Application
    /**
     * Kept so `stop()` can destroy the bound playback service after each test.
     */
    private lateinit var service: ServiceController<PlaybackService>
    private lateinit var activity: MainActivity
    private lateinit var talk: File

    @Before
    fun startApp() {
        // Each test starts from a freshly started app, so the preferences, databases and files
        // written below begin empty.
        app = startedApp()
        // The app runs in its default process, as on a phone: WorkManager runs work only there.
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        // First-run defaults are written before the service and the main screen read preferences.
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        // The player plays through this bound service. It is destroyed in `stop()`.
        service = boundPlaybackService(app)
        // A phone with 4 GB free: the worker checks the memory before it starts.
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 4L shl 30; totalMem = 8L shl 30 })
        // The model pack as a folder on this machine, installed through the pack manager.
        val pack = File(app.filesDir, "assetpacks/asset_model_base").apply { mkdirs() }
        // Only this pack's folder and file are created, so only `asset_model_base` can be
        // installed in these tests.
        File(pack, "model_base.bin").writeText("model")
        // `fetch` installs the pack from the folder above, and `idle()` lets the install's
        // callbacks run before the list is opened.
        AssetPackManagerFactory.getInstance(app).fetch(listOf("asset_model_base"))
        idle()
        val dir = app.getExternalFilesDir("Recordings")!!
        // 10 s: sound from 0 to 3 s and from 6 to 8 s
        talk = TestWav.write(File(dir, "Talk.wav"), 9000, 9000, 9000, 0, 0, 0, 9000, 9000, 0, 0)
        // Robolectric's retriever reports only metadata registered for the path. The 10000 ms
        // duration matches the ten one-second values written above.
        ShadowMediaMetadataRetriever.addMetadata(talk.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        // The recording gets a row in the database under the name "Talk", which is the row clicked
        // below.
        RecordingDatabase.getInstance(app).saveRecord(talk, 2_000_000L, "Talk", "Work", null, null, false, null, "10000")
        activity = launchMain(app).get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // `first` throws if no laid-out row is named "Talk", so a missing row fails the setup
        // rather than a later step.
        layoutChildren(list).first { it.findViewById<TextView>(R.id.name)!!.text == "Talk" }.performClick()
        // Opening the player is asynchronous, so setup returns only once the player's view model
        // holds the "Talk" record.
        waitFor { fragment()?.getPlayerViewModel()?.getCurrentRecord()?.name == "Talk" }
    }

    @After
    fun stop() {
        // Clearing the flag after every test keeps a held run from one test from pausing the next.
        ShadowWhisperContext.hold = false
        // `RecordingHolder` is a singleton, so its player outlives the activity and is released
        // here before the next test.
        RecordingHolder.getInstance().player?.release()
        service.destroy()
    }

    /**
     * Twenty passes with 5 ms sleeps let results posted from worker threads reach the main looper
     * and run.
     */
    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }

    private fun waitFor(done: () -> Boolean) = waitTicking(done)

    /**
     * `as?` yields null while another fragment fills the container, so `waitFor` can poll this
     * before the player is shown.
     */
    private fun fragment() = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment) as? PlayerFragment

    /**
     * The `!!` calls make a missing fragment or view fail the test at once with a null-pointer
     * error.
     */
    private fun <T : View> view(id: Int): T = fragment()!!.requireView().findViewById(id)!!

    /**
     * The UUID of the record in the player is the key the transcription store uses.
     */
    private fun uuid() = fragment()!!.getPlayerViewModel().getCurrentRecord()!!.getUuid()

    @Test
    fun transcribesShowsSegmentsAndSeeks() {
        // Before any transcription exists, the panel shows its empty state.
        assertEquals(View.VISIBLE, view<View>(R.id.transcription_empty).visibility)
        view<View>(R.id.transcribe_button).performClick()
        waitFor { view<View>(R.id.transcription_text).visibility == View.VISIBLE }
        // Only children that have a segment-time view are segment rows; any other child of the
        // list is filtered out.
        val rows = layoutChildren(view<RecyclerView>(R.id.transcription_text), 2000)
            .filter { it.findViewById<TextView>(R.id.segment_time) != null }
        // The two sounding stretches, 0–3 s and 6–8 s, give one segment each, labelled by their
        // start times 00:00 and 00:06.
        assertEquals(listOf("00:00 ", "00:06 "), rows.map { it.findViewById<TextView>(R.id.segment_time)!!.text.toString() })
        assertEquals("Speech.", rows[1].findViewById<TextView>(R.id.segment_text)!!.text.toString())
        // The finished transcription is also stored: two segments under the recording's UUID.
        assertEquals(2, TranscriptionDatabase.getInstance(app).getTranscription(uuid())!!.segments.size)
        rows[1].performClick()
        // Tapping the 00:06 segment seeks to 6000 ms. The range up to 6900 allows playback to move
        // on while the wait polls.
        waitFor { RecordingHolder.getInstance().player!!.currentPosition in 6000..6900 }
    }

    /** The running transcription's notification opens its recording in the player, in a new start of the screen. */
    @Test
    fun notificationOpensTheRecordingBeingTranscribed() {
        // Holding the run keeps the transcription in progress while the second screen opens.
        ShadowWhisperContext.hold = true
        view<View>(R.id.transcribe_button).performClick()
        // The progress text shows that the work is running and has stopped at its held report.
        waitFor { view<TextView>(R.id.transcription_progress_text).text.toString() == "Transcribing… 19%" }
        // A new `MainActivity` receives the open-currently-transcribing action, so the running
        // work must lead it to the "Talk" record on its own.
        val opened = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).setAction("_ACTION_OPEN_CURRENTLY_TRANSCRIBING")).setup().get()
        waitFor { (opened.supportFragmentManager.findFragmentById(R.id.activity_fragment) as? PlayerFragment)
            ?.getPlayerViewModel()?.getCurrentRecord()?.name == "Talk" }
    }

    @Test
    fun cancelsARunningTranscription() {
        // The run is held so that the cancel button is pressed while the work is still running.
        ShadowWhisperContext.hold = true
        view<View>(R.id.transcribe_button).performClick()
        // The runtime holds at its first progress report: 10 + 0.09·10 %
        waitFor { view<TextView>(R.id.transcription_progress_text).text.toString() == "Transcribing… 19%" }
        // While the work runs, the pending view replaces the empty state.
        assertEquals(View.VISIBLE, view<View>(R.id.transcription_pending).visibility)
        assertEquals(View.GONE, view<View>(R.id.transcription_empty).visibility)
        // After a cancel, the panel returns to the empty state with the transcribe button shown
        // again.
        view<View>(R.id.transcription_cancel_button).performClick()
        waitFor { view<View>(R.id.transcription_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.transcription_pending).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.transcribe_button).visibility)
        // A cancelled run leaves no transcription stored for the recording.
        assertNull(TranscriptionDatabase.getInstance(app).getTranscription(uuid()))
    }
}
