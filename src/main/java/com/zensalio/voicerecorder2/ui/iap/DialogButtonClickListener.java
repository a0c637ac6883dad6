/*
 * Routes clicks from the subscription modal's buttons by an action code fixed at construction: 0
 * closes the dialog, 1 tries to start a subscription purchase through the fragment's billing
 * manager, and any other value opens a plan options sheet. Each button gets its own listener, all
 * holding the same fragment.
 */
package com.zensalio.voicerecorder2.ui.iap;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final SubscriptionModalFragment dialog;

    public DialogButtonClickListener(SubscriptionModalFragment subscriptionModalFragment, int i) {
        action = i;
        dialog = subscriptionModalFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final SubscriptionModalFragment fragment = dialog;
        switch (action) {
            case 0:
                // The allowing-state-loss variant does not throw if the fragment's state has
                // already been saved, so a late tap can still close the dialog.
                fragment.dismissAllowingStateLoss();
                return;
            case 1:
                SubscriptionBillingManager subscriptionBillingManager = fragment.purchasesManager;
                // Two checks are made in order: the billing client must be ready, then the offer
                // must be ready. Each failure shows its own short toast and starts no purchase.
                if (!subscriptionBillingManager.getBillingClient().isReady()) {
                    Toast.makeText(fragment.getContext(), "Google Play Billing not available", Toast.LENGTH_SHORT).show();
                } else if (!subscriptionBillingManager.isBillingReady()) {
                    Toast.makeText(fragment.getContext(), "Offer not available yet, try again later.", Toast.LENGTH_SHORT).show();
                } else {
                    // requireActivity throws if the fragment is no longer attached, so this must
                    // only be reached while the modal is showing.
                    FragmentActivity activity = fragment.requireActivity();
                    subscriptionBillingManager.launchPurchase(activity, PurchaseSource.MODAL_AD);
                }
                return;
            default:
                // Every code other than 0 and 1, for example 2, lands here. The sheet is shown in
                // the fragment's child manager under the tag "otherPlans".
                PlanOptionsFragment planOptionsFragment = new PlanOptionsFragment();
                planOptionsFragment.show(fragment.getChildFragmentManager(), "otherPlans");
                return;
        }
    }
}
