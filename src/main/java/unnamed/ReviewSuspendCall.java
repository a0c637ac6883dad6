/*
 * Continuation for a suspended PremiumStatus.shouldAskReview call, with fields for its saved
 * state.
 */
package unnamed;

public final class ReviewSuspendCall extends InterceptingContinuation {
    public final PremiumStatus delegate;
    public int index;
    public int bits;
    public long limit;
    public long position;
    public Object result;
    public int label;

    public ReviewSuspendCall(PremiumStatus premiumStatus, InterceptingContinuation intercepted) {
        super(intercepted);
        this.delegate = premiumStatus;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resume it stores the value, sets the sign bit of label and calls shouldAskReview
        // again with itself.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.shouldAskReview(this);
    }
}
