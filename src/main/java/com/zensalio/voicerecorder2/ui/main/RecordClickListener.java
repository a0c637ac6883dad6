package com.zensalio.voicerecorder2.ui.main;

import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import app.recorder.IRecordService;

import com.zensalio.voicerecorder2.ui.iap.SubscriptionsActivity;

/**
 * The record screen's buttons, by kind: 0 the record/pause/resume button, 1 the premium button (the
 * subscriptions screen), 2 stop (the service then saves the recording), 3 the flag button (a flag
 * while recording, discard while paused).
 */
public final class RecordClickListener implements View.OnClickListener {
    public final RecordFragment fragment;
    public final int kind;

    public RecordClickListener(RecordFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        RecordFragment fragment = this.fragment;
        if (this.kind == 0) {
            fragment.toggleRecording();
            return;
        }
        if (this.kind == 1) {
            fragment.startActivity(new Intent(fragment.requireContext(), SubscriptionsActivity.class));
            return;
        }
        IRecordService service = fragment.getRecordViewModel().serviceHolder.service;
        // Stop and flag act on a running recording only.
        if (service == null || fragment.getRecordViewModel().getState() != 1) return;
        try {
            if (this.kind == 2) {
                service.stop();
            } else if (service.isPaused()) {
                service.discardRecording();
            } else {
                fragment.showAddBookmarkDialog();
            }
        } catch (RemoteException exception) {
        }
    }
}
