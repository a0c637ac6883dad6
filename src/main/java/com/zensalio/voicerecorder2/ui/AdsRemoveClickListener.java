/*
 * Handles a tap on the remove-ads purchase button. It reads the AdsRemoveActivity's billing
 * manager and product details, and shows a message when billing is not connected or not ready, or
 * when the details have not arrived. Otherwise it starts the lifetime purchase flow for the
 * remove-ads item with the product's one-time offer.
 */
package com.zensalio.voicerecorder2.ui;

import android.view.View;

/**
 * The remove-ads screen's purchase button, as ClickHandler case 1 held it (for a version of
 * AdsRemoveActivity with the subscription modal's billing manager). It stays out of the build:
 * ui/AdsRemoveActivity.kt does the same checks and purchase itself, through PurchaseManager.
 */
public final class AdsRemoveClickListener implements View.OnClickListener {
    /**
     * Cast to AdsRemoveActivity on each click, so any other object makes onClick throw
     * ClassCastException.
     */
    public final Object target;

    public AdsRemoveClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (1) {
            case 1:
                AdsRemoveActivity adsActivity = (AdsRemoveActivity) target;
                BillingProduct details = adsActivity.details;
                SubscriptionBillingManager manager = adsActivity.billing;
                if (manager != null) {
                    // The connection is checked before the details, so an unconnected client
                    // always gets the connection message even when details are already held.
                    if (!manager.billingClient.isConnected() || !manager.isReady) {
                        RecorderAccess.showMessage(adsActivity, "Google Play Billing not available. Check your internet connection or update Google Play services");
                    } else if (details == null) {
                        RecorderAccess.showMessage(adsActivity, "Google Play Billing not available yet, try again later.");
                    } else {
                        // The billing field is read again just before the flow is launched.
                        SubscriptionBillingManager launchManager = adsActivity.billing;
                        if (launchManager != null) {
                            OneTimeOffer offer = details.getOneTimeOffer();
                            launchManager.launchLifetimeFlow(adsActivity, offer, details, PurchaseItem.REMOVE_ADS);
                            return;
                        }
                        ma3.throwUninitialized("purchasesManager");
                        throw null;
                    }
                    return;
                } else {
                    ma3.throwUninitialized("purchasesManager");
                    throw null;
                }
        }
    }
}
