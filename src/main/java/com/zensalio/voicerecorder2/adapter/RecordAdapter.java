/*
 * Shows a list of Record objects in a RecyclerView, one row each: a check box carrying the
 * record's name and a text view with its path. Ticking a box writes straight into that record's
 * selected field. getSelectedRecords collects the ticked records from whichever list is current,
 * and setRecords replaces the list and redraws every row.
 */
package com.zensalio.voicerecorder2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Record;

import java.util.ArrayList;
import java.util.List;

/** The import screen's list: one row per recording found, its check box selects it. */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
    /**
     * Held by reference, so selection lives in the Record objects themselves and survives
     * rebinding for as long as the same objects are passed in.
     */
    private List<Record> records;
    private final Context context;

    public RecordAdapter(List<Record> records, Context context) {
        this.records = records;
        this.context = context;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Walks the current list in order, so the selected records come back in display order; with
     * none ticked the result is an empty list.
     */
    public List<Record> getSelectedRecords() {
        List<Record> selected = new ArrayList<>();
        for (Record record : records) {
            if (record.selected) selected.add(record);
        }
        return selected;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox name;
        final TextView path;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.record_name);
            path = view.findViewById(R.id.record_path);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recovery_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Record record = records.get(position);
        // A recycled holder still carries the previous row's listener; clearing it before
        // setChecked keeps this row's state from being written into that other record.
        holder.name.setOnCheckedChangeListener(null);
        holder.name.setText(record.getName());
        holder.name.setChecked(record.selected);
        // The lambda captures this position's record, so a later tick updates the right row.
        holder.name.setOnCheckedChangeListener((button, checked) -> record.selected = checked);
        holder.path.setText(record.getPath());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
