package com.zensalio.voicerecorder2.ui.iap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Runs the task for [variant] each time the fragment's view lifecycle is at least STARTED: 0, 1
 * and 2 show the selected plan with the offers and the lifetime offer as each changes, 3 thanks
 * for a completed purchase.
 */
class LifecycleCollector(
    val lifecycleFragment: SubscriptionModalFragment,
    val targetFragment: SubscriptionModalFragment,
    val variant: Int
) {
    /** Starts the task in the view's lifecycle scope. */
    fun start() = lifecycleFragment.viewLifecycleOwner.lifecycleScope.launch { invoke() }

    /**
     * The task is cancelled below STARTED and restarted on return. It is tied to the view's
     * lifecycle, not the fragment's.
     */
    suspend fun invoke() {
        val lifecycle = lifecycleFragment.viewLifecycleOwner.lifecycle
        val manager = targetFragment.purchasesManager
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            when (variant) {
                0 -> manager.selectedPeriod.collect { SubscriptionModalFragment.bindPlans(targetFragment, it, manager.lifetimeOffer.value, manager.subscriptionOffers.value) }
                1 -> manager.subscriptionOffers.collect { SubscriptionModalFragment.bindPlans(targetFragment, manager.selectedPeriod.value, manager.lifetimeOffer.value, it) }
                2 -> manager.lifetimeOffer.collect { SubscriptionModalFragment.bindPlans(targetFragment, manager.selectedPeriod.value, it, manager.subscriptionOffers.value) }
                else -> manager.pendingPurchases.collect { targetFragment.onPurchased() }
            }
        }
    }
}
