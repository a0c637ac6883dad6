/*
 * Tests open SubscriptionsActivity as a user would, from the drawer or from a locked audio option,
 * or they build it directly. Billing answers are injected through PlayAnswers and
 * SubscriptionBillingManager instead of coming from a live billing connection. Prices are read
 * from the text views of the screen and of the offer sheet, where an empty text means no plan has
 * arrived; purchase state is read from PurchaseManager and AppPreferences. drawerEntries builds a
 * fresh main screen and assigns main each time it runs, so every test that uses main calls it
 * first, and paid state has to be set before that call to show in the drawer.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.iap.OfferBottomSheet
import com.zensalio.voicerecorder2.ui.iap.PlayAnswers
import com.zensalio.voicerecorder2.ui.iap.PurchaseManager
import com.zensalio.voicerecorder2.ui.iap.SubscriptionBillingManager
import com.zensalio.voicerecorder2.ui.iap.SubscriptionsActivity
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.settings.AudioSettingsActivity
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The subscriptions screen as the app reaches it: the drawer's "Upgrade to Pro" entry (shown only
 * while unpaid) and a locked Pro option of the audio settings open it; billing is not reachable
 * here, so it shows no offer and a purchase attempt leaves the app unpaid.
 */
@RunWith(AppTestRunner::class)
class SubscriptionsScreenTest {
    private lateinit var app: Application
    private lateinit var main: MainActivity

    @Before
    fun startApp() {
        app = startedApp()
    }

    /**
     * Each call builds a new main screen and assigns it to main, then lays out the drawer list so
     * its entries exist as views.
     */
    private fun drawerEntries(): List<View> {
        main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idleScreens()
        return layoutChildren(main.findViewById(R.id.drawer_list)!!)
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.drawer_item_name)!!.text.toString()

    @Test
    fun upgradeEntryShowsNoOfferAndAPurchaseLeavesTheAppUnpaid() {
        drawerEntries().first { name(it) == "Upgrade to Pro" }.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SubscriptionsActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java, intent).setup().get()
        idleScreens()
        // Empty prices show that no plan has reached the screen, since billing answers nothing
        // here.
        assertEquals("", screen.findViewById<TextView>(R.id.monthlyPrice)!!.text.toString())
        assertEquals("", screen.findViewById<TextView>(R.id.yearlyPrice)!!.text.toString())

        screen.findViewById<View>(R.id.purchaseButton)!!.performClick()
        idleScreens()
        // The purchase attempt reports this exact message; the screen stays open with a cancelled
        // result, and the app stays unpaid.
        assertEquals("Google Play Billing not available. Check your internet connection or update Google Play services",
            ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertFalse(AppPreferences.getInstance(app).adsDisabledFlow.value)
        assertFalse(PurchaseManager.getInstance(app).hasActivePurchase())
    }

