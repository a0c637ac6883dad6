package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.ui.settings.GeneralSettingsActivity;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

public final class SettingsFragmentCallback implements ActivityResultListener, PreferenceClickListener {
    public final int action;
    public final MainPreferencesFragment fragment;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (action) {
            case 4:
                fragment.batteryLauncher.a(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS").setData(Uri.parse("package:" + fragment.requireContext().getPackageName())), null);
                return true;
            default:
                FragmentActivity requireActivity = this.fragment.requireActivity();
                ConsentFormListener listener = new ConsentFormListener();
                zza.zza(requireActivity).zzc().zze(requireActivity, listener);
                return false;
            case 2:
                Intent intent = new Intent(this.fragment.getActivity(), (Class<?>) GeneralSettingsActivity.class);
                intent.setFlags(65536);
                this.fragment.translatorLauncher.a(intent, null);
                return true;
        }
    }

    public SettingsFragmentCallback(MainPreferencesFragment mainPreferencesFragment, int i) {
        this.action = i;
        this.fragment = mainPreferencesFragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.action) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                Context context = this.fragment.getContext();
                new Intent();
                String packageName = context.getPackageName();
                if (((PowerManager) context.getSystemService("power")).isIgnoringBatteryOptimizations(packageName)) {
                    Preference batteryPreference = this.fragment.i("ignore_battery_pref");
                    if (batteryPreference != null) {
                        ((PreferenceScreen) this.fragment.b.g).M(batteryPreference);
                        return;
                    }
                    return;
                }
                return;
            default:
                result = (ActivityResult) obj;
                result.getClass();
                if (result.a == -1) {
                    Intent intent = result.b;
                    if (intent != null && intent.getBooleanExtra("FLAG_THEME_CHANGED", false)) {
                        RecyclerView.LayoutManager layoutManager = fragment.c.getLayoutManager();
                        Objects.requireNonNull(layoutManager);
                        // Keep the list position across the activity recreation
                        MainPreferencesFragment.pendingScrollState = layoutManager.onSaveInstanceState();
                        fragment.requireActivity().overridePendingTransition(17432576, 17432577);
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
