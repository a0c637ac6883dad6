package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.google.android.gms.internal.play_billing.zzbl
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjl
import com.google.android.gms.internal.play_billing.zzjp
import com.google.android.gms.internal.play_billing.zzjs
import com.google.android.gms.internal.play_billing.zzju
import com.google.android.gms.internal.play_billing.zzjz
import com.google.android.gms.internal.play_billing.zzkn
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList

class SubscriptionBillingManager(
    val application: Application,
) : BillingStateListener, PurchasesListener {

    val billingClient: BillingClientCore?
    val pendingPurchases = EventSignal(1)

    val _subscriptionOffers = MutableStates.of(SubscriptionOffers(null, null))
    val subscriptionOffers: ReadOnlyValue =
        ValueFlows.readOnly(_subscriptionOffers)

    val _lifetimeOffer = MutableStates.of(LifetimeOffer(null, null))
    val lifetimeOffer: ReadOnlyValue = ValueFlows.readOnly(_lifetimeOffer)

    val _selectedPeriod = MutableStates.of(BillingPeriod.ANNUAL)
    val selectedPeriod: ReadOnlyValue = ValueFlows.readOnly(_selectedPeriod)

    var canConnect = true
    var sourceScreen = ScreenSource.SUBSCRIPTIONS_SCREEN
    var hasSubscriptions: Boolean = false
    var isFirstLaunch: Boolean = false

    var isReady: Boolean = false

    val isBillingReady: Boolean
        get() = billingClient!!.isReady() && hasSubscriptions

    val lifetimeCallback = ProductDetailsCallback(this, 0)
    val subscriptionCallback = ProductDetailsCallback(this, 1)

    init {
        MutableStates.of(true)

        var client: BillingClientCore? = null
        val builder = BillingClientBuilder(application).apply {
            listener = this@SubscriptionBillingManager
            pendingPurchasesConfig = PendingPurchasesConfig(10, 0.toByte())
            featureEnabled = true
        }
        if (builder.context == null) {
            Checks.invalidArgument("Please provide a valid Context.")
        } else if (builder.listener == null) {
            Checks.invalidArgument("Please provide a valid listener for purchases updates.")
        } else if (builder.pendingPurchasesConfig == null) {
            Checks.invalidArgument("Pending purchases for one-time products must be supported.")
        } else {
            val a1 = builder.pendingPurchasesConfig!!
            val ctx = builder.context!!
            client = if (builder.listener != null) {
                val l = builder.listener!!
                if (builder.useExtendedClient()) {
                    ExtendedBillingClient(a1, ctx, l, builder)
                } else {
                    BillingClientCore(a1, ctx, l, builder)
                }
            } else {
                if (builder.useExtendedClient()) {
                    ExtendedBillingClient(a1, ctx, builder)
                } else {
                    BillingClientCore(a1, ctx, builder)
                }
            }
        }
        this.billingClient = client
    }

    fun launchSubscriptionFlow(activity: Activity, source: ScreenSource) {
        when (selectedPeriod.source.value) {
            BillingPeriod.ANNUAL -> {
                launchOfferFlow(
                    activity,
                    (subscriptionOffers.source.value as SubscriptionOffers).annual!!,
                    source,
                )
            }

            BillingPeriod.MONTHLY -> {
                launchOfferFlow(
                    activity,
                    (subscriptionOffers.source.value as SubscriptionOffers).monthly!!,
                    source,
                )
            }

            BillingPeriod.LIFETIME -> (lifetimeOffer.source.value as LifetimeOffer).product?.let {
                launchLifetimeFlow(
                    activity,
                    it,
                    (lifetimeOffer.source.value as LifetimeOffer).offer!!,
                    source,
                )
            }
        }
    }

    fun launchLifetimeFlow(activity: Activity, productDetails: OneTimeOffer?, offer: ProductInfo, source: ScreenSource) {
        val productParamsBuilder = ProductParamsBuilder(5, false).apply {
            product = offer
            if (offer.oneTimeOffer() != null) {
                val offerId = offer.oneTimeOffer()!!.offerToken
                if (offerId != null) {
                    offerToken = offerId
                }
            }
        }
        val offerToken = productDetails?.offerToken!!
        if (TextUtils.isEmpty(offerToken)) {
            Checks.invalidArgument("offerToken can not be empty")
            return
        }
        productParamsBuilder.offerToken = offerToken
        zzbl.zzc(
            productParamsBuilder.product as ProductInfo,
            "ProductDetails is required for constructing ProductDetailsParams.",
        )

        val productDetailsParamsList =
            Lists.single(
                ProductParams(productParamsBuilder)
            )

        val billingParams = FlowParamsBuilder(5, false).apply {
            updateParams = UpdateParams(4)
            productParamsList = ArrayList(productDetailsParamsList)
        }.build()
        sourceScreen = source
        billingClient!!.launchBillingFlow(activity, billingParams)
        FirebaseAnalytics.getInstance(activity).a(
            Bundle().apply { putString("screen_open_source", "s-${sourceScreen.originString}") },
            "subscription_open_payment",
        )
    }

    fun launchOfferFlow(activity: Activity, offerDetails: SubscriptionOffer, source: ScreenSource) {
        val productParamsBuilder = ProductParamsBuilder(5, false).apply {
            product = offerDetails.product
            if (offerDetails.product.oneTimeOffer() != null) {
                val offerId = offerDetails.product.oneTimeOffer()!!.offerToken
                if (offerId != null) {
                    offerToken = offerId
                }
            }
        }
        val offerToken = offerDetails.offerToken
        if (TextUtils.isEmpty(offerToken)) {
            Checks.invalidArgument("offerToken can not be empty")
            return
        }
        productParamsBuilder.offerToken = offerToken
        zzbl.zzc(
            productParamsBuilder.product as ProductInfo,
            "ProductDetails is required for constructing ProductDetailsParams.",
        )

        val productDetailsParamsList =
            Lists.single(
                ProductParams(productParamsBuilder)
            )

        val billingParams = FlowParamsBuilder(5, false).apply {
            updateParams = UpdateParams(4)
            productParamsList = ArrayList(productDetailsParamsList)
        }.build()
        sourceScreen = source
        billingClient!!.launchBillingFlow(activity, billingParams)
        FirebaseAnalytics.getInstance(activity).a(
            Bundle().apply { putString("screen_open_source", "s-${sourceScreen.originString}") },
            "subscription_open_payment",
        )
    }

    fun queryProducts() {
        if (!isReady) return
        val annualParams = ProductQueryBuilder(1, false).apply {
            productId = "yearly_subscription"
            productType = "subs"
        }.build()
        val monthlyParams = ProductQueryBuilder(1, false).apply {
            productId = "monthly_subscription"
            productType = "subs"
        }.build()

        val lifetimeParams = ProductQueryBuilder(1, false).apply {
            productId = "lifetime_purchase"
            productType = "inapp"
        }.build()
        val subsParams = QueryParamsBuilder(3, false).apply {
            setProducts(Lists.pair(annualParams, monthlyParams))
        }.build()
        val lifetimeParams1 = QueryParamsBuilder(3, false).apply {
            setProducts(Lists.single(lifetimeParams))
        }.build()
        val currentOffers = subscriptionOffers.source.value as SubscriptionOffers
        if (
            (currentOffers.monthly == null ||
            currentOffers.annual == null)
        )
            billingClient!!.queryProductDetails(subsParams, subscriptionCallback)
        val currentLifetimeOffer = lifetimeOffer.source.value as LifetimeOffer
        if (currentLifetimeOffer.product == null)
            billingClient!!.queryProductDetails(lifetimeParams1, lifetimeCallback)
    }

    fun connectBilling() {
        if (canConnect) {
            canConnect = false
            Launcher.launch(Scopes.create(MainDispatcher.instance), null, null, BillingTask(this, null, 1), 3)
        }
    }

    override fun onBillingServiceDisconnected() {
        canConnect = true
    }

    override fun onBillingSetupFinished(billingResult: BillingResultInfo) {
        if (billingResult.responseCode == 0) {
            val params = BillingConfig.connectTimeout
            val result: BillingResultInfo
            if (!billingClient!!.checkConnection(params)) {
                result = BillingResults.serviceNotReady
                if (result.responseCode != 0) {
                    billingClient.logFailure(5, result, zzjs.SERVICE_CONNECTION_NOT_READY)
                } else {
                    try {
                        billingClient.logSuccessEvent(
                            BillingLogs.successEvent(5, zzjz.BROADCAST_ACTION_UNSPECIFIED),
                        )
                    } catch (e: Throwable) {
                        zzc.zzo("BillingClient", "Unable to log.", e)
                    }
                }
            } else {
                result = if (billingClient.productDetailsSupported) BillingResults.featureSupported else BillingResults.featureNotSupported
                if (result.responseCode != 0) {
                    var failureEvent: zzjl? = null
                    try {
                        val eventBuilder = zzjl.zza()
                        val resultBuilder = zzju.zza()

                        resultBuilder.zzp(result.responseCode)
                        resultBuilder.zzb(result.debugMessage)
                        resultBuilder.zze(zzjs.PRODUCT_DETAILS_NOT_SUPPORTED)

                        eventBuilder.zzb(resultBuilder)
                        eventBuilder.zzp(5)

                        eventBuilder.zzc(
                            zzkn.zza().also {
                                it.zza(10)
                            }.zzi() as zzkn,
                        )

                        failureEvent = eventBuilder.zzi() as zzjl
                    } catch (e: Exception) {
                        zzc.zzo("BillingLogger", "Unable to create logging payload", e)
                    }
                    billingClient.logFailureEvent(failureEvent)
                } else {
                    var successEvent: zzjp? = null
                    try {
                        val successBuilder = zzjp.zza()
                        successBuilder.zze(5)

                        successBuilder.zzb(
                            zzkn.zza().also {
                                it.zza(10)
                            }.zzi() as zzkn,
                        )
                        successEvent = successBuilder.zzi() as zzjp
                    } catch (e: Exception) {
                        zzc.zzo("BillingLogger", "Unable to create logging payload", e)
                    }
                    billingClient.logSuccessEvent(successEvent)
                }
            }
            isReady = result.responseCode == 0

            queryProducts()
        } else
            canConnect = true
    }

    override fun onPurchasesUpdated(billingResult: BillingResultInfo, purchases: MutableList<PurchaseRecord>?) {
        if (purchases != null && billingResult.responseCode == 0) {
            purchases.forEach { purchase ->
                Launcher.launch(
                    Scopes.create(BackgroundDispatchers.io),
                    null,
                    null,
                    PurchaseTask(
                        this,
                        purchase,
                        null,
                        23,
                    ),
                    3,
                )
            }
            pendingPurchases.send(null)
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: SubscriptionBillingManager? = null

        @JvmField
        val holder = SingletonHolder(16)

        /**
         * Stores the products of [purchase] and acknowledges it when it has not been acknowledged yet.
         */
        @JvmStatic
        suspend fun handlePurchase(manager: SubscriptionBillingManager, purchase: PurchaseRecord, saveDetails: Boolean) {
            val store = PurchaseStore.holder.getInstance(manager.application)
            if (purchase.json.optInt("purchaseState", 1) == 4) {
                return
            }
            if (saveDetails) {
                CoroutineRunner.runWith(store.dispatcher, StoreTask(2, null, 10))
                for (product in purchase.products()) {
                    val json = purchase.json
                    store.savePurchase(
                        product,
                        json.optBoolean("autoRenewing"),
                        json.optLong("purchaseTime"),
                        json.optString("token", json.optString("purchaseToken")),
                    )
                }
            } else {
                for (product in purchase.products()) {
                    store.addProduct(product)
                }
            }
            if (!purchase.json.optBoolean("acknowledged", true)) {
                FirebaseAnalytics.getInstance(manager.application).a(
                    Bundle().apply { putString("screen_open_source", "s-${manager.sourceScreen.originString}") },
                    "subscription_purchase",
                )
                val json = purchase.json
                val token = json.optString("token", json.optString("purchaseToken"))
                if (token == null) {
                    Checks.invalidArgument("Purchase token must be set")
                    return
                }
                val acknowledgeParams = AcknowledgeParams(8)
                acknowledgeParams.purchaseToken = token
                manager.billingClient!!.acknowledgePurchase(acknowledgeParams, AcknowledgeCallback(18))
            }
        }
    }
}
