package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.slider.Slider;

/** The player's progress slider (value and range in milliseconds). */
public class CustomSlider extends Slider {
    public CustomSlider(Context context) {
        super(context);
    }

    public CustomSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
