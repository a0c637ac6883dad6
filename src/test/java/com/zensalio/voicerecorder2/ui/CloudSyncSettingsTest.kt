/*
 * Checks that switching Dropbox off in the cloud-sync settings, reached from the main screen
 * through the settings hub, clears both the stored Dropbox token and the Dropbox setting. It also
 * checks that the switch and setting stay off after the screen stops and restarts.
 */
package com.zensalio.voicerecorder2.ui

import android.content.Context
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.prefs.PreferencesRepository
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.settings.CloudSyncSettingsActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Drawer → settings hub → "Cloud sync": switching Dropbox off there stops the Dropbox uploads, also after a return. */
@RunWith(AppTestRunner::class)
class CloudSyncSettingsTest {
    @Test
    fun dropboxSwitchedOffInCloudSyncSettingsIsWhatTheUploadReads() {
        val app = startedApp()
        // The token a finished Dropbox sign-in saved, under the key DropBoxUploadWorker reads.
        val prefs = app.getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE)
        prefs.edit().putString("CCESS_TOKEN_PREF", "saved-token").commit()

        // Started with the launcher intent, as when a user opens the app.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idleScreens()
        val controller = openFromHub(main, "Cloud sync", CloudSyncSettingsActivity::class.java)
        val screen = controller.get()

        val fragment = screen.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        // The only setup is the saved token, so the switch and the setting both start on.
        assertTrue(fragment.findPreference<SwitchPreferenceCompat>("DROPBOX_PREFERENCE")!!.isChecked)
        assertTrue(runBlocking { PreferencesRepository.getInstance(app).getSettings().first() }.isDropboxEnabled())
        layoutChildren(fragment.listView)
            .first { it.findViewById<TextView>(android.R.id.title)?.text.toString() == "Dropbox" }
            .performClick()
        idleScreens()

        // Switching off removes the token itself, not just the switch state.
        assertNull(prefs.getString("CCESS_TOKEN_PREF", null))
        assertFalse(runBlocking { PreferencesRepository.getInstance(app).getSettings().first() }.isDropboxEnabled())

        // Leaving the screen and coming back keeps it off.
        controller.pause().stop().restart().resume()
        idleScreens()
        assertFalse(fragment.findPreference<SwitchPreferenceCompat>("DROPBOX_PREFERENCE")!!.isChecked)
        assertFalse(runBlocking { PreferencesRepository.getInstance(app).getSettings().first() }.isDropboxEnabled())
    }
}
