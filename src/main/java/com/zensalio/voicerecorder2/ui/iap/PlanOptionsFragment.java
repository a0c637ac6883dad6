/*
 * Shows the plan choices as a bottom sheet that opens fully expanded. Two offer flows are
 * collected for as long as the view lives, and each value goes to an OfferPriceCollector made with
 * this fragment. The check marks show the selected period as it stood when the view was built.
 * Tapping a row stores that plan and closes the sheet.
 */
package com.zensalio.voicerecorder2.ui.iap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.voicerecorder2.R;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlinx.coroutines.flow.FlowKt;

/**
 * Dialog that lets the user pick the annual, monthly or lifetime plan. A pick is written to the
 * shared selected period, so other observers of that value see it too.
 */
public class PlanOptionsFragment extends BottomSheetDialogFragment {
   /**
    * These public views are set in onCreateView from the inflated layout and are null before then.
    */
   public TextView lifetimePrice;
   public TextView lifetimeSavingText;
   public TextView monthlyPrice;
   public TextView savingText;
   public TextView yearlyPrice;

   /** True while the lifetime offer shows its own saving, which then hides the yearly one. */
   public boolean wasShown;

   /**
    * Stores planType as the billing manager's selected period, then closes the dialog. The new
    * plan replaces whatever was there.
    */
   public void selectPlan(PlanType planType) {
      SubscriptionBillingManager.getInstance(requireActivity().getApplication()).getSelectedPeriod().setValue(planType);
      // The plan is stored before the dismissal, so it is kept even if the sheet closes after its
      // state has been saved, a case where a plain dismiss would throw.
      dismissAllowingStateLoss();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_plan_options_vertical, container, false);
      lifetimePrice = view.findViewById(R.id.lifetime_price);
      lifetimeSavingText = view.findViewById(R.id.lifetime_saving_text);
      monthlyPrice = view.findViewById(R.id.monthly_price);
      savingText = view.findViewById(R.id.saving_text);
      yearlyPrice = view.findViewById(R.id.yearly_price);
      // When shown, the sheet is set to expanded instead of opening at its collapsed peek height.
      getDialog().setOnShowListener(shown -> ((BottomSheetDialog) shown).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED));
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      SubscriptionBillingManager viewModel = SubscriptionBillingManager.getInstance(requireActivity().getApplication());
      // Each collector is built with this fragment and a code, 0 or 1, and handles one of the two
      // flows below.
      OfferPriceCollector prices = new OfferPriceCollector(this, 0);
      OfferPriceCollector lifetime = new OfferPriceCollector(this, 1);
      // Collection runs in the view's lifecycle scope, so it is cancelled when the view is
      // destroyed.
      FlowKt.launchIn(FlowKt.onEach(viewModel.getSubscriptionOffers(), (value, frame) -> prices.emit(value)),
            LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));
      FlowKt.launchIn(FlowKt.onEach(viewModel.getLifetimeOffer(), (value, frame) -> lifetime.emit(value)),
            LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));
      // The selection is read only once. If it is null, all three rows show the unchecked image.
      PlanType selected = viewModel.getSelectedPeriod().getValue();
      view.findViewById(R.id.annual_item).setOnClickListener(v -> selectPlan(PlanType.ANNUAL));
      view.findViewById(R.id.monthly_item).setOnClickListener(v -> selectPlan(PlanType.MONTHLY));
      view.findViewById(R.id.lifetime_item).setOnClickListener(v -> selectPlan(PlanType.LIFETIME));
      ((ImageView) view.findViewById(R.id.annual_check)).setImageResource(selected == PlanType.ANNUAL ? R.drawable.plan_checked : R.drawable.plan_unchecked);
      ((ImageView) view.findViewById(R.id.monthly_check)).setImageResource(selected == PlanType.MONTHLY ? R.drawable.plan_checked : R.drawable.plan_unchecked);
      ((ImageView) view.findViewById(R.id.lifetime_check)).setImageResource(selected == PlanType.LIFETIME ? R.drawable.plan_checked : R.drawable.plan_unchecked);
   }
}
