/*
 * Fans session events out to each registered listener on that listener's own handler. Every notify
 * method walks the copy-on-write list and passes StringConstants.postOrRun the handler plus a
 * task. That task carries this dispatcher, the listener and any event data, which is a payload,
 * progress value or exception. Because the list is copy-on-write, a loop works on a snapshot, so
 * listeners may be added or removed during a dispatch.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {
    /**
     * Each element is a HandlerAndListener pairing the handler to post on with the listener to
     * call.
     */
    public final CopyOnWriteArrayList listeners;
    public final int level;
    public final MediaPeriodKey target;

    public EventDispatcher(CopyOnWriteArrayList listeners, int level, MediaPeriodKey target) {
        this.listeners = listeners;
        this.level = level;
        this.target = target;
    }

    public final void dispatchValue(EventPayload value) {
        for (HandlerAndListener yv : (CopyOnWriteArrayList<HandlerAndListener>) this.listeners) {
            SessionEventListener listener = (SessionEventListener) yv.listener;
            StringConstants.postOrRun(yv.handler, new DispatchRunnable2(10, this, listener, value));
        }
    }

    public final void notifyComplete() {
        for (HandlerAndListener yv : (CopyOnWriteArrayList<HandlerAndListener>) this.listeners) {
            SessionEventListener listener = yv.listener;
            StringConstants.postOrRun(yv.handler, new ListenerTask(this, listener, 1));
        }
    }

    /**
     * The progress value is passed to each task unchanged.
     */
    public final void notifyProgress(int progress) {
        for (HandlerAndListener yv : (CopyOnWriteArrayList<HandlerAndListener>) this.listeners) {
            SessionEventListener listener = (SessionEventListener) yv.listener;
            StringConstants.postOrRun(yv.handler, new ListenerIntTask(this, listener, progress, 4));
        }
    }

    public final void notifyError(Exception error) {
        for (HandlerAndListener yv : (CopyOnWriteArrayList<HandlerAndListener>) this.listeners) {
            SessionEventListener listener = yv.listener;
            StringConstants.postOrRun(yv.handler, new DispatchRunnable2(9, this, listener, error));
        }
    }

    public final void notifyStart() {
        for (HandlerAndListener yv : (CopyOnWriteArrayList<HandlerAndListener>) this.listeners) {
            SessionEventListener listener = (SessionEventListener) yv.listener;
            StringConstants.postOrRun(yv.handler, new ListenerTask(this, listener, 0));
        }
    }
}
