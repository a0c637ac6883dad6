/*
 * Covers the transcription settings screen, using `TranscriptionSettings` activities built
 * directly and the intents that Robolectric records when a screen starts another. The setup
 * creates a folder only for `asset_model_base`, so only that pack installs, and a download for any
 * other pack fails. After installing that pack, the test picks a language in the picker opened
 * from the screen, then uninstalls the pack. It checks the screen's views, the selected model and
 * the language code stored in `PreferencesRepository`.
 */
package com.zensalio.voicerecorder2.ui.settings

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ai.AiUtils
import app.prefs.AppPreferences
import app.prefs.PreferencesRepository
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.layoutChildren
import com.zensalio.voicerecorder2.ui.main.DrawerItemType
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The transcription screen as reached from the drawer and the settings hub: a model pack (a folder
 * on this machine) is installed and uninstalled, the source language picked; the real-time switch
 * stays locked for a free user.
 */
@RunWith(AppTestRunner::class)
class TranscriptionSettingsTest {
    private lateinit var app: Application

    @Before
    fun startApp() {
        app = startedApp()
        // First-run defaults are written before any screen reads them.
        runBlocking { AppPreferences.getInstance(app).initializeFirstRun() }
        // Only this pack's folder exists, so the multilingual download succeeds and the English
        // one fails.
        val pack = File(app.filesDir, "assetpacks/asset_model_base").apply { mkdirs() }
        File(pack, "model_base.bin").writeText("model")
    }

    /**
     * Twenty passes with 5 ms sleeps let work posted from other threads reach the main looper and
     * run.
     */
    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }

    /**
     * Robolectric records started activities instead of launching them. The declared non-null
     * `Intent` return makes the test fail at once if nothing was started.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun drawerAndHubOpenTheScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        val drawer = main.drawerNavigationManager
        // The drawer entry is found by its item type in the adapter, not by a fixed position.
        drawer.onItemClicked(drawer.adapter.items.indexOfFirst { it.type == DrawerItemType.TRANSCRIPTION })
        assertEquals(TranscriptionSettings::class.java.name, nextStarted().component!!.className)
        // The hub is built on its own, because the drawer's intent above was only recorded, not
        // launched.
        val hub = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        val fragment = hub.supportFragmentManager.findFragmentById(R.id.settings_container) as MainPreferencesFragment
        fragment.findPreference<androidx.preference.Preference>("pref_transcription")!!.performClick()
        assertEquals(TranscriptionSettings::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun installsPicksLanguageAndUninstalls() {
        val screen = Robolectric.buildActivity(TranscriptionSettings::class.java).setup().get()
        idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.available_packs)!!.visibility)
        // A pack that has no folder here cannot be installed.
        screen.findViewById<View>(R.id.english_download_button)!!.performClick()
        idle()
        // Without a folder for the English pack, its download reports this error in a toast.
        assertEquals("Failed to download: Internal Service Error", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.multi_download_button)!!.performClick()
        idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.installed_packets)!!.visibility)
        assertEquals("Multilingual", screen.findViewById<TextView>(R.id.uninstall_tittle)!!.text.toString())
        // Installing a pack also makes it the selected model.
        assertEquals("asset_model_base", AiUtils.getSelectedModel(app))
        // Real-time transcription is Pro: a free user sees the label, not the switch.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.realtime_switch)!!.visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.pro_label)!!.visibility)

        screen.findViewById<View>(R.id.source_lang_button)!!.performClick()
        // The picker is built from the intent the language button started, so it gets whatever
        // extras the screen put there.
        val picker = Robolectric.buildActivity(TranscriptionLanguageFragment::class.java, nextStarted()).setup().get()
        idle()
        layoutChildren(picker.findViewById<RecyclerView>(R.id.recycler_view)!!)
            .first { it.findViewById<TextView>(R.id.name)!!.text == "French" }.performClick()
        // The language code may be stored after the click returns, so it is polled every 10 ms for
        // up to 10 s before the assertion.
        val end = System.currentTimeMillis() + 10000
        while (PreferencesRepository.getInstance(app).getLanguageCode() != "fr" && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals("fr", PreferencesRepository.getInstance(app).getLanguageCode())
        // The screen shows the stored language when it opens again.
        val again = Robolectric.buildActivity(TranscriptionSettings::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10000
        // The reopened screen fills in the language later on the main looper, so this loop keeps
        // running the looper for up to 10 s until the label reads "French".
        while (again.findViewById<TextView>(R.id.source_lang_button)!!.text.toString() != "French" && System.currentTimeMillis() < deadline) idle()
        assertEquals("French", again.findViewById<TextView>(R.id.source_lang_button)!!.text.toString())

        // The first screen is still alive, and its uninstall button brings back the list of packs
        // to install.
        screen.findViewById<View>(R.id.uninstall_button)!!.performClick()
        idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.available_packs)!!.visibility)
        // Uninstalling the only installed pack leaves no model selected.
        assertNull(AiUtils.getSelectedModel(app))
    }
}
