package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the player's content panel (the waveform of the recording). */
public class PlayerContentSwitcher extends FrameLayout {
    public PlayerContentSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
