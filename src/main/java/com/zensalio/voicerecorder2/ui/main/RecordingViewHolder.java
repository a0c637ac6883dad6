package com.zensalio.voicerecorder2.ui.main;

import androidx.recyclerview.widget.RecyclerView;

/** A row of the recordings list and the screen it reports to. */
public final class RecordingViewHolder extends RecyclerView.ViewHolder {
    public final ItemRecordingBinding binding;
    public final RecordingsFragment callbacks;

    public RecordingViewHolder(ItemRecordingBinding binding, RecordingsFragment callbacks) {
        super(binding.root);
        this.binding = binding;
        this.callbacks = callbacks;
    }
}
