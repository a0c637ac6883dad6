package com.zensalio.voicerecorder2.ui.iap

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams

/**
 * The app's link to Google Play Billing. It is unpaid until Play reports an active purchase.
 */
class PurchaseManager private constructor(context: Context) : PurchasesUpdatedListener {
    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    @Volatile
    private var activePurchase = false

    fun hasActivePurchase(): Boolean = activePurchase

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

    private fun onPurchases(purchases: List<Purchase>) {
        if (purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) activePurchase = true
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) onPurchases(purchases)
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
