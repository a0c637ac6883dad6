/*
 * Each test starts the app, builds one screen and idles it. With billing unconnected, the
 * remove-ads screen shows no price, and its button only shows a toast, with no grant. The settings
 * hub leaves out the ads privacy entry and keeps the general entry. The Pro screen pages its
 * features and sends users to the Pro app's store listing.
 */
package com.zensalio.voicerecorder2.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity
import com.zensalio.voicerecorder2.ui.views.ExtensiblePageIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The remove-ads screen (billing unconnected: no price, nothing granted) and the Pro-version pages. */
@RunWith(AppTestRunner::class)
class ProScreensTest {
    @Test
    fun removeAdsShowsNoPriceAndGrantsNothing() {
        val app = startedApp()
        val screen = Robolectric.buildActivity(AdsRemoveActivity::class.java).setup().get()
        idleScreens()
        // With no billing connection, no price is filled in.
        assertEquals("", screen.findViewById<TextView>(R.id.lifetime_price)!!.text.toString())
        screen.findViewById<View>(R.id.lifetime_button)!!.performClick()
        assertEquals("Google Play Billing not available. Check your internet connection or update Google Play services",
            ShadowToast.getTextOfLatestToast())
        // The screen stays open, and the ads-disabled flag stays false after the failed purchase.
        assertFalse(screen.isFinishing)
        assertFalse(AppPreferences.getInstance(app).adsDisabledFlow.value)
    }

    @Test
    fun adsPrivacyEntryIsLeftOutAsTheConsentStandInNeedsNoConsent() {
        startedApp()
        val hub = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idleScreens()
        // The cast fails if the settings container holds any other kind of fragment.
        val fragment = hub.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        assertNull(fragment.findPreference<Preference>("ads_option_key"))
        assertNotNull(fragment.findPreference<Preference>("pref_general"))
    }

    @Test
    fun proVersionPagesTheFeaturesAndOpensTheProAppsListing() {
        startedApp()
        val screen = Robolectric.buildActivity(ProVersionActivity::class.java).setup().get()
        idleScreens()
        // The page indicator counts five feature pages.
        assertEquals(5, screen.findViewById<ExtensiblePageIndicator>(R.id.flexibleIndicator)!!.pageCount)
        screen.findViewById<View>(R.id.pro_button)!!.performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The Pro button opens the market listing with an ACTION_VIEW intent.
        assertEquals("market://details?id=com.zensalio.voicerecorder2pro", intent.dataString)
        // The screen finishes itself after starting the listing.
        assertTrue(screen.isFinishing)
    }
}
