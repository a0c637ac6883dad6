package com.zensalio.voicerecorder2.ui.main;

import android.view.View;

import com.zensalio.voicerecorder2.model.Record;

/**
 * Clicks on a recordings row: kind 0 the row opens the recording in the player, kind 1 the row's
 * menu button opens its options sheet (RecordOptionsFragment).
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
                RecordOptionsFragment.newInstance(record).show(fragment.activity.getSupportFragmentManager(), "RecordOptionsFragment");
        }
    }
}
