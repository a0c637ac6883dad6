/*
 * Shows the one-time purchase offer that removes ads and starts its purchase through the shared
 * PurchaseManager. On create, the activity sets a cancelled result, wires the buy button,
 * subscribes to purchaseTracker and asks the billing client for the details of product ads_p02.
 * The asynchronous reply is moved to the UI thread, stored in productDetails and used to show the
 * price. Until those details exist, pressing the button only shows a message. When purchaseTracker
 * emits, the activity returns RESULT_OK, thanks the user and closes.
 */
package com.zensalio.voicerecorder2.ui

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.ui.iap.PurchaseManager
import com.zensalio.voicerecorder2.utils.UiHelper
import com.zensalio.voicerecorder2.utils.Utils
import com.google.common.collect.ImmutableList
import com.google.firebase.analytics.FirebaseAnalytics
import messages.showMessage

class AdsRemoveActivity : AppCompatActivity() {
    private var productDetails: ProductDetails? = null
    private var lifetimePrice: TextView? = null
    private lateinit var purchasesManager: PurchaseManager

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        Utils.applyDialogTheme(this, false)

        // Cancelled is the default, so leaving via back or up reports no purchase. Only the
        // purchaseTracker observer replaces it with OK.
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.activity_remove_ads)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        lifetimePrice = findViewById(R.id.lifetime_price)

        findViewById<View>(R.id.lifetime_button)!!.setOnClickListener {
            launchPurchase(productDetails)
        }
        setupPrivacyLink()

        purchasesManager = PurchaseManager.getOrCreate(application)
        // A completed purchase closes the screen with a positive result
        purchasesManager.purchaseTracker.observe(this) { _ ->
            setResult(Activity.RESULT_OK)
            showThanksAndFinish()
        }
        queryProductDetails()
        FirebaseAnalytics.getInstance(this).logEvent("display_subscriptions", null)
    }

    override fun onDestroy() {
        purchasesManager.purchaseTracker.removeObservers(this)
        super.onDestroy()
    }

    /**
     * Does nothing until both the details and the price view exist. A product with no one-time
     * offer also leaves the price text unchanged.
     */
    private fun showPrice(productDetails: ProductDetails?) {
        if (productDetails == null) return
        if (lifetimePrice == null) return
        val offerDetails = productDetails.oneTimePurchaseOfferDetails ?: return
        lifetimePrice!!.text = offerDetails.formattedPrice
    }

    private fun launchPurchase(productDetails: ProductDetails?) {
        if (canPurchase(productDetails)) {
            purchasesManager.launchProductPurchase(this, productDetails!!)
        }
    }

    /**
     * Checks run in order. On a build for another store it refuses without any message. Then
     * missing billing support and details that have not loaded yet each show their own message.
     * Only when all checks pass does launchPurchase reach its non-null assertion on
     * productDetails.
     */
    private fun canPurchase(productDetails: ProductDetails?): Boolean {
        if (Utils.currentStore != Utils.AppStore.GOOGLE_PLAY) {
            return false
        }
        if (!purchasesManager.isSubscriptionSupported) {
            showMessage(
                "Google Play Billing not available. Check your internet connection or update Google Play services"
            )
            return false
        }
        if (productDetails == null) {
            showMessage("Google Play Billing not available yet, try again later.")
            return false
        }
        return true
    }

    private fun setupPrivacyLink() {
        UiHelper.linkifyWithoutUnderline(findViewById(R.id.privacy))
    }

    private fun queryProductDetails() {
        // Without billing support no query is made, so productDetails stays null and the price is
        // never filled in.
        if (purchasesManager.isSubscriptionSupported) {
            val queryProductDetailsParams: QueryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(
                    ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("ads_p02")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    )
                ).build()
            // The callback may arrive off the main thread, so it goes through
            // handleProductsResponse, which hops to the UI thread before touching views.
            purchasesManager.billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                handleProductsResponse(
                    this,
                    billingResult,
                    productDetailsList
                )
            }
        }
    }

    private fun showThanksAndFinish() {
        Toast.makeText(applicationContext, getString(R.string.thanks_for_purchase), Toast.LENGTH_LONG)
            .show()
        finish()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar up arrow acts as back and finishes with the result currently set, which is
        // cancelled unless a purchase has completed.
        if (menuItem.itemId == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    companion object {
        private fun handleProductsResponse(
            activity: AdsRemoveActivity,
            billingResult: BillingResult,
            productDetailsList: List<ProductDetails>
        ) {
            // Code 0 is BillingResponseCode.OK. Any other code is dropped without a message,
            // leaving the screen with no price.
            if (billingResult.responseCode == 0) {
                activity.runOnUiThread { updateProductDetails(productDetailsList, activity) }
            }
        }

        private fun updateProductDetails(productDetailsList: List<ProductDetails>, activity: AdsRemoveActivity) {
            // If several entries match ads_p02, the last one wins. If none match, productDetails
            // keeps its previous value (null on the first load), and showPrice returns early.
            for (productDetails in productDetailsList) {
                if (productDetails.productId == "ads_p02") {
                    activity.productDetails = productDetails
                }
            }
            activity.showPrice(activity.productDetails)
        }
    }
}
