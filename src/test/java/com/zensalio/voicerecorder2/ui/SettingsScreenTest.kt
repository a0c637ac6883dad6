/*
 * Each test opens the main screen from the launch intent, then follows the drawer's Settings entry
 * to the hub and one of the hub's entries to a settings screen. Every screen is built by hand from
 * the intent the previous one started. openScreen keeps the controllers and intents of that chain
 * in fields, so a test can later pass results back up it, from the settings screen to the hub and
 * from the hub to the main screen. What a choice stores is read back from PreferencesRepository's
 * settings flow or from AppPreferences, not from the screens.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import app.encoder.RecordingSession
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.settings.AudioSettingsActivity
import com.zensalio.voicerecorder2.ui.settings.FilesSettingsActivity
import com.zensalio.voicerecorder2.ui.settings.GeneralSettingsActivity
import com.zensalio.voicerecorder2.ui.settings.MainPreferencesFragment
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity
import com.zensalio.voicerecorder2.ui.settings.preferences.ProSwitchPreference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The settings as the app reaches them: the drawer's "Settings" entry opens the hub, the hub opens
 * the audio settings, and the format chosen there is the one the next recording uses.
 */
@RunWith(AppTestRunner::class)
class SettingsScreenTest {
    private lateinit var app: Application
    /**
     * main, mainScreen, hubIntent, hubScreen and openedIntent are set only by openScreen, and each
     * call replaces them with a fresh chain; reading them before that call throws.
     */
    private lateinit var main: MainActivity
    private lateinit var mainScreen: ActivityController<MainActivity>
    private lateinit var hubIntent: Intent
    private lateinit var hubScreen: ActivityController<SettingsActivity>
    private lateinit var openedIntent: Intent

    @Before
    fun startApp() {
        app = startedApp()
    }

    /**
     * The hub and every settings screen used here keep a PreferenceFragmentCompat in
     * settings_container; any other fragment there makes the cast throw.
     */
    private fun fragmentOf(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat

    /** Drawer → hub → the hub's entry: the settings screen it opens. */
    private fun <T : AppCompatActivity> openFromHub(entry: String, screen: Class<T>) = openScreen(entry, screen).get()

    private fun <T : AppCompatActivity> openScreen(entry: String, screen: Class<T>): ActivityController<T> {
        mainScreen = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        main = mainScreen.get()
        idleScreens()
        drawerEntry(main, "Settings").performClick()
        hubIntent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, hubIntent.component!!.className)
        hubScreen = Robolectric.buildActivity(SettingsActivity::class.java, hubIntent).setup()
        val hub = hubScreen.get()
        idleScreens()
        // The cast holds only for the hub, whose fragment is MainPreferencesFragment.
        val hubFragment = fragmentOf(hub) as MainPreferencesFragment
        // Battery optimizations still apply here, so the battery entry stays and "go pro" goes.
        assertNotNull(hubFragment.findPreference("ignore_battery_pref"))
        assertNull(hubFragment.findPreference("go_pro"))
        // Rows are matched by their shown title, so the entry must fall within the 4000-pixel
        // height that layoutChildren gives by default.
        layoutChildren(hubFragment.listView)
            .first { it.findViewById<TextView>(android.R.id.title)?.text.toString() == entry }
            .performClick()
        // Under Robolectric the click only records the started intent; the next screen is built
        // from it, and the intent is kept for passing a result back later.
        val intent = shadowOf(hub).nextStartedActivity
        openedIntent = intent
        assertEquals(screen.name, intent.component!!.className)
        val opened = Robolectric.buildActivity(screen, intent).setup()
        idleScreens()
        return opened
    }

    private fun openAudioSettings() = openFromHub("Audio", AudioSettingsActivity::class.java)

    /** The rows of a radio list (formats: M4A, WAV, MP3, FLAC; file names: by date, by count). */
    private fun formatRows(screen: AppCompatActivity): List<View> {
        // The first row holding a radio_button_listview is taken, so the list returned is the
        // screen's first radio list.
        val list = layoutChildren(fragmentOf(screen).listView)
            .mapNotNull { it.findViewById<ListView>(R.id.radio_button_listview) }.first()
        // The list is laid out 200 pixels high; a ListView only makes rows that fit, so the tests'
        // use of the fourth row relies on all four fitting.
        return layoutChildren(list, 200)
    }

