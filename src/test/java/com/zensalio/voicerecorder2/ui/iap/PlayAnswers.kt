package com.zensalio.voicerecorder2.ui.iap

import android.content.Context
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Tests only: answers as Google Play would give them, handed to the app's billing side through the
 * listeners Play calls (the billing client is not connected here, so Play itself answers nothing).
 */
object PlayAnswers {
    val ok: BillingResult = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    /** A subscription as Play describes it: one offer per (offer id, phases) pair. */
    fun subscription(id: String, vararg offers: Pair<String?, String>): ProductDetails {
        val offerJson = offers.joinToString(",") { (offerId, phases) ->
            "{\"basePlanId\":\"$id\"," + (offerId?.let { "\"offerId\":\"$it\"," } ?: "") +
                "\"offerIdToken\":\"${offerId ?: id}-token\",\"offerTags\":[],\"pricingPhases\":[$phases]}"
        }
        return details("{\"productId\":\"$id\",\"type\":\"subs\",\"title\":\"Pro\",\"name\":\"Pro\",\"subscriptionOfferDetails\":[$offerJson]}")
    }

    /** One pricing phase; recurrence 1 is the plan's regular price, 2 a phase of [cycles] periods. */
    fun phase(micros: Long, price: String, period: String, recurrence: Int = 1, cycles: Int = 0) =
        "{\"priceAmountMicros\":$micros,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$price\"," +
            "\"billingPeriod\":\"$period\",\"recurrenceMode\":$recurrence,\"billingCycleCount\":$cycles}"

    /** A one-time product with its price. */
    fun inApp(id: String, micros: Long, price: String): ProductDetails = details(
        "{\"productId\":\"$id\",\"type\":\"inapp\",\"title\":\"Pro\",\"name\":\"Pro\",\"oneTimePurchaseOfferDetails\":" +
            "{\"priceAmountMicros\":$micros,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$price\"}}")

    // ProductDetails has no public constructor; Play builds it from this JSON form.
    private fun details(json: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(json)

    /** Hands the monthly and yearly plans to PurchaseManager, as Play's product query would. */
    fun handPlans(context: Context, monthly: String = "$2.99", yearly: String = "$19.99") =
        PurchaseManager.getInstance(context).onProductDetails(ok, listOf(
            subscription(PurchaseManager.MONTHLY, null to phase(2_990_000L, monthly, "P1M")),
            subscription(PurchaseManager.YEARLY, null to phase(19_990_000L, yearly, "P1Y"))))

    /** A completed purchase of [product], as Play reports it (only the subscription plans renew). */
    fun purchase(context: Context, product: String): Purchase = Purchase(
        "{\"orderId\":\"GPA.0\",\"packageName\":\"${context.packageName}\",\"productId\":\"$product\",\"purchaseTime\":1," +
            "\"purchaseState\":0,\"purchaseToken\":\"$product-token\",\"autoRenewing\":" +
            "${product == PurchaseManager.MONTHLY || product == PurchaseManager.YEARLY},\"acknowledged\":true}", "")

    /** Sets the app paid: Play reports a completed purchase of [product] to PurchaseManager. */
    fun setPaid(context: Context, product: String = PurchaseManager.YEARLY) =
        PurchaseManager.getInstance(context).onPurchasesUpdated(ok, mutableListOf(purchase(context, product)))
}
