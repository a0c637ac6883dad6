/*
 * Holds the player screen's views as public, mutable fields. Nothing in this class fills them, so
 * each one is null until other code assigns it.
 */
package com.zensalio.voicerecorder2.ui.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zensalio.voicerecorder2.ui.views.CustomSlider;
import com.zensalio.voicerecorder2.ui.views.PlayerContentSwitcher;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.TranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.TranscriptionViewHolder;
import com.zensalio.voicerecorder2.ui.views.waveform.PlayerWaveFormSurface;

/** The views of fragment_player that the player screen uses. */
public final class FragmentBinding {
    public CoordinatorLayout root;
    public ResizableActionButton actionButton;
    public PlayerContentSwitcher audioContainer;
    public ImageButton back5Button;
    public ImageButton bookmarkButton;
    public TextView currentText;
    public TextView estimatedText;
    public TextView playbackSpeed;
    /**
     * RecordingClickListener resets this slider to value 0 and range 100 when it moves to another
     * recording.
     */
    public CustomSlider progressSlider;
    public ImageView repeatButton;
    public ImageButton skip5Button;
    public ImageButton skipNextButton;
    public ImageButton skipPrevButton;
    public PlayerWaveFormSurface waveformView;
    /**
     * Transcription starts through this holder, with the current record's path and uuid.
     */
    public TranscriptionViewHolder transcriptionContainer;
    public TranscriptionContentView transcriptionText;
    public View transcribeButton;
    public View configureButton;
}
