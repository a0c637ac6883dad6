/*
 * Carries state for a suspended FlowOperator.run call: the flow step, the collector and the last
 * result. invokeSuspend records the result, sets the sign bit of suspendState and re-enters run on
 * the owning operator with itself.
 */
package unnamed;

public final class FlowContinuation extends InterceptingContinuation {

    public final FlowOperator owner;
    public Object result;
    public int suspendState;
    public FlowStep flow;
    public FlowSink collector;

    public FlowContinuation(FlowOperator owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.suspendState |= Integer.MIN_VALUE;
        return owner.run(null, this);
    }
}
