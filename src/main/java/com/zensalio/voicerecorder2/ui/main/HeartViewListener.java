/*
 * Reacts to a row's heart being toggled: the shown record object takes the new favourite state,
 * the store saves that state under the record's path, and a refresh then pushes the records out
 * again.
 */
package com.zensalio.voicerecorder2.ui.main;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.views.HeartView;

/**
 * The heart of a list row: kind 5 stores the record's new favourite state.
 */
public final class HeartViewListener implements HeartView.StateListener {
    public final int kind;
    public final RecordingViewHolder holder;
    public final Record record;

    public HeartViewListener(int kind, RecordingViewHolder holder, Record record) {
        this.kind = kind;
        this.holder = holder;
        this.record = record;
    }

    @Override
    public final void onCheckedChanged(boolean checked) {
        record.setFavourite(checked);
        holder.callbacks.getViewModel().recordingStore.setRecordFavorite(record.getPath(), checked);
        // Runs after the write, so the refreshed records carry the new state.
        holder.callbacks.getViewModel().recordingStore.refreshRecords();
    }
}
