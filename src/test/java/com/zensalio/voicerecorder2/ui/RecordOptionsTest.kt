/*
 * Exercises a list row's options sheet and the player screen's toolbar inside the running main
 * activity. Setup saves two WAV recordings, Talk without a location and Song with one, binds the
 * playback service and launches the main screen. Teardown releases the shared player first and
 * only then destroys the service. option and openPlayer open a sheet or the player and wait for
 * it. waitFor polls through RecorderHarness until a condition holds, so asynchronous renames,
 * deletes and screen changes have finished before the assertions run.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import app.prefs.TranscriptionStore
import com.sollatra.transclib.TranscriptionSegment
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.model.Location
import com.zensalio.voicerecorder2.services.PlaybackService
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.main.MainDispatcher
import com.zensalio.voicerecorder2.ui.main.RecordOptionsFragment
import com.zensalio.voicerecorder2.ui.player.PlayerFragment
import com.zensalio.voicerecorder2.ui.player.RecordingHolder
import com.zensalio.voicerecorder2.ui.player.TranscriptDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A list row's options sheet and the player's toolbar, from the app's start. */
@RunWith(AppTestRunner::class)
class RecordOptionsTest {
    private lateinit var app: Application
    /**
     * Bound in setup and destroyed in stop, after the player has been released.
     */
    private lateinit var service: ServiceController<PlaybackService>
    private lateinit var activity: MainActivity
    /**
     * Talk's file, kept so that tests can check it on disk after a rename or delete.
     */
    private lateinit var talk: File

    @Before
    fun startApp() {
        app = startedApp()
        val dir = firstRunWithNoRecordings(app)
        service = boundPlaybackService(app)
        talk = TestWav.write(File(dir, "Talk.wav"), 8000, 8000)
        val db = RecordingDatabase.getInstance(app)
        // talk-uuid is the key under which the transcript test later saves Talk's transcription.
        db.saveRecord(talk, 2_000_000L, "Talk", "Records", null, null, false, null, "2000", "talk-uuid")
        // Song is the only recording saved with a Location, which the location test relies on.
        db.saveRecord(TestWav.write(File(dir, "Song.wav"), 8000), 1_000_000L, "Song", "Records", null, null, false,
            Location("Old Port, Marseille", 43.2951, 5.3745), "1000")
        activity = launchMain(app).get()
    }

    @After
    fun stop() {
        // openPlayer may have created a player in RecordingHolder. It is released first, and only
        // if one exists, before the service is destroyed.
        RecordingHolder.getInstance().player?.release()
        service.destroy()
    }

    private fun waitFor(done: () -> Boolean) = RecorderHarness.waitFor { done() }

