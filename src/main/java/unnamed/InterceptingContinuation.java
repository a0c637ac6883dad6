/*
 * A continuation base that keeps its coroutine context and lazily builds, caches and later
 * releases an intercepted wrapper. intercepted() looks up the interceptor under key jo5.s and
 * wraps this in rq1, or uses this itself when there is none. releaseIntercepted() waits out the
 * wrapper's sq1.b state, calls l() on any qj0 it holds, then stores qv0.b.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class InterceptingContinuation extends j70 {
    private final v61 _context;
    private transient l51 intercepted;

    public InterceptingContinuation(l51 continuation) {
        // A null continuation gives a null context, which makes getContext() throw.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    @Override
    public v61 getContext() {
        Objects.requireNonNull(_context);
        return _context;
    }

    public final l51 intercepted() {
        l51 continuation = intercepted;
        // Computed once; later calls return the cached value until release replaces it.
        if (continuation == null) {
            y61 interceptor = (y61) getContext().get(jo5.s);
            if (interceptor != null) {
                continuation = new rq1(interceptor, this);
            } else {
                continuation = this;
            }
            intercepted = continuation;
        }
        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        l51 continuation = intercepted;
        // There is nothing to release when no wrapper was built or when the continuation was this
        // object itself.
        if (continuation != null && continuation != this) {
            t61 coroutineContextElement = getContext().get(jo5.s);
            Objects.requireNonNull(coroutineContextElement);
            y61 interceptor = (y61) coroutineContextElement;
            rq1 dispatched = (rq1) continuation;
            AtomicReferenceFieldUpdater state = rq1.h;
            // spin while the state still holds the sq1.b marker
            do {
            } while (state.get(dispatched) == sq1.b);
            Object cancellableContinuation = state.get(dispatched);
            qj0 cancellable = cancellableContinuation instanceof qj0 ? (qj0) cancellableContinuation : null;
            if (cancellable != null) {
                cancellable.l();
            }
        }
        // After release, intercepted() returns qv0.b instead of building a new wrapper.
        intercepted = qv0.b;
    }

    public InterceptingContinuation(l51 continuation, v61 context) {
        super(continuation);
        _context = context;
    }
}
