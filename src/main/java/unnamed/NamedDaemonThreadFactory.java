/*
 * Creates threads that all get the same fixed name and the daemon flag chosen at construction, so
 * every thread from one factory is configured the same way.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final boolean daemon;
    public final String threadName;

    public NamedDaemonThreadFactory(String name, boolean daemon) {
        this.threadName = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        // Touches Util so that its static state is initialized
        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        Thread result = new Thread(r, this.threadName);
        // A daemon thread does not keep the JVM running once all non-daemon threads have ended,
        // and the flag has to be set before the thread starts.
        result.setDaemon(this.daemon);
        return result;
    }
}
