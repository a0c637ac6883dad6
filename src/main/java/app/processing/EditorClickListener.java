package app.processing;

import android.view.View;

import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;

/**
 * The editor's buttons, told apart by kind: 0 cut and 10 crop the selection, 1-4 move the
 * selection start (1 later, 2 earlier) and end (3 later, 4 earlier) by a tenth of a second, 5 plays
 * or pauses, 8 zooms in and 9 out.
 */
public final class EditorClickListener implements View.OnClickListener {
    /** How far one tap moves a selection bound, in ms. */
    static final int STEP_MS = 100;

    private final AudioEditorFragment fragment;
    private final int kind;

    public EditorClickListener(AudioEditorFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            case 10:
                edit(fragment.getViewModel(), kind == 10);
                return;
            case 1:
                fragment.adjustStart(STEP_MS);
                return;
            case 2:
                fragment.adjustStart(-STEP_MS);
                return;
            case 3:
                fragment.adjustEnd(STEP_MS);
                return;
            case 4:
                fragment.adjustEnd(-STEP_MS);
                return;
            case 5:
                togglePlayback(fragment.getViewModel());
                return;
            case 8:
                fragment.animateZoom(true);
                return;
            case 9:
                fragment.animateZoom(false);
                return;
            default:
        }
    }

    /**
     * Crops to the selection or cuts it out; the whole edited recording is then selected and the
     * playback goes to its start.
     */
    static void edit(PlaybackViewModel viewModel, boolean crop) {
        LoadedState state = viewModel.getLoadedState();
        if (state == null) return;
        viewModel.pause();
        if (crop) viewModel.getController().crop(state.selectionStart, state.selectionEnd);
        else viewModel.getController().cut(state.selectionStart, state.selectionEnd);
        viewModel.updateSeekBarState();
        int duration = viewModel.getController().getEditedLength();
        viewModel.mutablePlaybackState.setValue(LoadedState.copy(viewModel.getLoadedState(), false, 0, duration,
                EditorWaveFormSurface.formatTimeWithTenths(0), EditorWaveFormSurface.formatTimeWithTenths(duration), 0.0f, 135));
        viewModel.setPosition(0);
    }

    private static void togglePlayback(PlaybackViewModel viewModel) {
        LoadedState state = viewModel.getLoadedState();
        if (state == null) return;
        if (state.playing) {
            viewModel.pause();
        } else {
            viewModel.mediaPlayer.start();
            viewModel.mutablePlaybackState.setValue(LoadedState.copy(state, true, 0, 0, null, null, 0.0f, 0xFE));
        }
    }
}
