package com.zensalio.voicerecorder2.ui.main;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Category;
import com.zensalio.voicerecorder2.model.Record;

import java.util.ArrayList;

/**
 * The action mode of the selected recordings (DrawerBackHandler.backCallback, kind 0): its items
 * rename, merge or move them, and the selection is cleared when the mode ends.
 */
public final class DrawerBackCallback implements ActionMode.Callback {
    public final DrawerBackHandler handler;
    public final int kind;

    public DrawerBackCallback(DrawerBackHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.recordings_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        MainActivity activity = handler.activity;
        // Taken before the mode ends, since ending it clears the selection.
        ArrayList<Record> selected = new ArrayList<>(activity.getRecordsViewModel().getRecords().getValue());
        switch (item.getItemId()) {
            case R.id.rename:
                activity.showRenameDialog(selected.get(0));
                break;
            case R.id.action_merge:
                activity.getMergeLauncher().launch(selected);
                break;
            case R.id.action_move_item:
                // The mode ends once a category is picked.
                move(selected);
                return true;
            default:
                return false;
        }
        handler.finishActionMode();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        handler.actionMode = null;
        RecordingsViewModel viewModel = handler.activity.getRecordsViewModel();
        for (Record record : viewModel.getRecords().getValue()) {
            record.selected = false;
        }
        // The rows are bound again, unselected, and the empty selection reaches the collector.
        viewModel.recordingStore.refreshRecords();
    }

    /** Offers the categories the recordings can move to; the picked one takes them all. */
    private void move(ArrayList<Record> records) {
        MainActivity activity = handler.activity;
        RecordingsViewModel viewModel = activity.getRecordsViewModel();
        ArrayList<Category> categories = viewModel.getMovableCategories();
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
        }
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.move_to_category)
                .setItems(names, (dialog, which) -> {
                    String category = names[which];
                    // moved ends equal to the record count, e.g. "Moved 3 items to Work".
                    int moved = 0;
                    for (Record record : records) {
                        viewModel.recordingStore.setRecordCategory(record.getPath(), category);
                        moved++;
                    }
                    activity.getMainViewModel().post(new SnackbarMessage(0, 0, 0, String.format("Moved %s items to %s", moved, category)));
                    viewModel.updateServiceState();
                    handler.finishActionMode();
                })
                .show();
    }
}