    @Test
    fun wavChosenInAudioSettingsIsWhatTheRecorderUses() {
        val audio = openAudioSettings()
        // Row 1 is the second format, which is WAV in the order listed above.
        formatRows(audio)[1].performClick()
        idleScreens()
        val settings = runBlocking { PreferencesRepository.getInstance(app).getSettings().first() }
        // The stored format value is 5, and the RecordingSession built from it names its format
        // WAV, which ties the choice to what the recorder uses.
        assertEquals(5, settings.getFormat())
        val session = RecordingSession(app, settings.getFormat(), settings.getSampleRate(), 1, settings.getBitRate(), false, null)
        assertEquals("WAV", session.getFormatName())
        // The bit rate list is for M4A only.
        assertFalse(fragmentOf(audio).findPreference<androidx.preference.Preference>("BIT_RATE_PREFERENCE")!!.isVisible)
    }

    @Test
    fun countNamingChosenInFilesSettingsIsWhatTheRecorderUses() {
        val files = openFromHub("Files", FilesSettingsActivity::class.java)
        // Row 1 is the by-count naming; unlike the WAV test, there is no idling before the
        // settings are read.
        formatRows(files)[1].performClick()
        val settings = runBlocking { PreferencesRepository.getInstance(app).getSettings().first() }
        assertFalse(settings.isAutoNaming())
    }

    @Test
    fun darkAppearanceIsSavedAndTheThemeChangeReachesTheMainScreen() {
        val general = openScreen("General", GeneralSettingsActivity::class.java)
        val before = general.get()
        // The control clicked is the first view with id bg3 in the General screen's list.
        layoutChildren(fragmentOf(before).listView).firstNotNullOf { it.findViewById<View>(R.id.bg3) }.performClick()
        idleScreens()
        assertEquals(1, AppPreferences.getInstance(app).appearance)
        // The General screen was recreated in the new theme and reports the change to the hub.
        assertTrue(general.get() !== before)
        val result = shadowOf(general.get()).resultIntent
        assertTrue(result.getBooleanExtra("FLAG_THEME_CHANGED", false))
        val hub = hubScreen.get()
        // openedIntent is the intent the hub started General with, which receiveResult needs in
        // order to match the result to that request.
        shadowOf(hub).receiveResult(openedIntent, Activity.RESULT_OK, result)
        idleScreens()
        // A new instance means the hub was recreated on receiving the theme change, and it passes
        // the flag on in its own result.
        assertTrue(hubScreen.get() !== hub)
        val hubResult = shadowOf(hubScreen.get()).resultIntent
        assertTrue(hubResult.getBooleanExtra("FLAG_THEME_CHANGED", false))
        // The main screen takes the hub's result and is recreated too.
        shadowOf(main).receiveResult(hubIntent, Activity.RESULT_OK, hubResult)
        idleScreens()
        assertTrue(mainScreen.get() !== main)
    }

    @Test
    fun proOptionsStayLockedUntilPaid() {
        var audio = openAudioSettings()
        val flac = formatRows(audio)[3]
        assertFalse(flac.isEnabled)
        assertEquals(View.VISIBLE, flac.findViewById<View>(R.id.custom_list_view_row_pro_label)!!.visibility)
        val stereo = fragmentOf(audio).findPreference<ProSwitchPreference>("STEREO_RECORDING_PREF")!!
        // While the app is unpaid, the Pro switch refuses to turn on, so its checked state stays
        // false.
        stereo.setChecked(true)
        assertFalse(stereo.isChecked)

        // After the purchase is stored, openAudioSettings builds a new main screen, hub and audio
        // screen, and these show FLAC and stereo unlocked.
        runBlocking { AppPreferences.getInstance(app).storePurchase("ads_p01", true, 0L, "token") }
        audio = openAudioSettings()
        assertTrue(formatRows(audio)[3].isEnabled)
        val paidStereo = fragmentOf(audio).findPreference<ProSwitchPreference>("STEREO_RECORDING_PREF")!!
        paidStereo.setChecked(true)
        assertTrue(paidStereo.isChecked)
    }

    /** Edge to edge, the list and each settings screen start below the window's action bar. */
    @Test
    fun contentStartsBelowTheActionBar() {
        fun assertBelowBar(screen: AppCompatActivity) {
            // This is the y coordinate of the content's first child in the window. It must be at
            // least the action bar's height, which must itself be non-zero for the check to mean
            // anything.
            val top = IntArray(2).also { screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).getLocationInWindow(it) }[1]
            assertTrue(screen.supportActionBar!!.height > 0)
            assertTrue("${screen.javaClass.simpleName} starts at $top", top >= screen.supportActionBar!!.height)
        }
        val general = openFromHub("General", GeneralSettingsActivity::class.java)
        // main and hubScreen were set by openScreen inside openFromHub, so all three screens of
        // the chain are checked.
        assertBelowBar(main)
        assertBelowBar(hubScreen.get())
        assertBelowBar(general)
    }
}
