/*
 * Connects the record screen to the record service through RecorderServiceManager and turns the
 * service's callbacks into LiveData. ServiceHolder observes the manager's service state forever
 * from construction; each change picks up the current service, registers the holder as its
 * callback and publishes a RecordUpdate. onCleared removes that observer and callback. Calls into
 * the service go through the held reference and are skipped while it is null, and a
 * RemoteException is swallowed or read as state 0.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ai.AiUtils;
import app.prefs.PreferencesRepository;
import app.recorder.IRecordService;
import app.recorder.IRecordServiceCallback;
import app.recording.RecorderServiceManager;
import kotlin.Unit;

/**
 * The record screen's view of the record service (owned by MainActivity): the binding, the state
 * the service reports, and its events (a flag placed, a recording saved).
 */
public final class RecordViewModel extends AndroidViewModel {
    /**
     * Created in the constructor, so the service observer is in place before any screen reads it.
     */
    public final ServiceHolder serviceHolder;
    /** A title for the screen; cleared once shown. */
    public final MutableLiveData<String> stateEvents = new MutableLiveData<>();
    /** The service placed a flag. */
    public final MutableLiveData<ObserverWrapper.Event> statusEvents = new MutableLiveData<>();
    /** A recording was saved (SaveRequest). */
    public final MutableLiveData<ObserverWrapper.Event> errorEvents = new MutableLiveData<>();

    public RecordViewModel(@NonNull Application application) {
        super(application);
        this.serviceHolder = new ServiceHolder(application);
    }

    /**
     * The live transcript while recording is offered once a transcription model is installed and
     * real-time transcription is switched on in the transcription settings.
     */
    public final boolean isTranscriptionSupported() {
        Application application = this.getApplication();
        return AiUtils.getSelectedModel(application) != null
                && PreferencesRepository.getInstance(application).isRealTimeTranscriptionEnabled();
    }

    /** The service's recorder state (1 recording, 5 preparing, 0 idle); 0 while unbound. */
    public final int getState() {
        IRecordService service = this.serviceHolder.service;
        // A failed call also reads as idle, so callers can't tell an unbound or failing service
        // from an idle one.
        if (service == null) return 0;
        try {
            return service.state();
        } catch (RemoteException exception) {
            return 0;
        }
    }

    public final void startRecording() {
        IRecordService service = this.serviceHolder.service;
        // While unbound the request is dropped, not kept for when the service connects.
        if (service == null) return;
        try {
            service.startRecording();
        } catch (RemoteException exception) {
        }
    }

    @Override
    protected void onCleared() {
        // Without this, the forever observer would keep the holder, and through it this view
        // model, reachable from the manager's LiveData after the screen is gone.
        this.serviceHolder.release();
    }

    /** The app's binding to the record service (RecorderServiceManager), with this screen's callback on it. */
    public final class ServiceHolder implements IRecordServiceCallback, Observer<Boolean> {
        private final Application application;
        /**
         * asBinder returns this one object for the holder's whole life, so register and unregister
         * hand the service the same binder.
         */
        private final Binder token = new Binder();
        public IRecordService service;
        public final LiveData<Boolean> serviceState;
        public final MutableLiveData<RecordUpdate> serviceInfo = new MutableLiveData<>();

        ServiceHolder(Application application) {
            this.application = application;
            this.serviceState = RecorderServiceManager.getInstance(application).getServiceState();
            // observeForever needs no lifecycle owner, and when the LiveData already holds a value
            // it calls onChanged at once.
            this.serviceState.observeForever(this);
        }

        public final boolean isBound() {
            return this.service != null;
        }

        public final void bind() {
            // Only getInstance is called; the service reference is set in onChanged when
            // serviceState changes, not here.
            RecorderServiceManager.getInstance(this.application);
        }

        @Override
        public void onChanged(Boolean connected) {
            // The connected flag is not used; the manager is asked for its current service, and a
            // repeated notice with the same service returns early, so the callback is not
            // registered twice.
            IRecordService bound = RecorderServiceManager.getInstance(this.application).getRecordService();
            if (bound == this.service) return;
            this.service = bound;
            if (bound == null) return;
            try {
                bound.registerCallback(this);
            } catch (RemoteException exception) {
            }
            // setValue is allowed here because LiveData calls its observers on the main thread.
            this.serviceInfo.setValue(this.read());
        }

        final void release() {
            this.serviceState.removeObserver(this);
            IRecordService bound = this.service;
            if (bound != null) {
                try {
                    bound.unregisterCallback(this);
                } catch (RemoteException exception) {
                }
            }
        }

        private RecordUpdate read() {
            IRecordService bound = this.service;
            try {
                return new RecordUpdate(bound.state(), bound.getCurrentFilePath(), bound.isPaused());
            } catch (RemoteException exception) {
                // A failed read reports idle, no file and not paused.
                return new RecordUpdate(0, null, false);
            }
        }

        // The service calls back from its own threads.
        @Override
        public void onStateChanged(int state) {
            // postValue because this runs on the service's threads; several posts before the main
            // thread runs leave only the last value.
            this.serviceInfo.postValue(this.read());
        }

        @Override
        public void onRecordingSaved(String path, String uuid, boolean discarded) {
            // SaveRequest gets the negation of discarded, true for a kept recording, wrapped in an
            // Event so it is acted on once.
            RecordViewModel.this.errorEvents.postValue(new ObserverWrapper.Event(new SaveRequest(path, uuid, !discarded)));
        }

        @Override
        public void onError(int error) {
            this.serviceInfo.postValue(this.read());
        }

        @Override
        public void onFlagAdded() {
            // Unit carries no data; the Event only marks that a flag was placed and is handed on
            // once.
            RecordViewModel.this.statusEvents.postValue(new ObserverWrapper.Event(Unit.INSTANCE));
        }

        @Override
        public IBinder asBinder() {
            return this.token;
        }
    }
}
