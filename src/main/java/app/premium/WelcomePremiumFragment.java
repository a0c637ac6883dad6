package app.premium;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.Slide;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.iap.PurchaseSource;
import com.zensalio.voicerecorder2.ui.iap.SubscriptionBillingManager;
import com.zensalio.voicerecorder2.ui.iap.SubscriptionProduct;
import com.zensalio.voicerecorder2.ui.welcome.WelcomeActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

/** The premium page of the welcome flow: the yearly plan with its trial, to buy or to skip. */
public final class WelcomePremiumFragment extends Fragment {
    /**
     * Null until onViewCreated assigns it.
     */
    public SubscriptionBillingManager purchasesManager;
    public View backButtonHolder;
    public TextView dealTrial;
    public TextView priceText;
    public TextView trialTitle;

    public WelcomePremiumFragment() {
        // The layout is inflated in onCreateView, so no layout id is passed here.
        super(0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_welcome_premium, container, false);
        backButtonHolder = root.findViewById(R.id.back_button_holder);
        dealTrial = root.findViewById(R.id.deal_trial);
        priceText = root.findViewById(R.id.price_text);
        trialTitle = root.findViewById(R.id.trial_title);
        Slide slide = new Slide();
        // END is a relative edge: the slide comes from the right in left-to-right layouts and
        // from the left in right-to-left ones.
        slide.setSlideEdge(GravityCompat.END);
        // Set before the view is returned so the transition applies when the fragment is shown.
        setEnterTransition(slide);

        // The close and "no thanks" buttons end the welcome; the purchase button buys the plan.
        root.findViewById(R.id.close_button).setOnClickListener(v -> ((WelcomeActivity) requireActivity()).finishWelcome());
        root.findViewById(R.id.purchase_button).setOnClickListener(v -> purchase());
        root.findViewById(R.id.thanks_button).setOnClickListener(v -> ((WelcomeActivity) requireActivity()).finishWelcome());
        return root;
    }

    /** Each check that fails shows its own message, as the subscription modal does. */
    private void purchase() {
        if (!purchasesManager.getBillingClient().isReady()) {
            Toast.makeText(getContext(), "Google Play Billing not available", Toast.LENGTH_SHORT).show();
        } else if (!purchasesManager.isBillingReady()) {
            Toast.makeText(getContext(), "Offer not available yet, try again later.", Toast.LENGTH_SHORT).show();
        } else {
            purchasesManager.getSelectedPeriod().setValue(com.zensalio.voicerecorder2.ui.iap.PlanType.ANNUAL);
            purchasesManager.launchPurchase(requireActivity(), PurchaseSource.WELCOME_SCREEN);
        }
    }

    /** The yearly offer: its trial and the price after it; nothing changes while it is null. */
    public void showOffer(SubscriptionProduct offer) {
        if (offer == null) return;
        int trialDays = offer.getTrialPeriodDays();
        trialTitle.setText(getResources().getQuantityString(R.plurals.start_x_days_trial_text, trialDays, trialDays));
        priceText.setText(getString(R.string.annual_price_text, offer.getBasePhaseFormattedPrice()));
        // For example, a 14-day trial shows the deal badge, but a 7-day trial does not.
        dealTrial.setVisibility(trialDays > 7 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to be assigned before the collectors below use it.
        purchasesManager = SubscriptionBillingManager.getInstance(requireActivity().getApplication());
        purchasesManager.connectBilling();
        // Light text on the dark page: the status bar icons are not dark.
        WindowCompat.getInsetsController(requireActivity().getWindow(), view).setAppearanceLightStatusBars(false);
        new WelcomeFlowCollector(this).start();

        // Runs on every view creation, so a recreated view logs the event again.
        Bundle bundle = new Bundle();
        bundle.putString("screen_open_source", "s-welcome_screen");
        FirebaseAnalytics.getInstance(requireContext()).logEvent("display_subscriptions", bundle);
    }
}
