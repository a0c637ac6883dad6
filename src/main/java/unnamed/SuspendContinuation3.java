/*
 * Continuation for SuspendingOperation. It stores the resumed value, marks labelState, and
 * re-enters the owner's execute with itself.
 */
package unnamed;

public final class SuspendContinuation3 extends InterceptingContinuation {
    public final SuspendingOperation owner;
    public Object result;

    public int labelState;

    public SuspendContinuation3(SuspendingOperation owner, InterceptingContinuation interceptingContinuation) {
        super(interceptingContinuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit and keeps the low bits, so a label of 1 becomes 0x80000001.
        this.labelState = labelState | Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
