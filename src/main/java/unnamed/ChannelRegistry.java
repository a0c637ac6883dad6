/*
 * Hands out one channel per name, creating it on the first request and caching it in a concurrent
 * map. All channels share one blocking queue.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class ChannelRegistry implements ChannelProvider {
    public final LinkedBlockingQueue queue;
    /**
     * The flag's value is copied into each channel when it is created, so later changes don't
     * reach existing channels.
     */
    public volatile boolean enabled = false;
    public final ConcurrentHashMap loggers;

    public ChannelRegistry() {
        super();
        loggers = new ConcurrentHashMap();
        queue = new LinkedBlockingQueue();
    }

    @Override
    public final synchronized Channel getChannel(String paramString) {
        Object localObject = (ChannelImpl) loggers.get(paramString);
        if (localObject == null) {
            localObject = new ChannelImpl(paramString, queue, enabled);
            loggers.put(paramString, localObject);
        }
        return (Channel) localObject;
    }
}
