/*
 * Drives the transcript summary end to end on the player screen and checks how
 * BulletSummaryViewModel maps stored summaries to states. The first test saves a recording and its
 * transcript under one uuid. It opens the recording from the main list and taps the summarize
 * button in the transcript header. Then it waits until the header shows the bullets and the
 * transcription database holds them as JSON. The second test feeds MetadataInfo values straight to
 * updateSummary and reads the summary state after each one.
 */
package com.zensalio.voicerecorder2.ui.player

import android.app.Application
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playback.SummaryBullets
import app.playback.SummaryIdle
import app.playback.SummaryPending
import app.playback.SummaryText
import app.playback.SummaryUnavailable
import app.prefs.AppPreferences
import app.prefs.MetadataInfo
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import app.prefs.TranscriptionDatabase
import app.prefs.TranscriptionStore
import com.sollatra.transclib.TranscriptionSegment
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.ui.boundPlaybackService
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import com.zensalio.voicerecorder2.ui.waitTicking
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

/**
 * The bullet summary of a transcript in the player: asked for from the transcript's header, made by
 * the AI stand-in from the transcript's sentences, stored and shown as bullets.
 */
@RunWith(AppTestRunner::class)
class BulletSummaryTest {

    /**
     * Polls the condition through the shared waitTicking helper, which ticks the app's loopers
     * between checks.
     */
    private fun waitFor(done: () -> Boolean) = waitTicking(done)

    /**
     * Segment i spans i*200 to i*200+150 ms, so the third runs from 400 to 550.
     */
    private fun segments(vararg texts: String) = texts.mapIndexed { i, text -> TranscriptionSegment(text, i * 200, i * 200 + 150) }

    @Test
    fun summarizesThePlayersTranscript() {
        val app = startedApp()
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        // The player controller needs PlaybackService bound, so the service is started before the
        // screen.
        val service = boundPlaybackService(app)
        try {
            // Six one-second levels, alternating 9000 and silence, match the 6000 ms duration
            // given below.
            val talk = TestWav.write(File(app.getExternalFilesDir("Recordings")!!, "Talk.wav"), 9000, 0, 9000, 0, 9000, 0)
            // Robolectric's retriever reports no duration unless one is registered for the path.
            ShadowMediaMetadataRetriever.addMetadata(talk.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000")
            val uuid = "talk-1"
            // The last argument is the uuid that the transcript is later saved under and read back
            // by.
            RecordingDatabase.getInstance(app).saveRecord(talk, 2_000_000L, "Talk", "Work", null, null, false, null, "6000", uuid)
            // The list reads from the repository, so it must reload to show the new record.
            RecordRepository.getInstance(app).reloadAllRecords(false)
            idleScreens()
            // Three segments are more than two, which the state test shows is the smallest
            // transcript that can be summarised.
            TranscriptionStore.getInstance(app).saveTranscription(uuid,
                segments(" The budget grows by ten percent.", " Hiring starts in May.", " The office moves next year."), "en", true, 6000L)
            val activity = Robolectric.buildActivity(MainActivity::class.java,
                app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
            idleScreens()
            // The list is laid out by hand so its rows exist, and the row named Talk is tapped to
            // open the player.
            layoutChildren(activity.findViewById<RecyclerView>(R.id.recycler_view)!!)
                .first { it.findViewById<TextView>(R.id.name)!!.text == "Talk" }.performClick()
            // The player fragment appears only after the tap, so it is looked up again on each
            // call.
            val fragment = { activity.supportFragmentManager.findFragmentById(R.id.activity_fragment) as? PlayerFragment }
            // The header is the transcript row that holds the summarize button, found after laying
            // the list out 2000 px tall.
            val header = { layoutChildren(fragment()!!.requireView().findViewById<RecyclerView>(R.id.transcription_text)!!, 2000)
                .firstOrNull { it.findViewById<View>(R.id.summarize_button) != null } }
            waitFor { fragment()?.view != null && header()?.findViewById<View>(R.id.summarize_button)?.visibility == View.VISIBLE }
            header()!!.findViewById<View>(R.id.summarize_button)!!.performClick()
            // Each sentence loses its leading space and gets a "• " prefix, one per line.
            val bullets = "• The budget grows by ten percent.\n• Hiring starts in May.\n• The office moves next year."
            waitFor { header()?.findViewById<TextView>(R.id.summary_text)?.text?.toString() == bullets }
            // Once a summary is shown, the summarize button is hidden.
            assertEquals(View.GONE, header()!!.findViewById<View>(R.id.summarize_button)!!.visibility)
            // The summary is stored as JSON whose "bullets" array holds one entry per sentence.
            val stored = JSONObject(TranscriptionDatabase.getInstance(app).getTranscription(uuid)!!.summary!!)
            assertEquals(3, stored.getJSONArray("bullets").length())
        } finally {
            // Releasing the player and destroying the service run even when an assertion fails.
            RecordingHolder.getInstance().player?.release()
            service.destroy()
        }
    }

    @Test
    fun summaryStateFollowsTheStoredSummary() {
        val model = BulletSummaryViewModel(startedApp())
        fun info(id: String, summary: String?, count: Int = 3) =
            MetadataInfo(id, segments(*Array(count) { "Line $it." }), summary, "en", true, 0L, null, null, null, null, null)
        // Without a summary, more than two segments can be summarised and two cannot.
        model.updateSummary(info("a", null))
        assertEquals(SummaryIdle, model.summary.value)
        model.updateSummary(null)
        // With no metadata at all, there is nothing to summarise.
        assertEquals(SummaryUnavailable, model.summary.value)
        model.updateSummary(info("b", null, 2))
        assertEquals(SummaryUnavailable, model.summary.value)
        // The answer's bullets: the first three are kept.
        model.updateSummary(info("c", """{"bullets":["One.","Two.","Three.","Four."]}"""))
        // Only the first three bullets fill the state, and the fourth slot stays null.
        assertEquals(SummaryBullets("One.", "Two.", "Three.", null), model.summary.value)
        // An empty list of bullets, or an answer that is not JSON, is shown as text.
        model.updateSummary(info("d", """{"bullets":[]}"""))
        // An empty bullet list is shown as its raw JSON text.
        assertEquals(SummaryText("""{"bullets":[]}"""), model.summary.value)
        model.updateSummary(info("e", "Plain words."))
        assertEquals(SummaryText("Plain words."), model.summary.value)
        // A summary being made shows as pending.
        model.summarizedId = "f"
        model.updateSummary(info("f", null))
        assertEquals(SummaryPending, model.summary.value)
    }
}
