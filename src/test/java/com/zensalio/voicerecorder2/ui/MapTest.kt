package com.zensalio.voicerecorder2.ui

import android.view.View
import app.prefs.RecordRepository
import app.prefs.RecordingDatabase
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.TestWav
import com.zensalio.voicerecorder2.model.Location
import com.zensalio.voicerecorder2.ui.dialogs.InfoFragment
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.main.MainDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import com.zensalio.voicerecorder2.services.PlaybackService
import java.io.File

/**
 * The map of located recordings, opened through MainActivity.mapLauncher by the recording-options
 * sheet's location item: a marker's details return their recording, which opens in the player.
 */
@RunWith(AppTestRunner::class)
class MapTest {
    private lateinit var player: ServiceController<PlaybackService>

    /** The PlaybackService this test binds goes, so its media session does not outlive the test. */
    @After
    fun stop() {
        player.destroy()
    }

    @Test
    fun aRecordingPickedOnTheMapOpensInThePlayer() {
        val app = startedApp()
        player = boundPlaybackService(app)
        val file = TestWav.write(File(app.getExternalFilesDir("Recordings"), "Harbour.wav"), 9000)
        RecordingDatabase.getInstance(app).saveRecord(file, 1000L, "Harbour", "", null, null, false,
            Location("Old Port, Marseille", 43.2951, 5.3745), "1000")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // the row's options sheet: its location item opens the map
        openOptions(main, "Harbour").requireView().findViewById<View>(R.id.locationNameHolder)!!.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(MapActivity::class.java.name, request.intent.component!!.className)
        val map = Robolectric.buildActivity(MapActivity::class.java, request.intent).setup().get()
        // A marker's tap shows its details (the map itself draws nothing without Google's servers).
        val details = InfoFragment().apply { setRecord(RecordRepository.getInstance(app).records.single()) }
        details.show(map.supportFragmentManager, null)
        idleScreens()
        assertTrue(details.requireView().findViewById<android.widget.TextView>(R.id.locationName)!!.text.contains("Old Port"))
        details.requireView().findViewById<View>(R.id.play_button)!!.performClick()
        assertTrue(map.isFinishing)

        shadowOf(main).receiveResult(request.intent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        idleScreens()
        assertEquals(MainDispatcher.PLAYER, main.mainViewModel.screen.value)
        assertEquals(file.path, main.mainViewModel.currentRecord.value!!.path)
    }
}
