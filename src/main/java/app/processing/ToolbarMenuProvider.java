/*
 * Supplies the audio editor's toolbar menu: it inflates the menu, shows undo only while the view
 * model reports samples, and handles save and undo. Save pauses playback and hands the edit
 * controller to the hosting activity, unless a processing fragment is already attached. Undo drops
 * the controller's last change, rebuilds the seek bar state and then selects the whole edited
 * recording again. Each callback casts the stored fragment to AudioEditorFragment, so any other
 * fragment fails with ClassCastException.
 */
package app.processing;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.core.editor.EditionController;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.editor.AudioEditorActivity;
import com.zensalio.voicerecorder2.ui.views.waveform.EditorWaveFormSurface;
import java.util.Objects;

/**
 * The editor's toolbar: save and
 * undo; undo shows only while there is a change to take back.
 */
public final class ToolbarMenuProvider implements MenuProvider {
    public final androidx.fragment.app.Fragment fragment;
    public final int menuType;

    public ToolbarMenuProvider(androidx.fragment.app.Fragment fragment, int menuType) {
        this.menuType = menuType;
        this.fragment = fragment;
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        androidx.fragment.app.Fragment fragment = this.fragment;
        Objects.requireNonNull(menu);
        // findItem returns null when the inflated menu has no undo item, and then nothing is
        // changed.
        MenuItem menuItemFindItem = menu.findItem(R.id.undo);
        if (menuItemFindItem != null) {
            PlaybackViewModel viewModel = ((AudioEditorFragment) fragment).getViewModel();
            // The undo handler checks hasSamples as well, so a click that arrives after the
            // samples are gone does nothing.
            menuItemFindItem.setVisible(viewModel.hasSamples());
            return;
        }
        return;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        androidx.fragment.app.Fragment fragment = this.fragment;
        AudioEditorFragment audioEditorFragment = (AudioEditorFragment) fragment;
        Objects.requireNonNull(item);
        switch (item.getItemId()) {
            case R.id.save:
                // A save before loading is consumed without effect; returning true still marks the
                // click as handled.
                if (!audioEditorFragment.getViewModel().isLoaded()) {
                    return true;
                }
                // Playback is paused before the recording is handed over for processing.
                audioEditorFragment.getViewModel().pause();
                androidx.fragment.app.FragmentActivity activity = audioEditorFragment.requireActivity();
                // If the host is some other activity, nothing is started, but the click still
                // counts as handled.
                if (!(activity instanceof AudioEditorActivity)) {
                    activity = null;
                }
                AudioEditorActivity audioEditorActivity = (AudioEditorActivity) activity;
                if (audioEditorActivity != null) {
                    Record record = audioEditorFragment.getViewModel().record;
                    EditionController controller = audioEditorFragment.getViewModel().getController();
                    // Throws NullPointerException if the view model has no record, before any
                    // processing starts.
                    Objects.requireNonNull(record);
                    // An attached fragment under PROCESS_FRAGMENT_TAG means processing is already
                    // under way, so a repeated save tap does not start it twice.
                    if (audioEditorActivity.getSupportFragmentManager().findFragmentByTag(AudioEditorActivity.PROCESS_FRAGMENT_TAG) != null) {
                        return true;
                    }
                    // The activity converts and shows the progress dialog.
                    audioEditorActivity.startProcessing(controller);
                    return true;
                }
                return true;
            case R.id.undo:
                PlaybackViewModel viewModel = audioEditorFragment.getViewModel();
                if (!viewModel.hasSamples()) {
                    return true;
                }
                EditionController controller2 = viewModel.getController();
                controller2.removeLastChange();
                // The seek bar state is rebuilt from the changes the controller still holds.
                viewModel.updateSeekBarState();
                LoadedState value = viewModel.playbackState.getValue();
                // Throws NullPointerException if no playback state has been published yet.
                Objects.requireNonNull(value);
                LoadedState playbackState = value;
                String startTime = EditorWaveFormSurface.formatTimeWithTenths(0);
                // keep 135 is 128+4+2+1, so the playing flag and speed keep their old values,
                // while the selection and both labels are replaced. For example, an edited length
                // of 4500 ms gives a selection of 0 to 4500 with labels for 0 and 4500.
                viewModel.mutablePlaybackState.setValue(LoadedState.copy(playbackState, false, 0, viewModel.getController().getEditedLength(), startTime, EditorWaveFormSurface.formatTimeWithTenths(viewModel.getController().getEditedLength()), 0.0f, 135));
                return true;
            default:
                // Returning false passes items other than save and undo on to other handlers.
                return false;
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        Objects.requireNonNull(menu);
        Objects.requireNonNull(inflater);
        // This menu supplies the save and undo ids that the other two callbacks look up.
        inflater.inflate(R.menu.audio_editor_activity, menu);
    }
}
