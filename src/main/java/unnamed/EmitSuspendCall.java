/*
 * Continuation for a suspended FlowCollector.emit call that calls emit again when it resumes.
 */
package unnamed;

public final class EmitSuspendCall extends InterceptingContinuation {
    public final FlowCollector flow;
    public Object result;
    public int stateBits;

    public EmitSuspendCall(FlowCollector flow, Continuation2 continuation2) {
        super(continuation2);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and sets the sign bit of stateBits, then calls emit again with
        // a null value and this object.
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
