/*
 * Each test starts the app with the recorder harness and a RecordService whose binder is handed to
 * MainActivity through Robolectric's bind shadow, then drives the screens by clicks and polls with
 * RecorderHarness.waitFor. startApp must run before recordAndSave, back or play, because it sets
 * the lateinit activity and service. The one test that plays rows builds MainActivity itself and
 * never binds RecordService. recordAndSave carries a recording to the save screen and passes that
 * screen's result back to MainActivity by hand. The @After step releases any player in the
 * RecordingHolder singleton and finishes the harness, so nothing carries over into the next test.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import app.recorder.IRecordService
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.services.RecordService
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.main.MainDispatcher
import com.zensalio.voicerecorder2.ui.main.RateDialogFragment
import com.zensalio.voicerecorder2.ui.main.RecordFragment
import com.zensalio.voicerecorder2.ui.player.PlayerFragment
import com.zensalio.voicerecorder2.ui.player.RecordingHolder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** The main screen after Back: the list's button records again, a tapped row plays, saves keep their category. */
@RunWith(AppTestRunner::class)
class MainScreenBackTest {
    /**
     * Set by startApp, or directly by the test that plays rows. Being lateinit, any helper that
     * runs before it is set throws.
     */
    private lateinit var activity: MainActivity
    /**
     * The binder interface of the RecordService created in startApp. The waits read state() from
     * it: 1 while recording, 0 once stopped.
     */
    private lateinit var service: IRecordService

    @After
    fun finish() {
        // The player lives in a singleton, so it is released here or it would outlive the test.
        // The safe call covers tests that never played anything.
        RecordingHolder.getInstance().player?.release()
        RecorderHarness.finish()
    }

    /**
     * The order matters. The binding must be registered before MainActivity is built, so that its
     * bind call reaches this service instance. The categories are added after startedApp and
     * before the activity exists, so the save screen finds them.
     */
    private fun startApp(categories: List<String> = listOf()) {
        val app = RecorderHarness.setUp("5", 80000, true)
        // Reports external storage as mounted and with free space, so the recorder's storage
        // checks pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000)
        startedApp()
        categories.forEach { RecordingDatabase.getInstance(app).addCategory(it, 0) }
        val recordService = Robolectric.buildService(RecordService::class.java).create().get()
        service = IRecordService.asInterface(recordService.onBind(Intent()))
        // From here on, any bindService call for RecordService returns this service's binder
        // instead of going unanswered.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RecordService::class.java), service.asBinder())
        activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Without this wait, a click on the record button could run before the view model has a
        // service to talk to.
        RecorderHarness.waitFor { activity.recordViewModel.serviceHolder.isBound }
    }

