/*
 * Events the record service sends to registered clients: state changes, a saved or discarded
 * recording, error codes and new flags.
 */
package app.recorder;

import android.os.IInterface;
import android.os.RemoteException;

/** What the record service tells its clients. */
public interface IRecordServiceCallback extends IInterface {
    void onStateChanged(int state) throws RemoteException;

    void onRecordingSaved(String path, String uuid, boolean discarded) throws RemoteException;

    void onError(int error) throws RemoteException;

    void onFlagAdded() throws RemoteException;
}
