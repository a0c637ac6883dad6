/*
 * Pushes billing prices into the plan-options screen. Each instance is bound to one fragment and a
 * mode fixed at construction, and emit writes formatted prices and a saving label into that
 * fragment's views. The fragment's wasShown flag is shared between the two paths: the lifetime
 * path clears it, and the subscription path hides the saving label while it is set.
 */
package com.zensalio.voicerecorder2.ui.iap;

import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.zensalio.voicerecorder2.R;

import billing.PurchaseState;
import kotlin.Unit;

/**
 * Mode 0 shows the subscription prices (PurchaseState values). Any other mode shows the lifetime
 * offer (ProductDetails values).
 */
public final class OfferPriceCollector {
    public final int mode;
    public final PlanOptionsFragment holder;

    public OfferPriceCollector(PlanOptionsFragment planOptionsFragment, int n) {
        this.mode = n;
        this.holder = planOptionsFragment;
    }

    /** The yearly plan's saving against twelve months of the monthly plan, in whole percent. */
    public static long yearlySaving(long monthlyMicros, long yearlyMicros) {
        // Integer division truncates: monthly 5,000,000 and yearly 48,000,000 micros give 100 - 80
        // = 20. A yearly price above twelve monthly payments gives a negative result.
        return 100L - (yearlyMicros * 100L / (12L * monthlyMicros));
    }

    /**
     * Casts the argument according to mode, so callers must pass the matching type. Unit.INSTANCE
     * is returned in every case.
     */
    public final Object emit(Object object) {
        switch (this.mode) {
            default: {
                ProductDetails plan = (ProductDetails) object;
                if (plan != null && plan.getOneTimePurchaseOfferDetails() != null) {
                    // A one-time product has a single price in this billing version: no saving.
                    this.holder.wasShown = false;
                    this.holder.lifetimeSavingText.setVisibility(View.INVISIBLE);
                    this.holder.lifetimePrice.setText(plan.getOneTimePurchaseOfferDetails().getFormattedPrice());
                }
                break;
            }
            case 0: {
                PurchaseState price = (PurchaseState) object;
                if (price.getYearlyOffer() != null && price.getMonthlyOffer() != null) {
                    this.holder.monthlyPrice.setText(price.getMonthlyOffer().getDisplayPrice());
                    this.holder.yearlyPrice.setText(price.getYearlyOffer().getDisplayPrice());
                    long monthlyMicros = price.getMonthlyOffer().getBasePriceMicros();
                    // A zero monthly price would divide by zero in yearlySaving, so the saving is
                    // skipped.
                    if (monthlyMicros > 0L) {
                        long savingValue = yearlySaving(monthlyMicros, price.getYearlyOffer().getBasePriceMicros());
                        boolean hidden = savingValue <= 0L || this.holder.wasShown;
                        this.holder.savingText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                        this.holder.savingText.setText(this.holder.getString(R.string.offerstage_saving, savingValue));
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
