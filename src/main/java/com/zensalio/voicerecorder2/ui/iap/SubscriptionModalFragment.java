/*
 * Bottom sheet that offers the premium plans, shows the price of the selected plan and routes its
 * buttons to purchase handling. onCreateView inflates the layout and caches the views in public
 * fields. It forces the sheet open at full height and gives the close, purchase and other-plans
 * buttons one DialogButtonClickListener each, told apart by the index 0, 1 or 2. onViewCreated
 * then connects the billing manager, starts four view-lifecycle collectors and logs the screen
 * opening. The static bindPlans rewrites the price area from the plan type and the current offers,
 * and needs both the views and purchasesManager in place.
 */
package com.zensalio.voicerecorder2.ui.iap;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.UiHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

import billing.PurchaseState;

/**
 * Dialog that shows the premium features and the price of the chosen plan. The views are null
 * until onCreateView succeeds, and purchasesManager is null until onViewCreated runs.
 */
public final class SubscriptionModalFragment extends BottomSheetDialogFragment {
   public SubscriptionBillingManager purchasesManager;
   public View closeButton;
   public TextView dealLabel;
   public View featureList;
   public View otherPlansButton;
   public TextView priceText;
   public TextView priceTitle;
   public TextView privacyText;
   public TextView purchaseButton;

