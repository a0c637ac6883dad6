/*
 * A frame over a ContinuationStack that reports caller frames and context from the continuations
 * stored there, and forwards its own result to the stack. index holds the walk position for
 * getCallerFrame; Integer.MIN_VALUE means no walk is in progress. getContext and resumeWith read
 * only the stack.
 */
package unnamed;

public final class CoroutineFrame implements Continuation, StackFrame {
    public final ContinuationStack stack;
    public int index;

    public CoroutineFrame(ContinuationStack stack) {
        this.stack = stack;
        this.index = Integer.MIN_VALUE;
    }

    // Walks down the continuation stack by one frame per call.
    @Override
    public StackFrame getCallerFrame() {
        // Each call returns the slot at index and moves down one: with top 2 the calls give slots
        // 2, 1, 0, then null, and index resets. An empty slot or an exception leaves index
        // unchanged and yields the sentinel if it is a StackFrame, else null.
        Continuation continuation = Sentinel.CONTINUATION;
        if (this.index == Integer.MIN_VALUE) {
            this.index = this.stack.top;
        }
        int i = this.index;
        if (i < 0) {
            this.index = Integer.MIN_VALUE;
            continuation = null;
        } else {
            try {
                Continuation frame = this.stack.continuations[i];
                if (frame != null) {
                    this.index = i - 1;
                    continuation = frame;
                }
            } catch (Throwable throwable) {
            }
        }
        return continuation instanceof StackFrame ? (StackFrame) continuation : null;
    }

    @Override
    public CoroutineContextRef getContext() {
        Continuation[] continuations = this.stack.continuations;
        int i = this.stack.top;
        Continuation continuation = continuations[i];
        // The nearest non-null slot from the top that is not this frame supplies the context; if
        // there is none, the stack is reported as not started.
        if (continuation != this && continuation != null) {
            return continuation.getContext();
        }
        for (i--; i >= 0; i--) {
            Continuation below = continuations[i];
            if (below != this && below != null) {
                return below.getContext();
            }
        }
        Logger2.fail("Not started");
        return null;
    }

    @Override
    public void resumeWith(Object object) {
        if (object instanceof Failure) {
            Throwable throwable = ResultKt.exceptionOrNull(object);
            throwable.getClass();
            this.stack.resumeWithFailure(new Failure(throwable));
            return;
        }
        // A success value is not passed on; the stack is only told to complete.
        this.stack.complete(false);
    }
}
