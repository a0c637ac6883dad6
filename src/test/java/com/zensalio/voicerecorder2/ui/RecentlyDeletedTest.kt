/*
 * Drives the Recently Deleted screen through the running app under Robolectric. Setup stores one
 * recording, deletes it from the main list's options sheet, and each test then opens the trash
 * screen from the drawer. The helpers share the app, folder and main activity fields that setup
 * fills. idle() follows every tap so that queued main-thread work and repository loads finish
 * before the next assertion. The tests cover listing, purging of expired items, keeping the list
 * across recreation, restoring and permanent deletion.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.ActionMode
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import app.prefs.DeletedRecordManager
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.model.DeletedRecord
import com.zensalio.voicerecorder2.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

/**
 * Recently Deleted as the app reaches it: a recording deleted from the list (with the ads removed)
 * goes to the trash, and the drawer's "Recently deleted" entry opens the screen that lists it.
 */
@RunWith(AppTestRunner::class)
class RecentlyDeletedTest {
    private lateinit var app: Application
    private lateinit var dir: File
    /**
     * Launched in setup after the recording is saved; openRecentlyDeleted searches its drawer and
     * reads the intents it starts.
     */
    private lateinit var main: MainActivity

    @Before
    fun startApp() {
        app = startedApp()
        idle()
        // The preference writes run inside runBlocking, so setup continues only after both have
        // returned.
        runBlocking {
            AppPreferences.getInstance(app).initializeFirstRun()
            AppPreferences.getInstance(app).storePurchase("ads_p01", true, 0L, "token")
        }
        // The !! stops setup at once if the app-specific recordings folder is not available.
        dir = app.getExternalFilesDir("Recordings")!!
        // Emptying the folder recursively also clears any trash subfolder, so Idea.m4a is the only
        // recording and the trash later holds exactly one entry.
        dir.listFiles()?.forEach { it.deleteRecursively() }
        val db = RecordingDatabase.getInstance(app)
        // Ten zero bytes are enough to make a file that exists on disk for the database row to
        // point at.
        db.saveRecord(File(dir, "Idea.m4a").apply { writeBytes(ByteArray(10)) }, 2_000_000L, "Idea", "Records",
            null, null, false, null, "5000")
        main = launchMain(app).get()
        // Deleted from the recordings list: into the trash.
        openOptions(main, "Idea").requireView().findViewById<View>(R.id.delete)!!.performClick()
        idle()
        // Confirming the dialog is what moves the file, and the assertion below checks that it has
        // left the recordings folder.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(File(dir, "Idea.m4a").exists())
    }

    /**
     * Idles the main looper in 5 ms steps until the repository stops loading, then for 20 more
     * passes, and gives up after 10 seconds. Because of ||, passes only counts up once isLoading
     * is false, so a long load does not use up the 20 passes.
     */
    private fun idle() {
        val end = System.currentTimeMillis() + 10000
        var passes = 0
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while ((RecordRepository.getInstance(app).isLoading || ++passes < 20) && System.currentTimeMillis() < end)
    }

    /**
     * Casts the most recently shown dialog and throws ClassCastException if it is not an
     * AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Measures and lays out the list at 720 by 4000 px so the RecyclerView attaches its rows as
     * children, then keeps only the children that have a name view.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.name) != null }
    }

    private fun names(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.name)!!.text.toString() }

    /**
     * first throws NoSuchElementException when no row carries the name, so the test fails at that
     * point.
     */
    private fun row(list: RecyclerView, name: String) =
        rows(list).first { it.findViewById<TextView>(R.id.name)!!.text.toString() == name }

