package com.zensalio.voicerecorder2.ui

import android.view.View
import android.widget.TextView
import app.premium.WelcomePremiumFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.iap.PlayAnswers
import com.zensalio.voicerecorder2.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The welcome flow: unpaid (billing unconnected), its first page's button ends it without the premium
 * page; the premium page comes only when paid and remote config asks for it.
 */
@RunWith(AppTestRunner::class)
class WelcomeScreenTest {
    @Test
    fun welcomeEndsWithoutThePremiumPageWhileUnpaid() {
        startedApp()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        idleScreens()
        welcome.findViewById<View>(R.id.continue_button)!!.performClick()
        idleScreens()
        assertTrue(welcome.isFinishing)
        assertNotNull(welcome.findViewById<View>(R.id.continue_button))
    }

    @Test
    fun premiumPageShowsWhenPaidAndRemoteConfigAsksForIt() {
        val app = startedApp()
        val config = FirebaseRemoteConfig.getInstance()
        // The app's start sets the defaults of res/xml/remote_config_defaults.xml (no premium page);
        // once they are in, this test's default for the flag takes their place.
        val end = System.currentTimeMillis() + 10000
        while (config.getValue("isNBU").source != FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT && System.currentTimeMillis() < end) idleScreens()
        val defaults = config.setDefaultsAsync(mapOf<String, Any>("showPremiumWelcomeScreen" to true))
        while (!defaults.isComplete && System.currentTimeMillis() < end) idleScreens()
        PlayAnswers.setPaid(app)

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        idleScreens()
        welcome.findViewById<View>(R.id.continue_button)!!.performClick()
        idleScreens()
        assertFalse(welcome.isFinishing)
        val page = welcome.supportFragmentManager.findFragmentById(R.id.fragment_container_view) as WelcomePremiumFragment
        assertEquals("", page.requireView().findViewById<TextView>(R.id.price_text)!!.text.toString())
        page.requireView().findViewById<View>(R.id.close_button)!!.performClick()
        assertTrue(welcome.isFinishing)
    }
}