   /**
    * Fills the price area for one plan type and writes nothing while the needed offer is null.
    * LIFETIME needs the lifetime product; the other types need both the annual and monthly offers.
    */
   public static final void bindPlans(SubscriptionModalFragment fragment, PlanType type, com.android.billingclient.api.ProductDetails lifetime, PurchaseState offers) {
      // A lifetime plan never shows the deal label, and its title and button use fixed strings;
      // only the price comes from the product's one-time offer.
      if (type == PlanType.LIFETIME) {
         if (lifetime != null && lifetime.getOneTimePurchaseOfferDetails() != null) {
            fragment.dealLabel.setVisibility(View.GONE);
            fragment.purchaseButton.setText(fragment.getString(R.string.continue_text));
            fragment.priceTitle.setText(fragment.getString(R.string.iap_lifetime));
            fragment.priceText.setText(lifetime.getOneTimePurchaseOfferDetails().getFormattedPrice());
            return;
         }
      } else {
         // Every type other than LIFETIME and ANNUAL, not only a monthly one, falls through to the
         // monthly offer here.
         boolean annual = type == PlanType.ANNUAL;

         SubscriptionProduct annualOffer = offers.getYearlyOffer();
         SubscriptionProduct monthlyOffer = offers.getMonthlyOffer();
         // Both offers must be present even though only one is displayed, so a missing annual
         // offer also leaves a monthly plan unpriced.
         if (annualOffer != null && monthlyOffer != null) {
            boolean firstLaunch = fragment.purchasesManager.getFirstLaunch();
            SubscriptionProduct selected;
            if (annual) {
               selected = annualOffer;
            } else {
               selected = monthlyOffer;
            }

            // The deal label depends on firstLaunch alone, so on a first launch it shows for both
            // plan types whatever the offer holds.
            fragment.dealLabel.setVisibility(firstLaunch ? View.VISIBLE : View.GONE);
            if (firstLaunch) {
               // On a first launch the title picks the plural form for the trial length and also
               // prints that length, so 7 trial days select the form for 7 with 7 as its argument;
               // the price line fills the annual or monthly template with the base phase price.
               int trialDays = selected.getTrialPeriodDays();
               String format = fragment.getString(annual ? R.string.annual_price_text : R.string.monthly_price_text);
               Object[] args = new Object[]{selected.getBasePhaseFormattedPrice()};
               fragment.priceText.setText(String.format(format, Arrays.copyOf(args, args.length)));
               fragment.priceTitle.setText(fragment.getResources()
                     .getQuantityString(R.plurals.start_x_days_trial_text, trialDays, Integer.valueOf(trialDays)));
               fragment.purchaseButton.setText(fragment.getString(R.string.try_it_free_button));
               return;
            }

            fragment.purchaseButton.setText(fragment.getString(R.string.continue_text));
            if (annual) {
               fragment.priceTitle.setText(fragment.getString(R.string.iap_yearly_subscription));
               // With an introductory first phase, the template gets the literal 12 and the base
               // phase price; without one, the line is the display price and the per-year string
               // joined by one space.
               if (annualOffer.hasFirstPhase()) {
                  String format = fragment.getString(R.string.introductory_offer_text);
                  Object[] args = new Object[]{12, annualOffer.getBasePhaseFormattedPrice()};
                  fragment.priceText.setText(String.format(format, Arrays.copyOf(args, args.length)));
                  return;
               }

               Object[] args = new Object[]{annualOffer.getDisplayPrice(), fragment.getString(R.string.per_year)};
               fragment.priceText.setText(String.format("%s %s", Arrays.copyOf(args, args.length)));
               return;
            }

            fragment.priceTitle.setText(fragment.getString(R.string.iap_monthly_subscription));
            if (monthlyOffer.hasFirstPhase()) {
               String format = fragment.getString(R.string.introductory_offer_text);
               // The monthly template call passes the literal 2 where the annual path passes 12,
               // with the monthly base phase price second.
               Object[] args = new Object[]{2, monthlyOffer.getBasePhaseFormattedPrice()};
               fragment.priceText.setText(String.format(format, Arrays.copyOf(args, args.length)));
               return;
            }

            Object[] args = new Object[]{monthlyOffer.getDisplayPrice(), fragment.getString(R.string.per_month)};
            fragment.priceText.setText(String.format("%s %s", Arrays.copyOf(args, args.length)));
         }
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // Inflated with attachToRoot false, because the fragment attaches the returned view itself.
      View view = inflater.inflate(R.layout.fragment_modal_subscriptions, group, false);
      closeButton = view.findViewById(R.id.close_button);
      dealLabel = view.findViewById(R.id.dealLabel);
      featureList = view.findViewById(R.id.feature_list);
      otherPlansButton = view.findViewById(R.id.other_plans_button);
      priceText = view.findViewById(R.id.price_text);
      priceTitle = view.findViewById(R.id.price_title);
      privacyText = view.findViewById(R.id.privacy);
      purchaseButton = view.findViewById(R.id.purchase_button);
      // getDialog() is non-null only while the fragment is shown as a dialog, which this line
      // requires.
      Dialog dialog = getDialog();
      // Without this the sheet opens in its default collapsed state at peek height; expanding it
      // on show reveals the whole content at once.
      dialog.setOnShowListener(shown -> ((BottomSheetDialog) shown).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED));
      // The platform feature row is shown only on Android 12 (API 31, S) and newer, and is hidden
      // below that.
      featureList.findViewById(R.id.platform_feature_group)
            .setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? View.VISIBLE : View.GONE);
      closeButton.setOnClickListener(new DialogButtonClickListener(this, 0));
      purchaseButton.setOnClickListener(new DialogButtonClickListener(this, 1));
      otherPlansButton.setOnClickListener(new DialogButtonClickListener(this, 2));
      return view;
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      Context context = requireContext();
      // purchasesManager is assigned and billing connected before the collectors below start,
      // because bindPlans reads purchasesManager.firstLaunch.
      (this.purchasesManager = SubscriptionBillingManager.getInstance(requireActivity().getApplication())).connectBilling();
      // The collectors are tied to the view lifecycle, so they stop when the view is destroyed,
      // not when the fragment is: 0 the selected plan, 1 the offers, 2 the lifetime offer, 3 the
      // purchases.
      for (int variant = 0; variant < 4; variant++) {
         new LifecycleCollector(this, this, variant).start();
      }
      // Logged on every view creation, with a fixed screen_open_source value.
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(requireContext());
      Bundle params = new Bundle();
      params.putString("screen_open_source", "s-modal_ad");
      analytics.logEvent("display_subscriptions", params);
      // Makes the links in the privacy text clickable, using the helper's underline-free styling.
      UiHelper.linkifyWithoutUnderline(this.privacyText);
   }

   /** A purchase completed while the modal shows: thanks, and the modal closes. */
   public final void onPurchased() {
      // A purchase result can arrive after the fragment is no longer added, when requireContext
      // and getString would throw, so the whole body is skipped. dismissAllowingStateLoss lets the
      // sheet close even after the activity has saved its state.
      if (isAdded()) {
         FirebaseAnalytics.getInstance(requireContext()).logEvent("purchase_modal_sheet", null);
         android.widget.Toast.makeText(getContext(), getString(R.string.thanks_for_purchase), android.widget.Toast.LENGTH_LONG).show();
         dismissAllowingStateLoss();
      }
   }
}
