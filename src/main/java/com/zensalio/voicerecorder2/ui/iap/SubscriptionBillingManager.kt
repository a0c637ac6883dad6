/*
 * Connects to Play Billing once through the getInstance singleton, and only after a successful
 * setup asks Play for the subscription and lifetime products. It publishes the answers through
 * state flows, starts the purchase flow for the selected plan, stores completed purchases in
 * AppPreferences and then acknowledges them. The order is connectBilling, then
 * onBillingSetupFinished, which sets isReady and calls queryProducts, and then the detail
 * callbacks fill the flows. launchPurchase does nothing until the selected plan's offer has
 * arrived. sourceScreen is written when a purchase flow starts and read again when the purchase
 * comes back.
 */
package com.zensalio.voicerecorder2.ui.iap

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.prefs.AppPreferences
import billing.PurchaseState
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking

/** The plan the subscription modal and its plan picker have selected. */
enum class PlanType { ANNUAL, MONTHLY, LIFETIME }

/** Where a purchase started, for the analytics events. */
enum class PurchaseSource(val originString: String) {
    SUBSCRIPTIONS_SCREEN("subscriptions_screen"), MODAL_AD("modal_ad"), WELCOME_SCREEN("welcome_screen"), REMOVE_ADS("remove_ads")
}

/**
 * The Play Billing manager of the subscription modal, its plan picker and the premium welcome page:
 * the yearly, monthly and lifetime offers and the selected plan. Purchases are stored in
 * AppPreferences, the one source of Pro status. Unconnected (as on this machine) it has no offers.
 */
