/*
 * Opens MainActivity from the launch intent over three recordings saved straight into the
 * database, and drives the screen through its views: rows, drawer, heart, search and the sort
 * dialog. startApp waits for the app's own background load, resets to a first run with no
 * recordings, saves Meeting (favourite, Work, 61 s), Idea (Work, 5 s) and Walk (Records, 125 s)
 * with dates 3, 2 and 1 million, reloads the repository, and only then builds the activity. idle
 * pumps the main looper until the repository stops loading. rows and drawerRow force a measure and
 * layout at fixed sizes so RecyclerView attaches children that can be read.
 */
package com.zensalio.voicerecorder2

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.zensalio.voicerecorder2.services.PlaybackService
import com.zensalio.voicerecorder2.ui.firstRunWithNoRecordings
import com.zensalio.voicerecorder2.ui.boundPlaybackService
import com.zensalio.voicerecorder2.ui.player.RecordingHolder
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.model.Location
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.main.MainDispatcher
import com.zensalio.voicerecorder2.ui.views.HeartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The main screen as the launcher opens it, over recordings the database and the storage hold.
 */
@RunWith(AppTestRunner::class)
class MainScreenTest {
    /**
     * Set afresh in startApp before each test; dir holds the recordings' audio files.
     */
    private lateinit var app: Application
    private lateinit var dir: File
    private lateinit var activity: MainActivity

    @Before
    fun startApp() {
        app = ApplicationProvider.getApplicationContext()
        awaitStart()
        dir = firstRunWithNoRecordings(app)
        val db = RecordingDatabase.getInstance(app)
        db.saveRecord(audio("Meeting.m4a"), 3_000_000L, "Meeting", "Work", null, null, true,
            Location("Office", 1.0, 2.0), "61000")
        db.saveRecord(audio("Idea.m4a"), 2_000_000L, "Idea", "Work", null, null, false, null, "5000")
        db.saveRecord(audio("Walk.m4a"), 1_000_000L, "Walk", "Records", null, null, false, null, "125000")
        // Reloads the repository so it reads the rows just saved; idle then waits for that load to
        // end.
        RecordRepository.getInstance(app).reloadAllRecords(false)
        idle()

        // The launcher's intent for this package, so the activity starts the way the launcher
        // starts it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        idle()
    }

    /** The app's own start loads the recordings in the background; the test's data goes in after that. */
    private fun awaitStart() {
        val end = System.currentTimeMillis() + 10000
        // Polls every 5 ms, for at most 10 s, until the repository singleton exists.
        while (RecordRepository.instance == null && System.currentTimeMillis() < end) Thread.sleep(5)
        idle()
    }

    /**
     * Ten zero bytes are enough, since only the file's presence matters for the list.
     */
    private fun audio(name: String) = File(dir, name).apply { writeBytes(ByteArray(10)) }

    private fun idle() {
        val repository = RecordRepository.getInstance(app)
        // Preference writes finish on another thread before the reload they start.
        val end = System.currentTimeMillis() + 10000
        // Counted only on passes where the repository is not loading, because || skips ++passes
        // while isLoading is true.
        var passes = 0
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while ((repository.isLoading || ++passes < 20) && System.currentTimeMillis() < end)
    }

    private fun list(): RecyclerView = activity.findViewById(R.id.recycler_view)!!

    private fun rows(): List<View> {
        val list = list()
        // 720 by 4000 exactly, tall enough for all three rows to be laid out; childCount counts
        // only attached children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names() = rows().map { it.findViewById<TextView>(R.id.name)!!.text.toString() }

    /**
     * first throws NoSuchElementException when no row shows that name.
     */
    private fun row(name: String) = rows().first { it.findViewById<TextView>(R.id.name)!!.text.toString() == name }

    private fun drawerRow(name: String): View {
        val drawer = activity.findViewById<RecyclerView>(R.id.drawer_list)!!
        // Same approach as rows, at 560 by 2000, so every drawer entry is attached.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        drawer.layout(0, 0, 560, 2000)
        return (0 until drawer.childCount).map { drawer.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.drawer_item_name)!!.text.toString() == name }
    }