    /** Taps the drawer's entry and opens the screen it starts; waits for its list to load unless told not to. */
    private fun openRecentlyDeleted(loaded: Boolean = true): ActivityController<RecentlyDeletedActivity> {
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)!!
        // The same measure and layout step as rows, at 560 by 2000, so that the drawer's entries
        // exist as children to search.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        drawer.layout(0, 0, 560, 2000)
        (0 until drawer.childCount).map { drawer.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.drawer_item_name)!!.text.toString() == "Recently deleted" }
            .performClick()
        // The click only records the intent under Robolectric. The screen is built from that same
        // intent below, so it receives the same extras.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(RecentlyDeletedActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(RecentlyDeletedActivity::class.java, started).setup()
        if (!loaded) return screen
        val end = System.currentTimeMillis() + 10000
        // The loader turning GONE marks a finished load. The wait is capped at 10 seconds, after
        // which the assertions run on whatever is shown.
        while (screen.get().findViewById<View>(R.id.loader)!!.visibility != View.GONE && System.currentTimeMillis() < end) idle()
        return screen
    }

    /** Long-presses the row (selection mode starts) and picks the action from the selection bar. */
    private fun act(screen: RecentlyDeletedActivity, name: String, action: Int) {
        row(screen.findViewById(R.id.recycler_view)!!, name).performLongClick()
        idle()
        // actionMode is private, so it is read by reflection; the cast fails if the long press did
        // not start selection mode.
        val mode = RecentlyDeletedActivity::class.java.getDeclaredField("actionMode")
            .apply { isAccessible = true }.get(screen) as ActionMode
        mode.menu.performIdentifierAction(action, 0)
        // Each action first asks for confirmation, and only the positive button carries it out.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Trash entries are the .deleted-prefixed names inside the .deleted subfolder; listFiles()!!
     * fails if that folder does not exist.
     */
    private fun trashFiles() = File(dir, ".deleted").listFiles()!!.map { it.name }.filter { it.startsWith(".deleted") }

    @Test
    fun theDeletedRecordingIsListedAndExpiredOnesArePurged() {
        // One second past the retention period, so this item is already expired when the screen
        // loads.
        val deletedAt = System.currentTimeMillis() - DeletedRecord.DEFAULT_RETENTION_MS - 1000L
        // The name carries its deletion time after '#', written by base62 below;
        // ensureRecoveryFolder supplies the trash folder inside dir.
        val old = File(DeletedRecordManager.ensureRecoveryFolder(dir), ".deletedOld.m4a#" + base62(deletedAt))
        old.writeBytes(ByteArray(10))
        val screen = openRecentlyDeleted()
        assertEquals(listOf("Idea"), names(screen.get().findViewById(R.id.recycler_view)!!))
        // The item deleted in setup is fresh, so its remaining days show the full period of 30
        // days.
        assertEquals("30 days", row(screen.get().findViewById(R.id.recycler_view)!!, "Idea")
            .findViewById<TextView>(R.id.days)!!.text.toString())
        // The expired file is removed while the screen loads and is not listed.
        assertFalse(old.exists())
        // Turning the screen keeps the list (it comes back from the saved state).
        screen.recreate()
        assertEquals(listOf("Idea"), names(screen.get().findViewById(R.id.recycler_view)!!))
    }

    @Test
    fun turningTheScreenBeforeTheListLoadsStillListsIt() {
        // The list's background load is held until the screen has been turned.
        val held = ArrayList<Runnable>()
        // Every task handed to AsyncTask's executor is stored instead of run, so the load cannot
        // finish before recreate.
        ShadowPausedAsyncTask.overrideExecutor { held.add(it) }
        val screen = openRecentlyDeleted(loaded = false)
        screen.recreate()
        // Held tasks run in the order they were queued, including any queued by the recreated
        // screen.
        while (held.isNotEmpty()) held.removeAt(0).run()
        idle()
        assertEquals(listOf("Idea"), names(screen.get().findViewById(R.id.recycler_view)!!))
    }

    @Test
    fun restoringPutsTheRecordingBackInTheList() {
        val screen = openRecentlyDeleted().get()
        act(screen, "Idea", R.id.restore)
        assertTrue(File(dir, "Idea.m4a").exists())
        assertTrue(trashFiles().isEmpty())
        // Restoring leaves RESULT_OK on the screen, while deleting for good leaves RESULT_CANCELED
        // in the test below.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.empty_state)!!.visibility)
        assertEquals(listOf("Idea"), names(main.findViewById(R.id.recycler_view)!!))
    }

    @Test
    fun deletingForGoodRemovesTheFile() {
        val screen = openRecentlyDeleted().get()
        // The delete in setup left exactly one trash entry.
        assertEquals(1, trashFiles().size)
        act(screen, "Idea", R.id.delete)
        assertTrue(trashFiles().isEmpty())
        assertFalse(File(dir, "Idea.m4a").exists())
        assertTrue(names(screen.findViewById(R.id.recycler_view)!!).isEmpty())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }

    /**
     * Writes value in base 62 with the least significant digit first, using the alphabet below,
     * where A is 0, the digits are 26 to 35 and the lowercase letters are 36 to 61. For 62, 62 %
     * 62 = 0 gives A, then 1 gives B, so the result is AB. A value of zero or less skips the loop.
     */
    private fun base62(value: Long): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz"
        var num = value
        var id = ""
        while (num > 0) {
            id += chars[(num % 62).toInt()]
            num /= 62
        }
        return id
    }
}
