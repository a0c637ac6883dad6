package app.recorder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The record service as its clients (record screen, save screen) see it. */
public interface IRecordService extends IInterface {
    String DESCRIPTOR = "com.zensalio.voicerecorder2.IRecordService";

    void registerCallback(IRecordServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRecordServiceCallback callback) throws RemoteException;

    void startRecording() throws RemoteException;

    /** Continues the saved recording originUuid, keeping its name. */
    void startRecordingWithTitle(String name, String originUuid) throws RemoteException;

    /** Stops; the recording is then saved. */
    void stop() throws RemoteException;

    /** Stops and deletes the recording. */
    void discardRecording() throws RemoteException;

    void pauseRecording() throws RemoteException;

    void resumeRecording() throws RemoteException;

    boolean isPaused() throws RemoteException;

    int state() throws RemoteException;

    int getElapsedMillis() throws RemoteException;

    float getAmplitude() throws RemoteException;

    float[] getRecentAmplitudes(int count) throws RemoteException;

    int getSampleCount() throws RemoteException;

    String getCurrentFilePath() throws RemoteException;

    void addFlag(String description) throws RemoteException;

    void renameRecording(String name, String path) throws RemoteException;

    /** Forgets the finished recording uuid (its name in the notification). */
    void deleteRecording(String uuid) throws RemoteException;

    /** The finished recording's file is gone (moved to the trash). */
    void releaseRecorder() throws RemoteException;

    /** True between prepare and start (state 5). */
    boolean isPreparing() throws RemoteException;

    static IRecordService asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IRecordService ? (IRecordService) local : null;
    }
}
