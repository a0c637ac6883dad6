/*
 * Two-button segmented switch between audio and transcription modes. The buttons are found by id
 * and bound when the view attaches, or earlier if setAlternate comes first. updateButtonStyles
 * derives both buttons' stroke, fill, tint, text colour and clickability from the single
 * transcriptionSelected flag. A click on the unselected button sets the flag, restyles and
 * notifies the ModeListener, whereas setAlternate changes the mode without a callback.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.android.material.button.MaterialButton;

public class TranscriptionSwitchView extends LinearLayout {
    MaterialButton audioButton, transcriptionButton;
    /**
     * Assigning this field directly skips restyling, while setAlternate both sets and restyles.
     */
    public boolean transcriptionSelected = false;
    ModeListener listener;

    public TranscriptionSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindViews() {
        audioButton = findViewById(R.id.audio);
        transcriptionButton = findViewById(R.id.transcription);
        // Both buttons share one handler, which tells them apart by id.
        audioButton.setOnClickListener(this::onButtonClick);
        transcriptionButton.setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(View view) {
        // Any view other than the transcription button selects audio.
        if (view.getId() == R.id.transcription)
            transcriptionSelected = true;
        else
            transcriptionSelected = false;
        updateButtonStyles();
        if (listener != null) listener.onModeChanged(transcriptionSelected);
    }

    private void updateButtonStyles() {
        // Theme colours are resolved again on every restyle.
        @ColorInt int onPrimaryContainer = Utils.getThemeColor(getContext(),
                R.attr.colorOnPrimaryContainer);
        @ColorInt int onSurface = Utils.getThemeColor(getContext(),
                R.attr.colorOnSurface);
        @ColorInt int surface = Utils.getThemeColor(getContext(),
                R.attr.colorSurface);
        @ColorInt int primaryContainer = Utils.getThemeColor(getContext(),
                R.attr.colorPrimaryContainer);

        // The selected button gets a primaryContainer fill with no stroke, and the other a surface
        // fill with a 1 dp outline.
        audioButton.setStrokeWidth(transcriptionSelected ?
                Utils.dpToPx(1) : 0);
        transcriptionButton.setStrokeWidth(!transcriptionSelected ?
                Utils.dpToPx(1) : 0);
        audioButton.setBackgroundColor(this.transcriptionSelected ?
                surface : primaryContainer);
        transcriptionButton.setBackgroundColor(this.transcriptionSelected ?
                primaryContainer : surface);
        audioButton.setIconTint(ColorStateList.valueOf(
                transcriptionSelected ? onSurface : onPrimaryContainer));
        audioButton.setTextColor(ColorStateList.valueOf(
                transcriptionSelected ? onSurface : onPrimaryContainer));
        transcriptionButton.setIconTint(ColorStateList.valueOf(
                transcriptionSelected ? onPrimaryContainer : onSurface));
        transcriptionButton.setTextColor(ColorStateList.valueOf(
                !transcriptionSelected ? onSurface : onPrimaryContainer));
        // Only the unselected button is clickable and focusable, so tapping the active mode cannot
        // notify the listener again.
        audioButton.setClickable(transcriptionSelected);
        audioButton.setFocusable(transcriptionSelected);
        transcriptionButton.setClickable(!transcriptionSelected);
        transcriptionButton.setFocusable(!transcriptionSelected);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach repeats the lookups and reassigns the same click handler.
        bindViews();
        updateButtonStyles();
    }

    public void setAlternate(boolean transcriptionSelected) {
        // Binds early so the mode can be set before attachment, since updateButtonStyles needs the
        // buttons.
        if (audioButton == null)
            bindViews();
        this.transcriptionSelected = transcriptionSelected;
        updateButtonStyles();
    }

    public void setListener(ModeListener listener) {
        this.listener = listener;
    }

    public interface ModeListener {
        void onModeChanged(boolean transcriptionSelected);
    }

    /** A listener that is also told whether the user has Pro. */
    public interface TranscriptionSwitchListener extends ModeListener {
        void setPremium(boolean isPremium);

        /**
         * The no-op default leaves setPremium as the only abstract method, so implementations can
         * be lambdas that ignore mode changes.
         */
        @Override
        default void onModeChanged(boolean transcriptionSelected) {
        }
    }
}
