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

    public ServiceStateConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 1:
                RecordFragment recordFragment = (RecordFragment) obj2;
                RecordUpdate recordUpdate = (RecordUpdate) obj;
                int i2 = recordUpdate.state;
                // These UI updates read the bound service, so they are skipped entirely while it
                // is unbound.
                if (recordFragment.getRecordViewModel().serviceHolder.isBound()) {
                    recordFragment.setFileName(recordUpdate.fileName);
                    recordFragment.updateRecordingState(i2, recordUpdate.paused);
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
