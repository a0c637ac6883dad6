/*
 * Routes a View click to one of nine handlers, chosen by the kind value fixed at construction.
 * Each handler casts target and argument to the types it expects and then acts on them. The
 * handlers toggle media playback, pick a chip, move recordings to a category, choose an audio
 * format or quality, pick list values, switch the color theme, run an account request behind a
 * progress dialog, or update an ActionPair. No state is kept between clicks beyond the three final
 * fields.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.AccountActivity;
import com.zensalio.voicerecorder2.ui.SaveActivity;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.settings.SettingsActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ClickRouter implements View.OnClickListener {
    /**
     * Values 0 to 7 select their own branch in onClick, and any other value falls through to the
     * default ActionPair branch.
     */
    public final int kind;
    /**
     * The types of target and argument must match what the branch for kind casts them to, or the
     * click throws ClassCastException.
     */
    public final Object target;
    public final Object argument;

    /**
     * Fixes kind to 4, the format-option branch; the String parameter is not used.
     */
    public ClickRouter(final OptionsAdapter target, final OptionHolder argument, final String ignored) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public ClickRouter(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(final View view) {
        // kind selects which click handler this listener stands for
        switch (this.kind) {
            // Reached for every kind outside 0 to 7. It pushes actionArgs.value into the pair's
            // state first, so onDone runs after the state has changed.
            default: {
                final ActionPair actionPair = (ActionPair) this.target;
                final ActionArgs actionArgs = (ActionArgs) this.argument;
                actionPair.state.update(actionArgs.value);
                actionPair.onDone.invoke();
                return;
            }
            case 0: {
                final ResourceHolder saved = (ResourceHolder) this.target;
                final AccountActivity accountActivity = (AccountActivity) this.argument;
                saved.getDialog().dismiss();
                final FirebaseAuth firebaseAuth = accountActivity.auth;
                // Nothing happens beyond dismissing the first dialog when c() returns null.
                if (firebaseAuth.c() != null) {
                    // The progress dialog is made non-cancelable before it is shown, so the user
                    // cannot close it while the request below is still running.
                    final ResourceHolder dialogWithTitle = ResourceHolder.createDialogWithTitle(accountActivity, null, "Processing...");
                    ((DialogParams) ((DialogHolder) dialogWithTitle.tertiary).params).cancelable = false;
                    dialogWithTitle.showDialog();
                    final FirebaseUser firebaseUser = firebaseAuth.c();
                    final FirebaseAuth instance = FirebaseAuth.getInstance(firebaseUser.B0());
                    Preconditions.checkNotNull(firebaseUser);
                    // The user goes to zza on instance.e with a UserStateCallback, and a kind 0
                    // TaskCompletionHandler gets the dialog and activity when the task completes.
                    instance.e.zza(firebaseUser, new UserStateCallback(instance, firebaseUser)).addOnCompleteListener(new TaskCompletionHandler(0, dialogWithTitle, accountActivity));
                }
                return;
            }
            case 1: {
                final MultiViewAdapter multiViewAdapter = (MultiViewAdapter) this.target;
                final PlayerViewHolder playerViewHolder = (PlayerViewHolder) this.argument;
                // Toggles the MediaPlayer held in the adapter's context field: it pauses when
                // playing and starts otherwise.
                if (((MediaPlayer) multiViewAdapter.context).isPlaying()) {
                    ((MediaPlayer) multiViewAdapter.context).pause();
                }
                else {
                    ((MediaPlayer) multiViewAdapter.context).start();
                }
                // Runs after the toggle, so the holder redraws against the new playing state.
                playerViewHolder.updateProgress();
                return;
            }
            case 2: {
                final SaveActivity saveActivity = (SaveActivity) this.target;
                final Chip chip = (Chip) this.argument;
                final SaveBinding binding = saveActivity.binding;
                // The binding must be set before any chip click, or this branch ends in an
                // exception.
                if (binding == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                // ViewGroup.indexOfChild gives the chip's position among the group's children, or
                // -1 if the chip is not a child of the group.
                saveActivity.selectedIndex = ((ChipGroup) binding.chipGroup).indexOfChild(chip);
                saveActivity.onSelectionChanged();
                return;
            }
            case 3: {
                final MoveRequest moveRequest = (MoveRequest) this.target;
                final RecordViewHolder recordViewHolder = (RecordViewHolder) this.argument;
                final VideoTrackSelectorFactory factory = moveRequest.factory;
                // The row the user tapped is used as an index into the category list, not the
                // record list.
                final int position = recordViewHolder.getAdapterPosition();
                // The factory carries the dialog, the activity, the selected records and the
                // category list in its context, tag, sizes and point fields.
                final ResourceHolder dialog = (ResourceHolder) factory.context;
                final MainActivity mainActivity = (MainActivity) factory.tag;
                final List records = (List) factory.sizes;
                final ArrayList categories = (ArrayList) factory.point;
                dialog.getDialog().dismiss();
                final RecordingsViewModel viewModel = mainActivity.getViewModel();
                final String category = ((CategoryItem) categories.get(position)).name;
                // Counts each record re-tagged. For example, three records moved to Work produce
                // the message "Moved 3 items to Work".
                int moved = 0;
                for (Record record : (List<Record>) records) {
                    viewModel.recordingStore.setCategory(record.path, category);
                    moved++;
                }
                viewModel.messageChannel.send(String.format("Moved %s items to %s", Arrays.copyOf(new Object[] { moved, category }, 2)));
                // Runs after all records are re-tagged and the message is sent, and before action
                // mode ends.
                viewModel.updateServiceState();
                final DrawerBackHandler navController = mainActivity.navController;
                if (navController == null) {
                    Checks.throwUninitialized("navController");
                    throw null;
                }
                navController.finishActionMode();
                return;
            }
            case 4: {
                final OptionsAdapter optionsAdapter = (OptionsAdapter) this.target;
                final OptionHolder optionHolder = (OptionHolder) this.argument;
                final FormatSelection formatSelection = (FormatSelection) optionsAdapter.data;
                final int position = optionHolder.getAdapterPosition();
                switch (formatSelection.kind) {
                    default: {
                        final AudioEditFragment fragment = formatSelection.fragment;
                        final ResourceHolder dialog = formatSelection.dialog;
                        // Row 2 is refused for non-premium users with a toast, but the dialog is
                        // still dismissed below.
                        if (position == 2 && !fragment.premium) {
                            Toast.makeText(fragment.getContext(), "FLAC encoding requires Premium subscription", 1).show();
                        }
                        else {
                            final ConversionViewModel viewModel = fragment.getViewModel();
                            final UpdatableFlowState uiState = viewModel.uiState;
                            final EditorState editorState = (EditorState) uiState.getValue();
                            // The state is only changed while the UI holds a FormatState;
                            // otherwise the click just closes the dialog.
                            if (editorState instanceof FormatState) {
                                final FormatState formatState = (FormatState) editorState;
                                final EditorState editorState2 = (EditorState) uiState.getValue();
                                // The current quality index is kept and falls back to 0 if the
                                // second read of the state is no longer a FormatState.
                                int quality;
                                if (editorState2 instanceof FormatState) {
                                    quality = ((FormatState) editorState2).qualityIndex;
                                }
                                else {
                                    quality = 0;
                                }
                                // The tapped row becomes the format index, and the label is
                                // computed from that format and the kept quality. For example, row
                                // 1 with quality 3 calls getCompressionLabel(1, 3).
                                uiState.updateState(null, FormatState.copy(formatState, null, position, 0, viewModel.getCompressionLabel(position, quality), 5));
                            }
                        }
                        dialog.getDialog().dismiss();
                        break;
                    }
                    case 0: {
                        final AudioEditFragment fragment = formatSelection.fragment;
                        final ResourceHolder dialog = formatSelection.dialog;
                        final ConversionViewModel viewModel = fragment.getViewModel();
                        final UpdatableFlowState uiState = viewModel.uiState;
                        final EditorState editorState = (EditorState) uiState.getValue();
                        if (editorState instanceof FormatState) {
                            final FormatState formatState = (FormatState) editorState;
                            final EditorState editorState2 = (EditorState) uiState.getValue();
                            // This branch is the mirror case: the current format index is kept and
                            // the tapped row is treated as the quality.
                            int index = 0;
                            if (editorState2 instanceof FormatState) {
                                index = ((FormatState) editorState2).formatIndex;
                            }
                            uiState.updateState(null, FormatState.copy(formatState, null, 0, position, viewModel.getCompressionLabel(index, position), 3));
                        }
                        dialog.getDialog().dismiss();
                        break;
                    }
                }
                return;
            }
            case 5: {
                final OptionsAdapter optionsAdapter = (OptionsAdapter) this.target;
                // The tapped row is stored before notifyDataSetChanged, so every row redraws
                // against the new selection.
                optionsAdapter.position = ((ChoiceHolder) this.argument).getAdapterPosition();
                optionsAdapter.notifyDataSetChanged();
                final MultiTypeListener multiTypeListener = (MultiTypeListener) optionsAdapter.data;
                final int position = optionsAdapter.position;
                switch (multiTypeListener.kind) {
                    default: {
                        final RecordingTuneSheet recordingTuneSheet = (RecordingTuneSheet) multiTypeListener.target;
                        recordingTuneSheet.dismissAllowingStateLoss();
                        final RecordingEventHandler callback = recordingTuneSheet.callback;
                        if (callback != null) {
                            // The callback gets true only when the first row was tapped; the sheet
                            // is dismissed before the callback runs.
                            callback.invoke(position == 0);
                            break;
                        }
                        break;
                    }
                    case 17: {
                        final ListDialogFragment listDialogFragment = (ListDialogFragment) multiTypeListener.target;
                        final FloatCallback listener = listDialogFragment.listener;
                        if (listener != null) {
                            // The stored position indexes the float array, so the list must have
                            // no more rows than the array has entries.
                            listener.invoke(((float[]) listDialogFragment.values.getValue())[position]);
                        }
                        listDialogFragment.dismissAllowingStateLoss();
                        break;
                    }
                }
                return;
            }
            case 6: {
                final ValueListAdapter valueListAdapter = (ValueListAdapter) this.target;
                final ListHolder listHolder = (ListHolder) this.argument;
                valueListAdapter.position = listHolder.getAdapterPosition();
                // Only the tapped row is refreshed after the position is stored.
                valueListAdapter.notifyItemChanged(listHolder.getAdapterPosition());
                final MultiTypeListener listener = valueListAdapter.listener;
                final int position = valueListAdapter.position;
                final ItemDialog itemDialog = (ItemDialog) listener.target;
                final SelectionCallback callback = itemDialog.callback;
                if (callback != null) {
                    // The Integer at the selected position goes to the callback, and the dialog
                    // closes whether or not a callback is set.
                    callback.invoke(((Integer[]) itemDialog.values.getValue())[position]);
                }
                itemDialog.dismissAllowingStateLoss();
                return;
            }
            case 7: {
                final MultiViewAdapter multiViewAdapter = (MultiViewAdapter) this.target;
                final ThemeHolder themeHolder = (ThemeHolder) this.argument;
                final ColorTheme colorTheme = (ColorTheme) multiViewAdapter.items.get(themeHolder.getAdapterPosition());
                // RED and BLUE are always allowed, and any other theme needs proEnabled; otherwise
                // a premium toast is shown and the selection stays as it was.
                if (colorTheme == ColorTheme.RED || colorTheme == ColorTheme.BLUE || multiViewAdapter.proEnabled) {
                    multiViewAdapter.selection = colorTheme;
                    final SettingsHost settingsHost = (SettingsHost) multiViewAdapter.state;
                    if (settingsHost != null) {
                        FirebaseCrashlytics.getInstance().log("Theme changed " + colorTheme);
                        // The flag is set before recreate, so the rebuilt activity can tell that
                        // the theme changed; without a host, only the selection is updated.
                        SettingsActivity.themeChanged = true;
                        settingsHost.requireActivity().recreate();
                    }
                }
                else {
                    Toast.makeText((Context) multiViewAdapter.context, R.string.feature_requires_premium, 0).show();
                }
            }
        }
    }
}
