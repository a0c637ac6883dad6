/*
 * Shows three buttons for picking a recording quality level, where 1, 2 and 3 match the best, good
 * and low buttons. A click parses the button's tag into quality, notifies the listener and
 * restyles the buttons so the matching one is activated and recoloured. Colours and button
 * references are resolved again on every bind.
 */
package com.zensalio.voicerecorder2.ui.settings.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;

/**
 * Preference for settings recording quality
 */
public class QuickSettingsPreference extends Preference {
    public interface QualityListener {
        void onQualitySelected(int quality);
    }

    /**
     * Starts at 1, so the best button is highlighted until setQuality or a click changes it.
     */
    private int quality = 1;
    private QualityListener listener;

    private AppCompatButton bestButton;
    private AppCompatButton goodButton;
    private AppCompatButton lowButton;
    private int defaultTextColor;
    private int selectedTextColor;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The button's tag holds its quality level
            quality = Integer.parseInt((String) view.getTag());
            // The listener is notified before the buttons are restyled.
            if (listener != null) {
                listener.onQualitySelected(quality);
            }
            updateButtons();
        }
    };

    public QuickSettingsPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_quick_settings);
    }

    public QuickSettingsPreference(@NonNull Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_quick_settings);
    }

    private void setButtonSelected(Button button, boolean selected) {
        // Buttons are null until the first bind, so setQuality before then only stores the value,
        // and the bind applies it.
        if (button == null) return;
        button.setTextColor(selected ? selectedTextColor : defaultTextColor);
        button.setActivated(selected);
    }

    /**
     * One button is selected for each of 1, 2 or 3; any other value leaves all three unselected.
     */
    private void updateButtons() {
        setButtonSelected(bestButton, quality == 1);
        setButtonSelected(goodButton, quality == 2);
        setButtonSelected(lowButton, quality == 3);
    }

    public void setQuality(int value) {
        quality = value;
        updateButtons();
    }

    public void setListener(QualityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TypedValue typedValue = new TypedValue();
        // The default colour is the theme attribute's resolved data, and the selected colour comes
        // from a colour resource looked up through Utils.
        getContext().getTheme().resolveAttribute(R.attr.colorOnBackground, typedValue, true);
        defaultTextColor = typedValue.data;
        selectedTextColor = ContextCompat.getColor(getContext(), Utils.getThemeResourceId(getContext(), R.attr.colorOnPrimary));
        bestButton = (AppCompatButton) holder.findViewById(R.id.best);
        goodButton = (AppCompatButton) holder.findViewById(R.id.good);
        lowButton = (AppCompatButton) holder.findViewById(R.id.low);

        // All three buttons share one listener and are told apart by their tags.
        bestButton.setOnClickListener(clickListener);
        goodButton.setOnClickListener(clickListener);
        lowButton.setOnClickListener(clickListener);
        updateButtons();
    }
}
