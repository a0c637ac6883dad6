/*
 * Gathers the record screen's views in public final fields, each set once by the constructor and
 * never reassigned, so code holding the binding reaches a view directly instead of searching the
 * hierarchy. The class neither inflates nor finds the views itself: whoever builds it passes them
 * in, and the fields keep their concrete view types.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.zensalio.voicerecorder2.ui.views.PerformanceTextView;
import com.zensalio.voicerecorder2.ui.views.RealtimeTranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.TranscriptionSwitchView;
import com.zensalio.voicerecorder2.ui.views.waveform.RecordingWaveFormSurface;

/** The views of fragment_record_beta the record screen uses. */
public final class FragmentRecordBetaBinding {
    public final ConstraintLayout rootView;
    /**
     * Kept as ResizableActionButton rather than a plain View, so the button's own methods are
     * reachable without a cast; the other custom-typed fields below follow the same rule.
     */
    public final ResizableActionButton actionButton;
    public final ConstraintLayout actionsContainer;
    public final FrameLayout audioContainer;
    public final ImageButton flagButton;
    public final TextView flagHint;
    public final MaterialButton goPremiumButton;
    public final FrameLayout nativeContainer;
    public final TextView recordInfo;
    public final TextView saveHint;
    public final ImageButton stopButton;
    public final PerformanceTextView timer;
    public final LinearLayout transcriptionConfigure;
    public final FrameLayout transcriptionContainer;
    public final LinearLayout transcriptionPremium;
    public final TranscriptionSwitchView transcriptionSwitch;
    public final RealtimeTranscriptionContentView transcriptionText;
    public final ConstraintLayout waveformContainer;
    public final RecordingWaveFormSurface waveformView;

    /**
     * Stores each argument as given, without checks, so a null argument leaves its field null for
     * the binding's whole life.
     */
    public FragmentRecordBetaBinding(ConstraintLayout rootView, ResizableActionButton actionButton, ConstraintLayout actionsContainer,
            FrameLayout audioContainer, ImageButton flagButton, TextView flagHint, MaterialButton goPremiumButton,
            FrameLayout nativeContainer, TextView recordInfo, TextView saveHint, ImageButton stopButton, PerformanceTextView timer,
            LinearLayout transcriptionConfigure, FrameLayout transcriptionContainer, LinearLayout transcriptionPremium,
            TranscriptionSwitchView transcriptionSwitch, RealtimeTranscriptionContentView transcriptionText,
            ConstraintLayout waveformContainer, RecordingWaveFormSurface waveformView) {
        // The assignments follow the parameter order. Neighbours of the same type, such as
        // flagHint, recordInfo and saveHint, or flagButton and stopButton, would still compile if
        // swapped at the call site and would land in each other's fields.
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.actionsContainer = actionsContainer;
        this.audioContainer = audioContainer;
        this.flagButton = flagButton;
        this.flagHint = flagHint;
        this.goPremiumButton = goPremiumButton;
        this.nativeContainer = nativeContainer;
        this.recordInfo = recordInfo;
        this.saveHint = saveHint;
        this.stopButton = stopButton;
        this.timer = timer;
        this.transcriptionConfigure = transcriptionConfigure;
        this.transcriptionContainer = transcriptionContainer;
        this.transcriptionPremium = transcriptionPremium;
        this.transcriptionSwitch = transcriptionSwitch;
        this.transcriptionText = transcriptionText;
        this.waveformContainer = waveformContainer;
        this.waveformView = waveformView;
    }
}
