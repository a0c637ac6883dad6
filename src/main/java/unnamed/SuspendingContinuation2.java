/*
 * Continuation frame for RecorderHelper.loadCategories. Each resumption records the result, marks
 * the label and calls loadCategories again with this frame.
 */
package unnamed;

import java.util.ArrayList;

public final class SuspendingContinuation2 extends m51 {
    public ArrayList items;
    public int label;
    public Object result;
    public final RecorderHelper owner;

    public SuspendingContinuation2(RecorderHelper helper, m51 completion) {
        super(completion);
        this.owner = helper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the lower bits, so label 1 becomes Integer.MIN_VALUE + 1.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCategories(this);
    }
}
