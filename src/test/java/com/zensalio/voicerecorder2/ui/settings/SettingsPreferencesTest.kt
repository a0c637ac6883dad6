/*
 * Exercises settings screens through the same navigation a user takes: the main activity, the
 * settings hub, then one settings activity. Each test calls `openScreen`, which also sets `app`.
 * After that, the test taps preference rows, answers the dialogs they open, and checks both the
 * summaries and the stored values. The advanced-settings test then builds and starts a
 * `RecordService` to confirm that the recorder takes the chosen source, gain and silence setting.
 * `stopLeftRecording` runs after every test, whether or not that test recorded anything.
 */
package com.zensalio.voicerecorder2.ui.settings

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository
import app.recorder.IRecordService
import app.settings.AdvancedSettingsFragment
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.services.RecordService
import com.zensalio.voicerecorder2.services.RecorderHarness
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.openFromHub
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import com.zensalio.voicerecorder2.utils.AccentColor
import com.zensalio.voicerecorder2.utils.Utils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/**
 * The settings' own preferences as the app reaches them (drawer, hub, a settings screen): advanced
 * settings and the recording that follows, the accent colour, the storage info and the quick
 * settings.
 */
@RunWith(AppTestRunner::class)
class SettingsPreferencesTest {
    /**
     * This is assigned only in `openScreen`, so a test must open a screen before reading it. The
     * storage test gets its context from `ApplicationProvider` for that reason.
     */
    private lateinit var app: Application

    @After
    fun stopLeftRecording() {
        RecorderHarness.finish()
    }

