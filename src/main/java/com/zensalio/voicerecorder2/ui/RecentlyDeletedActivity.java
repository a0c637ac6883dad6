/*
 * Lists recordings in the recently-deleted area and lets the user restore them or delete them
 * permanently through a contextual action mode. Records load on a background AsyncTask from
 * DeletedRecordManager into the shared deletedRecords list. The adapter displays that list, and
 * once loading has finished it is saved into the instance state so a recreated activity skips
 * reloading. Selection is kept in each record's selected flag. The adapter gets a Handler over
 * handlerCallback, whose message 1 makes updateSelectionTitle count the flags and then start,
 * retitle or finish the action mode. Restore and delete act on the selected records after a
 * confirmation dialog and update both DeletedRecordManager and RecordRepository. Records that
 * succeed are dropped from the list, and a successful restore sets RESULT_OK.
 */
package com.zensalio.voicerecorder2.ui;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.DeletedRecord;
import com.zensalio.voicerecorder2.utils.EdgeToEdge;
import com.zensalio.voicerecorder2.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapters.RecentlyDeletedAdapter;
import app.prefs.DeletedRecordManager;
import app.prefs.RecordRepository;
import app.dialogs.AlertDialogBuilder;

public class RecentlyDeletedActivity extends AppCompatActivity {

