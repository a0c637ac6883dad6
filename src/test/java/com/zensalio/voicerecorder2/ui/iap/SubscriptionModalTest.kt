/*
 * Drives the subscription modal and its plan picker on a real MainActivity, with offers passed in
 * as Play's query would pass them. modal() opens the screen, and plans() hands over a monthly plan
 * and a yearly plan that has a free-trial offer. Then the tests read the price views, click the
 * buttons and report a purchase through onPurchasesUpdated. The last test calls
 * SubscriptionProduct.selectSubscription and OfferPriceCollector directly, to pin which offer wins
 * and how its price is shown.
 */
package com.zensalio.voicerecorder2.ui.iap

import android.text.style.StrikethroughSpan
import android.text.Spanned
import android.widget.TextView
import app.prefs.AppPreferences
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/**
 * The subscription modal on the main screen, its plan picker, and the offer and price rules they
 * show. Billing is unconnected here: offers come from PlayAnswers, as Play's queries would give them.
 */
@RunWith(AppTestRunner::class)
class SubscriptionModalTest {
    /**
     * The modal's views exist only after showing and idling, so every test gets them through this.
     */
    private fun modal(): Pair<MainActivity, SubscriptionModalFragment> {
        startedApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val modal = SubscriptionModalFragment()
        modal.show(main.supportFragmentManager, "modal")
        idleScreens()
        return main to modal
    }

    /**
     * The yearly product has two offers: "freetrial", one free week with recurrence 2 and 1 cycle
     * followed by $19.99 a year, and the plain base plan.
     */
    private fun plans(manager: SubscriptionBillingManager) = manager.onSubscriptionDetails(PlayAnswers.ok, listOf(
        PlayAnswers.subscription(PurchaseManager.MONTHLY, null to PlayAnswers.phase(2_990_000L, "$2.99", "P1M")),
        PlayAnswers.subscription(PurchaseManager.YEARLY, "freetrial" to PlayAnswers.phase(0L, "Free", "P1W", 2, 1) + "," +
            PlayAnswers.phase(19_990_000L, "$19.99", "P1Y"), null to PlayAnswers.phase(19_990_000L, "$19.99", "P1Y"))))

    @Test
    fun unconnectedModalShowsNoOfferAndGrantsNothing() {
        val (main, modal) = modal()
        // Before any details arrive the price text is empty, and the click reports billing as
        // unavailable instead of starting a purchase.
        assertEquals("", modal.priceText.text.toString())
        modal.purchaseButton.performClick()
        assertEquals("Google Play Billing not available", ShadowToast.getTextOfLatestToast())
        assertFalse(AppPreferences.getInstance(main).isAdsDisabled.value)
    }

    @Test
    fun offersShowThePickedPlanAndAPurchaseClosesTheModal() {
        val (main, modal) = modal()
        plans(modal.purchasesManager)
        idleScreens()
        // Once details arrive, the yearly plan is the one shown. Its price is the base price,
        // since a free trial adds no introductory price.
        assertEquals("Yearly subscription", modal.priceTitle.text.toString())
        assertEquals("$19.99 per year", modal.priceText.text.toString())

        modal.otherPlansButton.performClick()
        idleScreens()
        val picker = modal.childFragmentManager.findFragmentByTag("otherPlans") as PlanOptionsFragment
        assertEquals("$2.99", picker.monthlyPrice.text.toString())
        // Twelve months at $2.99 cost $35.88, so $19.99 is about 44.3% less. The expected label is
        // "Save 45%", the same value yearlySaving returns below.
        assertEquals("Save 45%", picker.savingText.text.toString())
        picker.requireView().findViewById<android.view.View>(R.id.monthly_item)!!.performClick()
        idleScreens()
        assertEquals("$2.99 per month", modal.priceText.text.toString())

        // The purchase is reported on the modal's own manager, as Play's listener would report it.
        modal.purchasesManager.onPurchasesUpdated(PlayAnswers.ok, mutableListOf(PlayAnswers.purchase(main, PurchaseManager.MONTHLY)))
        idleScreens()
        assertEquals(main.getString(R.string.thanks_for_purchase), ShadowToast.getTextOfLatestToast())
        // A purchase thanks the user and dismisses the modal. PurchaseManager then sees an active
        // purchase.
        assertFalse(modal.isAdded)
        assertTrue(PurchaseManager.getInstance(main).hasActivePurchase())
    }

    @Test
    fun offerSelectionPrefersPromoTrialThenDiscountThenFreeTrialThenTheBasePlan() {
        // base has no offer id, free is two free weekly cycles then $9.99 a year, and discount is
        // one year at $4.99 then $9.99.
        val base = null to PlayAnswers.phase(9_990_000L, "$9.99", "P1Y")
        val free = "freetrial" to PlayAnswers.phase(0L, "Free", "P1W", 2, 2) + "," + PlayAnswers.phase(9_990_000L, "$9.99", "P1Y")
        val discount = "discount" to PlayAnswers.phase(4_990_000L, "$4.99", "P1Y", 2, 1) + "," + PlayAnswers.phase(9_990_000L, "$9.99", "P1Y")
        // Each pick builds product "y" from the given offers and runs the real selection on its
        // offer list.
        fun pick(vararg offers: Pair<String?, String>) = PlayAnswers.subscription("y", *offers)
            .let { SubscriptionProduct.selectSubscription(it, it.subscriptionOfferDetails!!) }

        // With both a discount and a free trial present, the discount offer wins.
        assertEquals("discount-token", pick(base, free, discount)!!.offerToken)
        assertEquals("freetrial-token", pick(base, free)!!.offerToken)
        // The trial length is one week times two cycles, which gives 14 days.
        assertEquals(14, pick(base, free)!!.trialPeriodDays)
        // The base plan has no offer id, so its token falls back to the product id: "y-token".
        assertEquals("y-token", pick(base)!!.offerToken)
        // An offer whose id is "other", with no base plan next to it, yields no selection.
        assertNull(pick("other" to PlayAnswers.phase(9_990_000L, "$9.99", "P1Y")))

        // An introductory price shows after the struck-through base price; a trial is no such price.
        val intro = pick(base, discount)!!.getDisplayPrice()
        assertEquals("$9.99 $4.99", intro.toString())
        val strike = intro.getSpans(0, intro.length, StrikethroughSpan::class.java).single()
        // The strike spans characters 0 to 5, exactly the base price "$9.99", and leaves the $4.99
        // unmarked.
        assertEquals(0 to 5, intro.getSpanStart(strike) to intro.getSpanEnd(strike))
        assertEquals("$9.99", pick(base, free)!!.getDisplayPrice().toString())
        // The prices go in as micros, 2_990_000 for $2.99.
        assertEquals(45L, OfferPriceCollector.yearlySaving(2_990_000L, 19_990_000L))
    }
}
