/*
 * Continuation state for updateUserFlag, whose fields keep values across suspension. invokeSuspend
 * stores the result and sets the sign bit of label to mark a resume. It then calls updateUserFlag
 * again with null and this state.
 */
package unnamed;

public final class ResumeState extends InterceptingContinuation {
    public MutableFlowState job;

    public int token;
    public Object result;
    public Object source;
    public int label;

    public final PremiumStatus owner;

    public ResumeState(PremiumStatus settingsRepo, InterceptingContinuation continuation) {
        super(continuation);
        owner = settingsRepo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.updateUserFlag(null, this);
    }
}
