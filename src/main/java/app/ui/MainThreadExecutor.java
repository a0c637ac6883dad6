/*
 * Gives one shared object that runs Runnables on the Android main thread. getInstance creates the
 * single instance lazily with double-checked locking, and post builds an asynchronous main-looper
 * Handler on first use and queues every command on it.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import androidx.core.os.HandlerCompat;

public final class MainThreadExecutor {
    public volatile static MainThreadExecutor instance;
    private final Object lock = new Object();
    private volatile Handler mainHandler;

    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }

        // The second null check under the class lock stops two threads that both saw null from
        // each creating an instance.
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }

        return instance;
    }

    public final void post(Runnable command) {
        // Create the main-thread handler lazily, once.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(command);
    }
}
