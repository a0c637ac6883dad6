/*
 * recording(paid) starts everything, then records. It sets the paid state, places a model pack,
 * switches real-time transcription on, binds RecordService as the main screen test does, starts a
 * recording and opens the transcript panel. The paid test checks the first segment and its flag
 * tag while recording, then the transcript stored under the recorder's uuid after stop. The free
 * test checks the locked panel, the absent transcriber and the route to subscriptions. @After
 * finishes the harness, then waits for the transcriber to report IDLE.
 */
package com.zensalio.voicerecorder2.ui

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.edit
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository
import app.prefs.TranscriptionDatabase
import app.recorder.IRecordService
import audio.RealtimeTranscriber
import audio.mirror.TranscriptionState
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.services.RecordService
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.iap.PlayAnswers
import com.zensalio.voicerecorder2.ui.iap.SubscriptionsActivity
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.main.RecordFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/**
 * The record screen's live transcript, from the app's start: a model pack installed and real-time
 * transcription switched on, a recording of a tone (30 s at 8 kHz) shows the runtime stand-in's
 * segment while it records, for a Pro user, and keeps the transcript as the recording's; a free
 * user finds the panel locked.
 */
@RunWith(AppTestRunner::class)
class RealtimeTranscriptionTest {
    /**
     * Set in recording(), which each test calls first.
     */
    private lateinit var activity: MainActivity
    private lateinit var service: IRecordService

    /**
     * The harness is finished before the wait, so the transcriber can drain the last recording and
     * reach IDLE.
     */
    @After
    fun finishRecorder() {
        RecorderHarness.finish()
        // The transcriber finishes the recording's rest before the next test's recording.
        RecorderHarness.waitFor { RealtimeTranscriber.instance.getStateLiveData().value == TranscriptionState.IDLE }
    }

    private fun recording(paid: Boolean): RecordFragment {
        val app = RecorderHarness.setUp("5", 240000, true)
        startedApp()
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        // Only a paid run marks the user as paid. The wait below confirms that the ads flag
        // matches, in either case.
        if (paid) PlayAnswers.setPaid(app)
        RecorderHarness.waitFor { AppPreferences.getInstance(app).isAdsDisabled.value == paid }
        // Writes a model file into the pack's folder and requests the pack, so a model counts as
        // present when the record screen looks for it.
        val pack = File(app.filesDir, "assetpacks/asset_model_base").apply { mkdirs() }
        File(pack, "model_base.bin").writeText("model")
        AssetPackManagerFactory.getInstance(app).fetch(listOf("asset_model_base"))
        runBlocking {
            // Real-time transcription is switched on in the DataStore before MainActivity exists,
            // so the record screen reads it at start.
            PreferencesRepository.getInstance(app).dataStore.edit { it[PreferencesRepository.PreferenceKeys.realTimeTranscriptionKey] = true }
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000)
        val recordService = Robolectric.buildService(RecordService::class.java).create().get()
        service = IRecordService.asInterface(recordService.onBind(Intent()))!!
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RecordService::class.java), service.asBinder())
        activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // MainActivity must be bound to this service before the record button is clicked.
        RecorderHarness.waitFor { activity.recordViewModel.serviceHolder.isBound() }
        activity.findViewById<View>(R.id.record_button)!!.performClick()
        // screen() returns null until the record screen occupies the container.
        RecorderHarness.waitFor { service.state() == 1 && screen() != null }
        val screen = screen()!!
        // Switched on, with a model: the switch shows while recording; it leads to the transcript.
        RecorderHarness.waitFor { screen.binding.transcriptionSwitch.visibility == View.VISIBLE }
        // The click goes to the transcription view inside the switch, which opens the transcript
        // panel.
        screen.binding.transcriptionSwitch.findViewById<View>(R.id.transcription)!!.performClick()
        return screen
    }

    /**
     * A safe cast, so other fragments in the container give null instead of throwing.
     */
    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment) as? RecordFragment

    /**
     * Keeps only rows that have a time view, which are the segment rows, and skips any other row.
     */
    private fun segmentRows(screen: RecordFragment) =
        layoutChildren(screen.binding.transcriptionText).filter { it.findViewById<View>(R.id.transcription_time) != null }

    @Test
    fun liveTranscriptShowsWhileRecording() {
        val screen = recording(paid = true)
        assertEquals(View.VISIBLE, screen.binding.transcriptionText.visibility)
        assertEquals(View.GONE, screen.binding.transcriptionPremium.visibility)
        RecorderHarness.waitFor { segmentRows(screen).isNotEmpty() }
        val row = segmentRows(screen)[0]
        assertEquals("Speech.", row.findViewById<TextView>(R.id.transcription_text)!!.text.toString())
        // Only the first eight characters are compared: the segment starts at 00:00, and its end
        // time is left unchecked.
        assertEquals("00:00 - ", row.findViewById<TextView>(R.id.transcription_time)!!.text.toString().substring(0, 8))
        // The recording is still running while the segment shows.
        assertEquals(1, service.state())
        // A flag placed now (within the tone) tags its segment in the transcript.
        screen.requireView().findViewById<View>(R.id.flagButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the flag dialog tags the first segment, which the tone covers.
        RecorderHarness.waitFor { segmentRows(screen)[0].findViewById<View>(R.id.transcription_tag)!!.visibility == View.VISIBLE }
        // Once stopped, the rest is transcribed and the transcript kept as the recording's.
        val uuid = RecordService.getRecorder().getUuid()!!
        screen.requireView().findViewById<View>(R.id.stopButton)!!.performClick()
        // The transcript is stored under the recorder's uuid, read before stop.
        RecorderHarness.waitFor { TranscriptionDatabase.getInstance(activity).getTranscription(uuid) != null }
        assertEquals("Speech.", TranscriptionDatabase.getInstance(activity).getTranscription(uuid)!!.segments[0].text)
    }

    @Test
    fun liveTranscriptIsLockedForAFreeUser() {
        val screen = recording(paid = false)
        assertEquals(View.VISIBLE, screen.binding.transcriptionPremium.visibility)
        assertEquals(View.GONE, screen.binding.transcriptionText.visibility)
        // A free user's recorder gets no transcriber at all.
        assertNull(RecordService.getRecorder().transcriber)
        screen.binding.goPremiumButton.performClick()
        // The go-premium button leads to the subscriptions screen.
        assertEquals(SubscriptionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