    /**
     * The latest dialog Robolectric saw, cast to AlertDialog; this throws if it is some other
     * dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun openingTheAppShowsTheRecordingsWithDateDurationFavouriteAndCategories() {
        // Meeting is the favourite, so it is first; Idea (date 2,000,000) comes before Walk
        // (1,000,000) by newest first.
        assertEquals(listOf("Meeting", "Idea", "Walk"), names())
        val meeting = row("Meeting")
        // The stored 61000 ms shows as minutes:seconds, 01:01.
        assertEquals("01:01", meeting.findViewById<TextView>(R.id.time)!!.text.toString())
        assertTrue(meeting.findViewById<TextView>(R.id.details)!!.text.toString().endsWith("01:01"))
        assertEquals(View.VISIBLE, meeting.findViewById<View>(R.id.heart_full)!!.visibility)
        assertEquals(View.GONE, row("Walk").findViewById<View>(R.id.heart_full)!!.visibility)
        // 125000 ms is 2 min 5 s, hence "02:05".
        assertEquals("02:05", row("Walk").findViewById<TextView>(R.id.time)!!.text.toString())
        // The drawer lists the categories with their counts.
        assertEquals("3", drawerRow("All recordings").findViewById<TextView>(R.id.drawer_item_count)!!.text.toString())
        // Only Meeting was saved as a favourite, and two recordings are in Work.
        assertEquals("1", drawerRow("Favourites").findViewById<TextView>(R.id.drawer_item_count)!!.text.toString())
        assertEquals("2", drawerRow("Work").findViewById<TextView>(R.id.drawer_item_count)!!.text.toString())
    }

    @Test
    fun theDrawerFiltersByFavouritesAndByCategory() {
        drawerRow("Favourites").performClick()
        idle()
        // Favourites leaves Meeting; Work below keeps both Work recordings in the same order.
        assertEquals(listOf("Meeting"), names())
        drawerRow("Work").performClick()
        idle()
        assertEquals(listOf("Meeting", "Idea"), names())
        // The selected category's drawer row is marked activated.
        assertTrue(drawerRow("Work").isActivated)
        drawerRow("All recordings").performClick()
        idle()
        assertEquals(names().toString(), 3, names().size)
    }

    @Test
    fun tappingARecordingHandsItToThePlayer() {
        // The player screen connects to PlaybackService, which answers as Android would.
        val service = boundPlaybackService(app)
        try {
            row("Idea").performClick()
            idle()
            // Tapping Idea makes it the view model's current record, matched here by file path.
            assertEquals(File(dir, "Idea.m4a").absolutePath, activity.mainViewModel.currentRecord.value!!.path)
            assertEquals(MainDispatcher.PLAYER, activity.navController.state)
            // Back leaves the player and returns the dispatcher to MAIN.
            activity.onBackPressedDispatcher.onBackPressed()
            assertEquals(MainDispatcher.MAIN, activity.navController.state)

            // The player's notification opens its recording.
            val open = Intent(app, MainActivity::class.java).setAction("_ACTION_NOTIFICATION_OPEN_RECORDING")
                .putExtra("RECORDING_PATH", File(dir, "Walk.m4a").absolutePath)
            // A second activity opened by the notification's action and path extra must show that
            // recording in the player by itself.
            val opened = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
            idle()
            assertEquals("Walk", opened.mainViewModel.currentRecord.value!!.name)
            assertEquals(MainDispatcher.PLAYER, opened.navController.state)
        } finally {
            // Whatever player was created is released even on failure, so later tests start
            // without it.
            RecordingHolder.getInstance().player?.release()
            service.destroy()
        }
    }

    @Test
    fun theHeartMarksAFavourite() {
        val heart = row("Walk").findViewById<HeartView>(R.id.heart)!!
        val time = SystemClock.uptimeMillis()
        // A down at (5, 5) and an up 50 ms later at the same point form a tap on the heart.
        heart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        heart.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
        val stored = RecordingDatabase.getInstance(app).getRecordByPath(File(dir, "Walk.m4a").absolutePath)!!
        assertTrue(stored.isFavourite)
        // Walk joins Meeting, so the Favourites count goes from 1 to 2.
        assertEquals("2", drawerRow("Favourites").findViewById<TextView>(R.id.drawer_item_count)!!.text.toString())
    }

    @Test
    fun theToolbarSearchesByNameAndSortsByTheChosenOrder() {
        val search = shadowOf(activity).optionsMenu.findItem(R.id.button_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("WAL", false)
        idle()
        // "WAL" finds "Walk", so the name match ignores case.
        assertEquals(listOf("Walk"), names())
        (search.actionView as SearchView).setQuery("zzz", false)
        idle()
        assertTrue(names().isEmpty())
        // With no match, the empty list is replaced by the no-results text.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_results_text)!!.visibility)
        search.collapseActionView()
        idle()
        // Collapsing the search clears the query and brings back the full list.
        assertEquals(listOf("Meeting", "Idea", "Walk"), names())

        // By name, favourites first, descending; then the other direction.
        shadowOf(activity).clickMenuItem(R.id.action_sort)
        idle()
        // Picks the option at position 1 in the dialog's list, applied by the positive button
        // below.
        dialog().listView.performItemClick(null, 1, 1)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Meeting stays pinned first; Walk then comes before Idea because the names are
        // descending.
        assertEquals(listOf("Meeting", "Walk", "Idea"), names())
        shadowOf(activity).clickMenuItem(R.id.action_sort)
        idle()
        // The neutral button flips the direction: Meeting still first, then Idea before Walk.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals(listOf("Meeting", "Idea", "Walk"), names())
    }
}
