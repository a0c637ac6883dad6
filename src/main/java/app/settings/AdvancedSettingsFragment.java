package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Bundle;

import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.settings.preferences.GainAdjustPreference;
import java.util.Objects;

/**
 * Settings screen for audio source, gain, silence and audio effects. Each effect list is removed
 * from the effects category when the device reports that effect as unavailable. The values go to
 * "VOICE_RECORDER_PREFERENCE", the file app.prefs.PreferencesRepository reads for each recording.
 */
public final class AdvancedSettingsFragment extends PreferenceFragmentCompat {
    public ListPreference audioSourcePreference, gainControlPreference, noiseFilterPreference, echoCancelerPreference;
    public GainAdjustPreference gainAdjustPreference;
    public SwitchPreferenceCompat silencePreference;

    /**
     * setValue must run before getEntry is read, so the summary receives the state after the new
     * value is applied. A null pref throws NullPointerException at requireNonNull.
     */
    public static void setListValue(ListPreference pref, String value) {
        Objects.requireNonNull(pref);
        pref.setValue(value);
        pref.setSummary(pref.getEntry());
    }

    /**
     * The audio source list and every effect list left on screen share this one listener instance:
     * the summary shows the entry that was picked.
     */
    public final Preference.OnPreferenceChangeListener changeListener = (preference, newValue) -> {
        ListPreference list = (ListPreference) preference;
        list.setSummary(list.getEntries()[list.findIndexOfValue((String) newValue)]);
        return true;
    };

    private SharedPreferences settings() {
        return requireContext().getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String str) {
        // Preferences must be inflated first. Each findPreference(key) lookup below is cast to a
        // fixed type, so changing a preference's type in the XML throws ClassCastException here.
        setPreferencesFromResource(R.xml.preferences_advanced_settings, str);
        PreferenceGroup category = (PreferenceCategory) findPreference("effects_category");
        ListPreference listPreference = (ListPreference) findPreference("audio_source");
        this.audioSourcePreference = listPreference;
        Objects.requireNonNull(listPreference);
        Preference.OnPreferenceChangeListener changeListener = this.changeListener;
        listPreference.setOnPreferenceChangeListener(changeListener);
        this.gainAdjustPreference = (GainAdjustPreference) findPreference("adjust_gain");
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) findPreference("silence");
        this.silencePreference = switchPreferenceCompat;
        ListPreference gainControl = (ListPreference) findPreference("gainControl");
        this.gainControlPreference = gainControl;
        this.noiseFilterPreference = (ListPreference) findPreference("noiseFilter");
        ListPreference echoCanceler = (ListPreference) findPreference("echoCanceler");
        this.echoCancelerPreference = echoCanceler;
        // The screen shows the settings the next recording will use.
        onSettingsChanged(settings());
        // Effects the device does not support are removed from the category.
        if (AutomaticGainControl.isAvailable()) {
            Objects.requireNonNull(gainControl);
            gainControl.setOnPreferenceChangeListener(changeListener);
        } else {
            Objects.requireNonNull(category);
            Objects.requireNonNull(gainControl);
            // The field still holds the removed list, so onSettingsChanged keeps setting its
            // value.
            category.removePreference(gainControl);
        }
        if (NoiseSuppressor.isAvailable()) {
            ListPreference noiseFilter = this.noiseFilterPreference;
            Objects.requireNonNull(noiseFilter);
            noiseFilter.setOnPreferenceChangeListener(changeListener);
        } else {
            Objects.requireNonNull(category);
            ListPreference noiseFilter = this.noiseFilterPreference;
            Objects.requireNonNull(noiseFilter);
            category.removePreference(noiseFilter);
        }
        if (AcousticEchoCanceler.isAvailable()) {
            Objects.requireNonNull(echoCanceler);
            echoCanceler.setOnPreferenceChangeListener(changeListener);
        } else {
            Objects.requireNonNull(category);
            Objects.requireNonNull(echoCanceler);
            category.removePreference(echoCanceler);
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference dialogPreference) {
        // The gain preference opens its own dialog. The dialog gets the preference key in its
        // arguments and this fragment as target with request code 0. Other dialogs go to the base
        // class.
        if (dialogPreference instanceof GainAdjustPreference) {
            String str = dialogPreference.getKey();
            GainAdjustDialogFragment adjustDialogFragment = new GainAdjustDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("key", str);
            adjustDialogFragment.setArguments(args);
            adjustDialogFragment.setTargetFragment(this, 0);
            adjustDialogFragment.show(getParentFragmentManager(), (String) null);
            return;
        }
        super.onDisplayPreferenceDialog(dialogPreference);
    }

