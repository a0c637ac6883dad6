/*
 * Shows a settings switch that works only with pro access, which it reads from the ads-disabled
 * preference flow; without it, a "pro" view opens the subscriptions screen instead. The checked
 * state is kept in pendingChecked until the views are bound, and setChecked forces it to false
 * while pro is locked. Each bind reloads the pro flag, restores the switch from pendingChecked
 * with its listener detached, and chooses whether the switch or the pro view is shown. A user
 * toggle passes through an optional ChangeGuard and then reaches an optional CheckedListener.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.prefs.AppPreferences;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.ui.iap.SubscriptionsActivity;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Preference of switch type that can be enabled only by pro
 */
public class ProSwitchPreference extends Preference implements CompoundButton.OnCheckedChangeListener {
    /**
     * Receives each user toggle with the toggled value, even when a guard has replaced the stored
     * state.
     */
    public interface CheckedListener {
        void onCheckedChange(boolean checked);
    }

    /**
     * Lets a caller veto or rewrite a user toggle; the returned value becomes the switch state
     * through setChecked.
     */
    public interface ChangeGuard {
        boolean allowChange(boolean checked);
    }

    /** Whether user has pro */
    private boolean proUnlocked;

    /**
     * Both views are null until onBindViewHolder runs, so every method checks them before use.
     */
    private MaterialSwitch proSwitch;
    private View proView;

    private CheckedListener checkedListener;
    private ChangeGuard changeGuard;
    /** Checked state to apply once the view is created */
    private boolean pendingChecked = false;

    public ProSwitchPreference(@NonNull Context context) {
        super(context);
        setLayoutResource(R.layout.preference_pro_switch);
        loadProStatus(context);
    }

    public ProSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_pro_switch);
        loadProStatus(context);
    }

    public ProSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_pro_switch);
        loadProStatus(context);
    }

    public ProSwitchPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.preference_pro_switch);
        loadProStatus(context);
    }

    private void loadProStatus(@NonNull Context context) {
        AppPreferences prefs = AppPreferences.Companion.getInstance(context);
        // The current value of the ads-disabled flow is used as the pro flag.
        this.proUnlocked = (Boolean) prefs.getAdsDisabledFlow().getValue();
    }

    /**
     * Before the first bind there is no switch, so the stored pending state is returned.
     */
    public boolean isChecked() {
        if (proSwitch != null) {
            return proSwitch.isChecked();
        }
        return pendingChecked;
    }

    public void setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setChecked(boolean checked) {
        // Without pro, every request becomes unchecked: setChecked(true) stores false.
        boolean newState = proUnlocked && checked;
        if (proSwitch != null) {
            // Detaching the listener keeps this programmatic change out of onCheckedChanged, which
            // would otherwise run the guard again and notify the listener.
            proSwitch.setOnCheckedChangeListener(null);
            proSwitch.setChecked(newState);
            proSwitch.setOnCheckedChangeListener(this);
            pendingChecked = newState;
        } else {
            pendingChecked = newState;
        }
    }

    public void setChangeGuard(ChangeGuard changeGuard) {
        this.changeGuard = changeGuard;
    }

    /**
     * True shows the switch and hides the pro view, and false does the reverse; it also overwrites
     * proUnlocked, so later setChecked calls follow this value.
     */
    public void updateVisibility(boolean enabled) {
        this.proUnlocked = enabled;
        if (proSwitch != null && proView != null) {
            proSwitch.setVisibility(enabled ? View.VISIBLE : View.GONE);
            proView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The flag is re-read on each bind, so a change since construction is picked up.
        loadProStatus(getContext());
        proView = holder.findViewById(R.id.pro);
        proSwitch = (MaterialSwitch) holder.findViewById(R.id.switch1);
        // The listener is detached while pendingChecked is restored, so a rebind does not count as
        // a user toggle.
        proSwitch.setOnCheckedChangeListener(null);
        proSwitch.setChecked(pendingChecked);
        proSwitch.setOnCheckedChangeListener(this);
        proView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SubscriptionsActivity.class);
            getContext().startActivity(intent);
        });
        // A disabled preference counts as unlocked here: proUnlocked false with isEnabled false
        // gives true, so the switch is shown instead of the pro view.
        holder.itemView.setClickable(proUnlocked || !isEnabled());
        updateVisibility(proUnlocked || !isEnabled());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (changeGuard != null) {
            // With a guard, the guard's answer replaces the toggled value. checkedListener below
            // still receives isChecked as toggled. setChecked sets it with the listener detached,
            // and keeps it for the next bind.
            setChecked(changeGuard.allowChange(isChecked));
        } else {
            // Without a guard, the toggled value is stored so the next bind restores it.
            pendingChecked = isChecked;
        }
        if (checkedListener != null) {
            checkedListener.onCheckedChange(isChecked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Applies the same visibility rule as onBindViewHolder, using the new enabled state.
        updateVisibility(proUnlocked || !isEnabled());
    }
}
