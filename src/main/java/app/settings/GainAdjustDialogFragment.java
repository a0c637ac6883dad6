package app.settings;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.settings.preferences.GainAdjustPreference;

/**
 * The gain dialog of AdvancedSettingsFragment: a seek bar in dB (0 to its max) with the value shown
 * beside it; the gain is set on the preference when the dialog is closed with OK.
 */
public class GainAdjustDialogFragment extends PreferenceDialogFragmentCompat {
    private SeekBar seekBar;

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        seekBar = view.findViewById(R.id.gain_seek_bar);
        TextView valueText = view.findViewById(R.id.gain_value);
        int gain = ((GainAdjustPreference) getPreference()).getGain();
        valueText.setText("+ " + gain + " dB");
        seekBar.setProgress(gain);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                valueText.setText("+ " + progress + " dB");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            ((GainAdjustPreference) getPreference()).setGain(seekBar.getProgress());
        }
    }
}