class SubscriptionBillingManager private constructor(val application: Application) :
    BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Purchases are reported to this object's onPurchasesUpdated, and pending one-time purchases
     * are enabled, so handlePurchase can receive purchases that are not yet PURCHASED and skips
     * them.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** Tells of each batch of completed purchases (to the screens showing at that time). */
    val pendingPurchases = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Holds the monthly offer first and the yearly offer second, as built in
     * onSubscriptionDetails; both stay null until a successful answer arrives.
     */
    val subscriptionOffers = MutableStateFlow(PurchaseState(null, null))
    /**
     * Stays null until Play returns the lifetime product with one-time offer details.
     */
    val lifetimeOffer = MutableStateFlow<ProductDetails?>(null)
    /**
     * Only launchPurchase reads this, so changing it does not start or cancel a flow.
     */
    val selectedPeriod = MutableStateFlow(PlanType.ANNUAL)

    /**
     * Lets only one startConnection call run at a time; it becomes true again after a disconnect
     * or a failed setup.
     */
    var canConnect = true
    /**
     * Every launchOfferFlow overwrites this, so a purchase that finishes after a second flow was
     * opened is logged with the newer source.
     */
    var sourceScreen = PurchaseSource.SUBSCRIPTIONS_SCREEN
    /**
     * True only when the last successful answer contained both the monthly and the yearly offer.
     */
    var hasSubscriptions = false

    /** When true the offers show their trial wording; nothing in the app sets it yet. */
    var firstLaunch = false
    /**
     * Set only in a successful setup, and only when the device supports product details;
     * queryProducts does nothing while it is false.
     */
    var isReady = false

    /**
     * For example, if the client is connected but the yearly product was missing, this is false.
     */
    val isBillingReady: Boolean
        get() = billingClient.isReady && hasSubscriptions

    /** Buys the selected plan. */
    fun launchPurchase(activity: Activity, source: PurchaseSource) {
        // If the chosen plan's offer is still null, no flow opens and no event is logged.
        when (selectedPeriod.value) {
            PlanType.ANNUAL -> subscriptionOffers.value.yearlyOffer?.let { launchOfferFlow(activity, it.productDetails, it.offerToken, source) }
            PlanType.MONTHLY -> subscriptionOffers.value.monthlyOffer?.let { launchOfferFlow(activity, it.productDetails, it.offerToken, source) }
            PlanType.LIFETIME -> lifetimeOffer.value?.let { launchOfferFlow(activity, it, null, source) }
        }
    }

    /**
     * The offer token is null for the one-time lifetime product; subscription offers pass the
     * token that was chosen for them.
     */
    fun launchOfferFlow(activity: Activity, details: ProductDetails, offerToken: String?, source: PurchaseSource) {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        if (offerToken != null) product.setOfferToken(offerToken)
        // Set before the flow opens so that handlePurchase later logs the same source.
        sourceScreen = source
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build())
        // The event is logged whatever launchBillingFlow returns, because its result is ignored.
        FirebaseAnalytics.getInstance(activity).logEvent("subscription_open_payment",
            Bundle().apply { putString("screen_open_source", "s-${sourceScreen.originString}") })
    }

    /**
     * Only the products still missing are requested, so once everything has loaded, further calls
     * send no query.
     */
    fun queryProducts() {
        if (!isReady) return
        fun query(type: String, vararg ids: String) = QueryProductDetailsParams.newBuilder().setProductList(ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }).build()
        val offers = subscriptionOffers.value
        // If either subscription offer is missing, both IDs are requested again.
        if (offers.monthlyOffer == null || offers.yearlyOffer == null) {
            billingClient.queryProductDetailsAsync(query(ProductType.SUBS, PurchaseManager.YEARLY, PurchaseManager.MONTHLY), ::onSubscriptionDetails)
        }
        if (lifetimeOffer.value == null) {
            billingClient.queryProductDetailsAsync(query(ProductType.INAPP, LIFETIME), ::onLifetimeDetails)
        }
    }

    /** Play's answer to the subscription query: the preferred offer of each plan. */
    fun onSubscriptionDetails(result: BillingResult, details: List<ProductDetails>) {
        // On a failed answer the previous offers and hasSubscriptions stay as they were.
        if (result.responseCode != BillingResponseCode.OK) return
        // A product that is absent from the list, or has no subscription offers, gives null; which
        // offer is picked is decided by SubscriptionProduct.selectSubscription.
        fun offer(id: String) = details.firstOrNull { it.productId == id }
            ?.let { product -> product.subscriptionOfferDetails?.let { SubscriptionProduct.selectSubscription(product, it) } }
        val offers = PurchaseState(offer(PurchaseManager.MONTHLY), offer(PurchaseManager.YEARLY))
        hasSubscriptions = offers.monthlyOffer != null && offers.yearlyOffer != null
        subscriptionOffers.value = offers
    }

    /** Play's answer to the lifetime query. */
    fun onLifetimeDetails(result: BillingResult, details: List<ProductDetails>) {
        if (result.responseCode != BillingResponseCode.OK) return
        // A lifetime product without one-time offer details leaves the flow unchanged.
        details.firstOrNull { it.productId == LIFETIME && it.oneTimePurchaseOfferDetails != null }?.let { lifetimeOffer.value = it }
    }

    fun connectBilling() {
        if (!canConnect) return
        canConnect = false
        billingClient.startConnection(this)
    }

    override fun onBillingServiceDisconnected() {
        // This only allows the next connectBilling call to reconnect; it does not reconnect by
        // itself.
        canConnect = true
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // If product details are unsupported, isReady stays false and the queryProducts call
            // that follows returns at once.
            isReady = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).responseCode == BillingResponseCode.OK
            queryProducts()
        } else {
            canConnect = true
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Cancelled or failed results, and an OK result with a null list, store nothing and send
        // no signal.
        if (purchases != null && billingResult.responseCode == BillingResponseCode.OK) {
            purchases.forEach { handlePurchase(it) }
            // tryEmit never suspends. Because the flow has no replay, a signal sent while no
            // screen is collecting is not delivered later.
            pendingPurchases.tryEmit(Unit)
        }
    }

    /** Stores the products of [purchase] and acknowledges it when it has not been acknowledged yet. */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val store = AppPreferences.getInstance(application)
        // Blocks the calling thread until every product is stored, so the stores finish before
        // onPurchasesUpdated emits its signal.
        runBlocking {
            for (product in purchase.products) {
                store.storePurchase(product, purchase.isAutoRenewing, purchase.purchaseTime, purchase.purchaseToken)
            }
        }
        // A purchase that is already acknowledged is stored again but is not logged or
        // acknowledged a second time.
        if (!purchase.isAcknowledged) {
            FirebaseAnalytics.getInstance(application).logEvent("subscription_purchase",
                Bundle().apply { putString("screen_open_source", "s-${sourceScreen.originString}") })
            // The acknowledgment callback is empty, so a failed acknowledgment is not retried
            // here.
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
        }
    }

    companion object {
        const val LIFETIME = "lifetime_purchase"

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from each creating one.
         */
        @Volatile
        @JvmField
        var instance: SubscriptionBillingManager? = null

        @JvmStatic
        fun getInstance(application: Application): SubscriptionBillingManager =
            instance ?: synchronized(this) { instance ?: SubscriptionBillingManager(application).also { instance = it } }
    }
}
