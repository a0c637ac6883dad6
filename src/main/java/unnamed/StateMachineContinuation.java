/*
 * Continuation that stores the value it is resumed with, sets the sign bit of label, and then
 * re-enters the outer StateMachineRunner's execute with itself.
 */
package unnamed;

public final class StateMachineContinuation extends InterceptingContinuation {
    public final StateMachineRunner outer;
    public Object result;
    public int label;

    public StateMachineContinuation(StateMachineRunner stateMachineRunner, InterceptingContinuation interceptingContinuation) {
        super(interceptingContinuation);
        this.outer = stateMachineRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit, so the low bits of label are kept for
        // execute to read.
        this.label |= Integer.MIN_VALUE;
        return this.outer.execute(this);
    }
}
