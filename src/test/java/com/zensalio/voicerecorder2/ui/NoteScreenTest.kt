/*
 * A @Before step starts the app, waits for the repository to load, runs first-run setup, binds the
 * playback service, writes a Talk recording with its database row, and launches MainActivity.
 * Tests reach NoteActivity through the row's options sheet, or with hand-built extras. They drive
 * its lifecycle with Robolectric's ActivityController, because the note is written when the screen
 * pauses. The bold helper turns bold StyleSpans into start–end pairs, so formatting can be
 * compared as plain numbers.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.prefs.AppPreferences
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.services.PlaybackService
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.player.RecordingHolder
import com.zensalio.voicerecorder2.ui.views.RichEditText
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The note screen, opened from a list row's options sheet for its recording. */
@RunWith(AppTestRunner::class)
class NoteScreenTest {
    private lateinit var app: Application
    private lateinit var service: ServiceController<PlaybackService>
    private lateinit var main: MainActivity
    private lateinit var talk: File

    @Before
    fun startApp() {
        app = startedApp()
        // Lets the app's startup loading settle before the first-run setup writes its preferences.
        idle()
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        service = boundPlaybackService(app)
        talk = TestWav.write(File(app.getExternalFilesDir("Recordings")!!, "Talk.wav"), 8000, 8000)
        RecordingDatabase.getInstance(app).saveRecord(talk, 2_000_000L, "Talk", "Work", null, null, false, null, "2000")
        main = launchMain(app).get()
    }

    @After
    fun stop() {
        RecordingHolder.getInstance().player?.release()
        service.destroy()
    }

    /**
     * Idles the main looper at least once, then keeps idling while the repository is loading, for
     * up to ten seconds. The 5 ms sleep gives background threads time to progress.
     */
    private fun idle() {
        val end = System.currentTimeMillis() + 10000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (RecordRepository.getInstance(app).isLoading && System.currentTimeMillis() < end)
    }

    /** Taps the recording's menu button in the list, then the options sheet's note item; the intent it starts. */
    private fun noteIntent(): Intent {
        // Opens the options sheet of the Talk row, clicks its note item, and takes the intent
        // MainActivity started.
        openOptions(main, "Talk").requireView().findViewById<View>(R.id.note)!!.performClick()
        return shadowOf(main).nextStartedActivity
    }

    /**
     * setup() takes the note screen through create, start and resume.
     */
    private fun open(intent: Intent): ActivityController<NoteActivity> =
        Robolectric.buildActivity(NoteActivity::class.java, intent).setup()

    private fun <T : View> NoteActivity.v(id: Int): T = findViewById<T>(id)!!
    private fun NoteActivity.note() = v<RichEditText>(R.id.note)
    private fun NoteActivity.title() = v<EditText>(R.id.title).text.toString()
    /**
     * Casts the text to Spanned and keeps only BOLD StyleSpans, returning each as a start–end
     * pair. For example, "Hello world" with its first five characters bold gives [(0, 5)].
     */
    private fun bold(text: CharSequence) = (text as android.text.Spanned).getSpans(0, text.length, StyleSpan::class.java)
        .filter { it.style == Typeface.BOLD }.map { text.getSpanStart(it) to text.getSpanEnd(it) }

    /** Job: the options sheet's note item opens the note screen of the row's recording, titled with its name. */
    @Test
    fun optionsSheetOpensTheRecordingsNote() {
        val intent = noteIntent()
        assertEquals(NoteActivity::class.java.name, intent.component!!.className)
        // The note screen is told which recording it belongs to through the "_RECORD_PATH" extra.
        assertEquals(talk.path, intent.getStringExtra("_RECORD_PATH"))
        val note = open(intent).get()
        assertEquals("Talk", note.title())
        assertEquals("", note.note().text.toString())
    }

    /** Job: text made bold is saved when the screen is left and shows bold when it is opened again. */
    @Test
    fun styledTextIsSavedOnLeavingAndShownAgain() {
        val intent = noteIntent()
        val screen = open(intent)
        val note = screen.get().note()
        note.setText("Hello world")
        note.setSelection(0, 5)
        // A non-empty selection shows the format bar.
        assertEquals(View.VISIBLE, screen.get().v<View>(R.id.actionContainer).visibility)
        screen.get().v<View>(R.id.bold_button).performClick()
        // Leaving the screen triggers the save; the stored note holds the bold run as <b> markup.
        screen.pause().stop().destroy()
        assertTrue(RecordingDatabase.getInstance(app).getNoteInfo(talk.path)!!.note.contains("<b>Hello</b>"))

        val again = open(intent).get().note().text!!
        assertTrue(again.startsWith("Hello world"))
        // Exactly one bold run, over the five characters of "Hello".
        assertEquals(listOf(0 to 5), bold(again))
    }

    /** Job: delete the note; opened again, the screen is empty and shows the recording's name. */
    @Test
    fun deleteNote() {
        val intent = noteIntent()
        val screen = open(intent)
        screen.get().v<EditText>(R.id.title).setText("Plans")
        screen.get().note().setText("Buy milk")
        // A pause writes the title to the database; resume brings the screen back for the delete.
        screen.pause().resume()
        assertEquals("Plans", RecordingDatabase.getInstance(app).getNoteInfo(talk.path)!!.title)
        shadowOf(screen.get()).clickMenuItem(R.id.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen.get().isFinishing)
        // finishing pauses the screen: the deleted note is not written back
        screen.pause().stop().destroy()
        // With the note deleted, the reopened screen has empty text and falls back to the
        // recording's name as its title.
        val reopened = open(intent).get()
        assertEquals("", reopened.note().text.toString())
        assertEquals("Talk", reopened.title())
    }

    /** Un-bolding the middle of a bold run keeps its ends bold; the size button steps 16 → 20 → 24. */
    @Test
    fun formatButtonsActOnTheSelectionOnly() {
        // Built straight from extras rather than through the options sheet.
        val screen = open(Intent(app, NoteActivity::class.java).putExtra("_RECORD_PATH", talk.path)
            .putExtra("_RECORD_UUID", "u").putExtra("_RECORD_NAME", "Talk")).get()
        val note = screen.note()
        note.setText("abcdefghij")
        note.setSelection(0, 10)
        screen.v<View>(R.id.bold_button).performClick()
        note.setSelection(4, 6)
        screen.v<View>(R.id.bold_button).performClick()
        // Bolding 0–10 and then un-bolding 4–6 leaves two runs, 0–4 and 6–10.
        assertEquals(setOf(0 to 4, 6 to 10), bold(note.text!!).toSet())
        screen.v<View>(R.id.font_button).performClick()
        screen.v<View>(R.id.font_button).performClick()
        // Two presses step the size 16 → 20 → 24. The list holds a single span, so no 20 span is
        // left behind.
        assertEquals(listOf(24), note.text!!.getSpans(0, 10, AbsoluteSizeSpan::class.java).map { it.size })
        // a plain cursor formats nothing and hides the format bar
        note.setSelection(2)
        // With only a cursor at 2, the italic press adds no span.
        screen.v<View>(R.id.italic_button).performClick()
        assertEquals(0, note.text!!.getSpans(0, 10, StyleSpan::class.java).count { it.style == Typeface.ITALIC })
        assertEquals(View.GONE, screen.v<View>(R.id.actionContainer).visibility)
    }
}
