/*
 * Continuation for a suspending function owned by SuspendOwner. Its fields keep values across
 * suspension points, and labelBits keeps the state flags. invokeSuspend stores the resumed value,
 * then re-enters runSuspend with null arguments and this continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends InterceptingContinuation {
    public final SuspendOwner owner;
    public SuspendOwner state;
    public CoroutineContextRef scope;
    public JobHandle job;
    public Sink collector;
    public Object lastInput;
    public int labelBits;

    public SuspendContinuation2(SuspendOwner owner, InterceptingContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.lastInput = result;
        // Flag the continuation as resumed before re-entering the suspending function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.runSuspend(null, null, null, null, this);
    }
}