    /** The row's menu button opens the sheet; the option is tapped and the sheet closes. */
    private fun option(name: String, id: Int) {
        // openOptions returns the sheet fragment, whose record must be the tapped row's.
        val sheet = openOptions(activity, name)
        assertEquals(name, sheet.record.name)
        sheet.requireView().findViewById<View>(id)!!.performClick()
        idleScreens()
        // Every option closes the sheet: no fragment with the sheet's tag may remain after idling.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("RecordOptionsFragment") == null)
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Unwraps the chooser to its ACTION_SEND intent and returns the last path segment of the
     * shared stream URI, which the tests compare with the file name.
     */
    private fun sharedFile(chooser: Intent): String {
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!
    }

    /** Job: rename from the sheet. */
    @Test
    fun sheetRenames() {
        option("Talk", R.id.rename)
        // editTextIn finds the dialog's text field in its window's view tree.
        editTextIn(dialog().window!!.decorView)!!.setText("Interview")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleScreens()
        // The file is renamed in its own folder and keeps its .wav extension.
        assertTrue(File(talk.parent, "Interview.wav").exists())
        // The repository updates asynchronously, so the test waits until it holds a record named
        // Interview.
        waitFor { RecordRepository.getInstance(app).records.any { it.name == "Interview" } }
    }

    /** A rename to fewer than three characters (after the file name's forbidden ones go) is refused, as on the save screen. */
    @Test
    fun renameRefusesAShortName() {
        option("Talk", R.id.rename)
        // The button is captured before the text changes, so the same reference shows the live
        // disabled state.
        val ok = dialog().getButton(DialogInterface.BUTTON_POSITIVE)
        editTextIn(dialog().window!!.decorView)!!.setText(" a. ")
        assertFalse(ok.isEnabled)
        // Clicking anyway must change nothing on disk: the folder still holds exactly the two
        // files from setup.
        ok.performClick()
        idleScreens()
        assertTrue(talk.exists())
        assertEquals(listOf("Song.wav", "Talk.wav"), talk.parentFile!!.list()!!.sorted())
    }

    /** Job: star from the sheet: the recording becomes a favourite. */
    @Test
    fun sheetStars() {
        option("Talk", R.id.select)
        assertTrue(RecordingDatabase.getInstance(app).getRecordByPath(talk.path)!!.isFavourite)
    }

    /** Job: share from the sheet: the chooser's intent carries the recording's file. */
    @Test
    fun sheetShares() {
        option("Talk", R.id.share)
        assertEquals("Talk.wav", sharedFile(shadowOf(activity).nextStartedActivity))
    }

    /** Job: delete from the sheet, after its confirmation. */
    @Test
    fun sheetDeletesAfterConfirmation() {
        option("Talk", R.id.delete)
        // Choosing delete only shows the confirmation, and the file stays until that is confirmed.
        assertTrue(talk.exists())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The file goes first and the repository follows, and the test waits for both.
        waitFor { !talk.exists() }
        waitFor { RecordRepository.getInstance(app).records.none { it.name == "Talk" } }
    }

    /** Job: the sheet's location row shows only for a recording made with a location, with its place's name. */
    @Test
    fun sheetShowsTheLocationOfALocatedRecordingOnly() {
        val talk = openOptions(activity, "Talk")
        // Talk was saved with no location, so its location row is hidden.
        assertEquals(View.GONE, talk.requireView().findViewById<View>(R.id.locationNameHolder)!!.visibility)
        // dismissNow removes the first sheet at once, so the second openOptions gets a fresh
        // sheet.
        talk.dismissNow()
        val place = openOptions(activity, "Song").requireView().findViewById<TextView>(R.id.locationNameHolder)!!
        assertEquals(View.VISIBLE, place.visibility)
        assertEquals("Old Port, Marseille", place.text.toString())
    }

    private fun openPlayer(name: String): PlayerFragment {
        listRow(activity, name).performClick()
        // The ?. chain keeps the condition false until the container holds a player whose current
        // record has this name.
        waitFor { (activity.supportFragmentManager.findFragmentById(R.id.activity_fragment) as? PlayerFragment)
            ?.getPlayerViewModel()?.getCurrentRecord()?.name == name }
        return activity.supportFragmentManager.findFragmentById(R.id.activity_fragment) as PlayerFragment
    }

    /** Job: the player's share item sends the recording it shows. */
    @Test
    fun playerShares() {
        openPlayer("Talk")
        shadowOf(activity).clickMenuItem(R.id.share)
        assertEquals("Talk.wav", sharedFile(shadowOf(activity).nextStartedActivity))
    }

    /** Job: the player's "more" item shows the transcript text (empty while there is none); home goes back. */
    @Test
    fun playerShowsTheTranscriptAndHomeGoesBack() {
        TranscriptionStore.getInstance(app).saveTranscription("talk-uuid",
            listOf(TranscriptionSegment("Hello there", 0, 900), TranscriptionSegment("Goodbye", 900, 1800)), "en", true, 10)
        val player = openPlayer("Talk")
        shadowOf(activity).clickMenuItem(R.id.more)
        idleScreens()
        // single() fails unless exactly one transcript dialog is among the player's child
        // fragments.
        val transcript = player.childFragmentManager.fragments.filterIsInstance<TranscriptDialogFragment>().single()
        assertEquals("Hello there\n\nGoodbye\n\n", transcript.requireArguments().getString("transcription"))
        transcript.dismiss()

        shadowOf(activity).clickMenuItem(android.R.id.home)
        // Going back counts as done once the dispatcher reports MAIN and the container no longer
        // holds a player.
        waitFor { activity.mainViewModel.screen.value == MainDispatcher.MAIN && activity.supportFragmentManager.findFragmentById(R.id.activity_fragment) !is PlayerFragment }
        val song = openPlayer("Song")
        shadowOf(activity).clickMenuItem(R.id.more)
        idleScreens()
        // Song has no saved transcription, so the argument is an empty string.
        assertEquals("", song.childFragmentManager.fragments.filterIsInstance<TranscriptDialogFragment>().single()
            .requireArguments().getString("transcription"))
        // While the player shows Song, the options menu has no note item.
        assertFalse(shadowOf(activity).optionsMenu.findItem(R.id.note) != null)
    }

    /** Job: back from the player, the list's title is its start title again, also once a category is chosen. */
    @Test
    fun afterThePlayerTheListShowsItsStartTitle() {
        val start = activity.supportActionBar!!.title
        // The list's start title is the app name.
        assertEquals(app.getString(R.string.app_name), start)
        openPlayer("Talk")
        assertEquals("Talk", activity.supportActionBar!!.title)
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.mainViewModel.screen.value == MainDispatcher.MAIN && activity.supportFragmentManager.findFragmentById(R.id.activity_fragment) !is PlayerFragment }
        assertEquals(start, activity.supportActionBar!!.title)
        // Choosing a drawer category does not change the title either.
        drawerEntry(activity, "Favourites").performClick()
        idleScreens()
        assertEquals(start, activity.supportActionBar!!.title)
    }
}
