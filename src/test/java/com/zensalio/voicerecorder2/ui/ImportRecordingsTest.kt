/*
 * Tests RecoveryActivity, which scans the older external recordings folder for audio files the
 * list lacks and imports the checked ones into the Recovered category. The first test writes a
 * complete WAV and one with zeroed header bytes, opens the screen from the drawer, checks every
 * row and confirms the dialog. The second passes an already stored recording in the
 * _LOST_RECORDINGS extra. Each test checks the stored rows in RecordingDatabase afterwards.
 */
package com.zensalio.voicerecorder2.ui

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.model.Record
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Import recordings, as the drawer opens it: recordings left in the older recordings folder that
 * the list lacks are found, picked and put into the list in the "Recovered" category.
 */
@RunWith(AppTestRunner::class)
class ImportRecordingsTest {
    private lateinit var app: Application
    private lateinit var oldDir: File

    @Before
    fun start() {
        app = startedApp()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // Emptied and recreated for each test, so the scan does not find files from an earlier
        // test.
        oldDir = Utils.getExternalRecordingsDir().apply { deleteRecursively(); mkdirs() }
    }

    /**
     * Polls up to ten seconds and then asserts, so a condition that is never met fails the test
     * here.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) idleScreens()
        assertTrue(done())
    }

    private fun rows(screen: RecoveryActivity) =
        layoutChildren(screen.findViewById<RecyclerView>(R.id.listview)!!).map { it.findViewById<CheckBox>(R.id.record_name)!! }

    private fun importChecked(screen: RecoveryActivity) {
        screen.findViewById<View>(R.id.recover)!!.performClick()
        // The confirmation dialog may appear after the click, so its positive button is waited for
        // before it is pressed.
        waitFor { (ShadowDialog.getLatestDialog() as AlertDialog?)?.getButton(DialogInterface.BUTTON_POSITIVE)?.visibility == View.VISIBLE }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleScreens()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun recordingsOutsideTheListAreImportedFromTheDrawer() {
        TestWav.write(File(oldDir, "Lecture.wav"), 9000, 9000)
        // Cut off while recording: its header still gives no sizes.
        File(oldDir, "Cut.wav").writeBytes(TestWav.write(File(oldDir, "tmp"), 9000).readBytes()
            .also { for (i in listOf(4, 5, 40, 41)) it[i] = 0 })
        // The temporary copy is removed so the scan finds only Lecture and Cut.
        File(oldDir, "tmp").delete()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleScreens()
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)!!
        val names = layoutChildren(drawer).map { it.findViewById<TextView>(R.id.drawer_item_name)!!.text.toString() }
        assertEquals(listOf("Transcription", "Import recordings", "Wi-Fi transfer", "Help"), names.takeLast(4))
        layoutChildren(drawer).first { it.findViewById<TextView>(R.id.drawer_item_name)!!.text.toString() == "Import recordings" }.performClick()
        val started = shadowOf(main).nextStartedActivity
        val screen = Robolectric.buildActivity(RecoveryActivity::class.java, started).setup().get()
        waitFor { screen.findViewById<View>(R.id.scanning_txt)!!.visibility == View.GONE }
        val found = rows(screen)
        // Rows show names without the .wav extension, and the damaged Cut file is still listed.
        assertEquals(setOf("Lecture", "Cut"), found.map { it.text.toString() }.toSet())
        // Clicks each row's CheckBox to tick it for import.
        found.forEach { it.performClick() }
        importChecked(screen)
        val imported = RecordingDatabase.getInstance(app).getAllRecords().filter { it.category == "Recovered" }
        // Imported rows keep the files' paths in the old folder, so the files are listed where
        // they already are.
        assertEquals(setOf(File(oldDir, "Lecture.wav").path, File(oldDir, "Cut.wav").path), imported.map { it.path }.toSet())
        // The stored rows are checked first; the in-memory list is awaited separately, as it
        // updates later.
        waitFor { RecordRepository.getInstance(app).records.size == 2 }
    }

    @Test
    fun aRecordingAlreadyListedIsOnlyMovedToRecovered() {
        val file = TestWav.write(File(oldDir, "Listed.wav"), 9000)
        val db = RecordingDatabase.getInstance(app)
        db.saveRecord(file, 1_000L, "Listed", "Work", null, null, false, null, "1000")
        val record = Record("Listed", 1_000L, "1000", file.path, "uuid-1")
        // Opened with the recording in the extra rather than from the drawer.
        val screen = Robolectric.buildActivity(RecoveryActivity::class.java, Intent(app, RecoveryActivity::class.java)
            .putParcelableArrayListExtra("_LOST_RECORDINGS", arrayListOf(record))).setup().get()
        // A recording handed in this way starts checked.
        assertTrue(rows(screen).single().isChecked)
        importChecked(screen)
        val rows = db.getAllRecords()
        // One row only: importing a stored recording changes its category instead of adding a
        // second row, and it keeps its name.
        assertEquals(1, rows.size)
        assertEquals("Recovered", rows[0].category)
        assertEquals("Listed", rows[0].name)
    }
}
