/*
 * Turns Android service-binding callbacks for the recording service into changes of app state. In
 * mode 0, connecting resolves an IRecordService and stores it in the holder. The holder is then
 * marked connected, its callback is registered with the service, and the service's current state
 * is applied to it. Disconnecting or a dead binding clears the service and publishes false. In
 * mode 1 each callback is only logged to Crashlytics and relayed to a wrapped connection, when one
 * has been set.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

// Mode 0 drives a RecorderServiceHolder; mode 1 logs and forwards to another connection.
public final class RecordServiceConnection implements ServiceConnection {
    /**
     * Fixed by whichever constructor ran; every value other than 0 takes the forwarding branch of
     * each callback.
     */
    public final int mode;
    /**
     * Holds a RecorderServiceHolder in mode 0 and a RecordServiceConnection or null in mode 1; the
     * no-argument constructor leaves it null, so callers must assign it before forwarding can
     * happen.
     */
    public Object target;

    public RecordServiceConnection(RecorderServiceHolder target) {
        this.mode = 0;
        this.target = target;
    }

    public RecordServiceConnection() {
        this.mode = 1;
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        switch (this.mode) {
            case 0: {
                // Throws NullPointerException for a null name before any holder state is touched.
                name.getClass();
                FirebaseCrashlytics.getInstance().log("Recording service disconnected");
                RecorderServiceHolder recorderServiceHolder = (RecorderServiceHolder) this.target;
                // The holder's flag and service reference are reset before connectionState is told
                // FALSE.
                recorderServiceHolder.disconnected = true;
                recorderServiceHolder.service = null;
                recorderServiceHolder.connectionState.i(Boolean.FALSE);
                break;
            }
            default: {
                FirebaseCrashlytics.getInstance().log("Record Service disconnected");
                RecordServiceConnection recordServiceConnection = (RecordServiceConnection) this.target;
                // In mode 1 an unset target means the callback is only logged.
                if (recordServiceConnection != null) {
                    recordServiceConnection.onServiceDisconnected(name);
                }
                int i = AppConstants.marker;
                break;
            }
        }
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        switch (this.mode) {
            case 0: {
                name.getClass();
                binder.getClass();
                final RecorderServiceHolder recorderServiceHolder = (RecorderServiceHolder) this.target;
                int marker = RecordServiceBinder.marker;
                // Returns the in-process implementation when the binder was created in this
                // process under that descriptor; otherwise the result is not an IRecordService and
                // the binder is wrapped in a proxy below.
                final IInterface localInterface = binder.queryLocalInterface("com.zensalio.voicerecorder2.IRecordService");
                if (localInterface instanceof IRecordService) {
                    recorderServiceHolder.service = (IRecordService) localInterface;
                } else {
                    // Remote binder: wrap it in a proxy
                    final RecordServiceProxy proxy = new RecordServiceProxy();
                    proxy.remote = binder;
                    recorderServiceHolder.service = proxy;
                }
                FirebaseCrashlytics.getInstance().log("Recording service connected");
                recorderServiceHolder.disconnected = false;
                recorderServiceHolder.connectionState.i(Boolean.TRUE);
                // Both calls below go through the binder; if either throws RemoteException the
                // method just returns, and the connected flag and service set above stay as they
                // are.
                try {
                    final IRecordService iRecordService = recorderServiceHolder.service;
                    iRecordService.getClass();
                    iRecordService.registerCallback(recorderServiceHolder.callback);
                    final IRecordService iRecordService2 = recorderServiceHolder.service;
                    iRecordService2.getClass();
                    // The current state is read only after the callback has been registered, and
                    // is then handed to applyState.
                    RecorderServiceHolder.applyState(recorderServiceHolder, iRecordService2.state());
                    break;
                } catch (RemoteException ex) {
                    break;
                }
            }
            default: {
                int marker = RecordServiceBinder.marker;
                if (binder != null) {
                    final IInterface localInterface = binder.queryLocalInterface("com.zensalio.voicerecorder2.IRecordService");
                    if (localInterface != null) {
                        boolean isLocal = localInterface instanceof IRecordService;
                    }
                }
                final int i = AppConstants.marker;
                FirebaseCrashlytics.getInstance().log("Record Service connected");
                // Forwards the original name and binder unchanged.
                final RecordServiceConnection recordServiceConnection = (RecordServiceConnection) this.target;
                if (recordServiceConnection != null) {
                    recordServiceConnection.onServiceConnected(name, binder);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void onBindingDied(final ComponentName componentName) {
        switch (this.mode) {
            case 0: {
                final RecorderServiceHolder recorderServiceHolder = (RecorderServiceHolder) this.target;
                componentName.getClass();
                FirebaseCrashlytics.getInstance().log("Recording service binding died");
                // Unbinding a dead binding can throw; every exception is swallowed so that the
                // reset below always runs.
                try {
                    recorderServiceHolder.context.unbindService(this);
                } catch (Exception ex) {
                }
                recorderServiceHolder.disconnected = true;
                recorderServiceHolder.service = null;
                recorderServiceHolder.connectionState.i(Boolean.FALSE);
                break;
            }
            default: {
                FirebaseCrashlytics.getInstance().log("Record Service binding died");
                final RecordServiceConnection recordServiceConnection = (RecordServiceConnection) this.target;
                if (recordServiceConnection != null) {
                    // Relays the dead-binding event only when a wrapped connection exists.
                    recordServiceConnection.onBindingDied(componentName);
                    break;
                }
                break;
            }
        }
    }
}
