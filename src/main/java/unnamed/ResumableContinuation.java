/*
 * Serves as the continuation frame for SuspendingTask.run: resuming stores the result, sets the
 * sign bit of resumeFlags, and reenters run with this frame as its argument.
 */
package unnamed;

public final class ResumableContinuation extends m51 {
    public final SuspendingTask owner;
    public Object result;
    public SuspendingTask stateMachine;
    public int label;
    public int resumeFlags;

    public ResumableContinuation(SuspendingTask owner, m51 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.run(0, this);
    }
}
