/*
 * Exercises CategoryActivity as MainActivity starts it. Every test begins with one recording named
 * Idea in a Work category, opens the category screen from the drawer or the toolbar, and hands its
 * result back to MainActivity by hand with receiveResult. idle pumps the main looper until the
 * record repository stops loading, and drawerNames lays the drawer out at a fixed size to read its
 * entries. The tests then check both the drawer and the categories stored in RecordingDatabase.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.main.MainActivity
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
 * The category screen as the app reaches it: from the drawer's "New category" entry (the category
 * it returns is stored) and from the list's toolbar (the selected category is edited).
 */
@RunWith(AppTestRunner::class)
class CategoryScreenTest {
    private lateinit var app: Application
    private lateinit var dir: File
    private lateinit var main: MainActivity

    @Before
    fun startApp() {
        app = startedApp()
        idle()
        dir = firstRunWithNoRecordings(app)
        // Gives the list a recording in the Work category, which the toolbar test later selects
        // and renames.
        RecordingDatabase.getInstance(app).saveRecord(File(dir, "Idea.m4a").apply { writeBytes(ByteArray(10)) },
            2_000_000L, "Idea", "Work", null, null, false, null, "5000")
        main = launchMain(app).get()
    }

    private fun idle() {
        // Runs at most ten seconds and asserts nothing, so a slow load shows up as a failed check
        // afterwards.
        val end = System.currentTimeMillis() + 10000
        // passes only counts loops after loading has stopped, because || skips ++passes while
        // isLoading is true: three loading loops followed by idle make 23 loops in all.
        var passes = 0
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while ((RecordRepository.getInstance(app).isLoading || ++passes < 20) && System.currentTimeMillis() < end)
    }

    private fun drawerNames(): List<String> {
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)!!
        // The drawer is measured and laid out at 560 by 2000 px so it has child views; entries are
        // read only from laid-out children, and their order gives the child indexes used with
        // getChildAt.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        drawer.layout(0, 0, 560, 2000)
        return (0 until drawer.childCount).map { drawer.getChildAt(it).findViewById<TextView>(R.id.drawer_item_name)!!.text.toString() }
    }

    /** Taps "New category", fills the screen it opens and hands its result back to MainActivity. */
    private fun create(name: String, color: Int, icon: Int, save: Boolean = true): CategoryActivity {
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)!!
        drawer.getChildAt(drawerNames().indexOf("New category")).performClick()
        // The drawer's entry started the screen for a result; the same intent is built into the
        // activity and later passed to receiveResult.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(CategoryActivity::class.java, started).setup().get()
        screen.findViewById<EditText>(R.id.recording_name)!!.setText(name)
        screen.findViewById<View>(color)!!.performClick()
        screen.findViewById<View>(icon)!!.performClick()
        // Finishing without Save leaves the Android default result, RESULT_CANCELED, which the
        // last test asserts.
        if (save) screen.findViewById<View>(R.id.action_save)!!.performClick() else screen.finish()
        // Robolectric does not pass the result between separately built activities, so it is
        // delivered to MainActivity here.
        shadowOf(main).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        return screen
    }

    @Test
    fun aNewCategoryAppearsInTheDrawerAndTakesARecording() {
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)!!
        drawer.getChildAt(drawerNames().indexOf("New category")).performClick()
        val screen = Robolectric.buildActivity(CategoryActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val name = screen.findViewById<EditText>(R.id.recording_name)!!
        val save = screen.findViewById<View>(R.id.action_save)!!
        // Save needs a name of three characters or more.
        assertFalse(save.isEnabled)
        name.setText("Ba")
        assertFalse(save.isEnabled)
        name.setText("Ban")
        assertTrue(save.isEnabled)
        // Closes this screen unsaved; create opens a new one from the drawer.
        screen.finish()

        create("Band", R.id.green, R.id.music)
        // The new category must sit before Recently deleted; the drawer names serve as the failure
        // message.
        assertTrue(drawerNames().toString(), drawerNames().indexOf("Band") in 0 until drawerNames().indexOf("Recently deleted"))
        val band = RecordingDatabase.getInstance(app).getCategories().first { it.name == "Band" }
        assertEquals(8, band.color)
        assertEquals(8, band.endPosition)
    }

    @Test
    fun theToolbarEditsTheSelectedCategoryWithItsRecordings() {
        // Built-in entries cannot be edited; the menu is prepared as the overflow opens.
        val menu = shadowOf(main).optionsMenu
        val drawer = main.findViewById<RecyclerView>(R.id.drawer_list)!!
        drawer.getChildAt(drawerNames().indexOf("Favourites")).performClick()
        idle()
        // Called by hand to prepare the menu as if the overflow opened, after each category
        // selection.
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        assertFalse(menu.findItem(R.id.action_rename_category).isVisible)
        drawer.getChildAt(drawerNames().indexOf("Work")).performClick()
        idle()
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)
        assertTrue(menu.findItem(R.id.action_rename_category).isVisible)
        shadowOf(main).clickMenuItem(R.id.action_rename_category)
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(CategoryActivity::class.java, started).setup().get()
        val name = screen.findViewById<EditText>(R.id.recording_name)!!
        assertEquals("Work", name.text.toString())
        name.setText("Jobs")
        screen.findViewById<View>(R.id.teal)!!.performClick()
        screen.findViewById<View>(R.id.action_save)!!.performClick()
        shadowOf(main).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val end = System.currentTimeMillis() + 10000
        // Polls up to ten seconds for the renamed entry, running idle again on each round.
        while ("Jobs" !in drawerNames() && System.currentTimeMillis() < end) idle()
        assertFalse("Work" in drawerNames())
        // The recording, found by its file path, moves with the renamed category.
        assertEquals("Jobs", RecordingDatabase.getInstance(app).getRecordByPath(File(dir, "Idea.m4a").absolutePath)!!.category)
        assertEquals(9, RecordingDatabase.getInstance(app).getCategories().single { it.name == "Jobs" }.color)
    }

    @Test
    fun aTakenNameOrALeftScreenAddsNoCategory() {
        create("Band", R.id.red, R.id.pet)
        // The same name again with other choices; the assertions below expect no second Band row.
        create("Band", R.id.teal, R.id.home)
        val canceled = create("Choir", R.id.blue, R.id.phone, save = false)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(canceled).resultCode)
        assertEquals(1, drawerNames().count { it == "Band" })
        assertFalse("Choir" in drawerNames())
        val band = RecordingDatabase.getInstance(app).getCategories().single { it.name == "Band" }
        // These are the color and end position of the one Band row; the teal second attempt added
        // no row.
        assertEquals(3, band.color)
        assertEquals(14, band.endPosition)
    }
}
