package unnamed;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Category;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.stream.Stream;

/**
 * One so2 implementation covers three MainActivity actions, chosen by switching_field: 0 rebuilds
 * the drawer, 1 handles the quick-launch flag, and any other value calls q().
 */
public final class MainActivityHandler implements so2 {
    public final int switching_field;
    public final MainActivity activity;

    public MainActivityHandler(MainActivity mainActivity, int i) {
        this.switching_field = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = switching_field;
        bi7 unit = bi7.a;
        final MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                DrawerBackHandler drawerBackHandler = mainActivity.h;
                // A missing navController ends the call with an exception instead of skipping the
                // rebuild.
                if (drawerBackHandler == null) {
                    Checks.L("navController");
                    throw null;
                }
                // The drawer is rebuilt only in the MAIN state or while MainActivity.v is set;
                // otherwise nothing changes.
                if (drawerBackHandler.state == MainDispatcher.MAIN || MainActivity.v) {
                    DrawerNavigationManager drawerNavigationManager = mainActivity.d;
                    if (drawerNavigationManager == null) {
                        Checks.L("drawerNavigationManager");
                        throw null;
                    }
                    DrawerAdapter adapter = (DrawerAdapter) drawerNavigationManager.c;
                    // With no adapter there is nothing to refresh, and unit is still returned.
                    if (adapter != null) {
                        MainActivity mainActivity2 = (MainActivity) drawerNavigationManager.a;
                        ArrayList arrayList = new ArrayList();
                        RecordingRepository repository = (RecordingRepository) drawerNavigationManager.b;
                        int categoryCount = repository.categories.size();
                        for (int i2 = 0; i2 < categoryCount; i2++) {
                            Category category = (Category) repository.categories.get(i2);
                            boolean selected = repository.selectedCategoryIndex == i2;
                            int icon = ThemeFileUtils.getCategoryIcon(category, mainActivity2);
                            int count = category.b;
                            // The second category shows a live count of the matching recordings
                            if (i2 == 1) {
                                Stream stream = repository.records.stream();
                                SwitchLambda filter = new SwitchLambda(12);
                                count = (int) stream.filter(new PredicateWrapper(0, filter)).count();
                                ((Category) repository.categories.get(1)).b = count;
                            }
                            // Category rows come first, in repository order, and the fixed entries
                            // are appended after them.
                            arrayList.add(new FolderItem(DrawerItemType.OPEN_CATEGORY, category.a, icon, false, count, selected, category.d, 64));
                        }
                        String string = mainActivity2.getString(R.string.recently_deleted);
                        string.getClass();
                        arrayList.add(new FolderItem(DrawerItemType.RECENTLY_DELETED, string, R.drawable.recently_deleted, false, 0, false, 0, 248));
                        String string2 = mainActivity2.getString(R.string.new_category);
                        string2.getClass();
                        arrayList.add(new FolderItem(DrawerItemType.CREATE_NEW_CATEGORY, string2, R.drawable.create_category, true, 0, false, 0, 240));
                        String string3 = mainActivity2.getString(R.string.action_settings);
                        string3.getClass();
                        arrayList.add(new FolderItem(DrawerItemType.SETTINGS, string3, 2131230998, false, 0, false, 0, 248));
                        // The upgrade entry is added only while this flag reads false.
                        if (!(Boolean) tt.companion.h(mainActivity2).c.a.getValue()) {
                            String string4 = mainActivity2.getString(R.string.upgrade_to_pro);
                            string4.getClass();
                            arrayList.add(new FolderItem(DrawerItemType.UPGRADE_TO_PRO, string4, R.drawable.magic, false, 0, false, 0, 176));
                        }
                        String string5 = mainActivity2.getString(R.string.transcription_title);
                        string5.getClass();
                        arrayList.add(new FolderItem(DrawerItemType.TRANSCRIPTION, string5, R.drawable.ic_transcription, true, 0, false, 0, 240));
                        String string7 = mainActivity2.getString(R.string.import_recordings);
                        string7.getClass();
                        arrayList.add(new FolderItem(DrawerItemType.IMPORT_RECORDINGS, string7, 2131231000, false, 0, false, 0, 248));
                        String string8 = mainActivity2.getString(R.string.wifi_transfer);
                        string8.getClass();
                        arrayList.add(new FolderItem(DrawerItemType.WIFI_TRANSFER, string8, 2131231451, false, 0, false, 0, 248));
                        String string9 = mainActivity2.getString(R.string.action_help);
                        string9.getClass();
                        arrayList.add(new FolderItem(DrawerItemType.HELP, string9, 2131230999, false, 0, false, 0, 248));
                        adapter.c = arrayList;
                        int size = arrayList.size();
                        int i3 = 0;
                        // adapter.g ends one past the last OPEN_CATEGORY row; with three
                        // categories it becomes 3. With no categories it keeps its old value.
                        while (i3 < size) {
                            if (((FolderItem) adapter.c.get(i3)).a == DrawerItemType.OPEN_CATEGORY) {
                                adapter.g = i3 + 1;
                            }
                            i3++;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                return unit;
            case 1:
                boolean booleanValue = (Boolean) obj;
                // obj must be a Boolean. Recording starts only for the two quick-launch actions.
                if (booleanValue && (Checks.i(mainActivity.getIntent().getAction(), "START_RECORDING") || Checks.i(mainActivity.getIntent().getAction(), "com.samsung.android.support.REMOTE_ACTION"))) {
                    FirebaseCrashlytics.getInstance().log("Start recording from quick launch action");
                    mainActivity.l().m();
                    // Resetting the action to MAIN stops a later true value on the same intent
                    // from starting a second recording.
                    mainActivity.getIntent().setAction("android.intent.action.MAIN");
                }
                return unit;
            default:
                mainActivity.q();
                return unit;
        }
    }
}
