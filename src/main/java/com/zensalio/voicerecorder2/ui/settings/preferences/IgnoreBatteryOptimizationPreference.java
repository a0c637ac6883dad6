/*
 * A preference row with a fixed layout, plus a static check that asks the system PowerManager
 * whether this app's package is exempt from battery optimizations.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.zensalio.voicerecorder2.R;

public class IgnoreBatteryOptimizationPreference extends Preference {

    public IgnoreBatteryOptimizationPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_ignore_battery_optimization);
    }

    public IgnoreBatteryOptimizationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_ignore_battery_optimization);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }

    /**
     * Can be called without an instance. The result is whatever
     * PowerManager.isIgnoringBatteryOptimizations reports for the context's package name, a call
     * the platform offers from API 23.
     */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        Intent intent = new Intent();
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm.isIgnoringBatteryOptimizations(packageName))
            return true;
        return false;
    }
}
