package unnamed;

import android.content.Context;

import androidx.work.WorkerParameters;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for background work that runs with an application {@link Context} and
 * {@link WorkerParameters}.
 *
 * Subclasses implement {@link #startWork()} to perform their work.
 */
public abstract class WorkerBase {

    public final Context mAppContext;
    public final WorkerParameters mWorkerParams;

    /**
     * Atomic so a stop reason written on one thread is visible on the others; it starts at -256.
     */
    public final AtomicInteger mStopReason = new AtomicInteger(-256);

    public boolean mUsed;

    /**
     * @param appContext   The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public WorkerBase(Context appContext, WorkerParameters workerParams) {
        mAppContext = appContext;
        mWorkerParams = workerParams;
    }

    /**
     * Starts the work.
     *
     * @return A {@link WorkFuture} instance representing the asynchronous work.
     */
    public abstract WorkFuture startWork();

    /**
     * @return A {@link WorkFuture} for the foreground information of this work.
     */
    public abstract WorkFuture getForegroundInfo();

    /**
     * Indicates that this unit of work has been stopped. Override this method if you need to do
     * some clean up.
     */
    public void onStopped() {
    }

}
