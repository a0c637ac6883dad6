/*
 * When resumed, stores the incoming value in result and sets the top bit of flags while keeping
 * its other bits. It then calls suspendBlock again with a null first argument and itself,
 * returning whatever that call returns.
 */
package unnamed;

public final class ResumingContinuation extends ContinuationBase {
    public SuspendingOperation delegateFunction;
    public ResumeState coroutineContext;
    public Object result;
    public int flags;
    public final SuspendingOperation suspendBlock;

    public ResumingContinuation(SuspendingOperation operation, ContinuationBase completion) {
        super(completion);
        this.suspendBlock = operation;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.flags |= Integer.MIN_VALUE;
        return this.suspendBlock.run(null, this);
    }
}
