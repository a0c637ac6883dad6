/*
 * Adapts four kinds of lifecycle listener to one Observer callback, with the kind chosen by the
 * constructor used. Kind 0 forwards each event to the matching method of a callback object and
 * then to an optional next observer. Kind 1 runs a start task on ON_START. Kind 2 turns a holder
 * active on start and inactive on stop, and disposes it on destroy. Kind 3 invokes handlers looked
 * up per owner class in a shared cache.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class LifecycleObserverWrapper implements Observer {
    public final int kind;
    public final Object target;
    public final Object observer;

	public LifecycleObserverWrapper(ObserverTarget owner) {
        this.kind = 3;
		this.target = owner;
		ObserverCallbackCache cache = ObserverCallbackCache.instance;
		Class clazz = owner.getClass();
		// Cached info for the owner's class is reused; createInfo is called only when the map has
		// no entry for that class.
		ObserverCallbacks info = (ObserverCallbacks) cache.callbackMap.get(clazz);
		if (info == null) {
			info = cache.createInfo(clazz, null);
		}
        this.observer = info;
	}

    @Override
    public final void notifyChanged(EventArgs eventArgs, LifecycleEvent event) {
        int kind = this.kind;
        Object target = this.target;
        Object observer = this.observer;
        switch (kind) {
            case 0:
                LifecycleCallbacks handler = (LifecycleCallbacks) target;
                switch (event) {
                    case ON_CREATE:
                        handler.onCreate(eventArgs);
                        break;
                    case ON_START:
                        handler.onStart(eventArgs);
                        break;
                    case ON_RESUME:
                        handler.onResume(eventArgs);
                        break;
                    case ON_PAUSE:
                        handler.onPause(eventArgs);
                        break;
                    case ON_STOP:
                        handler.onStop(eventArgs);
                        break;
                    case ON_DESTROY:
                        handler.onDestroy(eventArgs);
                        break;
                    // ON_ANY is reported as an error and returns early, so the next observer is
                    // not notified of it. Unknown events do the same through unexpectedBranch.
                    case ON_ANY:
                        Logger2.reportError("ON_ANY must not been send by anybody");
                        return;
                    default:
                        ErrorReporter.unexpectedBranch();
                        return;
                }
                // The chained observer receives each event after this handler, and only for the
                // six concrete events.
                Observer nextWrapper = (Observer) observer;
                if (nextWrapper != null) {
                    nextWrapper.notifyChanged(eventArgs, event);
                }
                break;
            case 1:
                // Other events are ignored. On ON_START, the wrapper passes itself to the
                // lifecycle's b before running the task.
                if (event == LifecycleEvent.ON_START) {
                    ((Lifecycle) target).b(this);
                    ((StartTask) observer).run();
                }
                break;
            case 2:
                ActiveStateHolder player = (ActiveStateHolder) target;
                switch (event) {
                    case ON_START:
                        player.setActive(true);
                        break;
                    case ON_STOP:
                        player.setActive(false);
                        break;
                    // On destroy, the holder is disposed and the wrapper passes itself to the
                    // lifecycle's b. ON_CREATE, ON_RESUME and ON_PAUSE change nothing.
                    case ON_DESTROY:
                        player.dispose();
                        ((Lifecycle) observer).b(this);
                        break;
                    default:
                        break;
                }
                break;
            default:
                HashMap hashMap = ((ObserverCallbacks) observer).eventHandlers;
                List list = (List) hashMap.get(event);
                ObserverCallbacks.invokeCallbacks(list, eventArgs, event, target);
                // Handlers for the specific event run first, then the ON_ANY handlers; both
                // receive the real event.
                List list2 = (List) hashMap.get(LifecycleEvent.ON_ANY);
                ObserverCallbacks.invokeCallbacks(list2, eventArgs, event, target);
                break;
        }
    }

    public LifecycleObserverWrapper(LifecycleCallbacks handler, Observer nextWrapper) {
        this.kind = 0;
        handler.getClass();
        this.target = handler;
        this.observer = nextWrapper;
    }

    public LifecycleObserverWrapper(Lifecycle lifecycle, StartTask startTask) {
        this.kind = 1;
        this.target = lifecycle;
        this.observer = startTask;
    }

    public LifecycleObserverWrapper(ActiveStateHolder holder, ActiveStateSource source, Lifecycle lifecycle) {
        this.kind = 2;
        this.target = holder;
        this.observer = lifecycle;
    }

}
