/*
 * Each test starts from a first-run app whose recordings folder holds only two WAV files, "Talk"
 * and "Song". Both are saved straight into the database in the category "Records", and then the
 * main screen opens, so the repository's reload puts both in the list. Long presses on list rows
 * drive the selection. Its state is read from the drawer back handler's action mode: the title
 * gives the count, the menu items' visibility gives which actions apply, and a null mode means the
 * selection has ended. Actions run through the mode's menu, and their effects are checked in the
 * repository, the database or the files on disk.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Application
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The recordings list's selection mode, from the app's start: long presses select, its items act on the selection. */
@RunWith(AppTestRunner::class)
class SelectionModeTest {
    private lateinit var app: Application
    private lateinit var main: MainActivity
    private lateinit var dir: File

    @Before
    fun startApp() {
        app = startedApp()
        dir = firstRunWithNoRecordings(app)
        val db = RecordingDatabase.getInstance(app)
        // The records go into the database before launchMain, because launchMain's reload of the
        // repository is what makes them appear in the list.
        db.saveRecord(TestWav.write(File(dir, "Talk.wav"), 8000, 8000), 2_000_000L, "Talk", "Records", null, null, false, null, "2000")
        db.saveRecord(TestWav.write(File(dir, "Song.wav"), 8000), 1_000_000L, "Song", "Records", null, null, false, null, "1000")
        main = launchMain(app).get()
    }

    /**
     * This is null whenever nothing is selected, which the tests use as the sign that the
     * selection mode has ended.
     */
    private fun mode() = main.getDrawerBackHandler().actionMode

    private fun longPress(name: String) {
        listRow(main, name).performLongClick()
        // Idling lets the action mode and the rows' activated state update before any assertion
        // reads them.
        idleScreens()
    }

    /**
     * This needs an active mode: with none, the !! throws instead of returning false.
     */
    private fun shown(id: Int) = mode()!!.menu.findItem(id).isVisible

    /** Job: long presses select and unselect, the title counts, and merge ends the selection. */
    @Test
    fun longPressesSelectAndMergeEndsTheSelection() {
        longPress("Talk")
        assertEquals("1", mode()!!.title.toString())
        assertTrue(shown(R.id.rename))
        assertFalse(shown(R.id.action_merge))
        // Move stays hidden here because no category has been made yet; the move test shows it
        // appearing once one exists.
        assertFalse(shown(R.id.action_move_item))
        assertTrue(listRow(main, "Talk").isActivated)
        longPress("Song")
        assertEquals("2", mode()!!.title.toString())
        assertFalse(shown(R.id.rename))
        assertTrue(shown(R.id.action_merge))
        // A selected row's long press takes it out again.
        longPress("Song")
        assertEquals("1", mode()!!.title.toString())
        // Selecting Song again brings the count back to two, the state in which merge is offered.
        longPress("Song")

        // The merge itself: MergeScreenTest.
        mode()!!.menu.performIdentifierAction(R.id.action_merge, 0)
        idleScreens()
        assertNull(mode())
    }

    /** A selected row looks selected, unlike the others. */
    @Test
    fun aSelectedRowLooksSelected() {
        // This reads the colour of the background's current state drawable, so it follows the
        // row's activated state; a background that is not a GradientDrawable makes the cast fail.
        fun colour(name: String) = (listRow(main, name).background.current as GradientDrawable).color!!.defaultColor
        val unselected = colour("Talk")
        longPress("Talk")
        assertNotEquals(unselected, colour("Talk"))
        assertEquals(unselected, colour("Song"))
    }

    /** Job: one selected recording is renamed. */
    @Test
    fun oneSelectedRecordingIsRenamed() {
        longPress("Talk")
        mode()!!.menu.performIdentifierAction(R.id.rename, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editTextIn(dialog.window!!.decorView)!!.setText("Interview")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The rename finishes off the main thread, so the test waits until the repository holds
        // the new name; the file on disk is renamed with it.
        RecorderHarness.waitFor { RecordRepository.getInstance(app).records.any { it.name == "Interview" } }
        assertTrue(File(dir, "Interview.wav").exists())
        assertNull(mode())
    }

    /** Job: two selected recordings move into a category made in the drawer (no move before there is one). */
    @Test
    fun twoSelectedRecordingsMoveToACategoryMadeInTheDrawer() {
        longPress("Talk")
        assertFalse(shown(R.id.action_move_item))
        // Unselecting the only selected row ends the mode.
        longPress("Talk")
        assertNull(mode())

        drawerEntry(main, "New category").performClick()
        // The category screen is started for a result; Robolectric does not deliver it, so
        // receiveResult below hands the screen's result code and intent back to the main screen.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(CategoryActivity::class.java, started).setup().get()
        screen.findViewById<EditText>(R.id.recording_name)!!.setText("Band")
        screen.findViewById<View>(R.id.action_save)!!.performClick()
        shadowOf(main).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        RecorderHarness.waitFor { RecordRepository.getInstance(app).categories.any { it.name == "Band" } }

        longPress("Talk")
        longPress("Song")
        assertTrue(shown(R.id.action_move_item))
        mode()!!.menu.performIdentifierAction(R.id.action_move_item, 0)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The category is found by its text in the dialog's adapter, so the position of Band among
        // the listed categories does not matter.
        val band = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Band" }
        shadowOf(list).performItemClick(band)
        val db = RecordingDatabase.getInstance(app)
        // The files keep their paths after the move, so each record is looked up by its unchanged
        // path and counts as done once its category reads Band.
        RecorderHarness.waitFor { listOf("Talk", "Song").all { db.getRecordByPath(File(dir, "$it.wav").path)!!.category == "Band" } }
        idleScreens()
        assertNull(mode())
    }

    /** Job: Back ends the selection and clears it. */
    @Test
    fun backEndsTheSelection() {
        longPress("Talk")
        main.onBackPressedDispatcher.onBackPressed()
        idleScreens()
        assertNull(mode())
        // isFinishing stays false, which shows that Back was taken by the selection mode instead
        // of closing the main screen.
        assertFalse(main.isFinishing)
        assertFalse(listRow(main, "Talk").isActivated)
        assertTrue(main.recordsViewModel.records.value.isEmpty())
    }
}
