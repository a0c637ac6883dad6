/*
 * Shows a subscription screen that offers monthly and yearly plans and starts purchases through a
 * shared PurchaseManager. If the app did not come from Google Play, onCreate shows a message and
 * finishes. Otherwise it gets the manager, starts its connection and listens to three sources. The
 * purchase tracker sets RESULT_OK and closes the screen. The premium flow and the product-details
 * flow both redraw prices through applyState. Product details are requested at the end of
 * onCreate, and the result stays RESULT_CANCELED unless the tracker emits.
 */
package com.zensalio.voicerecorder2.ui.iap

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.PremiumBinding
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.utils.EdgeToEdge
import com.zensalio.voicerecorder2.utils.UiHelper
import com.zensalio.voicerecorder2.utils.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.launch
import messages.showMessage
import ai.AiUtils
import billing.PurchaseState
import java.text.NumberFormat
import java.util.Currency

class SubscriptionsActivity : AppCompatActivity() {

    /**
     * Inflated before the store check, so it is set even when the screen finishes early; the views
     * are attached only on the Google Play path.
     */
    private lateinit var binding: PremiumBinding
    private lateinit var purchasesManager: PurchaseManager
    /**
     * Decides which offer the price text and the main purchase button use; it is overwritten with
     * the premium flow's value on each emission.
     */
    private var yearlySelected = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.applyDialogTheme(this, false)
        EdgeToEdge.enableEdgeToEdge(this)

        // This is the default result for the caller; only the purchase tracker observer switches
        // it to RESULT_OK.
        setResult(RESULT_CANCELED)
        binding = PremiumBinding.inflate(layoutInflater)

        if (Utils.currentStore != Utils.AppStore.GOOGLE_PLAY) {
            showMessage("Billing is not available when app is downloaded from outside the Google Play Store.")
            finish()
            return
        }

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupInsets()

        binding.featureList.infoLabel.visibility = if (AiUtils.isAvailable()) View.VISIBLE else View.GONE

        // The main button buys monthly when yearlySelected is false and yearly when it is true.
        binding.purchaseButton.setOnClickListener { launchPurchase(!yearlySelected) }
        binding.monthlyButton.setOnClickListener { launchPurchase(true) }
        binding.yearlyButton.setOnClickListener { launchPurchase(false) }
        binding.selectPlanButton.setOnClickListener { showOtherPlans() }

        purchasesManager = PurchaseManager.getOrCreate(application)
        purchasesManager.startConnection()
        // Any emission from the tracker is treated as a completed purchase, whatever its value.
        purchasesManager.purchaseTracker.observe(this) {
            setResult(RESULT_OK)
            showThanksAndFinish()
        }

