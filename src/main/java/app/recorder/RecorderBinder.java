/*
 * In-process binder for the record service. Each IRecordService call reads the service through a
 * weak reference and forwards to it, or to the shared recorder in RecordService's companion. If
 * the service has been collected, commands do nothing and queries return 0, false, null or an
 * empty array. The on-methods send events to every registered IRecordServiceCallback through a
 * RemoteCallbackList, one broadcast at a time.
 */
package app.recorder;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.zensalio.voicerecorder2.services.RecordService;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * The record service's binder: clients in the app process reach the service through
 * IRecordService (queryLocalInterface) and register IRecordServiceCallback listeners.
 */
public final class RecorderBinder extends Binder implements IRecordService {
    public final WeakReference<RecordService> serviceRef;
    public final RemoteCallbackList<IRecordServiceCallback> callbacks;

    public RecorderBinder(RecordService service) {
        // Registers this object under DESCRIPTOR, so queryLocalInterface in
        // IRecordService.asInterface returns it directly. Without this, asInterface would return
        // null.
        attachInterface(this, DESCRIPTOR);
        // The weak reference does not keep the service from being collected, so every method reads
        // it again and checks for null.
        this.serviceRef = new WeakReference<>(service);
        this.callbacks = new RemoteCallbackList<>();
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void registerCallback(IRecordServiceCallback callback) {
        // A null callback fails here with NullPointerException instead of being registered.
        Objects.requireNonNull(callback);
        this.callbacks.register(callback);
    }

    @Override
    public void unregisterCallback(IRecordServiceCallback callback) {
        this.callbacks.unregister(callback);
    }

    @Override
    public void startRecording() {
        RecordService service = serviceRef.get();
        if (service != null) {
            service.startRecording();
        }
    }

    @Override
    public void startRecordingWithTitle(String name, String originUuid) {
        RecordService service = serviceRef.get();
        if (service != null) {
            service.startRecordingWithUuid(name, originUuid);
        }
    }

    @Override
    public String getCurrentFilePath() {
        RecordService service = serviceRef.get();
        return service != null ? service.getCurrentPath() : null;
    }

    /** Stops the engine; the service then saves the recording. */
    @Override
    public void stop() {
        RecordService service = serviceRef.get();
        if (service != null) {
            service.stopRecorder();
            // The engine is stopped first and stopRecording(false) runs afterwards, in that order.
            service.stopRecording(false);
        }
    }

    @Override
    public void discardRecording() {
        RecordService service = serviceRef.get();
        if (service != null) {
            service.discardRecording();
        }
    }

    @Override
    public void pauseRecording() {
        RecordService service = serviceRef.get();
        if (service != null) {
            // The pause goes to the companion's shared recorder; the service reference only
            // decides whether it happens.
            RecordService.Companion.getRecorder().pause();
        }
    }

    @Override
    public void resumeRecording() {
        RecordService service = serviceRef.get();
        if (service != null) {
            RecordService.Companion.getRecorder().resume();
        }
    }

    @Override
    public boolean isPaused() {
        RecordService service = serviceRef.get();
        return service != null && service.isPaused();
    }

    @Override
    public int state() {
        RecordService service = serviceRef.get();
        // Gives 0 once the service is gone, the same value releaseRecorder checks for.
        return service != null ? service.getRecordingState() : 0;
    }

    @Override
    public int getElapsedMillis() {
        RecordService service = serviceRef.get();
        return service != null ? service.getElapsedTime() : 0;
    }

    @Override
    public float getAmplitude() {
        RecordService service = serviceRef.get();
        // The amplitude is read from the service's recorder instance.
        return service != null ? service.getRecorderInstance().getAmplitude() : 0.0f;
    }

    @Override
    public float[] getRecentAmplitudes(int count) {
        RecordService service = serviceRef.get();
        // Returns an empty array instead of null when the service is gone, so callers can iterate
        // without a null check.
        return service != null ? service.getCachedAmplitudes(count) : new float[0];
    }

    @Override
    public int getSampleCount() {
        RecordService service = serviceRef.get();
        return service != null ? service.getSampleCount() : 0;
    }

    @Override
    public void addFlag(String description) {
        RecordService service = serviceRef.get();
        if (service != null) {
            // The flag is stamped with the current elapsed time, and clients then receive
            // onFlagAdded.
            service.addBookmark(description, service.getElapsedTime());
            onBookmarkAdded();
        }
    }

    @Override
    public void renameRecording(String name, String path) {
        RecordService service = serviceRef.get();
        if (service != null) {
            service.renameRecording(name, path);
        }
    }

    @Override
    public void deleteRecording(String uuid) {
        RecordService service = serviceRef.get();
        // Acts only when uuid matches the shared recorder's current uuid; a null uuid is ignored.
        if (service != null && uuid != null && uuid.equals(RecordService.Companion.getRecorder().getUuid())) {
            service.refreshNotification();
        }
    }

    @Override
    public void releaseRecorder() {
        RecordService service = serviceRef.get();
        // The file is cleared only in state 0; in any other state the call does nothing.
        if (service != null && service.getRecordingState() == 0) {
            RecordService.Companion.getRecorder().setFile(null);
        }
    }

    @Override
    public boolean isPreparing() {
        RecordService service = serviceRef.get();
        return service != null && service.getRecordingState() == 5;
    }

    /**
     * Lets each event pass a lambda that may throw RemoteException.
     */
    private interface Call {
        void run(IRecordServiceCallback callback) throws RemoteException;
    }

    /** beginBroadcast must be paired with finishBroadcast; unreachable callbacks are skipped. */
    private synchronized void broadcast(Call call) {
        // RemoteCallbackList permits one broadcast at a time, and beginBroadcast throws
        // IllegalStateException if another is active. synchronized keeps concurrent events from
        // overlapping.
        final int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                // A RemoteException from one callback skips only that callback; the loop continues
                // with the rest.
                call.run(callbacks.getBroadcastItem(i));
            } catch (RemoteException ignored) {
            }
        }
        callbacks.finishBroadcast();
    }

    public void onStateChanged(int state) {
        broadcast(c -> c.onStateChanged(state));
    }

    public void onRecordingSaved(String path, String uuid, boolean discarded) {
        broadcast(c -> c.onRecordingSaved(path, uuid, discarded));
    }

    public void onError(int error) {
        broadcast(c -> c.onError(error));
    }

    public void onBookmarkAdded() {
        broadcast(IRecordServiceCallback::onFlagAdded);
    }
}