    /**
     * The fragment in the activity's main container, or null when it holds none.
     */
    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment)

    /** The list's button records (a moment), stop opens the save screen; the chip named is picked and saved. */
    private fun recordAndSave(chip: String? = null, beforeResult: () -> Unit = {}): Pair<SaveActivity, File> {
        // The fake microphone hands out its samples at once: each recording starts it afresh.
        RecorderHarness.fed = 0
        // The fed counter is zero before this click, so fed > 0 below proves this recording
        // received samples.
        activity.findViewById<android.view.View>(R.id.record_button)!!.performClick()
        // Three conditions together: the service is recording, samples arrived, and the record
        // screen is shown. Stopping any earlier could race the start.
        RecorderHarness.waitFor { service.state() == 1 && RecorderHarness.fed > 0 && shown() is RecordFragment }
        (shown() as RecordFragment).requireView().findViewById<android.view.View>(R.id.stopButton)!!.performClick()
        // peek only checks that the save screen was requested. The next line consumes that
        // request.
        RecorderHarness.waitFor { service.state() == 0 && shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        // The save screen is built from the request's own intent, so it sees the recording's
        // extras, including "_path".
        val save = Robolectric.buildActivity(SaveActivity::class.java, request.intent).setup().get()
        // Chips are added after setup, so the test waits for at least one before picking.
        RecorderHarness.waitFor { save.findViewById<ChipGroup>(R.id.tagGroup)!!.childCount > 0 }
        // first throws if no chip carries that text, which fails the test early.
        if (chip != null) chips(save).first { it.text.toString() == chip }.performClick()
        save.findViewById<android.view.View>(R.id.saveButton)!!.performClick()
        // Runs after the save click but before MainActivity gets the result. The rating test uses
        // this to wait for the stored count.
        beforeResult()
        // Robolectric does not pass results between activities, so the save screen's result intent
        // is delivered to MainActivity here.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(save).resultIntent)
        return save to File(request.intent.getStringExtra("_path")!!)
    }

    private fun chips(save: SaveActivity): List<Chip> {
        val group = save.findViewById<ChipGroup>(R.id.tagGroup)!!
        // Casts every child of the group, so any child that is not a Chip would throw.
        return (0 until group.childCount).map { group.getChildAt(it) as Chip }
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        RecorderHarness.waitFor { true }
    }

    /** Job: record, save, Back, and record again from the list's button. */
    @Test
    fun afterBackTheListsButtonRecordsAgain() {
        startApp()
        recordAndSave()
        // Keeps the first recorder's uuid; the last assertion proves the second click started a
        // new recorder.
        val first = RecordService.getRecorder().uuid
        back()
        // After Back the view model must report the main screen before the list's button is used.
        assertEquals(MainDispatcher.MAIN, activity.mainViewModel.screen.value)
        assertTrue(activity.findViewById<android.view.View>(R.id.record_button)!!.isShown)
        activity.findViewById<android.view.View>(R.id.record_button)!!.performClick()
        RecorderHarness.waitFor { service.state() == 1 && shown() is RecordFragment }
        assertTrue(first != RecordService.getRecorder().uuid)
    }

    /** Job: with a custom category, the save screen offers Records (checked) and it; one save into each. */
    @Test
    fun saveIntoRecordsThenIntoTheCustomCategory() {
        startApp(listOf("Field Trips"))
        val (save, first) = recordAndSave()
        val offered = chips(save)
        // The default Records chip comes first, then the custom category, in the order added.
        assertEquals(listOf("Records", "Field Trips"), offered.map { it.text.toString() })
        assertTrue(offered[0].isChecked)
        back()
        // Back first, because the list's record button is used again from the main screen.
        val (_, second) = recordAndSave("Field Trips")
        val db = RecordingDatabase.getInstance(activity)
        assertEquals("Records", db.getRecordByPath(first.path)!!.category)
        assertEquals("Field Trips", db.getRecordByPath(second.path)!!.category)
    }

    /** Job: play a recording, Back, and play another. */
    @Test
    fun afterBackAnotherRowPlays() {
        // No startApp here: this test only plays, so MainActivity is built below without a
        // RecordService binding.
        val app = startedApp()
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        // Destroyed in the finally block, even when an assertion fails.
        val playback = boundPlaybackService(app)
        val dir = app.getExternalFilesDir("Recordings")!!
        val db = RecordingDatabase.getInstance(app)
        // Both rows share the "Work" category and differ in name and in the long argument.
        db.saveRecord(TestWav.write(File(dir, "Talk.wav"), 8000, 8000), 2_000_000L, "Talk", "Work", null, null, false, null, "2000")
        db.saveRecord(TestWav.write(File(dir, "Song.wav"), 8000, 8000), 1_000_000L, "Song", "Work", null, null, false, null, "2000")
        RecordRepository.getInstance(app).reloadAllRecords(false)
        // The reload runs asynchronously; waiting keeps MainActivity from starting on an empty
        // list.
        RecorderHarness.waitFor { !RecordRepository.getInstance(app).isLoading }
        activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        try {
            play("Talk")
            back()
            assertEquals(MainDispatcher.MAIN, activity.mainViewModel.screen.value)
            play("Song")
        } finally {
            playback.destroy()
        }
    }

    /** Job: the tenth recording saved asks for a rating (the milestone); its button closes the dialog. */
    @Test
    fun tenthRecordingAsksForARating() {
        startApp()
        val prefs = AppPreferences.getInstance(activity)
        // Nine counts stored beforehand, so this test's single save is the tenth.
        runBlocking { repeat(9) { prefs.incrementRecordingCount() } }
        // The wait inside beforeResult makes sure the tenth count is stored before MainActivity
        // receives the save result.
        recordAndSave { RecorderHarness.waitFor { runBlocking { prefs.hasCompletedTenRecordings() } } }
        RecorderHarness.waitFor { activity.supportFragmentManager.fragments.any { it is RateDialogFragment } }
        // single() fails if zero or several rating dialogs are present.
        activity.supportFragmentManager.fragments.filterIsInstance<RateDialogFragment>().single()
            .requireView().findViewById<android.view.View>(R.id.rate_button)!!.performClick()
        RecorderHarness.waitFor { activity.supportFragmentManager.fragments.none { it is RateDialogFragment } }
    }

    /** Job: continue a saved recording from its row's options sheet; its duration grows. */
    @Test
    fun optionsSheetContinuesARecording() {
        startApp()
        val (_, file) = recordAndSave()
        back()
        val before = RecordingDatabase.getInstance(activity).getRecordByPath(file.path)!!.durationMs
        // openOptions needs the row, which appears only once the repository has finished loading.
        RecorderHarness.waitFor { !RecordRepository.getInstance(activity).isLoading }
        val name = file.nameWithoutExtension
        val sheet = openOptions(activity, name)
        // Resets the counter so the threshold below counts only samples fed to the continued
        // recording.
        RecorderHarness.fed = 0
        sheet.requireView().findViewById<android.view.View>(R.id.resume)!!.performClick()
        RecorderHarness.waitFor { service.state() == 1 && RecorderHarness.fed > 8000 && shown() is RecordFragment }
        (shown() as RecordFragment).requireView().findViewById<android.view.View>(R.id.stopButton)!!.performClick()
        // The stored duration must exceed the one read before continuing, which shows the
        // continuation was appended.
        RecorderHarness.waitFor { service.state() == 0 && RecordingDatabase.getInstance(activity).getRecordByPath(file.path)!!.durationMs > before }
    }

    /**
     * Waits for any earlier player to leave, clicks the row whose name text matches, then waits
     * until the player's current record has that name. first throws if no laid-out row matches.
     */
    private fun play(name: String) {
        RecorderHarness.waitFor { shown() !is PlayerFragment }
        layoutChildren(activity.findViewById<RecyclerView>(R.id.recycler_view)!!)
            .first { it.findViewById<TextView>(R.id.name)!!.text.toString() == name }.performClick()
        RecorderHarness.waitFor { (shown() as? PlayerFragment)?.getPlayerViewModel()?.getCurrentRecord()?.name == name }
    }
}
