package com.zensalio.voicerecorder2.ui.iap

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import billing.PurchaseState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's link to Google Play Billing. It is unpaid until Play reports an active purchase.
 * Play is not reached on this machine: the subscription offers shown are a plain stand-in (fixed
 * monthly and yearly plans), and a purchase goes to the unconnected client, which grants nothing.
 */
class PurchaseManager private constructor(context: Context) : PurchasesUpdatedListener {
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    @Volatile
    private var activePurchase = false

    private val premium = MutableStateFlow(false)
    val premiumFlow: Flow<Boolean> = premium

    private val productDetails = MutableStateFlow(PurchaseState(null, null))
    val productDetailsState: StateFlow<PurchaseState> = productDetails

    private val purchaseEvents = MutableLiveData<Purchase>()
    /** Tells of each purchase completed in a purchase flow. */
    val purchaseTracker: LiveData<Purchase> = purchaseEvents

    val isSubscribed: Boolean
        get() = activePurchase

    val isSubscriptionSupported: Boolean
        get() = billingClient.isReady &&
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingClient.BillingResponseCode.OK

    fun hasActivePurchase(): Boolean = activePurchase

    /** Stand-in for Play's product query: a monthly and a yearly plan, each a plain base plan. */
    fun queryProductDetails() {
        productDetails.value = PurchaseState(
            standInOffer("monthly", "P1M", 2_990_000L, "$2.99"),
            standInOffer("yearly", "P1Y", 19_990_000L, "$19.99")
        )
    }

    private fun standInOffer(id: String, period: String, micros: Long, price: String): SubscriptionProduct? {
        val json = "{\"productId\":\"$id\",\"type\":\"subs\",\"title\":\"Pro\",\"name\":\"Pro\"," +
            "\"subscriptionOfferDetails\":[{\"basePlanId\":\"$id\",\"offerIdToken\":\"$id\",\"offerTags\":[]," +
            "\"pricingPhases\":[{\"priceAmountMicros\":$micros,\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"$price\"," +
            "\"billingPeriod\":\"$period\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}"
        // ProductDetails has no public constructor; Play builds it from this JSON form.
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        val details = constructor.newInstance(json)
        return SubscriptionProduct.selectSubscription(details, details.subscriptionOfferDetails!!)
    }

    fun launchSubscriptionPurchase(activity: Activity, product: SubscriptionProduct) {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product.productDetails)
            .setOfferToken(product.offerToken)
            .build()
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
    }

    fun startConnection() {
        if (billingClient.isReady) return
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) queryPurchases()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun queryPurchases() {
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            billingClient.queryPurchasesAsync(params) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onPurchases(purchases)
            }
        }
    }

    private fun onPurchases(purchases: List<Purchase>): Purchase? {
        val purchased = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED } ?: return null
        activePurchase = true
        premium.value = true
        return purchased
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            onPurchases(purchases)?.let { purchaseEvents.postValue(it) }
        }
    }

    companion object {
        @Volatile
        private var instance: PurchaseManager? = null

        @JvmStatic
        fun getOrCreate(context: Context): PurchaseManager =
            instance ?: synchronized(this) {
                instance ?: PurchaseManager(context.applicationContext).also { instance = it }
            }

        @JvmStatic
        fun getInstance(context: Context): PurchaseManager = getOrCreate(context)

        /** Connects to Play at start-up so that purchases are known early. */
        @JvmStatic
        fun initialize(context: Context) {
            getOrCreate(context).startConnection()
        }
    }
}
