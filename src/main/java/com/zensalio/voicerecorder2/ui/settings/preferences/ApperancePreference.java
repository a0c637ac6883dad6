/*
 * Shows three appearance options as radio buttons on a custom preference row and keeps the chosen
 * AppearanceMode in memory. Checking a button, either directly or by tapping its background view,
 * goes through setMode. setMode updates the mode, asks for a rebind through notifyChanged and
 * tells the registered listener. Outside code reads and writes the mode as an int through
 * getThemeValue and setThemeValue, which map SYSTEM, LIGHT and DARK to -1, 0 and 1. setThemeValue
 * rebinds but does not call the listener.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.android.material.radiobutton.MaterialRadioButton;

public class ApperancePreference extends Preference {
    public enum AppearanceMode {SYSTEM, LIGHT, DARK}

    /**
     * Starts as LIGHT until setThemeValue or a checked button changes it.
     */
    private AppearanceMode mode = AppearanceMode.LIGHT;
    private AppearanceChangeListener listener;

    public interface AppearanceChangeListener {
        void onAppearanceChanged(AppearanceMode mode);
    }

    public ApperancePreference(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_appearance_select);
    }

    public ApperancePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_appearance_select);
    }

    public ApperancePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_appearance_select);
    }

    /**
     * Only a check (b true) changes the mode. The uncheck events that fire when another option is
     * picked are ignored.
     */
    private void onSystemChecked(CompoundButton buttonCompat, boolean b) {
        if (b) {
            setMode(AppearanceMode.SYSTEM);
        }
    }

    private void onLightChecked(CompoundButton buttonCompat, boolean b) {
        if (b) {
            setMode(AppearanceMode.LIGHT);
        }
    }

    private void onDarkChecked(CompoundButton buttonCompat, boolean b) {
        if (b) {
            setMode(AppearanceMode.DARK);
        }
    }

    /**
     * Picking the mode already held does nothing, so neither notifyChanged nor the listener runs on a repeat.
     */
    private void setMode(AppearanceMode appearanceMode) {
        if (mode == appearanceMode)
            return;
        mode = appearanceMode;
        notifyChanged();
        if (listener != null)
            listener.onAppearanceChanged(appearanceMode);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        MaterialRadioButton radio1 = (MaterialRadioButton) holder.findViewById(R.id.radio1);
        MaterialRadioButton radio2 = (MaterialRadioButton) holder.findViewById(R.id.radio2);
        MaterialRadioButton radio3 = (MaterialRadioButton) holder.findViewById(R.id.radio3);

        // The checks are set from the held mode before the change listeners are attached at the
        // end of this method, so restoring the saved mode on each bind does not go back through
        // setMode.
        radio1.setChecked(mode == AppearanceMode.SYSTEM);
        radio2.setChecked(mode == AppearanceMode.LIGHT);
        radio3.setChecked(mode == AppearanceMode.DARK);

        // Tapping an option's background checks its radio button, which in turn fires that
        // button's change listener.
        holder.findViewById(R.id.bg1).setOnClickListener(view -> radio1.setChecked(true));
        holder.findViewById(R.id.bg2).setOnClickListener(view -> radio2.setChecked(true));
        holder.findViewById(R.id.bg3).setOnClickListener(view -> radio3.setChecked(true));

        // The "system" option is only offered from API 29 on
        boolean systemThemeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        holder.findViewById(R.id.bg1).setVisibility(systemThemeSupported ? View.VISIBLE : View.GONE);
        if (!systemThemeSupported) {
            // With the first option hidden, the container gets 32 dp of horizontal padding on both
            // sides, converted to pixels.
            int padding = Utils.dpToPx(32.0F);
            holder.findViewById(R.id.container).setPadding(padding, 0, padding, 0);
        }

        radio1.setOnCheckedChangeListener(this::onSystemChecked);
        radio2.setOnCheckedChangeListener(this::onLightChecked);
        radio3.setOnCheckedChangeListener(this::onDarkChecked);
    }

    public int getThemeValue() {
        // For example, after the dark button is checked this returns 1.
        return switch (mode) {
            case SYSTEM -> -1;
            case LIGHT -> 0;
            case DARK -> 1;
            default -> -2;
        };
    }

    public void setListener(AppearanceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Values other than 1, 0 and -1 leave the mode as it was, though notifyChanged still runs. The
     * listener is never called here.
     */
    public void setThemeValue(int option) {
        switch (option) {
            case 1 -> mode = AppearanceMode.DARK;
            case 0 -> mode = AppearanceMode.LIGHT;
            case -1 -> mode = AppearanceMode.SYSTEM;
        }
        notifyChanged();
    }
}
