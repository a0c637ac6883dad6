/*
 * A dialog preference with a gain layout that holds a gain value in memory and shows it as its
 * summary.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;

import com.zensalio.voicerecorder2.R;

public class GainAdjustPreference extends DialogPreference {
    private int gain = 0;

    public GainAdjustPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dialog has no cancel button: OK keeps the gain picked on its seek bar.
        setNegativeButtonText("");
        setDialogLayoutResource(R.layout.preference_gain_adjust);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }

    public int getGain() {
        return gain;
    }

    /**
     * The summary is built from the raw value, so 6 gives + 6 dB. Nothing is persisted here.
     */
    public void setGain(int gain) {
        this.gain = gain;
        setSummary("+ " + this.gain + " dB");
    }
}
