package unnamed;

import com.zensalio.voicerecorder2.services.RecordService;

/**
 * The kind picks the behaviour and the expected type of target. A target that doesn't match its
 * kind fails with ClassCastException in accept.
 */
public final class ServiceStateConsumer implements Callback4 {
    public final int kind;
    public final Object target;

    public ServiceStateConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        String str;
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                RecordingsFragment recordingsFragment = (RecordingsFragment) obj2;
                ServiceState serviceState = (ServiceState) obj;
                RecordingHolder recordingHolder = recordingsFragment.audioServiceConnection;
                // A missing connection throws instead of returning quietly, so accept must not run
                // before the field is assigned.
                if (recordingHolder == null) {
                    Checks.throwUninitializedPropertyAccessException("audioServiceConnection");
                    throw null;
                }
                RecordingInfo recordingInfo = (RecordingInfo) ((LiveHolder) recordingHolder.liveHolder).getValue();
                // Falls back to EMPTY_TEXT when the live value is not set yet, so reading the name
                // never hits null.
                if (recordingInfo == null) {
                    recordingInfo = DefaultStates.EMPTY_TEXT;
                }
                // Only a running service marks a file as active. A null name clears the highlight
                // in the adapter.
                if (serviceState.isRunning) {
                    str = recordingInfo.name;
                } else {
                    str = null;
                }
                RecordingsAdapter recordingsAdapter = recordingsFragment.adapter;
                // The adapter is null before the list is set up. In that case the state update is
                // dropped, not queued.
                if (recordingsAdapter != null) {
                    recordingsAdapter.activeFilename = str;
                    recordingsAdapter.updateItems(true);
                    return;
                }
                return;
            case 1:
                RecordFragment recordFragment = (RecordFragment) obj2;
                RecordUpdate recordUpdate = (RecordUpdate) obj;
                int i2 = recordUpdate.state;
                // State 1 always reports the stop to the view model, even when the service is not
                // bound.
                if (i2 == 1) {
                    recordFragment.getServiceViewModel().onRecordingStopped();
                }
                // These UI updates read the bound service, so they are skipped entirely while it
                // is unbound.
                if (recordFragment.getRecordViewModel().serviceHolder.isBound()) {
                    recordFragment.setFileName(recordUpdate.fileName);
                    recordFragment.updateRecordingState(i2, recordUpdate.paused);
                    recordFragment.updateTimer();
                    RecordFragmentBinding recordFragmentBinding = recordFragment.binding;
                    if (recordFragmentBinding != null) {
                        // 8 and 0 are View.GONE and View.VISIBLE, so the timer is hidden while the
                        // transcription is shown.
                        recordFragmentBinding.timerView.setVisibility(recordFragment.getRecordViewModel().isTranscriptionShown ? 8 : 0);
                        if (recordFragment.getRecordViewModel().isTranscriptionShown) {
                            if (recordFragment.getRecordViewModel().serviceHolder.isBound()) {
                                IRecordService iRecordService = recordFragment.getRecordViewModel().serviceHolder.service;
                                boolean isRecording = iRecordService.isRecording();
                                RecordFragmentBinding recordFragmentBinding2 = recordFragment.binding;
                                if (recordFragmentBinding2 != null) {
                                    // Inside this branch the transcription is shown, so the
                                    // bookmark is visible only while not recording.
                                    recordFragmentBinding2.bookmarkView.setVisibility((!recordFragment.getRecordViewModel().isTranscriptionShown || !isRecording) ? 0 : 8);
                                } else {
                                    Checks.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                        } else {
                            RecordFragmentBinding recordFragmentBinding3 = recordFragment.binding;
                            if (recordFragmentBinding3 != null) {
                                recordFragmentBinding3.bookmarkView.setVisibility(8);
                            } else {
                                Checks.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                    } else {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // The options menu is refreshed on every update, bound or not.
                recordFragment.requireActivity().invalidateOptionsMenu();
                return;
            case 2:
                RecordService recordService = (RecordService) obj2;
                // true means nothing is done. false with controller state 0 tears down the
                // notification and the foreground state.
                if (((Boolean) obj).booleanValue()) {
                    RecordingController recordingController = RecordService.recordingController;
                    return;
                }
                if (RecordService.recordingController.state == 0) {
                    VideoRecordingCache videoRecordingCache = recordService.notificationManager;
                    if (videoRecordingCache == null) {
                        Checks.throwUninitializedPropertyAccessException("notificationManager");
                        throw null;
                    }
                    videoRecordingCache.secondary = null;
                    videoRecordingCache.target = null;
                    recordService.stopForeground(true);
                    if (!recordService.bound) {
                        // The service stops itself only when no client is bound. stopSelf(startId)
                        // has no effect if a newer start has arrived since.
                        recordService.stopSelf(recordService.startId);
                        return;
                    }
                    return;
                }
                return;
            default:
                BillingViewModel billingViewModel = (BillingViewModel) obj2;
                // Launched in the view model scope, so the work is cancelled when the view model
                // is cleared.
                ArrayFactory.launch(ViewModelScopes.getViewModelScope(billingViewModel), null, null, new BillingStatusEmitter(billingViewModel, null, 0), 3);
                return;
        }
    }
}
