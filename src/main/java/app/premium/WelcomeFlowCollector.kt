package unnamed

import com.zensalio.voicerecorder2.ui.welcome.WelcomeActivity
import kotlinx.coroutines.CoroutineScope

class WelcomeFlowCollector(private val fragment: WelcomePremiumFragment) {

    /**
     * Returns at once when the fragment has no activity; otherwise it suspends for as long as the
     * flow emits.
     */
    suspend fun collectWelcomeState(scope: CoroutineScope) {
        val sharedViewModel = (fragment.activity as WelcomeActivity?)?.welcomeState
        sharedViewModel?.flow?.collect(WelcomePremiumCollector(fragment, 0))
    }

    suspend fun collectPurchases(scope: CoroutineScope) {
        fragment.purchasesManager.purchaseState.flow.collect(WelcomePremiumCollector(fragment, 1))
    }
}
