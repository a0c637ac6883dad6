/*
 * A single function object that serves four callbacks, chosen by type. Type 0 forwards a switch
 * toggle to its view. Type 1 updates a transcription view holder from the first work status in a
 * list. Type 2 registers three element descriptors from a triple serializer. Any other type
 * queries the work specs registered under the name "transcribe-work" and turns each row into a
 * work info record with its tags and progress. The payload and argument are cast per type, so a
 * mismatch throws ClassCastException. Any throwable escapes through sneakyThrow unchanged.
 */
package unnamed;

import com.zensalio.voicerecorder2.ui.views.TranscriptionSwitchView;
import com.zensalio.voicerecorder2.ui.views.TranscriptionViewHolder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class TranscriptionCallback implements Function {
    public final int type;
    public final Object payload;

    public TranscriptionCallback(final Object o, final int type) {
        this.type = type;
        this.payload = o;
    }

    @Override
    public final Object invoke(final Object o) {
        try {
            switch (this.type) {
                case 0: {
                    final Boolean b = (Boolean)o;
                    TranscriptionSwitchView.onSwitchChanged((TranscriptionSwitchView)this.payload, b);
                    return UnitValue.INSTANCE;
                }
                case 1: {
                    final TranscriptionViewHolder holder = (TranscriptionViewHolder)this.payload;
                    final List infos = (List)o;
                    // A null list, or a null first status, leaves the holder untouched and still
                    // returns the unit value.
                    if (infos != null) {
                        final WorkStatus status = (WorkStatus)ListUtils.firstOrNull(infos);
                        if (status != null) {
                            final WorkData progress = status.progress;
                            final WorkState state = status.state;
                            // inProgress is true only for RUNNING or ENQUEUED. Progress and audio
                            // name are read only in those states, so in any other state they keep
                            // their earlier values.
                            holder.inProgress = SetUtils.setOf(new WorkState[]{WorkState.RUNNING, WorkState.ENQUEUED}).contains(state);
                            if (holder.inProgress) {
                                holder.progress = progress.getInt(0, "_PROGRESS");
                                holder.audioName = progress.getString("_AUDIO_NAME");
                            }
                            final int ordinal = state.ordinal();
                            // Ordinal 2 reads the audio UUID from the output data and notifies the
                            // listener only if it matches the holder's UUID. Ordinals 3 and 4
                            // record an exception. Any other ordinal only falls through to
                            // refresh.
                            if (ordinal != 2) {
                                // Ordinals 3 and 4 are the blocked and failed states.
                                if (ordinal == 3 || ordinal == 4) {
                                    FirebaseCrashlytics.getInstance()
                                            .recordException(new RuntimeException("Failed to transcribe blocked/failed: "
                                            + state));
                                }
                            }
                            else {
                                final String uuid = status.outputData.getString("_AUDIO_UUID");
                                final String currentUuid = holder.audioUuid;
                                // The null check on the holder's UUID comes first, so a holder
                                // without a UUID never matches and never notifies.
                                if (currentUuid != null && currentUuid.equals(uuid)) {
                                    final TranscriptionListener listener = holder.listener;
                                    if (listener != null) {
                                        ((TranscriptionListenerImpl)listener).getController().onTranscriptionDone(uuid);
                                    }
                                }
                            }
                            // Runs for every non-null status, whatever its state, so the view
                            // always reflects the fields set above.
                            holder.refresh();
                        }
                    }
                    return UnitValue.INSTANCE;
                }
                case 2: {
                    final TripleValueSerializer serializer = (TripleValueSerializer)this.payload;
                    final DescriptorBuilder builder = (DescriptorBuilder)o;
                    // Registers the elements in the order first, second, third, each with the
                    // descriptor of its own serializer.
                    builder.registerElement("first", serializer.firstSerializer.getDescriptor());
                    builder.registerElement("second", serializer.secondSerializer.getDescriptor());
                    builder.registerElement("third", serializer.thirdSerializer.getDescriptor());
                    return UnitValue.INSTANCE;
                }
                default: {
                    final WorkSpecQueries queries = (WorkSpecQueries)this.payload;
                    final DbConnection connection = (DbConnection)o;
                    // Selects the specs whose id appears in workname under the bound name. The
                    // column indexes read below follow this select list; for example, index 14 is
                    // initial_delay and index 22 is stop_reason.
                    final String s = "SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)";
                    final DbStatement statement = connection.prepare(s);
                    final ArrayList list;
                    try {
                        // Binds the only placeholder, which has index 1, to the work name.
                        statement.bindText(1, "transcribe-work");
                        final CompactMap tagsById = new CompactMap(0);
                        final CompactMap progressById = new CompactMap(0);
                        // First pass: every distinct id in column 0 gets an empty list in both
                        // maps. A repeated id is skipped, so it keeps the list it already has.
                        while (statement.step()) {
                            final String tagsKey = statement.getText(0);
                            if (!tagsById.containsKey(tagsKey)) {
                                tagsById.put(tagsKey, new ArrayList());
                            }
                            final String progressKey = statement.getText(0);
                            if (!progressById.containsKey(progressKey)) {
                                progressById.put(progressKey, new ArrayList());
                            }
                        }
                        // Rewinds the statement, so the second pass below walks the same rows
                        // again.
                        statement.reset();
                        // The maps are handed to loadTags and loadProgress before the second pass,
                        // so each record built below gets whatever list those calls leave under
                        // its id.
                        queries.loadTags(connection, tagsById);
                        queries.loadProgress(connection, progressById);
                        list = new ArrayList();
                        while (statement.step()) {
                            final String id = statement.getText(0);
                            // Integer columns come back as long and are narrowed with an int cast
                            // where the record needs an int.
                            final WorkState state = WorkTypeConverters.intToState((int)statement.getLong(1));
                            final byte[] blob = statement.getBlob(2);
                            final WorkData output = WorkDataSerializer.fromByteArray(blob);
                            final int runAttemptCount = (int)statement.getLong(3);
                            final int generation = (int)statement.getLong(4);
                            final long initialDelay = statement.getLong(14);
                            final long intervalDuration = statement.getLong(15);
                            final long flexDuration = statement.getLong(16);
                            final BackoffMode backoffPolicy = WorkTypeConverters.intToBackoffPolicy((int)statement.getLong(17));
                            final long backoffDelayDuration = statement.getLong(18);
                            final long lastEnqueueTime = statement.getLong(19);
                            final int periodCount = (int)statement.getLong(20);
                            final long nextScheduleTimeOverride = statement.getLong(21);
                            final int stopReason = (int)statement.getLong(22);
                            final NetworkKind networkType = WorkTypeConverters.intToNetworkType((int)statement.getLong(5));
                            final NetworkRequestSpec networkRequest = WorkTypeConverters.bytesToNetworkRequest(statement.getBlob(6));
                            // Flag columns are stored as integers, and any non-zero value counts
                            // as true.
                            final boolean requiresCharging = (int)statement.getLong(7) != 0;
                            final boolean requiresDeviceIdle = (int)statement.getLong(8) != 0;
                            final boolean requiresBatteryNotLow = (int)statement.getLong(9) != 0;
                            final boolean requiresStorageNotLow = (int)statement.getLong(10) != 0;
                            final long triggerContentUpdateDelay = statement.getLong(11);
                            final long triggerMaxContentDelay = statement.getLong(12);
                            final LinkedHashSet contentUriTriggers = WorkTypeConverters.bytesToContentUriTriggers(statement.getBlob(13));
                            final WorkConstraints constraints = new WorkConstraints(networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                            // Looks up each row's lists by id, again read from column 0.
                            final Object tagsValue = CollectionUtils.getValue(statement.getText(0), tagsById);
                            final List tags = (List)tagsValue;
                            final Object progressValue = CollectionUtils.getValue(statement.getText(0), progressById);
                            final List progress = (List)progressValue;
                            list.add(new WorkInfoRecord(id, state, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, tags, progress));
                        }
                    }
                    finally {
                        // Closes the statement even if a row fails to convert; in that case the
                        // exception propagates and no partial list is returned.
                        statement.close();
                    }
                    return list;
                }
            }
        }
        catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave invoke without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. At the
        // call site T is inferred as RuntimeException, which lets invoke compile without a throws
        // clause. This method never returns normally.
        throw (T) thrown;
    }
}
