/*
 * Completes a remote service binding once its binder arrives. It converts the binder into the
 * manager's service interface, registers the manager's death recipient and clears the binding
 * flag. It then runs the tasks queued on the manager.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public final class BinderConnectTask extends BackgroundTask {
    public final IBinder binder;
    public final RemoteServiceConnection holder;

    public BinderConnectTask(RemoteServiceConnection connection, IBinder binder) {
        this.binder = binder;
        this.holder = connection;
    }

    @Override
    public final void onBinderConnected() {
        RemoteServiceManager manager = (RemoteServiceManager) this.holder.manager;
        manager.service = (IInterface) manager.binderConverter.convert(this.binder);
        TaskLogger logger = manager.logger;
        int i = 0;
        logger.debug("linkToDeath");
        // A failed linkToDeath is only logged, so setup still goes on and the queued tasks still
        // run.
        try {
            manager.service.asBinder().linkToDeath(manager.deathRecipient, 0);
        } catch (RemoteException e) {
            logger.error(e, "linkToDeath failed");
        }
        manager.binding = false;
        // Each queued Runnable runs in insertion order, and the list is then emptied so no task
        // runs a second time.
        ArrayList pendingTasks = manager.pendingTasks;
        int size = pendingTasks.size();
        while (i < size) {
            Object task = pendingTasks.get(i);
            i++;
            ((Runnable) task).run();
        }
        manager.pendingTasks.clear();
    }
}
