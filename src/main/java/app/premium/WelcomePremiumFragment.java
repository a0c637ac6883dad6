package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.GravityCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.VoiceRecorder;
import com.zensalio.voicerecorder2.ui.views.CurvedImageView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class WelcomePremiumFragment extends androidx.fragment.app.n {
    /**
     * Null until onViewCreated assigns it.
     */
    public SubscriptionBillingManager purchasesManager;
    public PremiumViewModel viewModel;
    /**
     * Set only when onCreateView finds every required view.
     */
    public ItemRecordingBinding binding;

    public WelcomePremiumFragment() {
        // The layout is inflated in onCreateView, so no layout id is passed here.
        super(0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_welcome_premium, container, false);
        // Always holds the id of the most recent lookup, so on failure the error names the first
        // missing view. Changing the lookup order changes which id gets reported.
        int id = R.id.back_button_holder;
        FrameLayout backButtonHolder = (FrameLayout) ViewFinder.findViewById(R.id.back_button_holder,
                root);
        if (backButtonHolder != null) {
            id = R.id.city_background;
            // Several views, this one included, are looked up only to check that they exist and
            // are not kept in the binding.
            CurvedImageView cityBackground = (CurvedImageView) ViewFinder.findViewById(R.id.city_background, root);
            if (cityBackground != null) {
                id = R.id.close_button;
                AppCompatImageButton closeButton = (AppCompatImageButton) ViewFinder.findViewById(R.id.close_button, root);
                if (closeButton != null) {
                    id = R.id.count_text;
                    TextView countText = (TextView) ViewFinder.findViewById(R.id.count_text, root);
                    if (countText != null) {
                        id = R.id.deal_trial;
                        TextView dealTrial = (TextView) ViewFinder.findViewById(R.id.deal_trial, root);
                        if (dealTrial != null) {
                            id = R.id.feature_list;
                            View featureListView = ViewFinder.findViewById(R.id.feature_list, root);
                            if (featureListView != null) {
                                // The feature list is bound as its own sub-binding; its groups are
                                // toggled below.
                                RecorderHelper featureList = RecorderHelper.bindView(featureListView);
                                id = R.id.laurel1_leading;
                                ImageView laurel1Leading = (ImageView) ViewFinder.findViewById(R.id.laurel1_leading, root);
                                if (laurel1Leading != null) {
                                    id = R.id.laurel1_trailing;
                                    ImageView laurel1Trailing = (ImageView) ViewFinder.findViewById(R.id.laurel1_trailing, root);
                                    if (laurel1Trailing != null) {
                                        id = R.id.laurel2_leading;
                                        ImageView laurel2Leading = (ImageView) ViewFinder.findViewById(R.id.laurel2_leading, root);
                                        if (laurel2Leading != null) {
                                            id = R.id.laurel2_trailing;
                                            ImageView laurel2Trailing = (ImageView) ViewFinder.findViewById(R.id.laurel2_trailing, root);
                                            if (laurel2Trailing != null) {
                                                id = R.id.laurel_container;
                                                ConstraintLayout laurelContainer = (ConstraintLayout) ViewFinder.findViewById(R.id.laurel_container, root);
                                                if (laurelContainer != null) {
                                                    id = R.id.price_text;
                                                    TextView priceText = (TextView) ViewFinder.findViewById(R.id.price_text, root);
                                                    if (priceText != null) {
                                                        id = R.id.purchase_button;
                                                        MaterialButton purchaseButton = (MaterialButton) ViewFinder.findViewById(R.id.purchase_button, root);
                                                        if (purchaseButton != null) {
                                                            id = R.id.rating_text;
                                                            TextView ratingText = (TextView) ViewFinder.findViewById(R.id.rating_text, root);
                                                            if (ratingText != null) {
                                                                id = R.id.rating_title;
                                                                TextView ratingTitle = (TextView) ViewFinder.findViewById(R.id.rating_title, root);
                                                                if (ratingTitle != null) {
                                                                    id = R.id.subscriptions_title;
                                                                    TextView subscriptionsTitle = (TextView) ViewFinder.findViewById(R.id.subscriptions_title, root);
                                                                    if (subscriptionsTitle != null) {
                                                                        id = R.id.thanks_button;
                                                                        MaterialButton thanksButton = (MaterialButton) ViewFinder.findViewById(R.id.thanks_button, root);
                                                                        if (thanksButton != null) {
                                                                            id = R.id.trial_title;
                                                                            TextView trialTitle = (TextView) ViewFinder.findViewById(R.id.trial_title, root);
                                                                            if (trialTitle != null) {
                                                                                id = R.id.users_text;
                                                                                TextView usersText = (TextView) ViewFinder.findViewById(R.id.users_text, root);
                                                                                if (usersText != null) {
                                                                                    // The root cast needs the layout's top-level element
                                                                                    // to be a FrameLayout, or it throws
                                                                                    // ClassCastException.
                                                                                    binding = new ItemRecordingBinding(
                                                                                            (FrameLayout) root,
                                                                                            backButtonHolder,
                                                                                            closeButton,
                                                                                            dealTrial,
                                                                                            featureList,
                                                                                            priceText,
                                                                                            purchaseButton,
                                                                                            thanksButton,
                                                                                            trialTitle,
                                                                                            4);

                                                                                    SlideTransition slide = new SlideTransition();
                                                                                    slide.mode = SlideTransition.MODE_DEFAULT;
                                                                                    // END is a relative edge: the slide comes from the
                                                                                    // right in left-to-right layouts and from the left
                                                                                    // in right-to-left ones.
                                                                                    slide.setSlideEdge(GravityCompat.END);
                                                                                    // Set before the view is returned so the transition
                                                                                    // applies when the fragment is shown.
                                                                                    setEnterTransition(slide);

                                                                                    // Customize visibility of views based on conditions
                                                                                    ((Group) ((RecorderHelper) binding.featureList).optionalFeatureGroup)
                                                                                            .setVisibility(AppUtils.isAtLeastAndroid12() ? View.VISIBLE : View.GONE);

                                                                                    // Setup click listeners
                                                                                    ((AppCompatImageButton) binding.triggerLockdown)
                                                                                            .setOnClickListener(new WelcomePremiumClickListener(this, 0));
                                                                                    ((MaterialButton) binding.openNotesSearch)
                                                                                            .setOnClickListener(new WelcomePremiumClickListener(this, 1));

                                                                                    ((Group) ((RecorderHelper) binding.featureList).extraFeatureGroup)
                                                                                            .setVisibility(View.VISIBLE);
                                                                                    ((MaterialButton) binding.openNotesRename)
                                                                                            .setOnClickListener(new WelcomePremiumClickListener(this, 2));

                                                                                    return (FrameLayout) binding.root;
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

        // Reached as soon as any lookup returns null.
        String missingId = root.getResources().getResourceName(id);
        ErrorReporter.report("Missing required view with ID: ".concat(missingId));
        // A null view leaves the fragment with no UI, and onViewCreated is not called for it.
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Throws IllegalStateException if the fragment is not attached to a context.
        Context requireContext = requireContext();
        VoiceRecorder recorder = RecorderAccess.getRecorder(requireContext);
        // Has to be assigned before the observers and collectors below use it.
        purchasesManager = SubscriptionBillingManager.stateCache.getInstance(recorder);

        // Throws IllegalStateException if the fragment is not attached to an activity.
        Window window = requireActivity().getWindow();
        KeyboardControl keyboardControl = new KeyboardControl(view);
        // The API ranges are 35 and up, 30 to 34, 26 to 29, and below 26. Each range gets its own
        // controller.
        int sdk = Build.VERSION.SDK_INT;
        // Pick the insets controller implementation that matches the running API level.
        (sdk >= 35 ? new InsetsControllerApi35(window, keyboardControl)
                : sdk >= 30 ? new InsetsControllerApi30(window, keyboardControl)
                : sdk >= 26 ? new InsetsControllerApi26(window, keyboardControl)
                : new InsetsControllerApi20(window, keyboardControl)).setLightStatusBars(false);

        SubscriptionBillingManager mgr = purchasesManager;
        // Guards against getInstance returning null.
        if (mgr == null) {
            Checks.throwUninitialized("purchasesManager");
            // If throwUninitialized returns, this still ends the method, because throwing null
            // raises a NullPointerException.
            throw null;
        }

        ObservableValue purchases = mgr.pendingPurchases;
        IndexedCallback observer = new IndexedCallback(this, 20);

        // Uses the view lifecycle owner, which is new each time the view is recreated, rather than
        // the fragment itself.
        purchases.observe(getViewLifecycleOwner(), new ObserverAdapter(6, observer));

        // Two collectors run in the view's lifecycle scope, differing only in the index 0 or 1
        // passed to each.
        ArrayFactory.launch(
                AnimationSpecs.lifecycleScope(getViewLifecycleOwner()),
                null,
                null,
                new ViewLifecycleCollector(this, null, this, 0),
                3);

        ArrayFactory.launch(
                AnimationSpecs.lifecycleScope(getViewLifecycleOwner()),
                null,
                null,
                new ViewLifecycleCollector(this, null, this, 1),
                3);

        // Runs on every view creation, so a recreated view logs the event again.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        Bundle bundle = new Bundle();
        bundle.putString("screen_open_source",  "s-welcome_screen");
        firebaseAnalytics.a(bundle, "display_subscriptions");

    }
}
