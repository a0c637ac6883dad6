package com.zensalio.voicerecorder2.ui.main;

import android.os.RemoteException;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.recorder.IRecordService;

import com.zensalio.voicerecorder2.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;

/**
 * One callback whose behaviour depends on `kind`: 1 attaches the waveform to the service, 2
 * applies a title, 3 adds a bookmark, and any other value finishes a save. The argument must match
 * the kind, or the cast throws ClassCastException. (Kind 0, a service option switched from the
 * screen, has no caller: the live transcript follows the transcription settings.)
 */
public final class RecordingEventHandler implements Function1<Object, Unit> {
    public final /* synthetic */ int kind;
    public final /* synthetic */ RecordFragment fragment;

    public /* synthetic */ RecordingEventHandler(RecordFragment recordFragment, int i) {
        this.kind = i;
        this.fragment = recordFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        RecordFragment fragment = this.fragment;
        switch (kind) {
            case 1:
                // Only true with an attached activity hooks the waveform to the service. False
                // leaves the current recorder in place.
                if (((Boolean) obj).booleanValue() && fragment.activity != null) {
                    FragmentRecordBetaBinding fragmentRecordBinding = fragment.binding;
                    fragmentRecordBinding.waveformView.setRecorder(fragment.getRecordViewModel().serviceHolder.service);
                }
                return unit;
            case 2:
                String str = (String) obj;
                // A null title is ignored completely, including the stateEvents reset below.
                if (str != null) {
                    fragment.setFileName(str);
                    // Controls and progress refresh only while connected. requireNonNull throws
                    // NullPointerException if the service state has no value yet.
                    if (fragment.getRecordViewModel().serviceHolder.isBound()) {
                        fragment.updateTimer();
                        int status = fragment.getRecordViewModel().getState();
                        Object value = fragment.getRecordViewModel().serviceHolder.serviceInfo.getValue();
                        Objects.requireNonNull(value);
                        fragment.updateRecordingState(status, ((RecordUpdate) value).paused);
                    }
                    // Cleared after every non-null title, whether or not the service is connected.
                    fragment.getRecordViewModel().stateEvents.setValue(null);
                }
                return unit;
            case 3:
                // The flag's marker sits at the waveform's current position.
                fragment.binding.waveformView.addMarker();
                // The live transcript tags the segment at the recording's elapsed time (0 with no
                // service).
                IRecordService service = fragment.getRecordViewModel().serviceHolder.service;
                int elapsed = 0;
                try {
                    if (service != null) elapsed = service.getElapsedMillis();
                } catch (RemoteException exception) {
                }
                fragment.binding.transcriptionText.addBookmark(elapsed);
                return unit;
            default:
                // After a save, the waveform and transcription are reset before choosing between
                // the dialog and the toast.
                SaveRequest saveRequest = (SaveRequest) obj;
                Objects.requireNonNull(saveRequest);
                fragment.setFileName(null);
                fragment.binding.waveformView.reset();
                fragment.binding.transcriptionText.clearItems();
                fragment.hideTranscriptionView();
                fragment.binding.transcriptionSwitch.setAlternate(false);
                fragment.switchView(false);
                // The dialog is launched only when the activity is at least RESUMED.
                // Otherwise the request is dropped and no toast is shown.
                if (saveRequest.showSaveDialog) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        Lifecycle lifecycle = activity.getLifecycle();
                        if (lifecycle != null) {
                            Lifecycle.State state = lifecycle.getCurrentState();
                            if (state != null && state.compareTo(Lifecycle.State.RESUMED) >= 0) {
                                FirebaseCrashlytics.getInstance().log("Allowed to display save dialog");
                                fragment.activityLauncher.launch(saveRequest.payload, null);
                            }
                        }
                    }
                } else {
                    // Without a dialog, the list is refreshed and a short toast
                    // confirms completion.
                    fragment.getServiceViewModel().updateServiceState();
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.record_completed), 0).show();
                }
                return unit;
        }
    }
}
