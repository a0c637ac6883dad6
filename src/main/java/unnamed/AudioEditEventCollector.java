/*
 * Reacts to values from an audio editor's view model, either one-shot events or screen states,
 * depending on the kind chosen at construction. For states it updates the fragment's view binding
 * by showing the format settings, showing a progress readout with percent and elapsed time, or
 * disabling the action button. For a successful save it builds a new Record from the edited file,
 * carries over the source record's metadata and the bookmarks that survive, stores it, logs an
 * analytics event and finishes the activity. A save error shows a toast and finishes the activity,
 * and a dismiss event dismisses the fragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.model.Record;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

/**
 * One collector type serves both streams; the binding is read again before every view update, and
 * if it is null the branch calls Checks.throwUninitialized and throws.
 */
public final class AudioEditEventCollector implements EventEmitter {
    // 0 handles one-shot editor events, any other value handles editor states.
    public final int kind;
    /**
     * The owning editor fragment, used for its binding, view model, context and activity.
     */
    public final AudioEditFragment fragment;

    @Override
    public final Object emit(Object o, Continuation2 continuation) {
        // Starts at 0 and is reassigned only in the Progress branch, where it holds the computed
        // percent; in the format branch it is still 0.
        int selectedIndex = 0;
        UnitResult done = UnitResult.INSTANCE;
        switch (this.kind) {
            // The default branch handles states and ends in its own return, so it never falls into
            // case 0 even though it is written first.
            default:
                EditorState state = (EditorState) o;
                boolean isIdle = state instanceof IdleState;
                UnitResult result = done;
                AudioEditFragment audioEditFragment = this.fragment;
                // An IdleState skips every update and returns the unit result.
                if (!isIdle) {
                    if (state instanceof FormatState) {
                        // Format state: enable the action button, hide the progress layout
                        // (View.GONE), show the settings (View.VISIBLE) and let the fragment be
                        // cancelled again.
                        FragmentBinding2 buttonBinding = audioEditFragment.binding;
                        if (buttonBinding != null) {
                            ((MaterialButton) buttonBinding.actionButton).setEnabled(true);
                            FragmentBinding2 progressBinding = audioEditFragment.binding;
                            if (progressBinding != null) {
                                ((LinearLayout) progressBinding.progressLayout).setVisibility(8);
                                FragmentBinding2 settingsBinding = audioEditFragment.binding;
                                if (settingsBinding != null) {
                                    ((LinearLayout) settingsBinding.settingsLayout).setVisibility(0);
                                    audioEditFragment.setCancelable(true);
                                    // The state's format index picks the label from the view
                                    // model's names, so it must be within that array's bounds.
                                    String[] formatNames = audioEditFragment.getViewModel().formatNames;
                                    FragmentBinding2 formatBinding = audioEditFragment.binding;
                                    if (formatBinding != null) {
                                        ((TextView) formatBinding.formatText).setText(formatNames[((FormatState) state).formatIndex]);
                                        FormatState formatState = (FormatState) state;
                                        String name = formatState.name;
                                        FragmentBinding2 summaryBinding = audioEditFragment.binding;
                                        if (summaryBinding != null) {
                                            ((TextView) summaryBinding.summaryText).setText(formatState.summary);
                                            FragmentBinding2 enabledBinding = audioEditFragment.binding;
                                            if (enabledBinding != null) {
                                                ((LinearLayout) enabledBinding.extraOptionsLayout).setEnabled(formatState.formatIndex == 0 ? true : selectedIndex != 0);
                                                FragmentBinding2 alphaBinding = audioEditFragment.binding;
                                                if (alphaBinding != null) {
                                                    LinearLayout optionsLayout = (LinearLayout) alphaBinding.extraOptionsLayout;
                                                    float alpha = formatState.formatIndex == 0 ? 1.0f : 0.3f;
                                                    optionsLayout.setAlpha(alpha);
                                                    FragmentBinding2 inputBinding = audioEditFragment.binding;
                                                    if (inputBinding != null) {
                                                        // The name field is rewritten only when its text
                                                        // differs from the state's name, so a state carrying
                                                        // the text already in the field leaves the field
                                                        // untouched.
                                                        if (!String.valueOf(((AppCompatEditText) inputBinding.nameInput).getText()).equals(name)) {
                                                            FragmentBinding2 inputUpdateBinding = audioEditFragment.binding;
                                                            if (inputUpdateBinding != null) {
                                                                ((AppCompatEditText) inputUpdateBinding.nameInput).setText(name);
                                                            } else {
                                                                Checks.throwUninitialized("binding");
                                                                throw null;
                                                            }
                                                        }
                                                    } else {
                                                        Checks.throwUninitialized("binding");
                                                        throw null;
                                                    }
                                                } else {
                                                    Checks.throwUninitialized("binding");
                                                    throw null;
                                                }
                                            } else {
                                                Checks.throwUninitialized("binding");
                                                throw null;
                                            }
                                        } else {
                                            Checks.throwUninitialized("binding");
                                            throw null;
                                        }
                                    } else {
                                        Checks.throwUninitialized("binding");
                                        throw null;
                                    }
                                } else {
                                    Checks.throwUninitialized("binding");
                                    throw null;
                                }
                            } else {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                        } else {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                    } else if (state instanceof Progress) {
                        FragmentBinding2 buttonBinding = audioEditFragment.binding;
                        if (buttonBinding != null) {
                            ((MaterialButton) buttonBinding.actionButton).setEnabled(true);
                            FragmentBinding2 buttonTextBinding = audioEditFragment.binding;
                            if (buttonTextBinding != null) {
                                ((MaterialButton) buttonTextBinding.actionButton).setText(17039360);
                                FragmentBinding2 progressBinding = audioEditFragment.binding;
                                if (progressBinding != null) {
                                    ((LinearLayout) progressBinding.progressLayout).setVisibility(0);
                                    FragmentBinding2 settingsBinding = audioEditFragment.binding;
                                    if (settingsBinding != null) {
                                        ((LinearLayout) settingsBinding.settingsLayout).setVisibility(4);
                                        audioEditFragment.setCancelable(false);
                                        Progress progress = (Progress) state;
                                        int current = progress.currentProgressSec;
                                        int total = progress.totalDurationSec;
                                        // The percent is truncated by integer division, e.g.
                                        // current 45 and total 180 give 4500 / 180 = 25; a total
                                        // of 0 or less leaves it at 0 and avoids dividing by zero.
                                        if (total > 0) {
                                            selectedIndex = (current * 100) / total;
                                        }
                                        FragmentBinding2 percentBinding = audioEditFragment.binding;
                                        if (percentBinding != null) {
                                            TextView percentView = (TextView) percentBinding.percentText;
                                            Locale locale = Locale.ROOT;
                                            Integer percentValue = Integer.valueOf(selectedIndex);
                                            // Locale.ROOT keeps the digits and percent sign
                                            // independent of the device language.
                                            String percentText = String.format(locale, "%d%%", Arrays.copyOf(new Object[]{percentValue}, 1));
                                            percentView.setText(percentText);
                                            FragmentBinding2 timeBinding = audioEditFragment.binding;
                                            if (timeBinding != null) {
                                                TextView timeView = (TextView) timeBinding.timeText;
                                                // Seconds are split into minutes and remaining
                                                // seconds, so 45 of 180 shows as "00:45 / 03:00";
                                                // the minute field pads to two digits and grows past
                                                // 99.
                                                Object[] timeArgs = {Integer.valueOf(current / 60), Integer.valueOf(current % 60), Integer.valueOf(total / 60), Integer.valueOf(total % 60)};
                                                String timeText = String.format(locale, "%02d:%02d / %02d:%02d", Arrays.copyOf(timeArgs, 4));
                                                timeView.setText(timeText);
                                            } else {
                                                Checks.throwUninitialized("binding");
                                                throw null;
                                            }
                                        } else {
                                            Checks.throwUninitialized("binding");
                                            throw null;
                                        }
                                    } else {
                                        Checks.throwUninitialized("binding");
                                        throw null;
                                    }
                                } else {
                                    Checks.throwUninitialized("binding");
                                    throw null;
                                }
                            } else {
                                Checks.throwUninitialized("binding");
                                throw null;
                            }
                        } else {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                    } else if (state instanceof DisabledState) {
                        FragmentBinding2 buttonBinding = audioEditFragment.binding;
                        if (buttonBinding != null) {
                            ((MaterialButton) buttonBinding.actionButton).setEnabled(false);
                        } else {
                            Checks.throwUninitialized("binding");
                            throw null;
                        }
                    } else {
                        // Any other state type is reported as unreachable, and the branch falls
                        // through to return null.
                        ErrorReporter.unreachable();
                        result = null;
                    }
                }
                return result;
            case 0:
                EditorEvent editorEvent = (EditorEvent) o;
                boolean isSaveSuccess = editorEvent instanceof SaveSuccessEvent;
                AudioEditFragment eventFragment = this.fragment;
                if (isSaveSuccess) {
                    // Save success: the new Record takes the current time, the file's name and
                    // absolute path, its media duration as a string and a fresh random UUID;
                    // category, label, tag and note come from the view model's source record.
                    File file = ((SaveSuccessEvent) editorEvent).file;
                    ConversionViewModel viewModel = eventFragment.getViewModel();
                    Context context = eventFragment.requireContext();
                    Record original = viewModel.sourceRecord;
                    int mediaDuration = ThemeFileUtils.getMediaDuration(file);
                    String uuid = UUID.randomUUID().toString();
                    Record edited = new Record(System.currentTimeMillis(), file.getName(), "" + mediaDuration, file.getAbsolutePath(), uuid);
                    edited.category = original.category;
                    edited.label = original.label;
                    // The repository decides which positions of the source audio are kept and
                    // where they land in the edited audio, both in milliseconds.
                    PositionMapper mapper = viewModel.repository;
                    ArrayList originalBookmarks = original.bookmarks;
                    ArrayList bookmarks = new ArrayList();
                    // Keep only bookmarks whose position survives the edit, moved to their new time.
                    Iterator it = originalBookmarks.iterator();
                    while (it.hasNext()) {
                        Bookmark bookmark = (Bookmark) it.next();
                        // Bookmark times are float seconds, truncated to milliseconds for the
                        // mapper and divided back: e.g. 2.5 s is checked as 2500, and if that maps
                        // to 1500 the copy sits at 1.5 s.
                        float time = bookmark.time;
                        if (mapper.isKept((int) (1000 * time))) {
                            bookmarks.add(new Bookmark(bookmark.name, mapper.mapPosition((int) (time * 1000.0f)) / 1000.0f));
                        }
                    }
                    edited.bookmarks = bookmarks;
                    edited.tag = original.tag;
                    edited.note = original.note;
                    // Stores the edited record through the repository instance obtained for this
                    // context.
                    RecordingRepository.sharedLock.getInstance(context).insert(edited);
                    // Dots are removed from the file's extension before it is normalized and
                    // turned into the audio_format value of the audio_edit Firebase Analytics
                    // event.
                    String extension = StringOps.replace(FileNames.getExtension(file.getAbsolutePath()), ".", "");
                    Bundle bundle = InterpolationUtils.bundleOf("audio_format", FileNames.formatLabel(FileNames.normalize(extension)));
                    FirebaseAnalytics.getInstance(context).a(bundle, "audio_edit");
                    // Result -1 is Activity.RESULT_OK; a long toast names the saved file before
                    // the activity finishes.
                    eventFragment.requireActivity().setResult(-1);
                    Toast.makeText(eventFragment.requireContext(), "Saved as: " + FileNames.getDisplayName(file.getName()), 1).show();
                    eventFragment.requireActivity().finish();
                } else if (editorEvent instanceof SaveErrorEvent) {
                    // Save error: a long toast with the processing error message, then the
                    // activity finishes without a result being set here.
                    Toast.makeText(eventFragment.requireContext(), eventFragment.getString(R.string.file_processing_error_message), 1).show();
                    eventFragment.requireActivity().finish();
                } else if (editorEvent instanceof DismissEvent) {
                    // Dismissing only closes this fragment and leaves the activity running.
                    eventFragment.dismiss();
                } else {
                    // Unknown event types are reported as unreachable and return null instead of
                    // the unit result.
                    ErrorReporter.unreachable();
                    return null;
                }
                return done;
        }
    }

    /**
     * The kind is fixed per instance: pass 0 to collect editor events and any other value to
     * collect editor states.
     */
    public AudioEditEventCollector(AudioEditFragment audioEditFragment, int kind) {
        this.kind = kind;
        this.fragment = audioEditFragment;
    }
}
