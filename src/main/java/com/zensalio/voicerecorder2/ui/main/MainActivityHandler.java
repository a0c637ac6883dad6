/*
 * Implements a Kotlin Function1 callback for MainActivity whose behaviour is fixed at construction
 * by the action code. With action 0 it reads categories and recordings from the drawer manager's
 * RecordRepository and builds FolderItem rows, followed by fixed menu rows. It then hands the list
 * to the DrawerAdapter and refreshes it. With action 1 it takes a Boolean and, for a quick-launch
 * intent, switches the main view model to the record screen and starts recording. Every path
 * returns Unit.INSTANCE, and any other action code does nothing.
 */
package com.zensalio.voicerecorder2.ui.main;

import app.prefs.AppPreferences;
import app.prefs.RecordRepository;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Category;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 covers two MainActivity actions, chosen by action: 0 rebuilds the
 * drawer, 1 handles the quick-launch flag.
 */
public final class MainActivityHandler implements Function1<Object, Unit> {
    public final int action;
    public final MainActivity activity;

    public MainActivityHandler(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        final MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                DrawerBackHandler drawerBackHandler = mainActivity.navController;
                // The drawer is rebuilt only in the MAIN state or in two-pane mode; otherwise
                // nothing changes.
                if (drawerBackHandler.state == MainDispatcher.MAIN || MainActivity.isTwoPane) {
                    DrawerNavigationManager drawerNavigationManager = mainActivity.drawerNavigationManager;
                    DrawerAdapter adapter = drawerNavigationManager.adapter;
                    // With no adapter yet, the whole rebuild is skipped and the drawer keeps its
                    // previous rows.
                    if (adapter != null) {
                        ArrayList<FolderItem> items = new ArrayList<>();
                        RecordRepository repository = drawerNavigationManager.repository;
                        // The count is read once, but getCategories is called again on each pass,
                        // so the list must not change size while the loop runs.
                        int categoryCount = repository.getCategories().size();
                        for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {
                            Category category = repository.getCategories().get(categoryIndex);
                            // Only the row whose index equals the repository's selected index is
                            // marked selected; an index outside the list leaves every category row
                            // unselected.
                            boolean selected = repository.getSelectedCategoryIndex() == categoryIndex;
                            int count = category.getCount();
                            // The second category (favourites) shows a live count of the
                            // favourite recordings
                            if (categoryIndex == 1) {
                                // The count is also written back into the category, so later reads
                                // of getCount give the same number; with fewer than two categories
                                // this branch never runs.
                                count = (int) repository.getRecords().stream().filter(record -> record.isFavourite()).count();
                                repository.getCategories().get(1).setCount(count);
                            }
                            // Category rows come first, in repository order, carrying the name,
                            // the count, the selection and the category colour.
                            items.add(new FolderItem(DrawerItemType.OPEN_CATEGORY, category.getName(), false, count, selected, category.color));
                        }
                        // Fixed rows follow the categories in this order; with three categories
                        // and the upgrade row present the list has 11 rows, or 10 without it.
                        items.add(new FolderItem(DrawerItemType.RECENTLY_DELETED, mainActivity.getString(R.string.recently_deleted), false, 0, false, 0));
                        items.add(new FolderItem(DrawerItemType.CREATE_NEW_CATEGORY, mainActivity.getString(R.string.new_category), true, 0, false, 0));
                        items.add(new FolderItem(DrawerItemType.SETTINGS, mainActivity.getString(R.string.action_settings), false, 0, false, 0));
                        // The upgrade entry is added only while the app is not paid.
                        if (!AppPreferences.Companion.getInstance(mainActivity.getApplication()).getAdsDisabledFlow().getValue()) {
                            items.add(new FolderItem(DrawerItemType.UPGRADE_TO_PRO, mainActivity.getString(R.string.upgrade_to_pro), false, 0, false, 0));
                        }
                        // The last four rows use the constructor overload that also takes a
                        // drawable resource.
                        items.add(new FolderItem(DrawerItemType.TRANSCRIPTION, mainActivity.getString(R.string.transcription_title), R.drawable.ic_transcription, true, 0, false, 0));
                        items.add(new FolderItem(DrawerItemType.IMPORT_RECORDINGS, mainActivity.getString(R.string.import_recordings), R.drawable.ic_import_recordings, false, 0, false, 0));
                        items.add(new FolderItem(DrawerItemType.WIFI_TRANSFER, mainActivity.getString(R.string.wifi_transfer), R.drawable.ic_wifi_transfer, false, 0, false, 0));
                        items.add(new FolderItem(DrawerItemType.HELP, mainActivity.getString(R.string.action_help), R.drawable.ic_help, false, 0, false, 0));
                        // The list is replaced first and categoriesEnd recomputed before
                        // notifyDataSetChanged runs, so the refresh sees the new list and the new
                        // boundary together.
                        adapter.items = items;
                        int size = items.size();
                        int index = 0;
                        // categoriesEnd ends one past the last OPEN_CATEGORY row; with three
                        // categories it becomes 3. With no categories it keeps its old value.
                        while (index < size) {
                            if (adapter.items.get(index).type == DrawerItemType.OPEN_CATEGORY) {
                                adapter.categoriesEnd = index + 1;
                            }
                            index++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                return unit;
            case 1:
                // Unboxing throws if value is null or not a Boolean.
                boolean bound = (Boolean) value;
                // value must be a Boolean (the record service is bound). Recording starts only for the
                // two quick-launch actions, on the record screen.
                if (bound && ("START_RECORDING".equals(mainActivity.getIntent().getAction()) || "com.samsung.android.support.REMOTE_ACTION".equals(mainActivity.getIntent().getAction()))) {
                    FirebaseCrashlytics.getInstance().log("Start recording from quick launch action");
                    mainActivity.getMainViewModel().show(MainDispatcher.RECORD);
                    mainActivity.getRecordViewModel().startRecording();
                    // Resetting the action to MAIN consumes the quick-launch request, so a later
                    // call with the same intent does not start a second recording.
                    mainActivity.getIntent().setAction("android.intent.action.MAIN");
                }
                return unit;
            default:
                return unit;
        }
    }
}