    @Test
    fun plansFromPlayShowTheirPrices() {
        // The screen is built with no intent, not through the drawer, since only the arrival of
        // the plans is under test.
        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        // The plans are handed in after the screen is set up, so the prices shown must come from
        // an update and not from the first layout.
        PlayAnswers.handPlans(app)
        idleScreens()
        assertEquals("$2.99", screen.findViewById<TextView>(R.id.monthlyPrice)!!.text.toString())
        assertEquals("$19.99", screen.findViewById<TextView>(R.id.yearlyPrice)!!.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.noTrial)!!.visibility)
    }

    @Test
    fun otherPlansShowPlaysPricesAndAPickBuysThatPlanAsTheScreenDoes() {
        drawerEntries().first { name(it) == "Upgrade to Pro" }.performClick()
        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleScreens()
        screen.findViewById<View>(R.id.selectPlanButton)!!.performClick()
        idleScreens()
        // The sheet is found by the tag it is shown under.
        val sheet = screen.supportFragmentManager.findFragmentByTag("otherPlans") as OfferBottomSheet
        // The price is still empty because the sheet opened before any plan was handed in.
        assertEquals("", sheet.monthlyPrice.text.toString())

        PlayAnswers.handPlans(app)
        idleScreens()
        // Plans handed in while the sheet is open reach it as well.
        assertEquals("$2.99", sheet.monthlyPrice.text.toString())
        assertEquals("$19.99", sheet.yearlyPrice.text.toString())
        // The pick goes to the screen's purchase, which finds billing unconnected here.
        sheet.requireView().findViewById<View>(R.id.monthly_item)!!.performClick()
        idleScreens()
        // Picking a plan dismisses the sheet, and the purchase attempt shows the same unavailable
        // message as the screen's own button.
        assertFalse(sheet.isAdded)
        assertEquals("Google Play Billing not available. Check your internet connection or update Google Play services",
            ShadowToast.getTextOfLatestToast())
        assertFalse(PurchaseManager.getInstance(app).hasActivePurchase())
    }

    /** The sheet's Lifetime row gets its price and purchase from the billing that opening the sheet connects. */
    @Test
    fun otherPlansConnectPlayForTheLifetimeOffer() {
        // Play's billing service, present on the device; it never answers here.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent("com.android.vending.billing.InAppBillingService.BIND")
            .setPackage("com.android.vending"), ResolveInfo().apply { serviceInfo = ServiceInfo().apply {
                packageName = "com.android.vending"; name = "InAppBillingService"; applicationInfo = ApplicationInfo() } })
        // The resolve info registered above lets the billing bind intent resolve to a service, so
        // opening the sheet can start a connection.
        drawerEntries().first { name(it) == "Upgrade to Pro" }.performClick()
        val screen = Robolectric.buildActivity(SubscriptionsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleScreens()
        // The count is taken just before the sheet opens, so the assertion below sees exactly one
        // new service start from it.
        val binds = shadowOf(app).allStartedServices.size
        screen.findViewById<View>(R.id.selectPlanButton)!!.performClick()
        idleScreens()
        assertEquals(binds + 1, shadowOf(app).allStartedServices.size)

        // Play's answer to the lifetime query, as the connected billing would have it.
        SubscriptionBillingManager.getInstance(app).onLifetimeDetails(PlayAnswers.ok,
            listOf(PlayAnswers.inApp(SubscriptionBillingManager.LIFETIME, 49_990_000L, "$49.99")))
        // onLifetimeDetails was called directly with a success answer and one in-app product,
        // since the bound service never replies.
        idleScreens()
        val sheet = screen.supportFragmentManager.findFragmentByTag("otherPlans") as OfferBottomSheet
        // The lifetime price reaches a sheet that was already showing.
        assertEquals("$49.99", sheet.lifetimePrice.text.toString())
        sheet.requireView().findViewById<View>(R.id.lifetime_item)!!.performClick()
        idleScreens()
        // The pick dismisses the sheet, yet no purchase becomes active because billing never
        // completes it.
        assertFalse(sheet.isAdded)
        assertFalse(PurchaseManager.getInstance(app).hasActivePurchase())
    }

    @Test
    fun upgradeEntryIsAbsentWhenPaid() {
        // Paid state is set before drawerEntries builds the main screen, so the drawer is made in
        // the paid state.
        PlayAnswers.setPaid(app)
        val names = drawerEntries().map { name(it) }
        // Settings is checked to be present so that a missing upgrade entry cannot just mean an
        // empty drawer.
        assertNotNull(names.firstOrNull { it == "Settings" })
        assertFalse(names.contains("Upgrade to Pro"))
    }

    @Test
    fun lockedFormatInAudioSettingsOpensTheScreen() {
        drawerEntries().first { name(it) == "Settings" }.performClick()
        val hub = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleScreens()
        layoutChildren((hub.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat).listView)
            .first { it.findViewById<TextView>(android.R.id.title)?.text.toString() == "Audio" }
            .performClick()
        val audio: AppCompatActivity = Robolectric.buildActivity(AudioSettingsActivity::class.java,
            shadowOf(hub).nextStartedActivity).setup().get()
        idleScreens()
        val fragment = audio.supportFragmentManager.findFragmentById(R.id.settings_container) as PreferenceFragmentCompat
        // The first radio list in the audio settings is the formats list; it is laid out 200
        // pixels high so that its fourth row exists.
        val formats = layoutChildren(fragment.listView).mapNotNull { it.findViewById<ListView>(R.id.radio_button_listview) }.first()
        // FLAC (the fourth format) is locked; its Pro label leads to the subscriptions screen.
        layoutChildren(formats, 200)[3].findViewById<View>(R.id.custom_list_view_row_pro_label)!!.performClick()
        // The click only records the started intent, which is checked by class name without
        // building the screen.
        assertEquals(SubscriptionsActivity::class.java.name, shadowOf(audio).nextStartedActivity.component!!.className)
    }
}
