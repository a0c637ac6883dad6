/*
 * Continuation for a suspended PremiumStatus.loadStatus call.
 */
package unnamed;

public final class StatusSuspendCall extends InterceptingContinuation {
    public final PremiumStatus owner;
    public Object result;
    public int state;

    public StatusSuspendCall(PremiumStatus purchaseManager, InterceptingContinuation interceptingContinuation) {
        super(interceptingContinuation);
        this.owner = purchaseManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resume it keeps the value, sets the sign bit of state and calls loadStatus again with
        // itself.
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.loadStatus(this);
    }
}