    /** The settings are stored when the screen is left, before the next recording reads them. */
    @Override
    public void onPause() {
        super.onPause();
        collectSettings(settings());
    }

    public void onSettingsChanged(SharedPreferences preferences) {
        // List values are strings, so numeric settings are appended to "" before being set. Each
        // effect is stored on (1) or off (0). For example, a gain of 6 shows the summary "+ 6 dB".
        SwitchPreferenceCompat switchPreferenceCompat = this.silencePreference;
        Objects.requireNonNull(switchPreferenceCompat);
        switchPreferenceCompat.setChecked(preferences.getBoolean("SKIP_SILENCE_PREFERENCE", false));
        ListPreference listPreference = this.gainControlPreference;
        if (listPreference != null) {
            setListValue(listPreference, (preferences.getBoolean("GAIN_CONTROL", false) ? 1 : 0) + "");
        }
        ListPreference listPreference2 = this.noiseFilterPreference;
        if (listPreference2 != null) {
            setListValue(listPreference2, (preferences.getBoolean("NOISE_REDUCTION", false) ? 1 : 0) + "");
        }
        ListPreference listPreference3 = this.echoCancelerPreference;
        if (listPreference3 != null) {
            setListValue(listPreference3, (preferences.getBoolean("ECHO_CANCELER", false) ? 1 : 0) + "");
        }
        setListValue(this.audioSourcePreference, preferences.getInt("AUDIO_SOURCE_PREFERENCE", MediaRecorder.AudioSource.MIC) + "");
        GainAdjustPreference adjustPreference = this.gainAdjustPreference;
        Objects.requireNonNull(adjustPreference);
        adjustPreference.setGain(preferences.getInt("ADJUST_GAIN_PREFERENCE", 0));
    }

    public void collectSettings(SharedPreferences settingsDataStore) {
        SharedPreferences.Editor scope = settingsDataStore.edit();
        // This preference must be bound; requireNonNull throws on null. The three list preferences below
        // are optional and skipped when absent.
        SwitchPreferenceCompat sp = silencePreference;
        Objects.requireNonNull(sp);
        scope.putBoolean("SKIP_SILENCE_PREFERENCE", sp.isChecked());
        // The list values are "1" (on) and "0" (off).
        ListPreference sp2 = gainControlPreference;
        if (sp2 != null) {
            scope.putBoolean("GAIN_CONTROL", Integer.parseInt(sp2.getValue()) == 1);
        }
        ListPreference sp3 = noiseFilterPreference;
        if (sp3 != null) {
            scope.putBoolean("NOISE_REDUCTION", Integer.parseInt(sp3.getValue()) == 1);
        }
        ListPreference sp4 = echoCancelerPreference;
        if (sp4 != null) {
            scope.putBoolean("ECHO_CANCELER", Integer.parseInt(sp4.getValue()) == 1);
        }
        GainAdjustPreference gp = gainAdjustPreference;
        Objects.requireNonNull(gp);
        scope.putInt("ADJUST_GAIN_PREFERENCE", gp.getGain());
        // The source list's values are MediaRecorder.AudioSource codes, 101 for Bluetooth.
        ListPreference lp = audioSourcePreference;
        Objects.requireNonNull(lp);
        scope.putInt("AUDIO_SOURCE_PREFERENCE", Integer.parseInt(lp.getValue()));
        scope.apply();
    }
}
