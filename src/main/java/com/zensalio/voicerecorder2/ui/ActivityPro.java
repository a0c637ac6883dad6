/*
 * Shows the upgrade screen and runs a Google Play Billing flow for a remove-ads in-app product,
 * with links to the store for other builds. onCreate builds the billing client and starts
 * connecting. Setup completion queries the details of one product ID chosen by iapVariantA, and
 * the details callback enables the button and stores the product. A click then launches the
 * purchase; purchase updates and the restore button both pass each purchase to handlePurchase,
 * which acknowledges it, records it in PurchasePreferences and closes the screen.
 */
package com.zensalio.voicerecorder2.ui;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.data.PurchasePreferences;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityPro extends AppCompatActivity
        implements PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener, AcknowledgePurchaseResponseListener {

    private BillingClient billingClient;
    /**
     * Set only in onBillingSetupFinished; stays false until setup reports OK.
     */
    private boolean billingReady = false;
    /**
     * Stays null until product details arrive, so clicks before then only show a toast.
     */
    private SkuDetails removeAdsSku = null;
    private PurchasePreferences adsPreferences;
    /**
     * Picks "ads_p01" when true and "ads_p02" otherwise; it is true until onCreate reads the
     * remote config value.
     */
    private boolean iapVariantA = true;

    private View.OnClickListener removeAdsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Only for Google Play build
            if(Utils.distributionChannel == Utils.DistributionChannel.GOOGLE_PLAY) {
                if (removeAdsSku == null) {
                    Toast.makeText(ActivityPro.this, "Billing not available yet, try again later...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Details can be loaded while billing is not marked ready, so both are checked
                // before launching.
                if (billingReady) {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(removeAdsSku);
                    BillingFlowParams flowParams = builder.build();
                    billingClient.launchBillingFlow(ActivityPro.this, flowParams);
                }
                else Toast.makeText(ActivityPro.this, "Google Play Billing not available", Toast.LENGTH_SHORT).show();
            } else openStore("com.example.voicerecorder");
        }
    };

    private View.OnClickListener buyProListener = view -> onBuyProClick(view);
    private View.OnClickListener restoreListener = view -> onRestoreClick(view);

    /**
     * Only PURCHASED purchases are handled; pending or other states are ignored. Acknowledgement
     * runs asynchronously and its result is not awaited before the purchase is recorded.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, ActivityPro.this);
            }

            // Either variant's product ID unlocks ad removal; the screen returns RESULT_OK to its
            // caller and finishes.
            if (purchase.getSku().equals("ads_p01") || purchase.getSku().equals("ads_p02")) {
                adsPreferences.setPurchased(purchase.getSku(), true);
                setResult(RESULT_OK);
                showThanksAndFinish();
            }
        }
    }

    private void onBuyProClick(View view) {
        openStore("com.example.voicerecorderpro");
    }

    private void onRestoreClick(View view) {
        findViewById(R.id.restore_purchases).setEnabled(false);
        restorePurchases();
    }

    /**
     * A null list only shows a toast and leaves the button disabled. Otherwise the button is
     * enabled, and any matching product is stored and its button relabelled with a value from its
     * details.
     */
    private void onSkuDetailsLoaded(List skuDetailsList) {
        if (skuDetailsList == null) {
            Toast.makeText(ActivityPro.this, "Failed to load offer details", Toast.LENGTH_SHORT).show();
            return;
        }
        findViewById(R.id.remove_ads_btn).setEnabled(true);
        for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
            if (skuDetails.getSku().equals("ads_p01")
                    || skuDetails.getSku().equals("ads_p02")) {
                removeAdsSku = skuDetails;
                ((AppCompatButton) findViewById(R.id.remove_ads_btn)).setText(skuDetails.b());
            }
        }
    }

    /**
     * Runs on the calling thread. A response other than OK changes nothing except re-enabling the
     * restore button.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if(purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List purchases = purchasesResult.getPurchasesList();
            if(purchases.size() == 0)
                Toast.makeText(ActivityPro.this, "No purchases found", Toast.LENGTH_SHORT).show();
            // Stored purchases are cleared before the returned list is applied, so only purchases
            // reported now stay recorded; an empty list leaves none.
            adsPreferences.clearPurchases();
            Iterator purchase_iterator = purchases.iterator();
            while(purchase_iterator.hasNext())
                handlePurchase((Purchase) purchase_iterator.next());
        }
        // Re-enabled on every path, undoing the disable done in onRestoreClick.
        findViewById(R.id.restore_purchases).setEnabled(true);
    }

    /**
     * Tries the market: link first and falls back to the web address when no activity can open it.
     */
    private void openStore(String app) {
        String marketUrl = "market://details?id=" + app;
        String playUrl = "http://play.google.com/store/apps/details?id=" + app;

        try {
            // Launch Play Store app
            startActivity(Utils.createViewIntent(marketUrl));
        } catch(ActivityNotFoundException anfe) {
            // Open URL on browser
            startActivity(Utils.createViewIntent(playUrl));
        }
    }

    private void restorePurchases() {
        final Runnable r = () -> queryPurchases();
        r.run();
    }

    private void showThanksAndFinish() {
        Toast.makeText(getApplicationContext(), getString(R.string.thanks_for_purchase), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult,
                                     List<SkuDetails> list) {

        // Moved to the UI thread because onSkuDetailsLoaded touches views.
        runOnUiThread(() -> onSkuDetailsLoaded(list));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Returns early on a null list, whatever the response code.
        if (list == null)
            return;

        for (Purchase purchase : list)
            handlePurchase(purchase);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Do nothing
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Do nothing
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Computed before the channel check, so it is set for non-Play builds too.
        billingReady = (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);

        if(Utils.distributionChannel != Utils.DistributionChannel.GOOGLE_PLAY)
            return;

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<String> skuList = new ArrayList<>();
            // Exactly one product ID is queried per setup, depending on the variant flag.
            skuList.add(iapVariantA ? "ads_p01" : "ads_p02");
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList);
            params.setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(), this);
        } else {
            int code = billingResult.getResponseCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.applyActivityTheme(this, false);
        setContentView(R.layout.activity_pro);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.upgrade_to_pro);

        // Pending purchases are enabled and this activity receives both purchase updates and
        // connection callbacks.
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();
        billingClient.startConnection(this);

        adsPreferences = new PurchasePreferences(this);

        ((AppCompatButton)findViewById(R.id.remove_ads_btn)).setOnClickListener(removeAdsListener);
        ((AppCompatButton)findViewById(R.id.buy_pro_btn)).setOnClickListener(buyProListener);
        ((AppCompatButton)findViewById(R.id.restore_purchases)).setOnClickListener(restoreListener);

        // Hides the ad removal offer when the stored purchases already mark the app ad-free.
        findViewById(R.id.remove_ads_container).setVisibility(adsPreferences.isAdFree() ? View.GONE : View.VISIBLE);

        // Show alternative text for builds not installed from the Play Store
        if(Utils.distributionChannel != Utils.DistributionChannel.GOOGLE_PLAY) {
            ((TextView) findViewById(R.id.iap_summary))
                    .setText("Available only after downloading app from the Play Store");
            ((AppCompatButton)findViewById(R.id.remove_ads_btn)).setText("Open Play Store");
        }

        // Check if variant A of the iap is enabled
        iapVariantA = FirebaseRemoteConfig.getInstance().getBoolean("iap_variant_a");

        // Update Firebase Analytics
        FirebaseAnalytics.getInstance(this)
                .logEvent("display_subscriptions", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