    /**
     * The hard cast throws if the container holds anything other than a preference fragment.
     */
    private fun fragmentOf(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat

    /** Drawer → hub → the hub's entry: the settings screen it opens. */
    private fun <T : AppCompatActivity> openScreen(entry: String, screen: Class<T>): ActivityController<T> {
        // A fresh app is started and the launcher intent is used, so the hub is reached from the
        // same main screen a user sees at launch.
        app = startedApp()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idleScreens()
        return openFromHub(main, entry, screen)
    }

    /** Clicks the row with the title, as the user taps it. */
    private fun tapRow(screen: AppCompatActivity, title: String) {
        // `?.text.toString()` turns a row without a title into the text "null", so such rows are
        // skipped. `first` throws if no row carries the title.
        layoutChildren(fragmentOf(screen).listView)
            .first { it.findViewById<TextView>(android.R.id.title)?.text.toString() == title }
            .performClick()
        idleScreens()
    }

    @Test
    fun sourceGainAndSilenceChosenThereAreWhatTheNextRecordingUses() {
        val screen = openScreen("Advanced", AdvancedSettingsActivity::class.java)
        val activity = screen.get()
        val fragment = fragmentOf(activity) as AdvancedSettingsFragment

        tapRow(activity, "Audio source")
        val sources = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The item at position 2 in the source list is the one whose summary reads "Voice
        // recognition".
        shadowOf(sources.listView).performItemClick(2)
        idleScreens()
        assertEquals("Voice recognition", fragment.audioSourcePreference.summary)

        tapRow(activity, "Gain")
        val gain = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Setting the seek bar's progress updates the label while the dialog is open. Only the
        // positive button saves the value.
        gain.findViewById<SeekBar>(R.id.gain_seek_bar)!!.progress = 6
        assertEquals("+ 6 dB", gain.findViewById<TextView>(R.id.gain_value)!!.text.toString())
        gain.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleScreens()
        assertEquals("+ 6 dB", fragment.gainAdjustPreference.summary)

        tapRow(activity, "Skip silence")
        assertTrue(fragment.silencePreference.isChecked)

        // Leaving the screen stores the settings; the next recording reads them.
        screen.pause().stop()
        // The screen's pause and stop are what store the settings. The service is therefore
        // created only afterwards, so it reads the saved values.
        RecorderHarness.setUp("5", 8000, true)
        val service = Robolectric.buildService(RecordService::class.java, Intent(app, RecordService::class.java)).create().get()
        // `onBind` returns the raw binder, and the AIDL `asInterface` wraps it into the typed
        // `IRecordService` calls used below.
        val binder = IRecordService.asInterface(service.onBind(Intent()))
        binder.startRecording()
        // Recording starts asynchronously, so the recorder is read only after `state()` turns 1.
        RecorderHarness.waitFor { binder.state() == 1 }
        val recorder = RecordService.Companion.getRecorder().recorder
        // 6 is `MediaRecorder.AudioSource.VOICE_RECOGNITION`, the source picked in the dialog.
        assertEquals(6, recorder.audioSource)
        // The +6 dB chosen in the gain dialog reaches the recorder as level 6.
        assertEquals(6, recorder.gainLevel)
        // Turning on "Skip silence" shows up on the recorder as `autoStopEnabled`.
        assertTrue(recorder.autoStopEnabled)
    }

    @Test
    fun freeAccentColourIsSavedAndTakenByTheScreensProColourStaysLocked() {
        val general = openScreen("General", GeneralSettingsActivity::class.java)
        val before = general.get()
        // The swatches are the children of the first row that is itself a `RecyclerView`, the
        // colour picker inside the preference list.
        val swatches = layoutChildren(layoutChildren(fragmentOf(before).listView)
            .firstNotNullOf { it as? RecyclerView }, 200)
        // Green is a Pro colour: a free user gets a toast, and the theme stays red.
        swatches[2].performClick()
        idleScreens()
        assertEquals("This feature requires Pro", ShadowToast.getTextOfLatestToast())
        assertEquals(AccentColor.RED, AppPreferences.getInstance(app).getTheme())
        // A refused Pro colour leaves the same activity instance in place, so nothing was
        // recreated.
        assertTrue(general.get() === before)
        assertEquals(View.VISIBLE, swatches[2].findViewById<View>(R.id.requiresProIcon)!!.visibility)
        assertEquals(View.GONE, swatches[1].findViewById<View>(R.id.requiresProIcon)!!.visibility)

        // Blue is free: it is saved, the screen is recreated in it and reports the change.
        swatches[1].performClick()
        idleScreens()
        assertEquals(AccentColor.BLUE, AppPreferences.getInstance(app).getTheme())
        // Saving a free colour recreates the screen, so a new instance replaces `before`.
        assertTrue(general.get() !== before)
        // The recreated screen sets `FLAG_THEME_CHANGED` in its result, so whoever opened it
        // learns the theme changed.
        assertTrue(shadowOf(general.get()).resultIntent.getBooleanExtra("FLAG_THEME_CHANGED", false))
        assertEquals(0xFF1976D2.toInt(), Utils.getThemeColor(general.get(), R.attr.colorPrimary))
        val main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // A `MainActivity` built after the change also has the blue primary colour, so the colour
        // is read from the saved preference and not only applied to the open screen.
        assertEquals(0xFF1976D2.toInt(), Utils.getThemeColor(main, R.attr.colorPrimary))
    }

    @Test
    fun storageInfoShowsUsedAndFreeSpaceOfTheRecordingsVolume() {
        val dir = ApplicationProvider.getApplicationContext<Application>().getExternalFilesDir("Recordings")!!
        // 1000 blocks of 4 KiB, 250 of them free for the app: a quarter free, three quarters used.
        ShadowStatFs.registerStats(dir, 1000, 250, 250)
        val files = openScreen("Files", FilesSettingsActivity::class.java)
        // The rows as the screen's window laid them out.
        val list = fragmentOf(files.get()).listView
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.usage) != null }
        // 250 free blocks × 4096 bytes = 1,024,000 bytes shown as remaining, and 750 × 4096 =
        // 3,072,000 bytes shown as used.
        assertEquals(Utils.formatSize(250 * 4096L), row.findViewById<TextView>(R.id.remainingSize)!!.text.toString())
        assertEquals(Utils.formatSize(750 * 4096L), row.findViewById<TextView>(R.id.usage)!!.text.toString())
        val full = row.findViewById<View>(R.id.fullStorage)!!
        // The used bar is three quarters of the full bar's width, with integer division: a 1000 px
        // bar gives 750 px.
        assertEquals(full.width * 3 / 4, row.findViewById<View>(R.id.usedStorage)!!.layoutParams.width)
    }

    @Test
    fun quickSettingsSetTheFormatAndBitRateOfTheNextRecording() {
        val audio = openScreen("Audio", AudioSettingsActivity::class.java)
        // The click goes to the first row that contains a `low` quick button. `firstNotNullOf`
        // throws if no row has one.
        layoutChildren(fragmentOf(audio.get()).listView).firstNotNullOf { it.findViewById<View>(R.id.low) }.performClick()
        idleScreens()
        // `getSettings()` is a flow, and `first()` inside `runBlocking` reads its current value
        // once.
        val settings = runBlocking { PreferencesRepository.getInstance(app).getSettings().first() }
        assertEquals(4, settings.getFormat())
        assertEquals(64000, settings.getBitRate())
    }
}
