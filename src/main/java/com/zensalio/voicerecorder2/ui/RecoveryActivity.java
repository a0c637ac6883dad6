/*
 * Lists recordings that can be recovered and restores the ones left selected into the "Recovered"
 * category. After a permission check, onCreate takes the list either from an intent extra, with
 * every entry preselected, or from a background scan. RecoverTask in mode 0 fills the shared
 * records field with repository records missing from the category plus files found by
 * LostRecordingFinder, then hands the list to the adapter on the main thread. The recover button
 * starts mode 1, which calls recoverRecord for each selected adapter entry and then shows a dialog
 * whose OK button closes the activity.
 */
package com.zensalio.voicerecorder2.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.adapter.RecordAdapter;
import com.zensalio.voicerecorder2.data.LostRecordingFinder;
import com.zensalio.voicerecorder2.data.RecordImporter;
import app.dialogs.AlertDialogBuilder;
import app.prefs.RecordRepository;
import app.ui.PermissionUtils;
import com.zensalio.voicerecorder2.utils.Utils;
import com.zensalio.voicerecorder2.model.Record;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecoveryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced as a whole, either by the intent extra or by the scan, so the
     * adapter must be handed the new list afterwards.
     */
    private List<Record> records = new ArrayList<>();
    private RecordAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is applied before super.onCreate and before the layout is inflated, so the
        // views pick it up.
        Utils.applyAppTheme(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_recovery);
        recyclerView = findViewById(R.id.listview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // finish() does not return, so the adapter below is still created even when permissions
        // are missing.
        if (!PermissionUtils.checkPermissions(this, false, 0)) {
            Toast.makeText(this, "No permissions to perform this action", Toast.LENGTH_LONG).show();
            finish();
        } else {
            if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelableArrayList("_LOST_RECORDINGS") != null) {
                records = getIntent().getExtras().getParcelableArrayList("_LOST_RECORDINGS");
                // Every passed-in record is preselected, so one tap on recover restores them all.
                for (Record r: records)
                    r.selected = true;
                updateViews();
            } else {
                // The scan runs asynchronously: the adapter below first gets the empty list and
                // receives the result in handleResult.
                new RecoverTask(0).execute();
            }
        }
        adapter = new RecordAdapter(records, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The toolbar up arrow behaves like the back button.
                super.onBackPressed();
                retValue = true;
                break;
            }
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * A null or empty list shows the placeholder and disables recovery. The scanning text is
     * hidden in both cases. listview_holder is only ever made visible here.
     */
    public void updateViews() {
        if (records == null || records.size() == 0) {
            findViewById(R.id.no_records).setVisibility(View.VISIBLE);
            findViewById(R.id.recover).setEnabled(false);
        } else {
            findViewById(R.id.no_records).setVisibility(View.GONE);
            findViewById(R.id.recover).setEnabled(true);
            findViewById(R.id.listview_holder).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.scanning_txt).setVisibility(View.GONE);
    }

    /**
     * The stored duration is in milliseconds and is cut to whole seconds for the import; for
     * example "125400" becomes 125.
     */
    private void recoverRecord(Record r) {
        RecordImporter ri = new RecordImporter(this);
        // A media id of -1 decides, below, between moving an existing entry and importing a new
        // file.
        long id = ri.getMediaId(r.getPath());
        long cat_id = ri.findCategoryId(getResources());
        // A category id of -1 means the category does not exist yet, so it is created here.
        if (cat_id == -1) ri.createCategory(getResources());
        // A file that already has a row in the list is only moved to the category. Otherwise it is
        // imported as a new entry.
        if (id != -1)
            ri.addToCategory(r.getPath(), id, getString(R.string.recovered_category));
        else
            ri.importFile(new File(r.getPath()), (int) (Long.parseLong(r.getDuration()) / 1000), r.getName(), r.getTimestamp(), getString(R.string.recovered_category));
    }

    /**
     * Restores the current selection in the background.
     */
    public void onRecover(View view) {
        new RecoverTask(1).execute();
    }

    // mode 0 scans for lost recordings, mode 1 restores the selected ones
    private class RecoverTask extends AsyncTask<Void, Void, Void> {
        private int mode;
        /**
         * Created only in mode 1 by onPreExecute. handleResult relies on this for mode 1.
         */
        private AlertDialog progressDialog = null;

        public RecoverTask(int mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            if (mode == 1) {
                progressDialog = AlertDialogBuilder.createDestructiveString(RecoveryActivity.this, "Processing...", null).show();
                // A non-cancelable dialog blocks input until the import ends.
                progressDialog.setCancelable(false);
            }
        }

        /**
         * Runs on the worker thread, but it still writes the activity's records field and reads
         * the adapter.
         */
        protected Void processInBackground(Void... params) {
            switch (mode) {
                case 0: {
                    RecordRepository recordRepository = RecordRepository.Companion.getInstance(getApplicationContext());
                    RecordImporter ri = new RecordImporter(
                            getApplicationContext());
                    int catId = ri.findCategoryId(getResources());
                    List<Record> importedRecords = new ArrayList<>();
                    // With no category yet, an empty list is passed on, so nothing counts as
                    // already imported.
                    if (catId != -1) importedRecords = ri.getCategoryRecords(catId);

                    records = recordRepository.findMissingRecords(importedRecords, true);
                    try {
                        List<Record> lost;
                        LostRecordingFinder lrf = new LostRecordingFinder(RecoveryActivity.this);
                        lost = lrf.findLostRecordings(importedRecords);
                        List<Record> toAdd = new ArrayList<>();
                        // Files found on disk are skipped when their path is already in the list.
                        // For example, if the list holds /a.m4a and the finder returns /a.m4a and
                        // /b.m4a, only /b.m4a is added, with status 2.
                        for (Record r: lost) {
                            boolean valid = true;
                            for (Record lr : records) {
                                if (r.getPath().equals(lr.getPath())) {
                                    valid = false;
                                    break;
                                }
                            }
                            if (valid) {
                                r.status = 2;
                                toAdd.add(r);
                            }
                        }
                        records.addAll(toAdd);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    break;
                }
                case 1: {
                    for (Record r: adapter.getSelectedRecords())
                        recoverRecord(r);
                    break;
                }
            }
            try {
                // Each run lasts at least one second longer, and an interruption cuts the wait
                // short without any error.
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void[] objects) {
            return processInBackground(objects);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, so the view and adapter updates happen here.
            handleResult(result);
        }

        protected void handleResult(Void result) {
            switch (mode) {
                case 0: {
                    // The adapter is given the new list because records was reassigned in the
                    // background.
                    adapter.setRecords(records);
                    updateViews();
                    break;
                }
                case 1: {
                    // The repository is notified once, after all imports have finished.
                    RecordRepository.Companion.getInstance(RecoveryActivity.this).notifyChanged(null, false);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The count comes from the selection as it is now. OK closes the activity.
                    AlertDialogBuilder.createDestructiveString(RecoveryActivity.this, "Import Successful",
                            adapter.getSelectedRecords().size() + " missing recordings restored to \"Recovered\" category").setPositiveButtonRes(android.R.string.ok, (dialog, which) -> finish()).show();
                    break;
                }
            }
        }
    }

    /**
     * onStart and onResume only defer to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
