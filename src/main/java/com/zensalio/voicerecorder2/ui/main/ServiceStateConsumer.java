package com.zensalio.voicerecorder2.ui.main;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * The kind picks the behaviour and the expected type of target. A target that doesn't match its
 * kind fails with ClassCastException in accept. Kind 1 is the record screen's; the list, the
 * record service and billing follow their service state in their own classes in this build.
 */
public final class ServiceStateConsumer implements Observer<Object> {
    public final int kind;
    public final Object target;

    public ServiceStateConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 1:
                RecordFragment recordFragment = (RecordFragment) this.target;
                RecordUpdate recordUpdate = (RecordUpdate) value;
                // These UI updates read the bound service, so they are skipped entirely while it
                // is unbound.
                if (recordFragment.getRecordViewModel().serviceHolder.isBound()) {
                    recordFragment.setFileName(recordUpdate.fileName);
                    recordFragment.updateRecordingState(recordUpdate.state, recordUpdate.paused);
                    recordFragment.updateTimer();
                    FragmentRecordBetaBinding recordFragmentBinding = recordFragment.binding;
                    if (recordFragmentBinding != null) {
                        // The timer is hidden while the transcription is shown.
                        recordFragmentBinding.timer.setVisibility(recordFragment.binding.transcriptionSwitch.transcriptionSelected ? View.GONE : View.VISIBLE);
                    }
                }
                // The options menu is refreshed on every update, bound or not.
                recordFragment.requireActivity().invalidateOptionsMenu();
                return;
            default:
                return;
        }
    }
}
