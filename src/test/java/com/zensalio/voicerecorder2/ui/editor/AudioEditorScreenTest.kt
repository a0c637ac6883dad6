package com.zensalio.voicerecorder2.ui.editor

import android.app.Activity
import android.app.Application
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.converter.AudioConverter
import app.prefs.AppPreferences
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import app.processing.AudioEditorFragment
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.model.Bookmark
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.openOptions
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import com.zensalio.voicerecorder2.ui.waitTicking
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import java.util.Arrays

/**
 * The audio editor as the recording-options sheet opens it (its edit item, through
 * MainActivity.editLauncher), then the editor's buttons and toolbar.
 */
@RunWith(AppTestRunner::class)
class AudioEditorScreenTest {
    private lateinit var app: Application
    private lateinit var main: MainActivity
    private lateinit var talk: File
    private lateinit var editor: AudioEditorActivity

    @Before
    fun startApp() {
        app = startedApp()
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        // 10 s, each second louder than the one before
        talk = TestWav.write(File(app.getExternalFilesDir("Recordings"), "Talk.wav"), *IntArray(10) { 1000 * (it + 1) })
        RecordingDatabase.getInstance(app).saveRecord(talk, 2_000_000L, "Talk", null,
            arrayListOf(Bookmark("intro", 1f), Bookmark("a", 2.5f), Bookmark("b", 5f), Bookmark("end", 9f)),
            null, false, null, "10000")
        // Robolectric's MediaPlayer plays what it is told the file holds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(talk.path), ShadowMediaPlayer.MediaInfo(10000, 0))
        RecordRepository.getInstance(app).reloadAllRecords(false)
        main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        waitFor { RecordRepository.getInstance(app).records.any { it.path == talk.path } }
    }

    private fun waitFor(done: () -> Boolean) = waitTicking(done)

    private fun record(path: String): Record = RecordRepository.getInstance(app).records.first { it.path == path }

    /** The row's menu button opens the options sheet, whose edit item starts the editor. */
    private val launched by lazy {
        openOptions(main, "Talk").requireView().findViewById<View>(R.id.edit)!!.performClick()
        shadowOf(main).nextStartedActivityForResult
    }

    /** Opens the recording as the options sheet's edit item does, until the editor has loaded it. */
    private fun open() {
        editor = Robolectric.buildActivity(AudioEditorActivity::class.java, launched.intent).setup().get()
        waitFor { fragment().getViewModel().isLoaded() }
    }

    private fun fragment() = editor.supportFragmentManager.findFragmentById(R.id.fragment_container) as AudioEditorFragment

