package com.zensalio.voicerecorder2.ui.iap

import android.os.Bundle
import android.view.View

/**
 * The "other plans" sheet of the subscriptions screen: the plan picker of the subscription modal,
 * with the yearly, monthly and lifetime prices that billing has given. A pick buys that plan: a
 * subscription as the screen's own monthly and yearly buttons do, lifetime as the modal does.
 */
class OfferBottomSheet : PlanOptionsFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lifetime offer and its purchase are the billing manager's, which nothing else on the
        // subscriptions screen connects: it is connected here, as the subscription modal does.
        SubscriptionBillingManager.getInstance(requireActivity().application).connectBilling()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun selectPlan(planType: PlanType) {
        val screen = requireActivity() as SubscriptionsActivity
        super.selectPlan(planType)
        if (planType == PlanType.LIFETIME) SubscriptionBillingManager.getInstance(screen.application).launchPurchase(screen, PurchaseSource.SUBSCRIPTIONS_SCREEN)
        else screen.launchPurchase(planType == PlanType.MONTHLY)
    }
}
