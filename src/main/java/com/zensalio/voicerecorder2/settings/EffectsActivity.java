/*
 * Shows a settings screen for recording effects: gain control, noise suppression, echo
 * cancellation, a gain-level slider and silence skipping. The values live in the same private
 * "VOICE_RECORDER_PREFERENCE" store as the audio-source screen. On creation the fragment first
 * disables the switches for effects the device does not report as available and then loads the
 * stored values. In onPause it writes all five back. Because the support check runs first, a
 * stored true can still appear checked on a disabled switch, and that state is written back
 * unchanged.
 */
package com.zensalio.voicerecorder2.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Bundle;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import androidx.appcompat.app.e;
import androidx.fragment.app.k;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.AppUtils;
import com.zensalio.voicerecorder2.ui.views.SeekBarPreference;

public class EffectsActivity extends e {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setTitle(getString(R.string.effects));
        h().d(true);
        // Only on first creation; after a re-creation the restored fragment is reused instead of
        // adding a second one.
        if (savedInstanceState == null) {
            EffectsFragment asf = new EffectsFragment();
            k ft = getSupportFragmentManager().a();
            ft.a(android.R.id.content, asf);
            ft.a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up behaves like back and closes the screen.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class EffectsFragment extends BasePreferenceFragment {

        private SwitchPreference noiseReductionPreference, echoCancelerPreference, gainControlPreference, skipSilencePreference;
        private SeekBarPreference gainLevelPreference;
        private SharedPreferences settings;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.effects_preferences);

            settings = getActivity().getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE);

            skipSilencePreference = (SwitchPreference) findPreference("silence");
            gainLevelPreference = (SeekBarPreference) findPreference("seekbar");
            gainControlPreference = (SwitchPreference) findPreference("gain");
            noiseReductionPreference = (SwitchPreference) findPreference("noise");
            echoCancelerPreference = (SwitchPreference) findPreference("echo");

            // The support check runs before loading, so loadSettings only sets checked states and
            // never re-enables a switch this method disabled.
            checkDeviceSupport();
            loadSettings();
        }

        private void checkDeviceSupport() {
            // These audio effect classes exist from API 16 on; the short-circuit && keeps
            // isAvailable from being called on older releases, where all three switches end up
            // disabled.
            boolean sdk = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
            boolean gainControlAvailable = sdk && AutomaticGainControl.isAvailable();
            boolean noiseReductionAvailable = sdk && NoiseSuppressor.isAvailable();
            boolean echoCancelerAvailable = sdk && android.media.audiofx.AcousticEchoCanceler.isAvailable();
            // Each unsupported effect is handled on its own: its switch is greyed out and its
            // summary is replaced, while supported ones keep the summary from the XML.
            if (!gainControlAvailable) {
                gainControlPreference.setEnabled(false);
                gainControlPreference.setSummary("This feature is not supported by device");
            }
            if (!noiseReductionAvailable) {
                noiseReductionPreference.setEnabled(false);
                noiseReductionPreference.setSummary("This feature is not supported by device");
            }
            if (!echoCancelerAvailable) {
                echoCancelerPreference.setEnabled(false);
                echoCancelerPreference.setSummary("This feature is not supported by device");
            }
        }

        private void loadSettings() {
            // Every switch defaults to off, and the gain level defaults to 0, when its key is
            // missing.
            gainControlPreference.setChecked(settings.getBoolean("GAIN_CONTROL_PREFERENCE", false));
            noiseReductionPreference.setChecked(settings.getBoolean("NOISE_REDUCTION_PREFERENCE", false));
            echoCancelerPreference.setChecked(settings.getBoolean("ECHO_CANCELER_PREFERENCE", false));
            gainLevelPreference.setValue(settings.getInt("ADJUST_GAIN_PREFERENCE", 0));
            skipSilencePreference.setChecked(settings.getBoolean("SKIP_SILENCE_PREFERENCE", false));
        }

        private void saveSettings() {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("SKIP_SILENCE_PREFERENCE", skipSilencePreference.isChecked());
            editor.putBoolean("GAIN_CONTROL_PREFERENCE", gainControlPreference.isChecked());
            editor.putBoolean("NOISE_REDUCTION_PREFERENCE", noiseReductionPreference.isChecked());
            editor.putBoolean("ECHO_CANCELER_PREFERENCE", echoCancelerPreference.isChecked());
            // The slider value is stored as an int, matching the getInt used when loading.
            editor.putInt("ADJUST_GAIN_PREFERENCE", gainLevelPreference.getValue());
            editor.apply();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Saving on pause also covers leaving through up or back.
            saveSettings();
        }
    }

}