        // Each collector runs only while the activity is at least STARTED and restarts every time
        // it returns to that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchasesManager.premiumFlow.collect { premiumActive ->
                    yearlySelected = premiumActive
                    // Redraws from the latest product snapshot, because a change to yearlySelected
                    // changes which offer applyState shows.
                    applyState(purchasesManager.productDetailsState.value)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchasesManager.productDetailsState.collect { applyState(it) }
            }
        }

        setupLinks()
        purchasesManager.queryProductDetails()

        FirebaseAnalytics.getInstance(this).logEvent("display_subscriptions", null)
    }

    override fun onDestroy() {
        // onCreate may finish early before the manager is created
        if (::purchasesManager.isInitialized) {
            purchasesManager.purchaseTracker.removeObservers(this)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pads the app bar by the top system-bar inset and the bottom container by the bottom inset;
     * returning CONSUMED keeps those insets from reaching their children.
     */
    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, insets.top, 0, 0)
            WindowInsetsCompat.CONSUMED
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomContainer) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, 0, 0, insets.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Checks run in order: store, then billing support, then product presence. Every failing check
     * except the store check shows its own message before returning false.
     */
    private fun canPurchase(product: SubscriptionProduct?): Boolean {
        if (Utils.currentStore != Utils.AppStore.GOOGLE_PLAY)
            return false
        if (!purchasesManager.isSubscriptionSupported) {
            showMessage("Google Play Billing not available. Check your internet connection or update Google Play services")
            return false
        }
        if (product == null) {
            showMessage("Offer not available yet, try again later.")
            return false
        }
        return true
    }

    internal fun launchPurchase(monthly: Boolean) {
        // Reads the current snapshot, so the offer can still be null if product details have not
        // arrived yet.
        val product = if (monthly) purchasesManager.productDetailsState.value.monthlyOffer else purchasesManager.productDetailsState.value.yearlyOffer
        if (canPurchase(product)) {
            // The !! holds because canPurchase returns false for a null product.
            purchasesManager.launchSubscriptionPurchase(this@SubscriptionsActivity, product!!)
        }
    }

    private fun showOtherPlans() {
        OfferBottomSheet().show(supportFragmentManager, "otherPlans")
    }

    /**
     * Logs the purchase event and closes the screen; the caller has already set the result.
     */
    private fun showThanksAndFinish() {
        val message = getString(R.string.thanks_for_purchase)
        showMessage(message)
        FirebaseAnalytics.getInstance(this).logEvent("purchase_subscriptions_screen", null)
        finish()
    }

    private fun applyState(state: PurchaseState) {
        // Nothing is drawn until both offers are loaded; a partial state leaves the earlier views
        // unchanged.
        val yearly = state.yearlyOffer ?: return
        val monthly = state.monthlyOffer ?: return
        // Reads isSubscribed from the manager rather than the value the premium flow emitted.
        val premiumActive = purchasesManager.isSubscribed
        binding.trialLayout.visibility = if (premiumActive) View.VISIBLE else View.GONE
        binding.noTrial.visibility = if (premiumActive) View.GONE else View.VISIBLE
        // On this branch only the selected offer's base price and trial are shown; the other
        // branch lists both plans with their display prices.
        if (premiumActive) {
            val offer = if (yearlySelected) yearly else monthly
            val trialDays = offer.trialPeriodDays
            val format = getString(if (yearlySelected) R.string.annual_price_text else R.string.monthly_price_text)
            binding.priceText.text = String.format(format, offer.basePhaseFormattedPrice)
            with(NumberFormat.getCurrencyInstance()) {
                currency = Currency.getInstance(offer.priceCurrencyCode)
                format(0L)
            }
            // The deal badge shows only for trials longer than a week: 14 days shows it, 7 days
            // hides it.
            binding.dealTrial.visibility = if (trialDays > 7) View.VISIBLE else View.GONE
            // trialDays both picks the plural form and fills the format argument.
            binding.trialTitle.text = resources.getQuantityString(R.plurals.start_x_days_trial_text, trialDays, trialDays)
        } else {
            // A plan gets a deal badge and introductory text only if it has a first phase; without
            // one, its per-period text keeps its earlier value.
            binding.dealMonthly.visibility = if (monthly.hasFirstPhase()) View.VISIBLE else View.GONE
            binding.dealYearly.visibility = if (yearly.hasFirstPhase()) View.VISIBLE else View.GONE
            if (monthly.hasFirstPhase()) {
                binding.perMonth.text = String.format(getString(R.string.introductory_offer_text), 2, monthly.basePhaseFormattedPrice)
            }
            if (yearly.hasFirstPhase()) {
                binding.perYear.text = String.format(getString(R.string.introductory_offer_text), 12, yearly.basePhaseFormattedPrice)
            }
            binding.monthlyPrice.text = monthly.getDisplayPrice()
            binding.yearlyPrice.text = yearly.getDisplayPrice()
        }
    }

    /**
     * Makes links in the privacy text and the remote summary text clickable without underlines;
     * the summary view is found by id under the root.
     */
    private fun setupLinks() {
        UiHelper.linkifyWithoutUnderline(binding.privacy)
        UiHelper.linkifyWithoutUnderline(binding.root.findViewById<TextView>(R.id.remote_summary_text))
    }

}
