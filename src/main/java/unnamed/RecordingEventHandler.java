package unnamed;

import android.widget.Toast;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.ui.views.RealtimeTranscriptionContentView;
import com.zensalio.voicerecorder2.ui.views.waveform.RecordingWaveFormSurface;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

/**
 * One callback whose behaviour depends on `kind`: 0 toggles recording, 1 attaches the waveform to
 * the service, 2 applies a title, 3 adds a bookmark, and any other value finishes a save. The
 * argument must match the kind, or the cast throws ClassCastException.
 */
public final class RecordingEventHandler implements Function {
    public final /* synthetic */ int kind;
    public final /* synthetic */ RecordFragment fragment;

    public /* synthetic */ RecordingEventHandler(RecordFragment recordFragment, int i) {
        this.kind = i;
        this.fragment = recordFragment;
    }

    @Override // unnamed.Function
    public final Object invoke(Object obj) {
        int kind = this.kind;
        int i = 0;
        Unit unit = Unit.INSTANCE;
        RecordFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                Boolean recording = (Boolean) obj;
                boolean isRecording = recording;
                RecordViewModel recordViewModel = fragment.getRecordViewModel();
                IRecordService iRecordService2 = recordViewModel.serviceState.service;
                // With no bound service the toggle is dropped: nothing is emitted and no state
                // update is launched.
                if (iRecordService2 != null) {
                    iRecordService2.setOption(isRecording);
                    recordViewModel.recordingLive.emit(recording);
                    DefaultDispatcher dispatchers = CoroutineDispatchers.defaultDispatcher;
                    // The state update runs in an IO-dispatched scope, so it may complete after
                    // this method returns.
                    ArrayFactory.launchCoroutine(CoroutineScopes.create(IoDispatcher.INSTANCE), null, null, new RecordingStateUpdate(recordViewModel, isRecording, null, 2), 3);
                }
                return unit;
            case 1:
                // Only true with an attached activity hooks the waveform to the service. False
                // leaves the current recorder in place.
                if (((Boolean) obj).booleanValue() && fragment.activity != null) {
                    FragmentRecordBinding fragmentRecordBinding = fragment.binding;
                    if (fragmentRecordBinding != null) {
                        fragmentRecordBinding.waveform.setRecorder(fragment.getRecordViewModel().serviceState.service);
                    } else {
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                }
                return unit;
            case 2:
                String str = (String) obj;
                // A null title is ignored completely, including the stateLive reset below.
                if (str != null) {
                    fragment.getServiceViewModel().titleLive.update(str);
                    // Controls and progress refresh only while connected. getClass() throws
                    // NullPointerException if the service state has no value yet.
                    if (fragment.getRecordViewModel().serviceState.isConnected()) {
                        fragment.updateControls();
                        int status = fragment.getRecordViewModel().getStatus();
                        Object value = fragment.getRecordViewModel().serviceState.stateLive.getValue();
                        value.getClass();
                        fragment.updateRecordingState(status, ((RecordingState) value).progress);
                    }
                    // Cleared after every non-null title, whether or not the service is connected.
                    fragment.getRecordViewModel().stateLive.assign(null);
                }
                return unit;
            case 3:
                Void ignored = (Void) obj;
                FragmentRecordBinding fragmentRecordBinding2 = fragment.binding;
                if (fragmentRecordBinding2 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                RecordingWaveFormSurface recordingWaveFormSurface = fragmentRecordBinding2.waveform;
                // The marker sample sits at the waveform's current position. The invalidated flag
                // requests a redraw.
                int position = recordingWaveFormSurface.currentPosition;
                ArrayList arrayList = recordingWaveFormSurface.samples;
                WaveformSample waveformSample = new WaveformSample();
                waveformSample.position = position;
                arrayList.add(waveformSample);
                recordingWaveFormSurface.invalidated.set(true);
                FragmentRecordBinding fragmentRecordBinding3 = fragment.binding;
                if (fragmentRecordBinding3 == null) {
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                RealtimeTranscriptionContentView realtimeTranscriptionContentView = fragmentRecordBinding3.transcription;
                IRecordService iRecordService = fragment.getRecordViewModel().serviceState.service;
                // Elapsed time is in milliseconds and is turned into seconds, e.g. 2500 becomes
                // 2.5. With no service the bookmark lands at 0.
                float f = (iRecordService != null ? iRecordService.getElapsedTime() : i) / 1000.0F;
                MultiViewAdapter multiViewAdapter = realtimeTranscriptionContentView.adapter;
                multiViewAdapter.getClass();
                Bookmark bookmark = new Bookmark("", f);
                ((ArrayList) multiViewAdapter.items).add(bookmark);
                multiViewAdapter.notifyItemChanged(multiViewAdapter.entries.size() - 1);
                return unit;
            default:
                // After a save, the waveform and transcription are reset before choosing between
                // the dialog and the toast.
                SaveRequest saveRequest = (SaveRequest) obj;
                saveRequest.getClass();
                fragment.setFileName(null);
                FragmentRecordBinding fragmentRecordBinding4 = fragment.binding;
                if (fragmentRecordBinding4 != null) {
                    fragmentRecordBinding4.waveform.reset();
                    FragmentRecordBinding fragmentRecordBinding5 = fragment.binding;
                    if (fragmentRecordBinding5 != null) {
                        MultiViewAdapter multiViewAdapter2 = fragmentRecordBinding5.transcription.adapter;
                        multiViewAdapter2.getClass();
                        // Returns the adapter to an idle, empty, incomplete state with no partial
                        // text, then redraws it fully.
                        multiViewAdapter2.state = RealtimeState.IDLE;
                        multiViewAdapter2.entries = EmptyList.INSTANCE;
                        ((ArrayList) multiViewAdapter2.items).clear();
                        multiViewAdapter2.complete = false;
                        multiViewAdapter2.partial = null;
                        multiViewAdapter2.notifyDataSetChanged();
                        fragment.hideTranscriptionView();
                        FragmentRecordBinding fragmentRecordBinding6 = fragment.binding;
                        if (fragmentRecordBinding6 != null) {
                            fragmentRecordBinding6.switchButton.setSelectedAlternate(false);
                            fragment.switchView(false);
                            // The dialog is launched only when the activity is at least RESUMED.
                            // Otherwise the request is dropped and no toast is shown.
                            if (saveRequest.showSaveDialog) {
                                HostActivity activity = fragment.getActivity();
                                if (activity != null) {
                                    Lifecycle lifecycle = activity.getLifecycle();
                                    if (lifecycle != null) {
                                        LifecycleState state = ((LifecycleRegistry) lifecycle).state;
                                        if (state != null && state.compareTo(LifecycleState.RESUMED) >= 0) {
                                            FirebaseCrashlytics.getInstance().log("Allowed to display save dialog");
                                            fragment.activityLauncher.launch(saveRequest, null);
                                        }
                                    }
                                }
                            } else {
                                // Without a dialog, the list is refreshed and a short toast
                                // confirms completion.
                                fragment.getServiceViewModel().refresh();
                                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.record_completed), 0).show();
                            }
                            return unit;
                        }
                        Checks.throwUninitialized("binding");
                        throw null;
                    }
                    Checks.throwUninitialized("binding");
                    throw null;
                }
                Checks.throwUninitialized("binding");
                throw null;
        }
    }
}
