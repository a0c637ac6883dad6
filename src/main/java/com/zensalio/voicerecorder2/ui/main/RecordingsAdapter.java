/*
 * Shows Record rows in a RecyclerView. setItems replaces the whole list and redraws it, and one
 * RecordingItemDelegate built for the owning fragment makes and fills every row, so the adapter
 * only holds the items and maps each position to one of them.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.model.Record;

import java.util.ArrayList;
import java.util.List;

/** The rows of the recordings list, one Record each, made by RecordingItemDelegate. */
public final class RecordingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final RecordingItemDelegate delegate;
    public List<Record> items = new ArrayList<>();

    public RecordingsAdapter(RecordingsFragment fragment) {
        this.delegate = new RecordingItemDelegate(fragment);
    }

    public void setItems(List<Record> records) {
        // Copying means later changes to the caller's list do not reach the rows until setItems is
        // called again.
        items = new ArrayList<>(records);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegate.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegate.bindViewHolder(items.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
