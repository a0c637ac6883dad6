package com.zensalio.voicerecorder2.ui.iap

/**
 * The "other plans" sheet of the subscriptions screen: the plan picker of the subscription modal,
 * with the yearly, monthly and lifetime prices that billing has given. A pick buys that plan: a
 * subscription as the screen's own monthly and yearly buttons do, lifetime as the modal does.
 */
class OfferBottomSheet : PlanOptionsFragment() {
    override fun selectPlan(planType: PlanType) {
        val screen = requireActivity() as SubscriptionsActivity
        super.selectPlan(planType)
        if (planType == PlanType.LIFETIME) SubscriptionBillingManager.getInstance(screen.application).launchPurchase(screen, PurchaseSource.SUBSCRIPTIONS_SCREEN)
        else screen.launchPurchase(planType == PlanType.MONTHLY)
    }
}