    private fun click(id: Int, times: Int = 1, long: Boolean = false) {
        repeat(times) {
            val view = fragment().requireView().findViewById<View>(id)!!
            if (long) view.performLongClick() else view.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int) = fragment().requireView().findViewById<TextView>(id)!!.text.toString()

    /** Selects start..end (whole seconds) with the step buttons' long clicks. */
    private fun select(start: Int, end: Int) {
        click(R.id.button_decrease_end, 10 - end, long = true)
        click(R.id.button_increase_start, start, long = true)
    }

    private fun samples(file: File, from: Int, to: Int) = Arrays.copyOfRange(file.readBytes(), 44 + from * 2, 44 + to * 2)

    @Test
    fun cropAndSaveAsNewRecording() {
        open()
        select(2, 8)
        assertEquals("00:02.0", text(R.id.selection_start_label))
        assertEquals("00:08.0", text(R.id.selection_end_label))
        click(R.id.crop_button)
        assertEquals(6000, fragment().getViewModel().getController().editedLength)
        assertEquals(6f, fragment().requireView().findViewById<com.zensalio.voicerecorder2.ui.views.CustomSlider>(R.id.progressBar1)!!.valueTo / 1000f)

        // Robolectric's metadata reader knows only what it is told: it answers for the new file as
        // a device's would.
        val saved = File(talk.parentFile, "Talk (1).wav")
        ShadowMediaMetadataRetriever.addMetadata(saved.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000")
        shadowOf(editor).clickMenuItem(R.id.save)
        waitFor { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The kept seconds, sample for sample; the original stays as it was.
        assertEquals(44 + 6 * 8000 * 2L, saved.length())
        assertArrayEquals(samples(talk, 2 * 8000, 8 * 8000), samples(saved, 0, 6 * 8000))
        assertEquals(44 + 10 * 8000 * 2L, talk.length())

        shadowOf(main).receiveResult(launched.intent, Activity.RESULT_OK, null)
        waitFor { RecordRepository.getInstance(app).records.any { it.path == saved.path } }
        val edited = record(saved.path)
        assertEquals(6000L, edited.durationMs)
        assertEquals(listOf("a" to 0.5f, "b" to 3f), edited.bookmarks.map { it.name to it.time })
        // The list takes the new recording in once its adapter has the update.
        var row: View? = null
        waitFor {
            row = layoutChildren(main.findViewById<RecyclerView>(R.id.recycler_view)!!)
                .firstOrNull { it.findViewById<TextView>(R.id.name)!!.text.toString().startsWith("Talk (1)") }
            row != null
        }
        assertEquals("00:06", row!!.findViewById<TextView>(R.id.time)!!.text.toString())
    }

    @Test
    fun cutThenUndo() {
        open()
        select(2, 5)
        click(R.id.cut_button)
        val surface = fragment().binding.audioEditor
        assertEquals(7000, fragment().getViewModel().getController().editedLength)
        assertEquals(7f, surface.durationSeconds)
        assertEquals("00:07.0", text(R.id.selection_end_label))

        shadowOf(editor).clickMenuItem(R.id.undo)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment().getViewModel().getController().hasChanges())
        assertEquals(10f, surface.durationSeconds)
        assertEquals("00:10.0", text(R.id.selection_end_label))
    }

    @Test
    fun labelsShowTenthsOfASecond() {
        // The player finds the recording 10.05 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(talk.path), ShadowMediaPlayer.MediaInfo(10050, 0))
        open()
        assertEquals("00:10.0", text(R.id.selection_end_label))
        click(R.id.button_decrease_end, long = true)
        assertEquals(9050, fragment().getViewModel().getLoadedState()!!.selectionEnd)
        assertEquals("00:09.0", text(R.id.selection_end_label))
    }

    @Test
    fun zoomInAndOut() {
        open()
        val surface = fragment().binding.audioEditor
        assertEquals(1f, surface.zoom)
        click(R.id.zoom_in)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(0.56f, surface.zoom, 0.001f)
        click(R.id.zoom_out)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // Out doubles the span, up to the whole recording (10 s fits in one 15 s span).
        assertEquals(1f, surface.zoom, 0.001f)
    }

    @Test
    fun playsTheSelectionAndStopsAtItsEnd() {
        open()
        select(2, 3)
        val viewModel = fragment().getViewModel()
        assertEquals(2000, viewModel.mediaPlayer.currentPosition)
        click(R.id.action_button)
        assertTrue(viewModel.mediaPlayer.isPlaying)
        waitFor { !viewModel.mediaPlayer.isPlaying }
        assertEquals(3000.0, viewModel.mediaPlayer.currentPosition.toDouble(), 100.0)
        assertFalse(viewModel.getLoadedState()!!.playing)
    }

    /** A save cancelled while it runs (startProcessing again, as the save button does) leaves no file. */
    @Test
    fun cancelledSaveLeavesNoFile() {
        open()
        select(2, 8)
        click(R.id.crop_button)
        val controller = fragment().getViewModel().getController()
        editor.startProcessing(controller)
        val converter = editor.processor!!
        // As if running: a second call cancels instead of starting another save.
        converter.stateHolder.set(AudioConverter.ConverterState.RUNNING)
        editor.startProcessing(controller)
        assertEquals(AudioConverter.ConverterState.CANCELLING, converter.state)
        var cancelled = false
        // The conversion sees the cancel at its first block (run here on the test's thread).
        converter.convert(editor) { cancelled = true }
        assertTrue(cancelled)
        assertEquals(listOf("Talk.wav"), talk.parentFile!!.listFiles()!!.filter { it.isFile }.map { it.name })
        assertFalse(editor.isFinishing)
    }
}
