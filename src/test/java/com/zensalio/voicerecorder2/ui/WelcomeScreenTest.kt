package com.zensalio.voicerecorder2.ui

import android.view.View
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.welcome.WelcomeActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The welcome flow: unpaid (billing unconnected), its first page's button ends it without the premium page. */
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
}
