/*
 * Holds direct references to the audio editor screen's views, so code reaches them as fields
 * instead of looking each one up by id. The constructor only stores the eighteen references it
 * receives, and every field is final, so a binding points at the same views for its whole life.
 * Arguments are matched by position alone. Swapping two of the same type, such as the four
 * AppCompatImageView adjust buttons or the TextView labels, still compiles but wires the wrong
 * view.
 */
package app.processing;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.zensalio.voicerecorder2.ui.views.CustomSlider;
import com.zensalio.voicerecorder2.ui.views.ResizableActionButton;
import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;

/** The views of R.layout.fragment_audio_editor that the editor uses. */
public final class AudioEditorBinding {
    public final LinearLayout root;
    public final ResizableActionButton actionButton;
    public final EditorWaveFormSurface audioEditor;
    public final ImageButton bookmarkButton;
    /**
     * These four share one type, so only the parameter order tells them apart: decrease end,
     * decrease start, increase end, then increase start.
     */
    public final AppCompatImageView decreaseEndButton;
    public final AppCompatImageView decreaseStartButton;
    public final AppCompatImageView increaseEndButton;
    public final AppCompatImageView increaseStartButton;
    public final MaterialButton cropButton;
    public final TextView currentText;
    public final MaterialButton cutButton;
    public final TextView estimatedText;
    public final TextView playbackSpeedText;
    public final CustomSlider progressBar;
    /**
     * The end label comes before the start label, both in the fields and in the constructor's
     * parameters.
     */
    public final TextView selectionEndLabel;
    public final TextView selectionStartLabel;
    public final ImageButton zoomInButton;
    public final ImageButton zoomOutButton;

    /**
     * Nothing is checked; each argument, null included, is stored as given.
     */
    public AudioEditorBinding(LinearLayout root, ResizableActionButton actionButton, EditorWaveFormSurface audioEditor,
                              ImageButton bookmarkButton, AppCompatImageView decreaseEndButton,
                              AppCompatImageView decreaseStartButton, AppCompatImageView increaseEndButton,
                              AppCompatImageView increaseStartButton, MaterialButton cropButton, TextView currentText,
                              MaterialButton cutButton, TextView estimatedText, TextView playbackSpeedText,
                              CustomSlider progressBar, TextView selectionEndLabel, TextView selectionStartLabel,
                              ImageButton zoomInButton, ImageButton zoomOutButton) {
        this.root = root;
        this.actionButton = actionButton;
        this.audioEditor = audioEditor;
        this.bookmarkButton = bookmarkButton;
        this.decreaseEndButton = decreaseEndButton;
        this.decreaseStartButton = decreaseStartButton;
        this.increaseEndButton = increaseEndButton;
        this.increaseStartButton = increaseStartButton;
        this.cropButton = cropButton;
        this.currentText = currentText;
        this.cutButton = cutButton;
        this.estimatedText = estimatedText;
        this.playbackSpeedText = playbackSpeedText;
        this.progressBar = progressBar;
        this.selectionEndLabel = selectionEndLabel;
        this.selectionStartLabel = selectionStartLabel;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
    }
}