    /**
     * Non-null only while selection mode is shown; cleared in onDestroyActionMode.
     */
    private ActionMode actionMode;
    private RecyclerView recyclerView;
    private DeletedRecordManager recordLoader;
    private RecentlyDeletedAdapter adapter;
    /**
     * Shared list behind the adapter; replaced by the load task or by saved state, and edited in
     * place by restore and delete followed by notifyDataSetChanged.
     */
    private ArrayList<DeletedRecord> deletedRecords = new ArrayList<>();
    /**
     * Stays null when the list came from saved state; checked in onSaveInstanceState and cancelled
     * in onDestroy.
     */
    private LoadRecordsTask loadTask = null;

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            menu.findItem(R.id.delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.selectAll).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            // The selected records are collected before finishActionMode runs, because
            // onDestroyActionMode clears every selected flag and the dialogs still need the list.
            List<DeletedRecord> selected = new ArrayList<>();
            for (DeletedRecord record : deletedRecords) {
                if (record.selected)
                    selected.add(record);
            }
            switch (item.getItemId()) {
                case R.id.delete:
                    confirmPermanentDelete(selected);
                    finishActionMode();
                    return false;

                case R.id.restore:
                    confirmRestore(selected);
                    finishActionMode();
                    return false;

                // Select-all keeps the mode open and only updates the checks and the count title.
                case R.id.selectAll:
                    for (DeletedRecord r : deletedRecords) {
                        r.selected = true;
                    }
                    adapter.notifyDataSetChanged();
                    updateSelectionTitle();
                    return true;
            }
            finishActionMode();
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.recently_deleted_edit, menu);

            // Each action icon is wrapped and tinted with the theme's colorOnBackground; items
            // without an icon are skipped.
            int iconColor = ContextCompat.getColor(RecentlyDeletedActivity.this, Utils.getThemeResourceId(RecentlyDeletedActivity.this, R.attr.colorOnBackground));
            for (int i = 0; i < menu.size(); i++) {
                Drawable icon = menu.getItem(i).getIcon();
                if (icon == null)
                    continue;
                icon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(icon, iconColor);
                menu.getItem(i).setIcon(icon);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets the status bar color and app bar elevation to their theme values and clears
            // every selection flag so no checks remain after leaving the mode.
            actionMode = null;
            adapter.setSelectionMode(false);
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(RecentlyDeletedActivity.this, Utils.getThemeResourceId(RecentlyDeletedActivity.this, android.R.attr.statusBarColor)));
            ViewCompat.setElevation(findViewById(R.id.appbar_layout), Utils.dpToPx(0.0f));
            for (DeletedRecord r : deletedRecords) {
                r.selected = false;
            }
            adapter.notifyDataSetChanged();
        }

    };

    /**
     * Counts selected records and syncs the action mode with the count: 3 selected with no mode
     * starts one and titles it 3, while 0 selected finishes any open mode.
     */
    public void updateSelectionTitle() {
        int selected = 0;
        for (DeletedRecord r : deletedRecords) {
            if (r.selected) {
                selected++;
            }
        }
        if (selected > 0) {
            if (actionMode == null) {
                startSelection();
            }
            actionMode.setTitle(selected + "");
        } else {
            if (actionMode != null) {
                finishActionMode();
            }
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        Utils.applyDialogTheme(this, false);
        EdgeToEdge.Companion.enableEdgeToEdge(this);
        setContentView(R.layout.activity_recently_deleted);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Defaults to cancelled; only a successful restore switches the result to RESULT_OK.
        setResult(RESULT_CANCELED);
        getSupportActionBar().setTitle(R.string.recently_deleted);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recordLoader = new DeletedRecordManager(this);

        // The Handler is created on the main thread, so adapter messages run updateSelectionTitle
        // there.
        adapter = new RecentlyDeletedAdapter(this, new Handler(handlerCallback));

        TextView emptyText = (TextView) findViewById(R.id.empty_state_text);
        emptyText.setText(String.format(getString(R.string.no_records_in_category), getString(R.string.recently_deleted)));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Saved data exists only if loading had finished before the state was saved; otherwise the
        // list is loaded again.
        if (instance == null || !instance.containsKey("data")) {
            loadTask = new LoadRecordsTask();
            loadTask.execute();
        } else {
            deletedRecords = instance.getParcelableArrayList("data");
            findViewById(R.id.loader).setVisibility(View.GONE);
            adapter.setRecords(deletedRecords);
            updateEmptyState();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recently_deleted_main, menu);
        // Select-all is hidden when the list is empty; invalidateOptionsMenu after loads and
        // removals re-runs this check.
        menu.findItem(R.id.selectAll).setVisible(deletedRecords.size() > 0);
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancelling marks the task so onLoadFinished returns before touching views of a destroyed
        // activity.
        if (this.loadTask != null)
            this.loadTask.cancel(true);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.selectAll:
                for (DeletedRecord r : deletedRecords)
                    r.selected = true;
                adapter.notifyDataSetChanged();
                updateSelectionTitle();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped when the screen leaves the foreground, and the rows are redrawn so
        // they stop showing it.
        adapter.stopPlayback();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A list from a task that has not finished is not saved, since saving it would make the
        // recreated activity skip loading and show partial data.
        if (deletedRecords != null && (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            outState.putParcelableArrayList("data", deletedRecords);
        }
        super.onSaveInstanceState(outState);
    }

    private class LoadRecordsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and assigns the field directly; the views only read it
            // later in onPostExecute on the main thread.
            deletedRecords = recordLoader.getDeletedRecords();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        protected void onLoadFinished(Void data) {

            if (isCancelled())
                return;
            findViewById(R.id.loader).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
            // Sorted before the adapter receives the list, so the shown order is the sorted order.
            DeletedRecordManager.sortRecords(deletedRecords);
            if (adapter != null)
                adapter.setRecords(deletedRecords);

            updateEmptyState();
        }
    }

    /**
     * Only message 1 is acted on; every message returns true, so none falls through to other
     * handling.
     */
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateSelectionTitle();
                    break;
            }
            return true;
        }
    };

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Guard against opening a second action mode on top of the current one.
     */
    private void startSelection() {
        if (actionMode != null) {
            return;
        }

        actionMode = startActionMode(actionModeCallback);
        adapter.setSelectionMode(true);

    }

    /**
     * A record counts as deleted only when DeletedRecordManager removes it; only then is its
     * repository entry dropped. With 3 records where 2 succeed, the toast says 2, those 2 leave
     * the list and the third stays. When none succeed, an error toast is shown and the list is
     * untouched.
     */
    private void permanentlyDelete(List<DeletedRecord> records) {
        RecordRepository repository = RecordRepository.Companion.getInstance(this);

        int deleted = 0;
        List<DeletedRecord> removed = new ArrayList<>();
        for (DeletedRecord record : records) {
            if (recordLoader.deleteRecord(record, false)) {
                deleted++;
                removed.add(record);
                repository.deleteRecord(record.getPath());
            }
        }

        if (deleted > 0) {
            String message = getResources().getQuantityString(R.plurals.deleted_toast, deleted, deleted);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            deletedRecords.removeAll(removed);
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
            updateEmptyState();
        } else {
            Toast.makeText(this, getString(R.string.delete_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog and button arguments are ignored; they exist to match the dialog click callback.
     */
    private void onPermanentDeleteConfirmed(List<DeletedRecord> records, DialogInterface dialog, int button) {
        permanentlyDelete(records);
    }

    private void onRestoreConfirmed(List<DeletedRecord> records, DialogInterface dialog, int button) {
        restoreRecords(records);
    }

    /**
     * restoreRecord returns the file at its new location, or null on failure. The repository moves
     * the entry from the trash path to that location and adds it back as a live record.
     */
    private void restoreRecords(List<DeletedRecord> records) {
        RecordRepository repository = RecordRepository.Companion.getInstance(this);

        int restored = 0;
        List<DeletedRecord> restoredRecords = new ArrayList<>();
        for (DeletedRecord record : records) {
            File restoredFile = recordLoader.restoreRecord(record);
            if (restoredFile != null) {
                restored++;
                restoredRecords.add(record);
                String restoredPath = restoredFile.getAbsolutePath();
                repository.addRecord(repository.restoreFromTrash(record.getPath(), restoredPath));
            }
        }

        if (restored > 0) {
            String message = getResources().getQuantityString(R.plurals.restored_toast, restored, restored);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            deletedRecords.removeAll(restoredRecords);
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
            updateEmptyState();
            // Tells the calling screen that records came back so it can refresh.
            setResult(RESULT_OK);
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The confirmation text is pluralized by the number of records about to be deleted.
     */
    private void confirmPermanentDelete(List<DeletedRecord> records) {
        int count = records.size();
        String message = getResources().getQuantityString(R.plurals.permanently_delete_content, count, count);
        AlertDialogBuilder builder = AlertDialogBuilder.createDestructiveString(this, getString(R.string.delete_allert), message);
        builder.setNegativeLabelRes(android.R.string.cancel);
        builder.setPositiveButtonRes(R.string.delete, (dialog, which) -> onPermanentDeleteConfirmed(records, dialog, which));
        builder.show();
    }

    private void confirmRestore(List<DeletedRecord> records) {
        int count = records.size();
        String title = getResources().getQuantityString(R.plurals.restore_title, count, count);
        // Restore shows only a pluralized title and passes no message body.
        AlertDialogBuilder builder = AlertDialogBuilder.createDestructiveString(this, title, null);
        builder.setNegativeLabelRes(android.R.string.cancel);
        builder.setPositiveButtonRes(R.string.restore, (dialog, which) -> onRestoreConfirmed(records, dialog, which));
        builder.show();
    }

    /**
     * Shows the list or the empty-state view, depending on whether any deleted records remain.
     */
    private void updateEmptyState() {
        findViewById(R.id.recycler_view).setVisibility(deletedRecords.size() > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.empty_state).setVisibility(deletedRecords.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
