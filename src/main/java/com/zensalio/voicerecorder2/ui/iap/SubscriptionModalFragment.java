package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.VoiceRecorder;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

/**
 * Dialog that shows the premium features and the price of the chosen plan. binding is null until
 * onCreateView succeeds, and purchasesManager is null until onViewCreated runs.
 */
public final class SubscriptionModalFragment extends BaseDialogFragment {
   public SubscriptionBillingManager purchasesManager;
   public LayoutBinding binding;

   /**
    * Fills the price area for one plan type and writes nothing while the needed offer is null.
    * LIFETIME needs lifetimeState.offer; the other types need both the annual and monthly offers.
    */
   public static final void bindPlans(SubscriptionModalFragment fragment, PlanType type, LifetimeOfferState lifetimeState, PlanOffers offers) {
      if (type == PlanType.LIFETIME) {
         // Lifetime has no trial, so the deal label is hidden (GONE) and the button only says
         // continue.
         if (lifetimeState.offer != null) {
            ((TextView) fragment.binding.dealLabel).setVisibility(8);
            ((MaterialButton) fragment.binding.purchaseButton).setText(fragment.getString(R.string.continue_text));
            ((TextView) fragment.binding.priceTitle).setText(fragment.getString(R.string.iap_lifetime));
            TextView priceText = (TextView) fragment.binding.priceText;
            LifetimeOffer offer = lifetimeState.offer;
            priceText.setText(offer.formattedPrice);
            return;
         }
      } else {
         boolean annual = type == PlanType.ANNUAL;

         ProductOffer annualOffer = offers.annual;
         ProductOffer monthlyOffer = offers.monthly;
         // Both offers must be loaded before any label changes, even though only the selected one
         // is shown.
         if (annualOffer != null && monthlyOffer != null) {
            boolean firstLaunch = fragment.purchasesManager.firstLaunch;
            ProductOffer selected;
            if (annual) {
               selected = annualOffer;
            } else {
               selected = monthlyOffer;
            }

            ((TextView) fragment.binding.dealLabel).setVisibility(firstLaunch ? 0 : 8);
            // On a first launch the deal label is visible and the trial wording replaces any
            // introductory offer. The title uses a plural resource, so trialDays picks the form,
            // e.g. 1 day versus 7 days.
            if (firstLaunch) {
               int trialDays = selected.trialDays;
               TextView priceText = (TextView) fragment.binding.priceText;
               String format = fragment.getString(annual ? R.string.annual_price_text : R.string.monthly_price_text);
               Object[] args = new Object[]{selected.formattedPrice};
               priceText.setText(String.format(format, Arrays.copyOf(args, args.length)));
               ((TextView) fragment.binding.priceTitle)
                     .setText(fragment.getResources()
                     .getQuantityString(R.plurals.start_x_days_trial_text, trialDays, Integer.valueOf(trialDays)));
               ((MaterialButton) fragment.binding.purchaseButton).setText(fragment.getString(R.string.try_it_free_button));
               return;
            }

            ((MaterialButton) fragment.binding.purchaseButton).setText(fragment.getString(R.string.continue_text));
            if (annual) {
               ((TextView) fragment.binding.priceTitle).setText(fragment.getString(R.string.iap_yearly_subscription));
               TextView priceText = (TextView) fragment.binding.priceText;
               // An introductory offer replaces the plain price-per-year text.
               if (annualOffer.hasIntroOffer()) {
                  String format = fragment.getString(R.string.introductory_offer_text);
                  Object[] args = new Object[]{12, annualOffer.formattedPrice};
                  priceText.setText(String.format(format, Arrays.copyOf(args, args.length)));
                  return;
               }

               // Without an introductory offer the text is the price and the period string joined
               // by one space.
               Object[] args = new Object[]{annualOffer.getPrice(), fragment.getString(R.string.per_year)};
               priceText.setText(String.format("%s %s", Arrays.copyOf(args, args.length)));
               return;
            }

            ((TextView) fragment.binding.priceTitle).setText(fragment.getString(R.string.iap_monthly_subscription));
            TextView priceText = (TextView) fragment.binding.priceText;
            if (monthlyOffer.hasIntroOffer()) {
               String format = fragment.getString(R.string.introductory_offer_text);
               Object[] args = new Object[]{2, monthlyOffer.formattedPrice};
               priceText.setText(String.format(format, Arrays.copyOf(args, args.length)));
               return;
            }

            Object[] args = new Object[]{monthlyOffer.getPrice(), fragment.getString(R.string.per_month)};
            priceText.setText(String.format("%s %s", Arrays.copyOf(args, args.length)));
         }
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      MainActivity activity = (MainActivity) getActivity();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      // Not attached to group; the fragment receives the returned root itself.
      View view = inflater.inflate(R.layout.fragment_modal_subscriptions, group, false);
      FrameLayout layout = (FrameLayout) view;
      // id of the first required child view that could not be found
      int missingId;
      // Each id is stored in missingId before its lookup, so a break reports exactly the first
      // absent view. Views that are checked but not kept must still exist in the layout.
      missing: {
         missingId = R.id.close_button;
         AppCompatImageButton closeButton = (AppCompatImageButton) ViewFinder.find(R.id.close_button, view);
         if (closeButton == null) {
            break missing;
         }
         missingId = R.id.count_text;
         if ((TextView) ViewFinder.find(R.id.count_text, view) == null) {
            break missing;
         }
         missingId = R.id.dealLabel;
         TextView dealLabel = (TextView) ViewFinder.find(R.id.dealLabel, view);
         if (dealLabel == null) {
            break missing;
         }
         missingId = R.id.feature_list;
         View featureListView = ViewFinder.find(R.id.feature_list, view);
         if (featureListView == null) {
            break missing;
         }
         // feature_list gets its own binding, which carries the feature groups toggled below.
         RecorderHelper featureList = RecorderHelper.bindView(featureListView);
         missingId = R.id.large_title;
         if ((TextView) ViewFinder.find(R.id.large_title, view) == null) {
            break missing;
         }
         missingId = R.id.laurel1_leading;
         if ((ImageView) ViewFinder.find(R.id.laurel1_leading, view) == null) {
            break missing;
         }
         missingId = R.id.laurel1_trailing;
         if ((ImageView) ViewFinder.find(R.id.laurel1_trailing, view) == null) {
            break missing;
         }
         missingId = R.id.laurel2_leading;
         if ((ImageView) ViewFinder.find(R.id.laurel2_leading, view) == null) {
            break missing;
         }
         missingId = R.id.laurel2_trailing;
         if ((ImageView) ViewFinder.find(R.id.laurel2_trailing, view) == null) {
            break missing;
         }
         missingId = R.id.nested_scroll;
         if ((NestedScrollView) ViewFinder.find(R.id.nested_scroll, view) == null) {
            break missing;
         }
         missingId = R.id.other_plans_button;
         MaterialButton otherPlansButton = (MaterialButton) ViewFinder.find(R.id.other_plans_button, view);
         if (otherPlansButton == null) {
            break missing;
         }
         missingId = R.id.price_text;
         TextView priceText = (TextView) ViewFinder.find(R.id.price_text, view);
         if (priceText == null) {
            break missing;
         }
         missingId = R.id.price_title;
         TextView priceTitle = (TextView) ViewFinder.find(R.id.price_title, view);
         if (priceTitle == null) {
            break missing;
         }
         missingId = R.id.privacy;
         TextView privacyText = (TextView) ViewFinder.find(R.id.privacy, view);
         if (privacyText == null) {
            break missing;
         }
         missingId = R.id.purchase_button;
         MaterialButton purchaseButton = (MaterialButton) ViewFinder.find(R.id.purchase_button, view);
         if (purchaseButton == null) {
            break missing;
         }
         missingId = R.id.rating_text;
         if ((TextView) ViewFinder.find(R.id.rating_text, view) == null) {
            break missing;
         }
         missingId = R.id.rating_title;
         if ((TextView) ViewFinder.find(R.id.rating_title, view) == null) {
            break missing;
         }
         missingId = com.bytedance.R.id.title;
         if ((TextView) ViewFinder.find(com.bytedance.R.id.title, view) == null) {
            break missing;
         }
         missingId = R.id.users_text;
         if ((TextView) ViewFinder.find(R.id.users_text, view) == null) {
            break missing;
         }

         // Reached only when every required view was found.
         this.binding = new LayoutBinding(layout, closeButton, dealLabel, featureList, otherPlansButton, priceText, priceTitle, privacyText, purchaseButton, 3);
         // The platform feature group is visible only on Android 12 or newer. All three buttons
         // use one listener type, and its kind picks the action: 0 close, 1 purchase, 2 other
         // plans.
         Dialog dialog = getDialog();
         dialog.setOnShowListener(new DialogShowListener(1));
         ((Group) ((RecorderHelper) this.binding.featureList).platformFeatureGroup)
               .setVisibility(AppUtils.isAtLeastAndroid12() ? 0 : 8);
         ((AppCompatImageButton) this.binding.closeButton).setOnClickListener(new DialogButtonClickListener(this, 0));
         ((MaterialButton) this.binding.purchaseButton).setOnClickListener(new DialogButtonClickListener(this, 1));
         ((MaterialButton) this.binding.otherPlansButton).setOnClickListener(new DialogButtonClickListener(this, 2));
         // The review feature group is hidden when reviewState holds true. The value is read once
         // here and is not observed.
         Context context = ((FrameLayout) this.binding.root).getContext();
         PremiumStatus status = PremiumStatus.Companion.getInstance(context);
         ((Group) ((RecorderHelper) this.binding.featureList).reviewFeatureGroup)
               .setVisibility(((Boolean) status.reviewState.flow.getValue()).booleanValue() ? 8 : 0);
         FrameLayout root = (FrameLayout) this.binding.root;
         return root;
      }

      // Uses the full resource name, so the message names the layout id that is absent.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      Context context = requireContext();
      // purchasesManager is assigned and billing connected before the observers below start,
      // because bindPlans reads purchasesManager.firstLaunch.
      VoiceRecorder recorder = RecorderAccess.recorderFrom(context);
      (this.purchasesManager = SubscriptionBillingManager.stateCache.getInstance(recorder)).connectBilling();
      // The observer and collectors are tied to the view lifecycle, so they stop when the view is
      // destroyed, not when the fragment is.
      this.purchasesManager.pendingPurchases.e(getViewLifecycleOwner(), new FunctionObserver(2, new ActionDispatcher(this, 28)));
      ClearingFuture.launch(LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()), null, null, new LifecycleCollector(this, null, this, 0), 3);
      ClearingFuture.launch(LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()), null, null, new LifecycleCollector(this, null, this, 1), 3);
      ClearingFuture.launch(LifecycleScopes.getLifecycleScope(getViewLifecycleOwner()), null, null, new LifecycleCollector(this, null, this, 2), 3);
      // Logs one display_subscriptions event per view creation, with this modal as its source.
      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(requireContext());
      Bundle params = new Bundle();
      params.putString("screen_open_source", "s-modal_ad");
      analytics.a(params, "display_subscriptions");
      // Needs binding, which onCreateView has set by now.
      TextLinkHelper.linkify((TextView) this.binding.privacyText);
   }
}
