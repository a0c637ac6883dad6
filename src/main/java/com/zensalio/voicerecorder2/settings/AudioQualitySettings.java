/*
 * Hosts an advanced audio settings screen that binds a preference fragment to the
 * "VOICE_RECORDER_PREFERENCE" store. The fragment reads the saved format, bit rate, stereo, source
 * and Bluetooth values in onCreate, keeps the controls consistent through change listeners while
 * the screen is open, and writes them back in onPause. Bluetooth recording is tied to format 5 at
 * 8000: lowering the rate elsewhere or turning stereo on clears it, and saving with it checked
 * forces those values.
 */
package com.zensalio.voicerecorder2.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.views.ProSwitchPreference;
import com.zensalio.voicerecorder2.utils.FormatHelper;
import com.zensalio.voicerecorder2.utils.Utils;

public class AudioQualitySettings extends AppCompatActivity {

    /**
     * Returns the numeric part of a bit rate entry, also mapping the legacy "196" to 192. Input
     * without "@" must be a plain integer or Integer.parseInt throws.
     */
    public static int parseBitRate(String bitRateString) {
        if(bitRateString.contains("@"))
            bitRateString = bitRateString.substring(0, bitRateString.indexOf('@') - 1);
        if(bitRateString.equals("196"))
            bitRateString = "192";
        return Integer.parseInt(bitRateString);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Utils.applyTheme(this);
        setTitle(getString(R.string.advanced_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AudioSettingsFragment settingsFragment = new AudioSettingsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.m(android.R.id.content, settingsFragment);
        transaction.i();
    }
    /**
     * Handle a menu option item press
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static class AudioSettingsFragment extends BasePreferenceFragment {

        private SwitchPreference bluetoothPreference;
        private ProSwitchPreference stereoPreference;
        private ListPreference bitRatePreference;
        private ListPreference audioSourcePreference;
        private SharedPreferences preferences;
        private int audioFormat;

        /**
         * Rejects a 48000 choice when the device output rate is lower, and clears Bluetooth
         * recording for any rate other than 8000, since that mode is only kept at 8000. Returning
         * false leaves the stored value unchanged.
         */
        private Preference.OnPreferenceChangeListener bitRateChangeListener = new Preference.OnPreferenceChangeListener() {
    		@Override
    		public boolean onPreferenceChange(Preference preference,Object newValue) {
                String bitRate = (String)newValue;
                int rate = parseBitRate(bitRate);
                if(rate == 48000) {
                    AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    // Below API 17 the output sample rate property is not queried, so 44100 is
                    // assumed and 48000 is always rejected there.
                    int nativeSR = 44100;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                        nativeSR = Integer.parseInt(manager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));
                    if(nativeSR < 48000) {
                        Toast.makeText(getContext(), "Sample rate not supported by device", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                if(rate != 8000)
                    bluetoothPreference.setChecked(false);
                return true;
    		}
    	};

        /**
         * Loads the preference layout and binds the listeners
         */
    	@Override
        public void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		addPreferencesFromResource(R.xml.audio_settings);
            // Settings are read from and saved to this named store rather than the preference
            // screen's default storage.
            preferences = getActivity().getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE);

    		bitRatePreference = (ListPreference) findPreference("bit_rate");
    		stereoPreference = (ProSwitchPreference) findPreference("stereo");
    		bluetoothPreference= (SwitchPreference) findPreference("bluetooth_recording");
    		audioSourcePreference = (ListPreference) findPreference("audio_source");
            bitRatePreference.setOnPreferenceChangeListener(bitRateChangeListener);
            bluetoothPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean state = (boolean) newValue;
                    if (state)
                        showBluetoothWarning();
                    // Returning !state rejects every attempt to turn the switch on, so it becomes
                    // checked only through the callback in showBluetoothWarning; turning it off is
                    // accepted.
                    return !state;
                }
            });
            // Any stereo switch change clears Bluetooth recording, whatever the new state.
            stereoPreference.setOnSwitchChangeListener(result -> resetBluetoothCheck(result));
    		loadSettings();
        }

        private void showBluetoothWarning() {
            final d.a.a.f_2.d_2 builder = new d.a.a.f_2.d_2(getContext());
            builder.M(getString(R.string.bluetooth_recording));
            builder.Q(ContextCompat.getColor(getContext(), R.color.accent_color));
            builder.h("Bluetooth recording requires following settings: \n - encoding format WAV\n - sample rate 8000 Hz\n - format must be mono");
            builder.J("Use it");
            // On confirmation stereo is turned off first and then Bluetooth is checked, matching
            // the mono requirement.
            builder.F(new d.a.a.f_2.m() {
                @Override
                public void a(d.a.a.f_2 dialog, d.a.a.b which) {
                    stereoPreference.setSwitchChecked(false);
                    bluetoothPreference.setChecked(true);
                }
            });
            builder.y("Cancel");
            builder.K();
        }

        /**
         * Reads saved audio preferences
         */
    	private void loadSettings() {
            // Defaults to "4" when nothing is saved; the resolved value decides which bit rate
            // options apply.
            audioFormat = Integer.parseInt(FormatHelper.resolveFormat(preferences.getString("FORMAT_PREFERENCE", "4")));
    		stereoPreference.setSwitchChecked(preferences.getBoolean("STEREO_RECORDING_ENABLE_PREFERENCE", false));
    		audioSourcePreference.setValue(preferences.getString("AUDIO_SOURCE_PREFERENCE", "0"));
            FormatHelper.resolveFormat(preferences.getString("FORMAT_PREFERENCE", "4"));
            String bitRate = preferences.getString("BIT_RATE_PREFERENCE", "128");

            // Map the legacy 196 value to 192
            if(bitRate.equals("196"))
                bitRate = "192";

            if(bitRatePreference != null)
                bitRatePreference.setValue(bitRate);

            // Bit rate can be changed only for formats above 3.
            bitRatePreference.setEnabled(audioFormat > 3);
            // Bluetooth shows as checked only when all three hold: format 5, a bit rate of 8000
            // and the saved Bluetooth flag.
            bluetoothPreference.setChecked(audioFormat == 5 &&
                    parseBitRate(bitRate) == 8000 && preferences.getBoolean("BLUETOOTH_RECORDING_PREFERENCE", false));
            updateBitRateOptions(audioFormat);
    	}

        private void resetBluetoothCheck(boolean result) {
            bluetoothPreference.setChecked(false);
        }

        /**
         * Save all settings
         */
    	private void saveSettings() {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("STEREO_RECORDING_ENABLE_PREFERENCE", stereoPreference.isSwitchChecked());
            editor.putBoolean("BLUETOOTH_RECORDING_PREFERENCE", bluetoothPreference.isChecked());
            editor.putString("AUDIO_SOURCE_PREFERENCE", audioSourcePreference.getValue());
            if(bitRatePreference != null)
                editor.putString("BIT_RATE_PREFERENCE", bitRatePreference.getValue());
            // Written after the bit rate, so with Bluetooth on the stored rate is always "8000"
            // and the format "5", overriding the list's value.
            if(bluetoothPreference.isChecked()) {
                editor.putString("FORMAT_PREFERENCE", "5");
                editor.putString("BIT_RATE_PREFERENCE", "8000");
            }
            editor.apply();
    	}

    	/**
    	 * Swaps the list's entries for the format and resets a value that belongs to the other
    	 * set: for format 5 a saved "128" is below 1000, so it becomes "16000"; for any other
    	 * format "16000" is above 1000, so it becomes "192".
    	 */
    	private void updateBitRateOptions(int audioFormat) {
            int bitRate = parseBitRate(bitRatePreference.getValue());
            if(audioFormat != 5) {
                bitRatePreference.setEntries(R.array.bitRateAAC);
                bitRatePreference.setEntryValues(R.array.bitRateValuesAAC);
                if(bitRate > 1000) bitRatePreference.setValue("192");
            } else {
                if(bitRate < 1000) bitRatePreference.setValue("16000");
                bitRatePreference.setEntries(R.array.bitRate);
                bitRatePreference.setEntryValues(R.array.bitRateValues);
            }

    	}

        /**
         * Save preferences on exiting fragment
         */
    	@Override
        public void onPause() {
            super.onPause();
            // Saving here stores changes whenever the screen is left or covered, with no explicit
            // save action.
            saveSettings();
        }
    }
}
