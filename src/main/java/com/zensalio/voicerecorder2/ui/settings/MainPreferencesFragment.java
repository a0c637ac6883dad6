/*
 * Builds the main settings screen from an XML resource and then prunes it. Entries are removed
 * according to a resource flag, the Pro status, whether consent privacy options are required, the
 * OS version and whether the app is exempt from battery optimizations. Click handlers come from
 * SettingsFragmentCallback instances that differ only by an integer code. Two activity-result
 * launchers are registered when the fragment is built. After the activity is recreated for a theme
 * change, the saved list scroll position is restored once and the change is reported back through
 * the activity result.
 */
package com.zensalio.voicerecorder2.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.settings.preferences.BecomeProPreference;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.prefs.AppPreferences;

public final class MainPreferencesFragment extends PreferenceFragmentCompat {
    // List scroll state, restored once after the activity was recreated for a theme change
    public static Parcelable pendingScrollState;
    public final ActivityResultLauncher<Intent> batteryLauncher;
    public final ActivityResultLauncher<Intent> translatorLauncher;

    /**
     * Both launchers are registered in the constructor because registerForActivityResult must be
     * called before the fragment is created; the battery launcher gets callback code 0 and the
     * translator launcher gets code 1.
     */
    public MainPreferencesFragment() {
        SettingsFragmentCallback settingsFragmentCallback = new SettingsFragmentCallback(this, 0);
        ActivityResultContracts.StartActivityForResult modeResultContract = new ActivityResultContracts.StartActivityForResult();
        this.batteryLauncher = registerForActivityResult(modeResultContract, settingsFragmentCallback);
        this.translatorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingsFragmentCallback(this, 1));
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences_main, rootKey);
        // The XML must contain an "other" category holding "pref_translator", because the cast and
        // the removal run without null checks.
        if (!getResources().getBoolean(R.bool.show_translator)) {
            Preference otherPreference = findPreference("other");
            PreferenceCategory preferenceCategory = (PreferenceCategory) otherPreference;
            Preference translatorPreference = findPreference("pref_translator");
            preferenceCategory.removePreference(translatorPreference);
        }
        Context context = requireContext();
        // The go-pro entry is removed for pro users.
        if (AppPreferences.Companion.getInstance(context).isAdsDisabled().getValue()) {
            Preference goPro = findPreference("go_pro");
            if (goPro != null) {
                getPreferenceScreen().removePreference(goPro);
            }
        }
        // The ads option is kept only when privacy options are required and the user sees ads
        // (hideAdsOption is the Pro status).
        boolean hideAdsOption = AppPreferences.Companion.getInstance(context).isAdsDisabled().getValue();
        if (UserMessagingPlatform.getConsentInformation(requireActivity()).getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED || hideAdsOption) {
            Preference otherPreference = findPreference("other");
            PreferenceCategory preferenceCategory = (PreferenceCategory) otherPreference;
            Preference adsOptionPreference = findPreference("ads_option_key");
            preferenceCategory.removePreference(adsOptionPreference);
        }
        Preference generalPreference = findPreference("pref_general");
        // "pref_general" has no null check, so the XML must always define it.
        generalPreference.setOnPreferenceClickListener(new SettingsFragmentCallback(this, 2));
        Preference transcriptionPreference = findPreference("pref_transcription");
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 29 the transcription entry is dropped from the "other" category.
        if (sdkInt < 29 && transcriptionPreference != null) {
            Preference otherPreference = findPreference("other");
            ((PreferenceCategory) otherPreference).removePreference(transcriptionPreference);
        }
        Preference batteryPreference = findPreference("ignore_battery_pref");
        // "go_pro" may already have been removed for Pro users, in which case findPreference
        // returns null; the checks below handle that.
        BecomeProPreference goProPreference = (BecomeProPreference) findPreference("go_pro");
        Intent intent = new Intent();
        Context currentContext = getContext();
        String packageName = currentContext.getPackageName();
        // "power" is the PowerManager system service name. The exemption result decides which of
        // the battery entry and the go-pro entry stays.
        boolean ignoringBatteryOptimizations = ((PowerManager) currentContext.getSystemService("power")).isIgnoringBatteryOptimizations(packageName);
        // At most one of the two entries survives: without the exemption the battery entry stays
        // with click code 4, and with it the go-pro entry stays with listener code 3.
        if (!ignoringBatteryOptimizations) {
            if (goProPreference != null) {
                getPreferenceScreen().removePreference(goProPreference);
            }
            if (batteryPreference != null) {
                batteryPreference.setOnPreferenceClickListener(new SettingsFragmentCallback(this, 4));
            }
        } else {
            if (batteryPreference != null) {
                getPreferenceScreen().removePreference(batteryPreference);
            }
            if (goProPreference != null) {
                goProPreference.setListener(new SettingsFragmentCallback(this, 3));
            }
        }
        // This is null when the consent or Pro check above removed the ads option, so no listener
        // is attached in that case.
        Preference adsOptionPreference = findPreference("ads_option_key");
        if (adsOptionPreference != null) {
            adsOptionPreference.setOnPreferenceClickListener(new SettingsFragmentCallback(this, 5));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The flag is cleared first so the scroll restore runs only for the first view after a
        // theme change.
        if (SettingsActivity.Companion.isThemeChanged()) {
            SettingsActivity.Companion.setThemeChanged(false);
            RecyclerView.LayoutManager layoutManager = getListView().getLayoutManager();
            layoutManager.onRestoreInstanceState(pendingScrollState);
            pendingScrollState = null;
            Intent intent = new Intent();
            intent.putExtra("FLAG_THEME_CHANGED", true);
            // -1 is Activity.RESULT_OK, and the FLAG_THEME_CHANGED extra tells whoever started the
            // settings activity that the theme changed.
            requireActivity().setResult(-1, intent);
        }
    }
}
