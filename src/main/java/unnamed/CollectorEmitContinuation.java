/*
 * Continuation that re-enters a ValueCollector's emit. It keeps the resumed result, sets the sign
 * bit of label, then calls emit again with a null value and itself as the continuation.
 */
package unnamed;

public final class CollectorEmitContinuation extends InterceptingContinuation {
    public final ValueCollector collector;
    public Object result;
    public int label;
    public EventEmitter continuation;

    public CollectorEmitContinuation(ValueCollector collector, Continuation2 completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit((Object)null, this);
    }
}
