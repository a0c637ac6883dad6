package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity;
import com.zensalio.voicerecorder2.ui.settings.preferences.BecomeProPreference;
import com.google.android.gms.internal.consent_sdk.zza;

public final class MainPreferencesFragment extends BaseMainPreferencesFragment {
    // List scroll state, restored once after the activity was recreated for a theme change
    public static Parcelable pendingScrollState;
    public final ResultLauncher batteryLauncher;
    public final ResultLauncher translatorLauncher;

    /**
     * Launchers are registered in the constructor because AndroidX only accepts
     * registerForActivityResult before the fragment is created.
     */
    public MainPreferencesFragment() {
        SettingsFragmentCallback settingsFragmentCallback = new SettingsFragmentCallback(this, 0);
        ModeResultContract modeResultContract = new ModeResultContract(2);
        this.batteryLauncher = registerForActivityResult(modeResultContract, settingsFragmentCallback);
        this.translatorLauncher = registerForActivityResult(new ModeResultContract(2), new SettingsFragmentCallback(this, 1));
    }

    @Override
    public final void onCreatePreferences(String rootKey) {
        setPreferencesFromResource(R.xml.preferences_main, rootKey);
        // When the resource flag is off, the translator entry is removed from the "other" category
        // before any listeners are attached.
        if (!getResources().getBoolean(R.bool.show_translator)) {
            Preference otherPreference = findPreference("other");
            PreferenceCategory preferenceCategory = (PreferenceCategory) otherPreference;
            Preference translatorPreference = findPreference("pref_translator");
            preferenceCategory.removePreference(translatorPreference);
        }
        Context context = requireContext();
        final PremiumStatus premiumStatus = PremiumStatus.Companion.getInstance(context);
        ArrayFactory.launchInScope(new RecordingSuspendLambda(premiumStatus, this, null));
        // The ads option is kept only when privacy options are required and hideAdsOption is
        // false.
        if (zza.zza(requireActivity()).zzb().getPrivacyOptionsRequirementStatus() != PrivacyRequirementStatus.REQUIRED || hideAdsOption) {
            Preference otherPreference = findPreference("other");
            PreferenceCategory preferenceCategory = (PreferenceCategory) otherPreference;
            Preference adsOptionPreference = findPreference("ads_option_key");
            preferenceCategory.removePreference(adsOptionPreference);
        }
        Preference generalPreference = findPreference("pref_general");
        generalPreference.f = new SettingsFragmentCallback(this, 2);
        Preference transcriptionPreference = findPreference("pref_transcription");
        int sdkInt = Build.VERSION.SDK_INT;
        // Transcription is removed below API 29. The null check covers a layout that does not
        // include the entry.
        if (sdkInt < 29 && transcriptionPreference != null) {
            Preference otherPreference = findPreference("other");
            ((PreferenceCategory) otherPreference).removePreference(transcriptionPreference);
        }
        Preference batteryPreference = findPreference("ignore_battery_pref");
        BecomeProPreference goProPreference = (BecomeProPreference) findPreference("go_pro");
        Intent intent = new Intent();
        Context currentContext = getContext();
        String packageName = currentContext.getPackageName();
        // Exactly one of the two entries stays: the battery entry while optimizations still apply,
        // the go-pro entry once they are ignored. Only the one that stays gets a click handler.
        boolean ignoringBatteryOptimizations = ((PowerManager) currentContext.getSystemService("power")).isIgnoringBatteryOptimizations(packageName);
        if (!ignoringBatteryOptimizations) {
            if (goProPreference != null) {
                ((PreferenceScreen) preferenceManager.g).removePreference(goProPreference);
            }
            if (batteryPreference != null) {
                batteryPreference.f = new SettingsFragmentCallback(this, 4);
            }
        } else {
            if (batteryPreference != null) {
                ((PreferenceScreen) preferenceManager.g).removePreference(batteryPreference);
            }
            if (goProPreference != null) {
                goProPreference.clickListener = new SettingsFragmentCallback(this, 3);
            }
        }
        // This entry may already have been removed above, so it is looked up again and
        // null-checked.
        Preference adsOptionPreference = findPreference("ads_option_key");
        if (adsOptionPreference != null) {
            adsOptionPreference.f = new SettingsFragmentCallback(this, 5);
        }
    }

    @Override
    public final Object onAdsConsentChanged(AdsConsentEvent event, SuspendContinuation continuation) {
        return UnitValue.INSTANCE;
    }

    @Override
    public final Object onProStatusChanged(ProStatusEvent event, SuspendContinuation continuation) {
        return UnitValue.INSTANCE;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ArrayFactory.launch$default(AnimationSpecs.getLifecycleScope(this), null, null, new SuspendTaskLambda(this, null, 14), 3);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The flag is cleared first so the scroll restore and result only happen once per theme
        // change.
        if (SettingsActivity.themeChanged) {
            SettingsActivity.themeChanged = false;
            RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
            layoutManager.onRestoreInstanceState(pendingScrollState);
            // The state is dropped after use so a later view creation does not restore a stale
            // position.
            pendingScrollState = null;
            Intent intent = new Intent();
            intent.putExtra("FLAG_THEME_CHANGED", true);
            // A result of -1 (RESULT_OK) with FLAG_THEME_CHANGED tells the caller that the theme
            // changed while settings were open.
            requireActivity().setResult(-1, intent);
        }
    }
}
