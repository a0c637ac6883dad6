package app.processing;

import com.zensalio.voicerecorder2.core.editor.EditionController;

import java.util.ArrayList;

/** What the editor draws: the edited length and the changes that lead to it, in order. */
public final class SeekBarState {
    public final int durationMs;
    public final ArrayList<EditionController.Change> changes;

    public SeekBarState(int durationMs, ArrayList<EditionController.Change> changes) {
        this.durationMs = durationMs;
        this.changes = changes;
    }
}
