package com.zensalio.voicerecorder2.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Category;
import com.zensalio.voicerecorder2.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ui.FileUtils;

/**
 * Clicks on a recordings row: kind 0 the row opens the recording in the player, kind 1 the row's
 * menu (rename, move to a category, delete).
 */
public final class RecordingClickListener implements View.OnClickListener {
    public final RecordingViewHolder holder;
    public final Record record;
    public final int kind;

    public RecordingClickListener(RecordingViewHolder holder, Record record, int kind) {
        this.holder = holder;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RecordingsFragment fragment = holder.callbacks;
        switch (kind) {
            case 0:
                fragment.model.openRecord(record);
                return;
            default:
                PopupMenu menu = new PopupMenu(view.getContext(), view);
                menu.inflate(R.menu.menu_recording_item);
                menu.setOnMenuItemClickListener(item -> {
                    int id = item.getItemId();
                    if (id == R.id.rename) {
                        rename(fragment);
                    } else if (id == R.id.action_move_item) {
                        move(fragment);
                    } else if (id == R.id.delete) {
                        fragment.activity.confirmDelete(Collections.singletonList(record));
                    }
                    return true;
                });
                menu.show();
        }
    }

    /** Asks for the new name; a name already taken leaves the recording as it was. */
    private void rename(RecordingsFragment fragment) {
        EditText input = new EditText(fragment.activity);
        input.setSingleLine(true);
        input.setText(FileUtils.getDisplayName(record.getFileName()));
        new MaterialAlertDialogBuilder(fragment.activity)
                .setTitle(R.string.rename)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    File renamed = fragment.getViewModel().recordingStore.renameRecordFile(record.getPath(), input.getText().toString().trim());
                    if (renamed != null) fragment.getViewModel().updateServiceState();
                })
                .show();
    }

    /** Offers the other categories than the selected one. */
    private void move(RecordingsFragment fragment) {
        ArrayList<Category> categories = fragment.getViewModel().getMovableCategories();
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) names[i] = categories.get(i).getName();
        new MaterialAlertDialogBuilder(fragment.activity)
                .setTitle(R.string.move_to_category)
                .setItems(names, (dialog, which) -> {
                    fragment.getViewModel().recordingStore.setRecordCategory(record.getPath(), names[which]);
                    fragment.getViewModel().updateServiceState();
                })
                .show();
    }
}
