/*
 * Acts as the one callback object that the main preferences screen uses for preference clicks, the
 * pro banner and activity results. An integer action code, fixed at construction, decides what
 * each callback does. Clicks start launchers that the fragment owns. In onActivityResult, action 0
 * removes the battery-optimisation entry once the exemption is granted. Other codes recreate the
 * activity after a theme change. The code shares the fragment's launchers, its preference screen
 * and a static field that holds the list's saved scroll state.
 */
package com.zensalio.voicerecorder2.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.ui.iap.SubscriptionsActivity;
import com.zensalio.voicerecorder2.ui.settings.preferences.BecomeProPreference;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

public final class SettingsFragmentCallback implements ActivityResultCallback<ActivityResult>, Preference.OnPreferenceClickListener, BecomeProPreference.ProClickListener {
    /**
     * onPreferenceClick tests for 2 and 4, and onActivityResult tests for 0. Any other value takes
     * the default branch of each method.
     */
    public final int action;
    public final MainPreferencesFragment fragment;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click as handled. The default branch returns false after it
        // opens the consent privacy-options form, and it ignores that form's completion error.
        switch (action) {
            case 4:
                // Asks the system to exempt this package from battery optimisation; the package:
                // URI names the app. The outcome comes back through the fragment's battery
                // launcher.
                fragment.batteryLauncher.launch(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS").setData(Uri.parse("package:" + fragment.requireContext().getPackageName())));
                return true;
            default:
                FragmentActivity requireActivity = this.fragment.requireActivity();
                UserMessagingPlatform.showPrivacyOptionsForm(requireActivity, error -> { });
                return false;
            case 2:
                Intent intent = new Intent(this.fragment.getActivity(), GeneralSettingsActivity.class);
                // Opens the general settings screen without a transition animation. Its result is
                // delivered through the fragment's translator launcher.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                this.fragment.translatorLauncher.launch(intent);
                return true;
        }
    }

    public SettingsFragmentCallback(MainPreferencesFragment mainPreferencesFragment, int i) {
        this.action = i;
        this.fragment = mainPreferencesFragment;
    }

    @Override
    public void onProClick() {
        fragment.startActivity(new Intent(fragment.requireContext(), SubscriptionsActivity.class));
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        switch (this.action) {
            case 0:
                ActivityResult result = obj;
                Context context = this.fragment.getContext();
                new Intent();
                String packageName = context.getPackageName();
                // The battery entry is removed only when the system now reports the app as exempt.
                // A refusal leaves the entry in place, and an entry that is already missing is
                // skipped.
                if (((PowerManager) context.getSystemService("power")).isIgnoringBatteryOptimizations(packageName)) {
                    Preference batteryPreference = this.fragment.findPreference("ignore_battery_pref");
                    if (batteryPreference != null) {
                        this.fragment.getPreferenceScreen().removePreference(batteryPreference);
                        return;
                    }
                    return;
                }
                return;
            default:
                result = obj;
                Objects.requireNonNull(result);
                // -1 is Activity.RESULT_OK. A cancelled result, or data without a true theme flag,
                // leaves the screen as it is.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    if (intent != null && intent.getBooleanExtra("FLAG_THEME_CHANGED", false)) {
                        RecyclerView.LayoutManager layoutManager = fragment.getListView().getLayoutManager();
                        Objects.requireNonNull(layoutManager);
                        // Keep the list position across the activity recreation
                        MainPreferencesFragment.pendingScrollState = layoutManager.onSaveInstanceState();
                        // Sets fade animations for the restart that recreate triggers below.
                        fragment.requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        FirebaseCrashlytics.getInstance().log("Theme changed - recreating activity");
                        fragment.requireActivity().recreate();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
