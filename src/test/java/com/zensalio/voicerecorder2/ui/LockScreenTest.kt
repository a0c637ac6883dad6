/*
 * Tests the PIN lock across GeneralSettingsActivity, LockScreenActivity and MainActivity. Turning
 * the switch on starts the lock screen in _SETUP_MODE, where a PIN typed twice is returned and
 * stored. A stored PIN makes the main screen start the lock screen first, and the lock screen's
 * result decides whether the main screen finishes. Results go back to the starting activity
 * through receiveResult, and the stored PIN is read through AppPreferences.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.settings.GeneralPreferencesFragment
import com.zensalio.voicerecorder2.ui.settings.GeneralSettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The PIN lock as the app joins it: the General settings' switch sets a PIN on the lock screen and
 * stores it; the main screen asks for it when it starts; turning the switch off clears it.
 */
@RunWith(AppTestRunner::class)
class LockScreenTest {
    private lateinit var app: Application
    private lateinit var prefs: AppPreferences

    @Before
    fun startApp() {
        app = startedApp()
        prefs = AppPreferences.getInstance(app)
        idleScreens()
    }

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idleScreens()
        return main
    }

    /** Drawer → Settings → General: the PIN switch. */
    private fun openPinSwitch(): Pair<GeneralSettingsActivity, View> {
        val main = startMain()
        // With a PIN set, the main screen asked for it first.
        shadowOf(app).clearNextStartedActivities()
        val general = openFromHub(main, "General", GeneralSettingsActivity::class.java).get()
        val list = (general.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat).listView
        // The first row whose view has a switch1 widget is taken as the PIN switch.
        return general to layoutChildren(list).firstNotNullOf { it.findViewById<View>(R.id.switch1) }
    }

    private fun GeneralSettingsActivity.pinSwitch() =
        (supportFragmentManager.findFragmentById(R.id.settings_container) as GeneralPreferencesFragment).securityPreference!!

    /**
     * Builds the lock screen from whatever intent the app started, so its action and extras reach
     * it unchanged.
     */
    private fun lockScreen(intent: Intent) = Robolectric.buildActivity(LockScreenActivity::class.java, intent).setup().get()

    private fun type(lock: LockScreenActivity, digits: String) {
        val keys = intArrayOf(R.id.number0, R.id.number1, R.id.number2, R.id.number3, R.id.number4,
            R.id.number5, R.id.number6, R.id.number7, R.id.number8, R.id.number9)
        // Each digit maps to its key by offset from '0', so '7' gives index 7, which is
        // R.id.number7; a non-digit falls outside the array and throws.
        digits.forEach { lock.findViewById<View>(keys[it - '0'])!!.performClick() }
    }

    /**
     * Blocks on the suspend read; an empty string means no PIN.
     */
    private fun password() = runBlocking { prefs.getPassword() }

    /**
     * Stores a purchase before the tests that turn the switch on or off; the tests that start from
     * the lock screen or the main screen skip it.
     */
    private fun pay() = runBlocking { prefs.storePurchase("ads_p01", true, 0L, "token") }

    @Test
    fun pinTurnedOnInGeneralSettingsIsStored() {
        pay()
        val (general, switch) = openPinSwitch()
        switch.performClick()
        val setup = shadowOf(general).nextStartedActivity
        // The switch starts the lock screen in setup mode rather than checking a PIN.
        assertEquals("_SETUP_MODE", setup.action)
        val lock = lockScreen(setup)
        type(lock, "1234")
        // After four digits, the screen asks for the same PIN again.
        assertEquals("Confirm PIN", lock.findViewById<TextView>(R.id.status_text)!!.text.toString())
        type(lock, "1234")
        assertTrue(lock.isFinishing)
        // Hands the lock screen's result back to the settings screen, which stores the PIN and
        // checks the switch.
        shadowOf(general).receiveResult(setup, shadowOf(lock).resultCode, shadowOf(lock).resultIntent)
        idleScreens()
        assertEquals("1234", password())
        assertTrue(general.pinSwitch().isChecked)
    }

    @Test
    fun aConfirmationThatDiffersIsNotReturned() {
        val lock = lockScreen(Intent(app, LockScreenActivity::class.java).setAction("_SETUP_MODE"))
        type(lock, "1234")
        type(lock, "5678")
        assertFalse(lock.isFinishing)
        // A mismatched PIN keeps the screen open with the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lock).resultCode)
    }

    @Test
    fun startWithPinAsksForItAndTheRightOneOpensTheApp() {
        // Stores the PIN the main screen then asks for; the tests read it back through
        // getPassword.
        runBlocking { prefs.saveStringAsync("1234") }
        val main = startMain()
        val ask = shadowOf(main).nextStartedActivity
        assertEquals(LockScreenActivity::class.java.name, ask.component!!.className)
        val lock = lockScreen(ask)
        type(lock, "1234")
        assertTrue(lock.isFinishing)
        shadowOf(main).receiveResult(ask, shadowOf(lock).resultCode, shadowOf(lock).resultIntent)
        idleScreens()
        assertFalse(main.isFinishing)
    }

    @Test
    fun aWrongPinKeepsTheAppClosed() {
        runBlocking { prefs.saveStringAsync("1234") }
        val main = startMain()
        val ask = shadowOf(main).nextStartedActivity
        val lock = lockScreen(ask)
        type(lock, "4321")
        assertFalse(lock.isFinishing)
        // Leaving the lock screen without the right PIN closes the app.
        lock.onBackPressedDispatcher.onBackPressed()
        shadowOf(main).receiveResult(ask, shadowOf(lock).resultCode, shadowOf(lock).resultIntent)
        idleScreens()
        // A result without the right PIN makes the main screen finish.
        assertTrue(main.isFinishing)
    }

    @Test
    fun pinTurnedOffIsCleared() {
        pay()
        runBlocking { prefs.saveStringAsync("1234") }
        val (general, switch) = openPinSwitch()
        assertTrue(general.pinSwitch().isChecked)
        switch.performClick()
        idleScreens()
        assertEquals("", password())
        // Clears earlier starts so only what the new main screen launches is seen; null means it
        // asked for no PIN.
        shadowOf(app).clearNextStartedActivities()
        assertNull(shadowOf(startMain()).nextStartedActivity)
    }

    @Test
    fun pinTurnedOffStaysOffWhenTheRowIsBoundAgain() {
        pay()
        runBlocking { prefs.saveStringAsync("1234") }
        val (general, switch) = openPinSwitch()
        switch.performClick()
        idleScreens()
        val list = (general.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat).listView
        // Rebinds every row; the switch must reflect the cleared PIN, not the state it was bound
        // with before.
        list.adapter!!.notifyDataSetChanged()
        val rebound = layoutChildren(list).firstNotNullOf { it.findViewById<CompoundButton>(R.id.switch1) }
        assertFalse(rebound.isChecked)
    }
}
