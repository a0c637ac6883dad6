package com.zensalio.voicerecorder2.ui.iap

import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.ui.startedApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** One-time purchases (remove ads, lifetime Pro), which never renew, count again at the next start. */
@RunWith(AppTestRunner::class)
class StoredPurchasesTest {
    @Test
    fun oneTimePurchasesOutlastARestart() {
        val app = startedApp()
        val preferences = AppPreferences.getInstance(app)
        PlayAnswers.setPaid(app, "ads_p02")
        // The app's start sets the Pro and ads flags from the store again.
        runBlocking { preferences.initializeFirstRun() }
        assertTrue(preferences.adsDisabledFlow.value)
        assertFalse(preferences.isAdsDisabled.value)

        PlayAnswers.setPaid(app, SubscriptionBillingManager.LIFETIME)
        runBlocking { preferences.initializeFirstRun() }
        assertTrue(preferences.isAdsDisabled.value)
    }
}
