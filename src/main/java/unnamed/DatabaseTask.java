/*
 * Dispatches on kind to one of eleven single-argument jobs, with first and second as fixed inputs
 * and the invoke argument as the varying one. Most kinds take a SQL connection and insert, update
 * or query work records. Kind 0 saves an upload session URI, kind 1 stores a template set, kind 2
 * attaches an inset listener and returns a dispose action, and the default kind attaches a
 * composition to a view's lifecycle. Any throwable from a job is rethrown unchanged.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zensalio.voicerecorder2.cloud.operations.UploadOperation;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseTask implements Function {
    public final Object first;
    public final Object second;
    public final int kind;

    public DatabaseTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        try {
            Object target = this.first;
            switch (this.kind) {
                case 0: {
                    UploadOperation uploadOperation = (UploadOperation) target;
                    CloudSync cloudSync = (CloudSync) this.second;
                    UploadProgress progress = (UploadProgress) value;
                    // getClass() acts as a null check: a null progress throws NullPointerException
                    // before any work is done.
                    progress.getClass();
                    // sessionSaved makes the write happen at most once per operation. The first
                    // progress update that carries a session URI sets it, and later updates skip
                    // the database.
                    if (!uploadOperation.sessionSaved) {
                        Uri uri = progress.sessionUri;
                        if (uri != null) {
                            uploadOperation.sessionSaved = true;
                            OperationResult result = (OperationResult) cloudSync.repository;
                            String cloudUuid = uploadOperation.cloudUuid;
                            String sessionUri = uri.toString();
                            SQLiteOpenHelper helper = result.helper;
                            // Locking the helper keeps this update from interleaving with other
                            // blocks synchronized on the same helper.
                            synchronized (helper) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("_upload_session", sessionUri);
                                // Stores the URI string in the _upload_session column of every
                                // recordings row whose _cloud_uuid matches cloudUuid.
                                // SQLiteDatabase.update reports zero matching rows as a count, not
                                // as an exception.
                                helper.getWritableDatabase().update("recordings", contentValues, "_cloud_uuid= ?", new String[]{cloudUuid});
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    TemplateReceiver scaleNotifier = (TemplateReceiver) target;
                    MutableState scaleState = (MutableState) this.second;
                    TemplateSet templates = (TemplateSet) value;
                    templates.getClass();
                    scaleNotifier.getClass();
                    // Replaces the receiver's templates, then writes StateToken.instance into
                    // scaleState.
                    scaleNotifier.templates = templates;
                    scaleState.setValue(StateToken.instance);
                    return Unit.INSTANCE;
                }
                case 2: {
                    InsetConsumer insetConsumer = (InsetConsumer) target;
                    View rootView = (View) this.second;
                    EffectScope follows = (EffectScope) value;
                    // Returns a DisposeAction of kind 9 that holds the same consumer and view, for
                    // the caller to keep.
                    insetConsumer.attach(rootView);
                    DisposeAction listenerRemove = new DisposeAction(9, insetConsumer, rootView);
                    return listenerRemove;
                }
                case 3: {
                    WorkRecordDao recordDao = (WorkRecordDao) target;
                    WorkRecord data = (WorkRecord) this.second;
                    SqlConnection connection = (SqlConnection) value;
                    // As in the other SQL kinds, getClass() rejects a null connection before the
                    // insert.
                    connection.getClass();
                    recordDao.insertAdapter.insert(connection, data);
                    return Unit.INSTANCE;
                }
                case 4: {
                    WorkEntryDao entryDao = (WorkEntryDao) target;
                    WorkEntry data = (WorkEntry) this.second;
                    SqlConnection connection = (SqlConnection) value;
                    connection.getClass();
                    entryDao.insertAdapter.insert(connection, data);
                    return Unit.INSTANCE;
                }
                case 5: {
                    WorkState state = (WorkState) target;
                    String workSpecId = (String) this.second;
                    SqlConnection connection = (SqlConnection) value;
                    connection.getClass();
                    // Sets the state column of one work spec; the state is stored as the int from
                    // WorkTypeConverters.stateToInt.
                    SqlStatement statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?");
                    try {
                        statement.bindLong(1, WorkTypeConverters.stateToInt(state));
                        statement.bindText(2, workSpecId);
                        statement.step();
                        // Returns the number of rows the update changed, boxed as an Integer; it
                        // is 0 when no row has that id.
                        int changedRows = SqlHelpers.changedRowCount(connection);
                        return changedRows;
                    } finally {
                        statement.close();
                    }
                }
                case 6: {
                    String tag = (String) target;
                    WorkSpecStore tagDao = (WorkSpecStore) this.second;
                    SqlConnection connection = (SqlConnection) value;
                    connection.getClass();
                    // Selects every work spec tagged with tag. Columns are read back by position,
                    // so their order here fixes the indices used below.
                    SqlStatement statement = connection.prepare("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)");
                    try {
                        statement.bindText(1, tag);
                        // Both maps are keyed by work spec id, and each id starts with an empty
                        // list; the maps are then handed to fetchTags and fetchProgress.
                        CompactMap tagMap = new CompactMap(0);
                        CompactMap progressMap = new CompactMap(0);
                        while (statement.step()) {
                            String s = statement.getText(0);
                            // containsKey keeps an existing list when the same id is seen twice,
                            // so a list is never replaced.
                            if (!tagMap.containsKey(s)) {
                                tagMap.put(s, new ArrayList());
                            }
                            String s2 = statement.getText(0);
                            if (!progressMap.containsKey(s2)) {
                                progressMap.put(s2, new ArrayList());
                            }
                        }
                        // The first pass only gathers ids. reset rewinds the statement so that the
                        // second loop reads the same rows again from the start.
                        statement.reset();
                        // Tags and progress for all ids are loaded in two bulk calls rather than
                        // one query per row.
                        tagDao.fetchTags(connection, tagMap);
                        tagDao.fetchProgress(connection, progressMap);
                        ArrayList arrayList = new ArrayList();
                        while (statement.step()) {
                            String id = statement.getText(0);
                            WorkState state = WorkTypeConverters.intToState((int) statement.getLong(1));
                            byte[] blob = statement.getBlob(2);
                            WorkData empty = WorkData.empty;
                            WorkData output = DataConverters.fromByteArray(blob);
                            int runAttemptCount = (int) statement.getLong(3);
                            int generation = (int) statement.getLong(4);
                            // Indices follow the select list: 14 initial_delay, 15
                            // interval_duration, 16 flex_duration, 17 backoff_policy, 18
                            // backoff_delay_duration, 19 last_enqueue_time, 20 period_count, 21
                            // next_schedule_time_override, 22 stop_reason.
                            long initialDelay = statement.getLong(14);
                            long intervalDuration = statement.getLong(15);
                            long flexDuration = statement.getLong(16);
                            BackoffMode backoffPolicy = WorkTypeConverters.intToBackoffMode((int) statement.getLong(17));
                            long delay = statement.getLong(18);
                            long enqueueTime = statement.getLong(19);
                            int periodCount = (int) statement.getLong(20);
                            long overrideTime = statement.getLong(21);
                            int stopReason = (int) statement.getLong(22);
                            // Columns 5 and 6 carry the network type and request. Columns 7 to 10
                            // are the four requires_ flags, where any nonzero int reads as true.
                            // Columns 11 to 13 are the two content trigger delays and the URI
                            // triggers.
                            NetworkRequirement networkType = WorkTypeConverters.intToNetworkRequirement((int) statement.getLong(5));
                            NetworkRequestWrapper networkRequest = WorkTypeConverters.bytesToNetworkRequest(statement.getBlob(6));
                            // Each row's tag and progress lists are looked up by its id in the
                            // maps filled above, and every id was entered in the first pass.
                            arrayList.add(new WorkInfoRow(id, state, output, initialDelay, intervalDuration, flexDuration, new WorkConstraints(networkRequest, networkType,
                                    (int) statement.getLong(7) != 0, (int) statement.getLong(8) != 0, (int) statement.getLong(9) != 0, (int) statement.getLong(10) != 0, statement.getLong(11), statement.getLong(12), WorkTypeConverters.bytesToUriTriggers(statement.getBlob(13))),
                                    runAttemptCount, backoffPolicy, delay, enqueueTime, periodCount, generation, overrideTime, stopReason, (List) MapUtils.getValue(statement.getText(0), tagMap), (List) MapUtils.getValue(statement.getText(0), progressMap)));
                        }
                        // The list is empty when no work spec carries the tag.
                        return arrayList;
                    } finally {
                        statement.close();
                    }
                }
                case 7: {
                    WorkData workData = (WorkData) target;
                    String workSpecId2 = (String) this.second;
                    SqlConnection connection = (SqlConnection) value;
                    connection.getClass();
                    // Replaces the output blob of one work spec with the serialized form of
                    // workData.
                    SqlStatement statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?");
                    try {
                        WorkData empty = WorkData.empty;
                        statement.bindBlob(1, DataConverters.toByteArray(workData));
                        statement.bindText(2, workSpecId2);
                        statement.step();
                        return Unit.INSTANCE;
                    } finally {
                        statement.close();
                    }
                }
                case 8: {
                    WorkSpecStore specDao = (WorkSpecStore) target;
                    WorkSpecRecord record = (WorkSpecRecord) this.second;
                    SqlConnection connection = (SqlConnection) value;
                    connection.getClass();
                    specDao.insertAdapter.insert(connection, record);
                    return Unit.INSTANCE;
                }
                case 9: {
                    WorkLinkDao linkDao = (WorkLinkDao) target;
                    WorkLink link = (WorkLink) this.second;
                    SqlConnection connection = (SqlConnection) value;
                    connection.getClass();
                    linkDao.insertAdapter.insert(connection, link);
                    return Unit.INSTANCE;
                }
                default: {
                    LifecycleComposition composition = (LifecycleComposition) target;
                    ComposableContent content = (ComposableContent) this.second;
                    OwnerAttachment attach = (OwnerAttachment) value;
                    if (!composition.disposed) {
                        EventArgs owner = attach.getLifecycleOwner();
                        View view = attach.view;
                        Lifecycle lifecycle = owner.getLifecycle();
                        // lastContent is updated on every call by a live composition, even when
                        // nothing else below happens.
                        composition.lastContent = content;
                        // On the first attachment, the lifecycle is registered only on the view's
                        // own looper thread. From any other thread, the registration is posted to
                        // the view as a DeferredAction of kind 2.
                        if (composition.attachedLifecycle == null) {
                            if (!Checks.areEqual(Looper.myLooper(), view.getHandler().getLooper())) {
                                view.post(new DeferredAction(2, composition, lifecycle));
                            } else {
                                composition.attachedLifecycle = lifecycle;
                                lifecycle.a(composition);
                            }
                        } else if (((ObservedLifecycle)lifecycle).state.compareTo(LifecycleState.CREATED) >= 0) {
                            composition.original.setContent(new ComposableContent(new ContentWrapper(16, composition, attach, content), true, -1723985096));
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves invoke unchanged. The throw keyword here
            // only satisfies the compiler, since sneakyThrow never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no cast check happens and the original object is
        // thrown.
        throw (T) thrown;
    }

}
