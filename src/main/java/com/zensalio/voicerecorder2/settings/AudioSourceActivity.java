/*
 * Shows a settings screen for the recording source: a stereo switch, a bluetooth-recording switch
 * and an audio-source list, all backed by the private "VOICE_RECORDER_PREFERENCE" store. The
 * fragment copies stored values into its widgets in onCreate and writes them back in onPause, so
 * on-screen changes reach the store only when the fragment pauses. Turning bluetooth on goes
 * through a confirmation dialog rather than taking effect directly. While bluetooth is saved as
 * on, the stereo switch stays disabled and the stored format and bit-rate entries are overwritten
 * with fixed values.
 */
package com.zensalio.voicerecorder2.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.MenuItem;

import androidx.appcompat.app.e;
import androidx.fragment.app.k;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.AppUtils;
import com.zensalio.voicerecorder2.utils.FormatConverter;

public class AudioSourceActivity extends e {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setTitle(getString(R.string.audio_source));
        h().d(true);
        // Only on first creation: after a re-creation the fragment manager restores the fragment
        // itself, and adding another would put a second copy on the content view.
        if (savedInstanceState == null) {
            AudioSourceFragment asf = new AudioSourceFragment();
            k ft = getSupportFragmentManager().a();
            ft.a(android.R.id.content, asf);
            ft.a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow acts like back, so this screen returns to whatever opened it.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class AudioSourceFragment extends BasePreferenceFragment {

        private SwitchPreference stereoP, bluetoothP;
        private ListPreference sourceP;
        /**
         * Opened by the same name as the effects screen's store, so both screens read and write
         * one shared set of keys.
         */
        private SharedPreferences settings;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.audiosource_preferences);

            settings = getActivity().getSharedPreferences("VOICE_RECORDER_PREFERENCE", Context.MODE_PRIVATE);

            // These lookups must come before loadSettings and the listener below, which
            // dereference all three fields.
            stereoP = (SwitchPreference) findPreference("stereo");
            bluetoothP = (SwitchPreference) findPreference("bluetooth_recording");
            sourceP = (ListPreference) findPreference("audio_source");

            bluetoothP.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    if ((boolean) o) {
                        showBluetoothDialog();
                    } else {
                        // On switching bluetooth off, stereo is usable again only if the converted
                        // format number is above 3; for example a converted "4" enables it and a
                        // converted "3" leaves it disabled.
                        stereoP.setEnabled(Integer.parseInt(FormatConverter.convert(settings.getString("FORMAT_PREFERENCE", "4"))) > 3);
                    }
                    // Enabling is confirmed through the dialog, which checks the switch itself
                    return !((boolean)o);
                }
            });

            loadSettings();
        }

        @Override
        public void onPause() {
            super.onPause();
            // Saving here also covers leaving through back or up, because the fragment pauses
            // before the activity finishes.
            saveSettings();
        }

        /**
         * One callback re-enables stereo if the format allows it and leaves bluetooth off, because the change listener
         * rejected the switch. The other checks bluetooth and forces stereo off and disabled,
         * since bluetooth recording must be mono.
         */
        private void showBluetoothDialog() {
            b.a.a.f.d_2 dialog = new b.a.a.f.d_2(getContext());
            dialog.e(getString(R.string.bluetooth_recording));
            dialog.j(androidx.core.content.a_2.a(getContext(), R.color.accent_color));
            dialog.a("Bluetooth recording requires following settings: \n - encoding format WAV\n - sample rate 8000 Hz\n - format must be mono");
            dialog.d("Use it");
            dialog.a(new b.a.a.f.m() {
                @Override
                public void a(b.a.a.f dialog, b.a.a.b_2 which) {
                    stereoP.setEnabled(Integer.parseInt(FormatConverter.convert(settings.getString("FORMAT_PREFERENCE", "4"))) > 3);
                }
            });
            dialog.c(new b.a.a.f.m() {
                @Override
                public void a(b.a.a.f ad, b.a.a.b_2 which) {
                    bluetoothP.setChecked(true);
                    stereoP.setChecked(false);
                    stereoP.setEnabled(false);
                }
            });
            dialog.b("Cancel");
            dialog.c();
        }

        private void loadSettings() {
            // Missing keys fall back to stereo off, bluetooth off, source "0" and format "4".
            stereoP.setChecked(settings.getBoolean("STEREO_RECORDING_ENABLE_PREFERENCE", false));
            bluetoothP.setChecked(settings.getBoolean("BLUETOOTH_RECORDING_PREFERENCE", false));
            sourceP.setValue(settings.getString("AUDIO_SOURCE_PREFERENCE", "0"));
            String format = FormatConverter.convert(settings.getString("FORMAT_PREFERENCE", "4"));
            // Stereo is enabled only when bluetooth is off and the converted format exceeds 3;
            // with bluetooth on it stays disabled whatever the format is.
            stereoP.setEnabled(!bluetoothP.isChecked() && Integer.parseInt(format) > 3);
        }

        private void saveSettings() {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("STEREO_RECORDING_ENABLE_PREFERENCE", stereoP.isChecked());
            editor.putBoolean("BLUETOOTH_RECORDING_PREFERENCE", bluetoothP.isChecked());
            editor.putString("AUDIO_SOURCE_PREFERENCE", sourceP.getValue());
            // This replaces whatever format and bit rate other screens stored; with bluetooth off
            // those two keys are left as they were.
            if (bluetoothP.isChecked()) {
                editor.putString("FORMAT_PREFERENCE", "5");
                editor.putString("BIT_RATE_PREFERENCE", "8000");
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so readers in the same process see the new values immediately.
            editor.apply();
        }
    }

}
