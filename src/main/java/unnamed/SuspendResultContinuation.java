/*
 * Resumes a suspended PremiumStatus.fetch call: invokeSuspend stores the result, sets the sign bit
 * of label, and calls fetch again with this continuation.
 */
package unnamed;

public final class SuspendResultContinuation extends InterceptingContinuation {
    public final PremiumStatus status;
    public Object result;
    public int label;

    public SuspendResultContinuation(PremiumStatus premiumStatus, InterceptingContinuation completion) {
        super(completion);
        this.status = premiumStatus;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.status.fetch(this);
    }
}
