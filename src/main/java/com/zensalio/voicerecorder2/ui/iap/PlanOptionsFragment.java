package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.VoiceRecorder;
import com.google.android.material.card.MaterialCardView;

/**
 * Dialog that lets the user pick the annual, monthly or lifetime plan. A pick is written to the
 * shared selected period, so other observers of that value see it too.
 */
public final class PlanOptionsFragment extends BaseDialogFragment {

   public PlanOptionsBinding binding;

   public boolean wasShown;

   /**
    * Stores planType as the billing manager's selected period, then closes the dialog. The new
    * plan replaces whatever was there, and the loop stops after the first compareAndSet that
    * succeeds.
    */
   public final void selectPlan(PlanType planType) {
      Context ctx = requireContext();
      VoiceRecorder recorder = RecorderAccess.from(ctx);
      MutableStateValue selectedPeriod = SubscriptionBillingManager.instance.get(recorder).selectedPeriod;
      // retry until the new plan is stored without a concurrent change in between
      Object current;
      do {
         current = selectedPeriod.getValue();
      } while (!selectedPeriod.compareAndSet(current, planType));
      // This dismisses without throwing even if the fragment's state has already been saved. A tap
      // that arrives late therefore still closes the dialog.
      dismissAllowingStateLoss();
   }

   @Override
   public View onCreateView(
      LayoutInflater inflater,
      final ViewGroup container,
      Bundle savedInstanceState
   ) {
      // attachToRoot is false because the view is returned to the fragment, which attaches it
      // itself.
      View view = inflater.inflate(R.layout.fragment_plan_options_vertical, container, false);
      // Every view below must exist. Lookups run in a fixed order, and before each one
      // missingViewId is set to the id about to be searched. On failure it therefore names the
      // first view that was absent, and the error path below reports it.
      int missingViewId = R.id.alternate_options_text;
      // Only the non-null result matters here. The same variable is later reused for another
      // lookup.
      TextView textView = (TextView)ViewFinder.find(R.id.alternate_options_text, view);
      if (textView != null) {
         missingViewId = R.id.annual_check;
         AppCompatImageView annualCheck = (AppCompatImageView)ViewFinder.find(R.id.annual_check, view);
         if (annualCheck != null) {
            missingViewId = R.id.annual_item;
            MaterialCardView annualItem = (MaterialCardView)ViewFinder.find(R.id.annual_item, view);
            if (annualItem != null) {
               missingViewId = R.id.lifetime_check;
               AppCompatImageView lifetimeCheck = (AppCompatImageView)ViewFinder.find(R.id.lifetime_check, view);
               if (lifetimeCheck != null) {
                  missingViewId = R.id.lifetime_item;
                  MaterialCardView lifetimeItem = (MaterialCardView)ViewFinder.find(R.id.lifetime_item, view);
                  if (lifetimeItem != null) {
                     missingViewId = R.id.lifetime_price;
                     TextView lifetimePrice = (TextView)ViewFinder.find(R.id.lifetime_price, view);
                     if (lifetimePrice != null) {
                        missingViewId = R.id.lifetime_saving_text;
                        TextView lifetimeSavingText = (TextView)ViewFinder.find(R.id.lifetime_saving_text, view);
                        if (lifetimeSavingText != null) {
                           missingViewId = R.id.lifetime_title;
                           TextView lifetimeTitle = (TextView)ViewFinder.find(R.id.lifetime_title, view);
                           if (lifetimeTitle != null) {
                              missingViewId = R.id.monthly_check;
                              AppCompatImageView monthlyCheck = (AppCompatImageView)ViewFinder.find(R.id.monthly_check, view);
                              if (monthlyCheck != null) {
                                 missingViewId = R.id.monthly_item;
                                 MaterialCardView monthlyItem = (MaterialCardView)ViewFinder.find(R.id.monthly_item, view);
                                 if (monthlyItem != null) {
                                    missingViewId = R.id.monthly_price;
                                    TextView monthlyPrice = (TextView)ViewFinder.find(R.id.monthly_price, view);
                                    if (monthlyPrice != null) {
                                       missingViewId = R.id.monthly_title;
                                       TextView monthlyTitle = (TextView)ViewFinder.find(R.id.monthly_title, view);
                                       if (monthlyTitle != null) {
                                          missingViewId = R.id.per_lifetime;
                                          textView = (TextView)ViewFinder.find(R.id.per_lifetime, view);
                                          if (textView != null) {
                                             missingViewId = R.id.per_month;
                                             TextView perMonth = (TextView)ViewFinder.find(R.id.per_month, view);
                                             if (perMonth != null) {
                                                missingViewId = R.id.per_year;
                                                TextView perYear = (TextView)ViewFinder.find(R.id.per_year, view);
                                                if (perYear != null) {
                                                   missingViewId = R.id.saving_text;
                                                   TextView savingText = (TextView)ViewFinder.find(R.id.saving_text, view);
                                                   if (savingText != null) {
                                                      missingViewId = com.bytedance.R.id.title;
                                                      TextView title = (TextView)ViewFinder.find(com.bytedance.R.id.title, view);
                                                      if (title != null) {
                                                         missingViewId = R.id.yearly_price;
                                                         TextView yearlyPrice = (TextView)ViewFinder.find(R.id.yearly_price, view);
                                                         if (yearlyPrice != null) {
                                                            missingViewId = R.id.yearly_title;
                                                            TextView yearlyTitle = (TextView)ViewFinder.find(R.id.yearly_title, view);
                                                            if (yearlyTitle != null) {
                                                               // The layout root must be a ConstraintLayout, or
                                                               // this cast throws.
                                                               ConstraintLayout root = (ConstraintLayout)view;
                                                               PlanOptionsBinding planBinding = new PlanOptionsBinding(0);
                                                               planBinding.root = root;
                                                               planBinding.annualCheck = annualCheck;
                                                               planBinding.annualItem = annualItem;
                                                               planBinding.lifetimeCheck = lifetimeCheck;
                                                               planBinding.lifetimeItem = lifetimeItem;
                                                               planBinding.lifetimePrice = lifetimePrice;
                                                               planBinding.lifetimeSavingText = lifetimeSavingText;
                                                               planBinding.monthlyCheck = monthlyCheck;
                                                               planBinding.monthlyItem = monthlyItem;
                                                               planBinding.monthlyPrice = monthlyPrice;
                                                               planBinding.savingText = savingText;
                                                               planBinding.yearlyPrice = yearlyPrice;
                                                               // The field is set before listeners and collectors
                                                               // are attached, because every step below reads the
                                                               // binding back through this field.
                                                               this.binding = planBinding;
                                                               // getDialog() is null unless the fragment is shown
                                                               // as a dialog, so this method requires the dialog
                                                               // path. The listener is set here, before the dialog
                                                               // is first shown, so it applies to that first show.
                                                               Dialog d = getDialog();
                                                               d.setOnShowListener(new DialogShowListener(0));
                                                               Context ctx = requireContext();
                                                               VoiceRecorder recorder = RecorderAccess.from(ctx);
                                                               SubscriptionBillingManager viewModel = SubscriptionBillingManager.instance.get(recorder);
                                                               // Both collectors are launched from the view's
                                                               // lifecycle owner and get the same billing manager
                                                               // and this fragment. They differ only by their last
                                                               // argument, 0 or 1.
                                                               LifecycleOwner owner = getViewLifecycleOwner();
                                                               AnimationSpecs.launch$default(
                                                                  LifecycleScopes.of(owner),
                                                                  null,
                                                                  null,
                                                                  new PlanCollector(this, null, viewModel, this, 0),
                                                                  3
                                                               );
                                                               owner = getViewLifecycleOwner();
                                                               AnimationSpecs.launch$default(
                                                                  LifecycleScopes.of(owner),
                                                                  null,
                                                                  null,
                                                                  new PlanCollector(this, null, viewModel, this, 1),
                                                                  3
                                                               );
                                                               // The initial check marks come from the state read
                                                               // once at creation.
                                                               PlanType selected = (PlanType) viewModel.selectedPeriodState.state.getValue();
                                                               // Each access re-reads the binding field and throws
                                                               // an uninitialized-property error if it is null.
                                                               // Click listener index 0 goes on the annual card, 1
                                                               // on the monthly card and 2 on the lifetime card.
                                                               PlanOptionsBinding current = this.binding;
                                                               if (current == null) {
                                                                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                  throw null;
                                                               }

                                                               ((MaterialCardView)current.annualItem)
                                                                  .setOnClickListener(new PlanClickListener(this, 0));
                                                               current = this.binding;
                                                               if (current == null) {
                                                                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                  throw null;
                                                               }

                                                               ((MaterialCardView)current.monthlyItem)
                                                                  .setOnClickListener(new PlanClickListener(this, 1));
                                                               current = this.binding;
                                                               if (current == null) {
                                                                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                  throw null;
                                                               }

                                                               ((MaterialCardView)current.lifetimeItem)
                                                                  .setOnClickListener(new PlanClickListener(this, 2));
                                                               // At most one of the three checks shows the selected
                                                               // icon. If selected is none of the three plan types,
                                                               // all three show the unselected icon.
                                                               current = this.binding;
                                                               if (current == null) {
                                                                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                  throw null;
                                                               }

                                                               // 2131230917 marks the selected plan, 2131230919 the others
                                                               ((AppCompatImageView)current.annualCheck)
                                                                  .setImageResource(selected == PlanType.ANNUAL ? 2131230917 : 2131230919);
                                                               current = this.binding;
                                                               if (current == null) {
                                                                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                  throw null;
                                                               }

                                                               ((AppCompatImageView)current.monthlyCheck)
                                                                  .setImageResource(selected == PlanType.MONTHLY ? 2131230917 : 2131230919);
                                                               current = this.binding;
                                                               if (current == null) {
                                                                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                  throw null;
                                                               }

                                                               ((AppCompatImageView)current.lifetimeCheck)
                                                                  .setImageResource(
                                                                     selected == PlanType.LIFETIME ? 2131230917 : 2131230919
                                                                  );
                                                               current = this.binding;
                                                               if (current == null) {
                                                                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                  throw null;
                                                               }

                                                               ConstraintLayout rootView = (ConstraintLayout)current.root;
                                                               return rootView;
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached when any lookup fails. getResourceName gives the full "package:type/entry" name of
      // the first missing id. The method returns null, and the binding field is left as it was.
      String missingName = view.getResources().getResourceName(missingViewId);
      ErrorReporter.report("Missing required view with ID: ".concat(missingName));
      return null;
   }
}
