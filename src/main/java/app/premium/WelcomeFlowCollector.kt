package app.premium

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zensalio.voicerecorder2.ui.welcome.WelcomeActivity
import kotlinx.coroutines.launch

/** The premium welcome page's collectors, each running while its view is at least STARTED. */
class WelcomeFlowCollector(private val fragment: WelcomePremiumFragment) {

    fun start() {
        val owner = fragment.viewLifecycleOwner
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectWelcomeState() } }
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectPurchases() } }
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectOffers() } }
    }

    /**
     * Returns at once when the fragment has no activity; otherwise it suspends for as long as the
     * flow emits: the welcome screen's top inset.
     */
    suspend fun collectWelcomeState() {
        val insets = (fragment.activity as WelcomeActivity?)?.getInsetsFlow()
        insets?.collect { fragment.backButtonHolder.setPadding(0, it, 0, 0) }
    }

    suspend fun collectPurchases() {
        fragment.purchasesManager.pendingPurchases.collect { (fragment.activity as WelcomeActivity?)?.onPurchaseComplete() }
    }

    suspend fun collectOffers() {
        fragment.purchasesManager.subscriptionOffers.collect { fragment.showOffer(it.yearlyOffer) }
    }
}
