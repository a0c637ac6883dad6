/*
 * Continuation state for FlowHelper.runTracked. invokeSuspend stores the result, sets the sign bit
 * of label to mark a resume, and re-enters with placeholder arguments and this state.
 */
package unnamed;

public final class ResumeStateB extends InterceptingContinuation {
    public DensityContinuation tracker;
    public Function target;
    public Object result;
    public int label;

    public ResumeStateB(Continuation2 $completion) {
        super($completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return FlowHelper.runTracked(null, 0L, null, this);
    }
}
