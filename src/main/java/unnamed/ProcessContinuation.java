/*
 * Holds the saved state of a suspending call; invokeSuspend stores the result, sets the sign bit
 * of label and calls ry6.j again with itself as the continuation.
 */
package unnamed;

public final class ProcessContinuation extends InterceptingContinuation {
    public DensityContinuation owner;
    public e95 channel;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ry6.j(null, null, this);
    }

    public ProcessContinuation(Continuation2 continuation2) {
        super(continuation2);
    }
}
