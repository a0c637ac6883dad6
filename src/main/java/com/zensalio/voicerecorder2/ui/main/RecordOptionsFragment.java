/*
 * Shows a bottom sheet of actions for one recording and routes the tapped action to the hosting
 * MainActivity or its view models. The recording travels in the fragment arguments set by
 * newInstance and is read back in onCreate, so it survives the fragment being re-created.
 * onCreateView wires every option view to the same onClick, which picks the action by view id.
 * Most actions hand off to the activity (delete confirmation, rename, the edit and map launchers),
 * while resume starts a coroutine in the recordings view model's scope.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelKt;
import androidx.media3.session.MediaController;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Location;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.NoteActivity;
import com.zensalio.voicerecorder2.ui.player.RecordingHolder;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ui.FileUtils;

/**
 * The sheet of a list row's menu button (RecordingClickListener kind 1), for its recording: each
 * option acts on it, then the sheet closes.
 */
public final class RecordOptionsFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Each id here gets this fragment as its click listener, so each must exist in record_options,
     * or findViewById returns null and the call throws; a new option needs its id here and a case
     * in onClick.
     */
    private static final int[] OPTIONS = {R.id.select, R.id.rename, R.id.note, R.id.share, R.id.resume, R.id.edit,
            R.id.locationNameHolder, R.id.delete};

    public Record record;

    /**
     * The record has to go in the arguments, because onCreate reads it with requireArguments,
     * which throws when no arguments were set.
     */
    public static RecordOptionsFragment newInstance(Record record) {
        RecordOptionsFragment fragment = new RecordOptionsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("record", record);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so onCreateView can use it at once; the arguments are kept by the fragment
        // manager, so a re-created sheet gets the same record back.
        record = requireArguments().getParcelable("record");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_options, container, false);
        for (int id : OPTIONS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The map item names the place the recording was made, where it has one.
        TextView location = view.findViewById(R.id.locationNameHolder);
        // GONE rather than INVISIBLE, so the hidden row takes no space in the sheet.
        location.setVisibility(record.hasLocation() ? View.VISIBLE : View.GONE);
        location.setText(record.getLocationName());
        return view;
    }

    @Override
    public void onClick(View view) {
        RecordOptionsFragment optionsFragment = this;
        // A tap that arrives after the sheet was detached does nothing, and the sheet is not
        // dismissed either.
        if (optionsFragment.isAdded() && optionsFragment.getActivity() != null) {
            androidx.fragment.app.FragmentActivity fragmentActivity = optionsFragment.getActivity();
            // Only MainActivity may host this fragment.
            MainActivity hostActivity = (MainActivity) fragmentActivity;
            Record optionsRecord = optionsFragment.record;
            if (optionsRecord != null) {
                Record currentRecord = optionsRecord;
                int id = view.getId();
                // Read once here for the note and resume actions.
                String uuid = currentRecord.getUuid();
                // Delete and share take lists, so the single record is wrapped in a
                // one-item list.
                ArrayList<Record> records = new ArrayList<>();
                records.add(currentRecord);
                // An id not listed below falls through to dismissing the sheet with no
                // other effect.
                switch (id) {
                    case R.id.delete:
                        hostActivity.confirmDelete(records);
                        break;
                    case R.id.edit:
                        // Editing stops any playback that is running, so the player does not hold
                        // the file open during the edit.
                        hostActivity.getEditLauncher().launch(currentRecord);
                        MediaController player = RecordingHolder.getInstance().player;
                        if (player != null && player.isPlaying()) {
                            player.stop();
                        }
                        break;
                    case R.id.locationNameHolder:
                        Location location;
                        // This row is only visible when hasLocation returned true, which is the
                        // case this branch reads location for.
                        hostActivity.getMapLauncher().launch(new LatLng((location = currentRecord.location).latitude, location.longitude));
                        break;
                    case R.id.note:
                        Intent noteIntent = new Intent(hostActivity.getApplicationContext(), NoteActivity.class);
                        // NoteActivity gets the display name from FileUtils, the full path and the
                        // uuid as string extras under these keys.
                        noteIntent.putExtra("_RECORD_NAME", FileUtils.getDisplayName(currentRecord.getName()));
                        noteIntent.putExtra("_RECORD_PATH", currentRecord.getPath());
                        noteIntent.putExtra("_RECORD_UUID", uuid);
                        hostActivity.startActivity(noteIntent);
                        break;
                    case R.id.rename:
                        hostActivity.showRenameDialog(currentRecord);
                        break;
                    case R.id.resume:
                        RecordingsViewModel resumeViewModel = hostActivity.getRecordsViewModel();
                        String path = currentRecord.getPath();
                        ResumeRecordingTask task = new ResumeRecordingTask(resumeViewModel, hostActivity.getMainViewModel(), path, uuid);
                        // The task runs in the recordings view model's scope, not the sheet's, so
                        // it keeps going after the sheet is dismissed just below and ends only
                        // with that view model.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(resumeViewModel), EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT, (scope, continuation) -> task.runCheck(continuation));
                        break;
                    case R.id.select:
                        hostActivity.getRecordsViewModel().toggleRecordsSelected(records);
                        // Setting a value on updateTrigger, even null, notifies its observers, so
                        // the list redraws with the new selection.
                        hostActivity.getRecordsViewModel().updateTrigger.setValue(null);
                        break;
                    case R.id.share:
                        MediaHelpers.shareWithChoice(hostActivity, records);
                        break;
                }
                // The sheet closes after every option, whichever one was taken.
                optionsFragment.dismissAllowingStateLoss();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("currentRecord");
            throw null;
        }
    }
}
