package unnamed;

import android.os.Looper;

public final class MainThreadExecutor extends ExecutorBase {
    public static final MainThreadHelper DEFAULT_HELPER;
    /**
     * volatile lets the unlocked first read in getInstance see a fully built instance.
     */
    public volatile static MainThreadExecutor instance;
    public final HandlerHolder handlerHolder = new HandlerHolder();

    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }

        // Checked again under the lock so racing first calls create only one instance.
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }

        return instance;
    }

    /**
     * Any thread may post; the command always runs on the main looper.
     */
    public final void post(Runnable command) {
        HandlerHolder holder = this.handlerHolder;
        // Create the main-thread handler lazily, once.
        if (holder.mainHandler == null) {
            Object lock = holder.lock;
            synchronized (lock) {
                // Checked again under the lock so concurrent first posts share one handler.
                if (holder.mainHandler == null) {
                    holder.mainHandler = HandlerHolder.createAsync(Looper.getMainLooper());
                }
            }
        }
        holder.mainHandler.post(command);
    }

    static {
        MainThreadHelper defaultHelper = new MainThreadHelper(0);
        DEFAULT_HELPER = defaultHelper;
    }
}
