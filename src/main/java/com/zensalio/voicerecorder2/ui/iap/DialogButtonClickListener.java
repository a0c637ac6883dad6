package unnamed;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public final class DialogButtonClickListener implements View.OnClickListener {
    /**
     * 0 dismisses, 1 starts a purchase, and any other value opens the plan options.
     */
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
                // Allows dismissal even after the host's state has been saved.
                fragment.dismissAllowingStateLoss();
                return;
            case 1:
                SubscriptionBillingManager subscriptionBillingManager = fragment.purchasesManager;
                if (subscriptionBillingManager == null) {
                    // A purchasesManager that was never set throws here rather than showing a
                    // toast.
                    Checks.throwUninitialized("purchasesManager");
                    throw null;
                }
                // Two checks are made in order: the billing client must be ready, then the offer
                // must be ready. Each failure shows its own short toast (0 is Toast.LENGTH_SHORT)
                // and starts no purchase.
                if (!subscriptionBillingManager.billingClient.isReady()) {
                    Toast.makeText(fragment.getContext(), "Google Play Billing not available", 0).show();
                } else {
                    SubscriptionBillingManager subscriptionBillingManager2 = fragment.purchasesManager;
                    if (subscriptionBillingManager2 == null) {
                        Checks.throwUninitialized("purchasesManager");
                        throw null;
                    }
                    if (!subscriptionBillingManager2.isBillingReady()) {
                        Toast.makeText(fragment.getContext(), "Offer not available yet, try again later.", 0).show();
                    } else {
                        SubscriptionBillingManager subscriptionBillingManager3 = fragment.purchasesManager;
                        if (subscriptionBillingManager3 == null) {
                            Checks.throwUninitialized("purchasesManager");
                            throw null;
                        }
                        FragmentActivity activity = fragment.requireActivity();
                        activity.getClass();
                        subscriptionBillingManager3.launchPurchase(activity, PurchaseSource.MODAL_AD);
                    }
                }
                return;
            default:
                PlanOptionsFragment planOptionsFragment = new PlanOptionsFragment();
                // Shown in the child fragment manager under the tag "otherPlans", so it belongs to
                // this dialog.
                planOptionsFragment.show(fragment.getChildFragmentManager(), "otherPlans");
                return;
        }
    }
}
