package com.zensalio.voicerecorder2.ui.editor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.MediaFormat
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.converter.AudioMerger
import app.prefs.RecordingDatabase
import com.sollatra.voicerecorder.core.AudioEditorProcessor
import com.sollatra.voicerecorder.core.AudioEditorProcessorListener
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.services.PlaybackService
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.SaveActivity
import com.zensalio.voicerecorder2.ui.boundPlaybackService
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.launchMain
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.listRow
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.player.RecordingHolder
import com.zensalio.voicerecorder2.ui.recordAndSave
import com.zensalio.voicerecorder2.ui.startedApp
import com.zensalio.voicerecorder2.ui.waitTicking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The merge screen as the list's selection opens it, with two recordings made in the app. */
@RunWith(AppTestRunner::class)
class MergeScreenTest {
    private lateinit var app: Application
    private var playback: ServiceController<PlaybackService>? = null

    @After
    fun stop() {
        RecordingHolder.getInstance().player?.release()
        playback?.destroy()
        RecorderHarness.finish()
    }

    /**
     * Two WAV recordings made through the record service; Robolectric's extractor is told each
     * one's track, as a device's would read it.
     */
    private fun twoRecordings(samples: Long): ArrayList<Record> {
        app = startedApp()
        return arrayListOf(recordAndSave(app, "5", samples), recordAndSave(app, "5", samples)).map { uuid ->
            val record = RecordingDatabase.getInstance(app).getRecord(uuid)!!
            val track = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1)
            track.setLong(MediaFormat.KEY_DURATION, record.durationMs * 1000)
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(record.path), track, ByteArray(0))
            record
        }.toCollection(ArrayList())
    }

    /**
     * From the list, both rows long pressed and the selection's merge taken; the merge screen opens
     * on what it was handed, its merge button opens the dialog, whose button is given.
     */
    private fun openAndPressMerge(main: MainActivity, records: List<Record>): Triple<MergeActivity, Button, Intent> {
        records.forEach { listRow(main, File(it.path).nameWithoutExtension).performLongClick(); idleScreens() }
        main.getDrawerBackHandler().actionMode!!.menu.performIdentifierAction(R.id.action_merge, 0)
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        val handed = intent.getParcelableArrayListExtra<Record>("_recordings")!!
        assertEquals(records.map { it.path }.toSet(), handed.map { it.path }.toSet())
        val merge = Robolectric.buildActivity(MergeActivity::class.java, intent).setup().get()
        assertEquals(handed.map { File(it.path).nameWithoutExtension },
            layoutChildren(merge.findViewById<RecyclerView>(R.id.recycler_view)!!)
                .map { it.findViewById<TextView>(android.R.id.text1)!!.text.toString() })
        merge.findViewById<View>(R.id.merge_button)!!.performClick()
        waitTicking { dialog(merge)?.dialog?.isShowing == true }
        return Triple(merge, (dialog(merge)!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE), intent)
    }

    private fun dialog(merge: MergeActivity) =
        merge.supportFragmentManager.fragments.filterIsInstance<MergeDialogFragment>().firstOrNull()

    /** Job: merge two recordings; the new one is listed with the summed duration and plays that long. */
    @Test
    fun mergedRecordingIsListedAndPlaysForBoth() {
        val records = twoRecordings(8000)
        val sum = records.sumOf { it.durationMs }
        playback = boundPlaybackService(app)
        val main = launchMain(app).get()
        val (merge, button, mergeIntent) = openAndPressMerge(main, records)
        val first = mergeIntent.getParcelableArrayListExtra<Record>("_recordings")!![0]
        button.performClick()
        // Done, the merge opens the new recording's save screen; saved there, the screen returns.
        waitTicking { shadowOf(merge).peekNextStartedActivityForResult() != null }
        val request = shadowOf(merge).nextStartedActivityForResult
        val save = Robolectric.buildActivity(SaveActivity::class.java, request.intent).setup().get()
        save.findViewById<View>(R.id.saveButton)!!.performClick()
        shadowOf(merge).receiveResult(request.intent, shadowOf(save).resultCode, shadowOf(save).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(merge).resultCode)
        waitTicking { merge.isFinishing }
        shadowOf(main).receiveResult(mergeIntent, Activity.RESULT_OK, null)

        val path = request.intent.getStringExtra("_path")!!
        assertEquals(first.path.substringBeforeLast('.') + " (1).wav", path)
        assertEquals(sum, RecordingDatabase.getInstance(app).getRecordByPath(path)!!.durationMs)
        val row = listRow(main, File(path).nameWithoutExtension)
        assertEquals("00:02", row.findViewById<TextView>(R.id.time)!!.text.toString())
        row.performClick()
        waitTicking { RecordingHolder.getInstance().player?.currentMediaItem?.mediaId == path }
        waitTicking { RecordingHolder.getInstance().player!!.duration == sum }
    }

    /** Job: cancel a running merge; no file is left and nothing is added. */
    @Test
    fun cancelledMergeLeavesNoFile() {
        // A minute each, so the merge is still running when its button is pressed again.
        val records = twoRecordings(480_000)
        val folder = File(records[0].path).parentFile!!
        val files = folder.list()!!.toSet()
        val (merge, button, mergeIntent) = openAndPressMerge(launchMain(app).get(), records)
        val first = mergeIntent.getParcelableArrayListExtra<Record>("_recordings")!![0]
        button.performClick()
        val operation = dialog(merge)!!.getController().operation
        assertEquals(EditState.RUNNING, operation.state.get())
        button.performClick()
        waitTicking { operation.state.get() == EditState.IDLE && button.text.toString() == "Merge" }
        assertNull(operation.merged.value)
        assertEquals(files, folder.list()!!.toSet())
        assertNull(RecordingDatabase.getInstance(app).getRecordByPath(first.path.substringBeforeLast('.') + " (1).wav"))
        assertNull(shadowOf(merge).peekNextStartedActivityForResult())
    }

    /** Rule: a recording of another rate and channel count joins at the first one's, keeping its length. */
    @Test
    fun anotherRateAndChannelCountKeepTheirLength() {
        app = startedApp()
        val first = TestWav.write(File(app.cacheDir, "Mono.wav"), 1000)
        val second = TestWav.writeAt(File(app.cacheDir, "Stereo.wav"), 16000, 2, 1000)
        val merged = AudioMerger().merge(app, arrayOf(first.path, second.path), object : AudioEditorProcessorListener() {
            override fun shouldInterrupt(timeElapsed: Long) = false
        })!!
        assertEquals(TestWav.RATE, AudioEditorProcessor(merged.path).sampleRate)
        // Two seconds at 8 kHz, mono: 32000 bytes after the 44-byte header.
        assertEquals(44L + 2 * TestWav.RATE * 2, merged.length())
        merged.delete()
    }
}
