package com.zensalio.voicerecorder2.ui.main;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Makes and fills the rows of one item type of a list. */
public abstract class AdapterDelegateBase {
    public abstract void bindViewHolder(Object item, RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);
}
