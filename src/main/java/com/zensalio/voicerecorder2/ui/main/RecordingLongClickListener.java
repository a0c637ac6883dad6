package com.zensalio.voicerecorder2.ui.main;

import android.view.View;

import com.zensalio.voicerecorder2.model.Record;

/**
 * Long clicks on a recordings row: kind 0 selects or unselects the recording.
 */
public final class RecordingLongClickListener implements View.OnLongClickListener {
    public final RecordingViewHolder holder;
    public final Record record;
    public final int kind;

    public RecordingLongClickListener(RecordingViewHolder holder, Record record, int kind) {
        this.holder = holder;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The view model flips the flag and hands the selection on to the activity's action mode.
        holder.callbacks.getViewModel().updateRecordStarred(record);
        view.setActivated(record.selected);
        return true;
    }
}
