package unnamed;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Bundle;

import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.settings.preferences.GainAdjustPreference;

/**
 * Settings screen for audio source, gain, silence and audio effects. Each effect list is removed
 * from the effects category when the device reports that effect as unavailable.
 */
public final class AdvancedSettingsFragment extends BaseSettingsFragment {
    public ListPreference audioSourcePreference, gainControlPreference, noiseFilterPreference, echoCancelerPreference;
    public GainAdjustPreference gainAdjustPreference;
    public SwitchPreferenceCompat silencePreference;

    /**
     * N must run before K is read, so B receives the state after the new value is applied. A null
     * pref throws NullPointerException at getClass.
     */
    public static void setListValue(ListPreference pref, String value) {
        pref.getClass();
        pref.N(value);
        pref.B(pref.K());
    }

    /**
     * The audio source list and every effect list left on screen share this one listener instance.
     */
    public final ConsentFailureCallback changeListener = new ConsentFailureCallback(8);

    @Override
    public final void createPreferences(String str) {
        // Preferences must be inflated first. Each i(key) lookup below is cast to a fixed type, so
        // changing a preference's type in the XML throws ClassCastException here.
        l(R.xml.preferences_advanced_settings, str);
        PreferenceGroup category = (PreferenceCategory) i("effects_category");
        ListPreference listPreference = (ListPreference) i("audio_source");
        this.audioSourcePreference = listPreference;
        listPreference.getClass();
        ConsentFailureCallback changeListener = this.changeListener;
        listPreference.e = changeListener;
        this.gainAdjustPreference = (GainAdjustPreference) i("adjust_gain");
        SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) i("silence");
        this.silencePreference = switchPreferenceCompat;
        ListPreference listPreference2 = (ListPreference) i("gainControl");
        this.gainControlPreference = listPreference2;
        this.noiseFilterPreference = (ListPreference) i("noiseFilter");
        ListPreference listPreference3 = (ListPreference) i("echoCanceler");
        this.echoCancelerPreference = listPreference3;
        // Effects the device does not support are removed from the category.
        if (AutomaticGainControl.isAvailable()) {
            listPreference2.getClass();
            listPreference2.e = changeListener;
        } else {
            category.getClass();
            listPreference2.getClass();
            // The field still holds the removed list, so onSettingsChanged keeps setting its
            // value.
            category.M(listPreference2);
        }
        if (NoiseSuppressor.isAvailable()) {
            ListPreference listPreference4 = this.noiseFilterPreference;
            listPreference4.getClass();
            listPreference4.e = changeListener;
        } else {
            category.getClass();
            ListPreference listPreference5 = this.noiseFilterPreference;
            listPreference5.getClass();
            category.M(listPreference5);
        }
        if (AcousticEchoCanceler.isAvailable()) {
            listPreference3.getClass();
            listPreference3.e = changeListener;
            return;
        }
        category.getClass();
        listPreference3.getClass();
        category.M(listPreference3);
    }

    @Override
    public final void showPreferenceDialog(DialogPreference dialogPreference) {
        // The gain preference opens its own dialog. The dialog gets the preference key in its
        // arguments and this fragment as target with request code 0. Other dialogs go to the base
        // class.
        if (dialogPreference instanceof GainAdjustPreference) {
            String str = dialogPreference.l;
            GainAdjustDialogFragment adjustDialogFragment = new GainAdjustDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("key", str);
            adjustDialogFragment.setArguments(args);
            adjustDialogFragment.setTargetFragment(this, 0);
            adjustDialogFragment.show(getParentFragmentManager(), (String) null);
            return;
        }
        super.showPreferenceDialog(dialogPreference);
    }

    @Override
    public final Object onSettingsChanged(AudioSettings preferences, l51 cont) {
        // List values are strings, so numeric settings are appended to "" before being set.
        // audioSource has no null check and needs createPreferences to have run first. For
        // example, a gain of 6 shows the summary "+ 6 dB".
        SwitchPreferenceCompat switchPreferenceCompat = this.silencePreference;
        switchPreferenceCompat.getClass();
        switchPreferenceCompat.I(preferences.silence);
        ListPreference listPreference = this.gainControlPreference;
        if (listPreference != null) {
            setListValue(listPreference, preferences.gainControl + "");
        }
        ListPreference listPreference2 = this.noiseFilterPreference;
        if (listPreference2 != null) {
            setListValue(listPreference2, preferences.noiseFilter + "");
        }
        ListPreference listPreference3 = this.echoCancelerPreference;
        if (listPreference3 != null) {
            setListValue(listPreference3, preferences.echoCanceler + "");
        }
        setListValue(this.audioSourcePreference, preferences.audioSource + "");
        GainAdjustPreference adjustPreference = this.gainAdjustPreference;
        adjustPreference.getClass();
        adjustPreference.gain = preferences.gain;
        adjustPreference.B("+ " + adjustPreference.gain + " dB");
        SwitchPreferenceCompat switchPreferenceCompat2 = this.silencePreference;
        switchPreferenceCompat2.getClass();
        switchPreferenceCompat2.I(preferences.silence);
        return bi7.a;
    }

    @Override
    public final Object collectSettings(StateMachineRunner settingsDataStore, l51 cont) {
        // Returns COROUTINE_SUSPENDED while collection is suspended, and bi7.a otherwise.
        Object result = uf0.t(settingsDataStore.source, new MultiCaseCoroutine(this, null, 1), cont);
        return result == g71.COROUTINE_SUSPENDED ? result : bi7.a;
    }
}
