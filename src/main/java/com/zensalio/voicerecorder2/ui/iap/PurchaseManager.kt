package com.zensalio.voicerecorder2.ui.iap

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.prefs.AppPreferences
import billing.PurchaseState
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking

/**
 * The app's link to Google Play Billing. Purchases that Play reports are stored in AppPreferences,
 * the one source of Pro status. Play is not reached on this machine: the unconnected client gives
 * no offers and no purchase, so the app stays unpaid.
 */
class PurchaseManager private constructor(context: Context) : PurchasesUpdatedListener {
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private val preferences = AppPreferences.getInstance(context)

    val premiumFlow: Flow<Boolean> = preferences.isAdsDisabled

    /** The subscription modal's billing manager: one state of Play's plans, also for the other-plans sheet. */
    private val plans = SubscriptionBillingManager.getInstance(context as Application)
    val productDetailsState: StateFlow<PurchaseState> = plans.subscriptionOffers

    private val purchaseEvents = MutableLiveData<Purchase>()
    /** Tells of each purchase completed in a purchase flow. */
    val purchaseTracker: LiveData<Purchase> = purchaseEvents

    val isSubscribed: Boolean
        get() = preferences.isAdsDisabled.value

    val isSubscriptionSupported: Boolean
        get() = billingClient.isReady &&
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingClient.BillingResponseCode.OK

    fun hasActivePurchase(): Boolean = preferences.isAdsDisabled.value

    /** Asks Play for the monthly and yearly plans; nothing is asked while billing is not connected. */
    fun queryProductDetails() {
        if (!billingClient.isReady) return
        val products = listOf(MONTHLY, YEARLY).map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), ::onProductDetails)
    }

    /** Play's answer to the plan query: the preferred offer of each plan. */
    fun onProductDetails(result: BillingResult, details: List<ProductDetails>) = plans.onSubscriptionDetails(result, details)

    fun launchSubscriptionPurchase(activity: Activity, product: SubscriptionProduct) {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product.productDetails)
            .setOfferToken(product.offerToken)
            .build()
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
    }

    fun launchProductPurchase(activity: Activity, details: ProductDetails) {
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
    }

    fun startConnection() {
        if (billingClient.isReady) return
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                    queryProductDetails()
                }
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
        runBlocking {
            for (product in purchased.products) {
                preferences.storePurchase(product, purchased.isAutoRenewing, purchased.purchaseTime, purchased.purchaseToken)
            }
        }
        // Play refunds a purchase that is not acknowledged within three days.
        if (!purchased.isAcknowledged) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchased.purchaseToken).build()) {}
        }
        return purchased
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            onPurchases(purchases)?.let { purchaseEvents.postValue(it) }
        }
    }

    companion object {
        /** Play's product ids of the two subscription plans. */
        const val MONTHLY = "monthly_subscription"
        const val YEARLY = "yearly_subscription"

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
