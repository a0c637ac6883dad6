/*
 * Serves several buttons of an options bottom sheet with one click listener, chosen by kind. Kind
 * 0 copies the sheet's text to the clipboard. Kind 1 opens a confirmation dialog for deleting a
 * transcription. Any other kind dispatches on the clicked view id to delete, edit, resume or share
 * the record shown in the sheet's player fragment. Every branch ends by dismissing the sheet.
 */
package unnamed;

import android.view.View;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.main.MainActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final OptionsBottomSheet dialog;

    public DialogClickListener(OptionsBottomSheet sheet, int kind) {
        this.kind = kind;
        this.dialog = sheet;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        OptionsBottomSheet sheet = this.dialog;
        switch (kind) {
            case 0:
                String str = sheet.text;
                // getClass throws a NullPointerException on a null text, so the clipboard never
                // receives null.
                str.getClass();
                AppUtils.copyToClipboard(view.getContext(), str);
                sheet.dismiss();
                return;
            case 1:
                // The confirmation dialog needs the host activity, which exists only while the
                // sheet is attached; the sheet is dismissed in either case.
                if (sheet.isAdded()) {
                    ResourceHolder confirm = ResourceHolder.createDeleteDialogFromResource(sheet.getActivity(), R.string.dialog_delete_transcritpion_title, R.string.dialog_delete_transcritpion_desc);
                    confirm.showMessage(android.R.string.cancel);
                    // The delete button of the dialog hands off to a SheetDialogListener of kind 1
                    // that is built on this same sheet.
                    confirm.setButton(R.string.delete, new SheetDialogListener(sheet, 1));
                    confirm.showDialog();
                }
                sheet.dismiss();
                return;
            default:
                PlayerFragment fragment = sheet.playerFragment;
                // With no player fragment, or with a detached one, no action runs but the sheet is
                // still dismissed below.
                if (fragment != null) {
                    int id = view.getId();
                    if (fragment.isAdded()) {
                        switch (id) {
                            case R.id.delete:
                                // This branch needs a current record; playback stops before the
                                // confirmation appears, and confirming goes to a
                                // PlayerDialogListener of kind 2.
                                if (fragment.isAdded() && fragment.getPlayerViewModel().getCurrentRecord() != null) {
                                    fragment.getPlayerViewModel().stop();
                                    ResourceHolder confirm = ResourceHolder.createDeleteDialogFromResource(fragment.getActivity(), R.string.delete, R.string.delete_allert);
                                    confirm.showMessage(android.R.string.cancel);
                                    confirm.setButton(R.string.delete, new PlayerDialogListener(fragment, 2));
                                    confirm.showDialog();
                                }
                                break;
                            case R.id.edit: {
                                // Playback stops before the editor opens; the getClass check
                                // throws before the editor sees a null record, and the player
                                // sheet is hidden only after the editor has been opened.
                                fragment.getPlayerViewModel().stop();
                                RecordEditor editor = fragment.getMainActivity().recordEditor;
                                Record edited = fragment.getPlayerViewModel().getCurrentRecord();
                                edited.getClass();
                                editor.open(edited, null);
                                fragment.getErrorViewModel().onRecordEdited();
                                fragment.getMainActivity().getPlayerSheet().hide();
                                break;
                            }
                            case R.id.resume: {
                                // The current record is read twice, once for the path and once for
                                // the uuid, each null-checked, and both go into a
                                // ResumeRecordingTask passed to cq8.v with wp7.a of the view
                                // model.
                                fragment.getPlayerViewModel().stop();
                                RecordingViewModel errorViewModel = fragment.getErrorViewModel();
                                Record rec = fragment.getPlayerViewModel().getCurrentRecord();
                                rec.getClass();
                                String filePath = rec.path;
                                filePath.getClass();
                                Record rec2 = fragment.getPlayerViewModel().getCurrentRecord();
                                rec2.getClass();
                                String uuid = rec2.uuid;
                                uuid.getClass();
                                cq8.v(wp7.a(errorViewModel), null, null, new ResumeRecordingTask(errorViewModel, filePath, uuid, null), 3);
                                break;
                            }
                            case R.id.share: {
                                // The current record must be non-null; it is converted through
                                // SharedDispatchers.toShareable and passed to
                                // MediaHelpers.shareWithChoice together with the main activity.
                                MainActivity mainActivity = fragment.getMainActivity();
                                Record trackForShare = fragment.getPlayerViewModel().getCurrentRecord();
                                trackForShare.getClass();
                                MediaHelpers.shareWithChoice(mainActivity, SharedDispatchers.toShareable(trackForShare));
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                sheet.dismiss();
                return;
        }
    }
}
