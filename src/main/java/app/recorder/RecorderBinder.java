package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.zensalio.voicerecorder2.model.Bookmark;
import com.zensalio.voicerecorder2.services.RecordService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecordServiceBinder extends Binder implements IRecordService {
    public final WeakReference serviceRef;
    public final RemoteCallbackList callbacks;

    public RecordServiceBinder(RecordService service) {
        attachInterface(this, "com.zensalio.voicerecorder2.IRecordService");
        this.serviceRef = new WeakReference(service);
        this.callbacks = new RemoteCallbackList();
    }

    @Override
    public void registerCallback(ErrorListener callback) {
        callback.getClass();
        this.callbacks.register(callback);
    }

    @Override
    public void updateNotificationText(int elapsed, String text) {
        text.getClass();
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            RecordService.updateNotificationText(elapsed, text);
        }
    }

    @Override
    public void startRecordingWithTitle(String title) {
        title.getClass();
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            ArrayFactory.launch(CoroutineScopes.create(CoroutineDispatchers.defaultDispatcher), null, null, new SuspendTask(service, title, null, 25), 3);
        }
    }

    @Override
    public String getCurrentFilePath() {
        RecordService service = (RecordService)this.serviceRef.get();
        return service != null && RecordService.controller.state == 1 
               ? RecordingController.outputFile.getAbsolutePath() 
               : null;
    }

    @Override
    public void showNotification(String title, String text) {
        title.getClass();
        text.getClass();
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            VideoRecordingCache manager = service.notificationManager;
            if (manager == null) {
                Checks.throwUninitialized("notificationManager");
                throw null;
            }
            Notification notification = manager.buildFinishedNotification(title, text);
            ((NotificationManager)manager.manager).notify(VideoRecordingCache.VERSION - 1, notification);
        }
    }

    @Override
    public void scheduleRecording(String title, String text) {
        title.getClass();
        text.getClass();
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            SnackbarQueue queue = service.scheduledRecording;
            if ((queue == null || !((AtomicBoolean) queue.running).get()) && RecordService.controller.state != 1) {
                service.scheduledRecording = new SnackbarQueue(service, title, text);
                wk1 dispatcher = CoroutineDispatchers.defaultDispatcher;
                ArrayFactory.launch(CoroutineScopes.create(IoDispatcher.instance), null, null, new SuspendTaskLambda(service.scheduledRecording, null, 22), 3);
            }
        }
    }

    @Override
    public void finishRecording() {
        RecordService service = (RecordService)this.serviceRef.get();
        RecordingController controller = service != null ? RecordService.controller : null;
        controller.getClass();
        controller.resumeRecording();
    }

    @Override
    public void saveRecording() {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null && RecordService.controller != null) {
            RecordService.controller.saveRecording();
        }
    }

    @Override
    public void hideNotification() {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            VideoRecordingCache manager = service.notificationManager;
            if (manager == null) {
                Checks.throwUninitialized("notificationManager");
                throw null;
            }
            ((NotificationManager)manager.manager).cancel(VideoRecordingCache.VERSION - 1);
        }
    }

    @Override
    public void pauseRecording() {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            service.pauseRecording();
        }
    }

    @Override
    public void stopRecording() {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            RecordService.controller.stop(true);
            if (RecordService.controller.startTime != 0L) {
                wk1 dispatcher = CoroutineDispatchers.defaultDispatcher;
                ArrayFactory.launch(CoroutineScopes.create(IoDispatcher.instance), null, null, new SuspendStateTask(2, null, 1), 3);
                VideoRecordingCache manager = service.notificationManager;
                if (manager == null) {
                    Checks.throwUninitialized("notificationManager");
                    throw null;
                }
                ((NotificationManager)manager.manager).cancel(VideoRecordingCache.VERSION - 1);
            }
        }
    }

    @Override
    public void stop() {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            RecordService.controller.stop(false);
        }
    }

    @Override
    public int state() {
        RecordService service = (RecordService)this.serviceRef.get();
        return service != null ? RecordService.controller.state : 0;
    }

    @Override
    public int getElapsedMillis() {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null && RecordService.controller.state == 1) {
            AudioRecorder recorder = RecordService.controller.session.recorder;
            return recorder != null ? (int) (recorder.writtenFrames * 1000L
                    / (recorder.sampleRate * 2L * recorder.channelCount))
                : 0;
        }
        return 0;
    }

    @Override
    public int getElapsedSeconds() {
        RecordService service = (RecordService)this.serviceRef.get();
        return service != null ? RecordService.controller.getElapsedSeconds() : 0;
    }

    @Override
    public float getAmplitude() {
        try {
            RecordService service = (RecordService)this.serviceRef.get();
            if (service != null) {
                RecordingController controller = RecordService.controller;
                if (controller != null) {
                    return controller.readAmplitude();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    @Override
    public float[] getRecentAmplitudes(int count) {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service == null) {
            return new float[0];
        }
        RecordingController controller = RecordService.controller;
        if (controller.state != 1) {
            return new float[count];
        }
        AudioRecorder recorder = controller.session.recorder;
        if (recorder == null) {
            return new float[count];
        }
        float[] result = new float[count];
        int index = 0;
        float[] waveform = recorder.waveform;
        int start = Math.max(waveform.length - count, 0);
        
        for (int i = start; i < waveform.length; i++) {
            result[index++] = waveform[i];
        }
        return result;
    }

    @Override
    public boolean isRecording() {
        RecordService service = (RecordService)this.serviceRef.get();
        return service != null ? RecordService.controller.isRecording() : false;
    }

    @Override
    public boolean isAutoSplit() {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service == null) return false;
        RecordingController controller = RecordService.controller;
        if (controller == null) return false;
        RecordingSession2 session = controller.session;
        return session != null ? session.autoSplit : false;
    }

    @Override
    public boolean isSilenced() {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service == null) return false;
        RecordingController controller = RecordService.controller;
        if (controller == null) return false;
        RecordingSession2 session = controller.session;
        return session != null ? session.silenced : false;
    }

    @Override
    public void setMonitoring(boolean monitoring) {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            RecordingController controller = RecordService.controller;
            if (controller != null) {
                RecordingSession2 session = controller.session;
                if (session != null && session.monitoring != monitoring) {
                    session.monitoring = monitoring;
                    AudioRecorder recorder = session.recorder;
                    if (recorder != null) {
                        recorder.lastVoiceTime = System.currentTimeMillis();
                        recorder.autoStopEnabled = monitoring;
                    }
                }
            }
        }
    }

    @Override
    public void setRecordingEnabled(boolean enabled) {
        RecordService service = (RecordService)this.serviceRef.get();
        if (service != null) {
            service.setRecordingEnabled(enabled);
        }
    }

    @Override
    public IBinder asBinder() { return this; }

    public static final int UNSET_ID = 0;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.zensalio.voicerecorder2.IRecordService");
        }

        switch (code) {
            case 1598968902:
                reply.writeString("com.zensalio.voicerecorder2.IRecordService");
                return true;
            case 1: { // registerCallback
                ErrorListener listener = null;
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface iface = binder.queryLocalInterface("com.zensalio.voicerecorder2.IRecordServiceCallback");
                    if (iface != null && iface instanceof ErrorListener) {
                        listener = (ErrorListener)iface;
                    } else {
                        listener = new RecordServiceCallbackProxy();
                        ((RecordServiceCallbackProxy)listener).binder = binder;
                    }
                }
                registerCallback(listener);
                reply.writeNoException();
                return true;
            }
            case 2: { // unregisterCallback
                ErrorListener listener = null;
                IBinder binder = data.readStrongBinder();
                if (binder != null) {
                    IInterface iface = binder.queryLocalInterface("com.zensalio.voicerecorder2.IRecordServiceCallback");
                    if (iface != null && iface instanceof ErrorListener) {
                        listener = (ErrorListener)iface;
                    } else {
                        listener = new RecordServiceCallbackProxy();
                        ((RecordServiceCallbackProxy)listener).binder = binder;
                    }
                }
                listener.getClass();
                callbacks.unregister(listener);
                reply.writeNoException();
                return true;
            }
            case 3: {
                String path = "";
                RecordService service = (RecordService)serviceRef.get();
                if (service != null && RecordService.controller != null) {
                    File output = RecordingController.outputFile;
                    if (output != null) {
                        path = output.getName();
                    }
                }
                reply.writeNoException();
                reply.writeString(path);
                return true;
            }
            case 4: {
                String result = "";
                List files = null;
                RecordService service = (RecordService)serviceRef.get();
                if (service != null) {
                    RecordingController controller = RecordService.controller;
                    if (controller != null) {
                        files = controller.recentFiles;
                    }
                }
                StringBuilder sb = new StringBuilder();
                if (files == null) {
                    files = n22.a;
                }
                
                for (int i = 0; i < files.size(); i++) {
                    if (i != 0) {
                        sb.append(";");
                    }
                    Bookmark bookmark = (Bookmark)files.get(i);
                    sb.append(String.format("%s|%s|%f",
                            new Object[]{bookmark.title, bookmark.note, bookmark.position}));
                }
                
                result = sb.toString();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            case 5: { // getCurrentFilePath
                String path = getCurrentFilePath();
                reply.writeNoException();
                reply.writeString(path);
                return true;
            }
            case 6: { // state
                int state = state();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            }
            case 7: { // getElapsedSeconds
                int seconds = getElapsedSeconds();
                reply.writeNoException();
                reply.writeInt(seconds);
                return true;
            }
            case 8: { // getElapsedMillis
                int millis = getElapsedMillis();
                reply.writeNoException();
                reply.writeInt(millis);
                return true;
            }
            case 9: { // getAmplitude
                float amp = getAmplitude();
                reply.writeNoException();
                reply.writeFloat(amp);
                return true;
            }
            case 10: { // getRecentAmplitudes
                int count = data.readInt();
                float[] amps = getRecentAmplitudes(count);
                reply.writeNoException();
                reply.writeFloatArray(amps);
                return true;
            }
            case 11: { // isAutoSplit
                boolean auto = isAutoSplit();
                reply.writeNoException();
                reply.writeInt(auto ? 1 : 0);
                return true;
            }
            case 12: { // isSilenced
                boolean silenced = isSilenced();
                reply.writeNoException();
                reply.writeInt(silenced ? 1 : 0);
                return true;
            }
            case 13: {
                boolean uploading = false;
                try {
                    RecordService service = (RecordService)serviceRef.get();
                    if (service != null && RecordService.controller != null) {
                        uploading = RecordService.controller.outputPath != null;
                    }
                } catch (Exception e) {}
                reply.writeNoException();
                reply.writeInt(uploading ? 1 : 0);
                return true;
            }
            case 14: { // isRecording
                boolean recording = isRecording();
                reply.writeNoException();
                reply.writeInt(recording ? 1 : 0);
                return true;
            }
            case 15: {
                boolean detected = false;
                RecordService service = (RecordService)serviceRef.get();
                if (service != null) {
                    RecordingController controller = RecordService.controller;
                    if (controller != null && controller.state == 1) {
                        AudioRecorder recorder = controller.session.recorder;
                        if (recorder != null && recorder.autoStopEnabled && recorder.inverted) {
                            detected = true;
                        }
                    }
                }
                reply.writeNoException();
                reply.writeInt(detected ? 1 : 0);
                return true;
            }
            case 16: { // setRecordingEnabled
                setRecordingEnabled(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            case 17: { // stop
                stop();
                reply.writeNoException();
                return true;
            }
            case 18: { // stopRecording
                stopRecording();
                reply.writeNoException();
                return true;
            }
            case 19: { // pauseRecording
                pauseRecording();
                reply.writeNoException();
                return true;
            }
            case 20: { // finishRecording
                finishRecording();
                reply.writeNoException();
                return true;
            }
            case 21: { // saveRecording
                saveRecording();
                reply.writeNoException();
                return true;
            }
            case 22: { // scheduleRecording
                String title = data.readString();
                String text = data.readString();
                scheduleRecording(title, text);
                reply.writeNoException();
                return true;
            }
            case 23: { // updateNotificationText
                String text = data.readString();
                int type = data.readInt();
                updateNotificationText(type, text);
                reply.writeNoException();
                return true;
            }
            case 24: { // showNotification
                String title = data.readString();
                String text = data.readString();
                showNotification(title, text);
                reply.writeNoException();
                return true;
            }
            case 25: { // startRecordingWithTitle
                String title = data.readString();
                startRecordingWithTitle(title);
                reply.writeNoException();
                return true;
            }
            case 26: { // hideNotification
                hideNotification();
                reply.writeNoException();
                return true;
            }
            case 27: { // setMonitoring
                boolean monitor = data.readInt() != 0;
                setMonitoring(monitor);
                reply.writeNoException();
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
