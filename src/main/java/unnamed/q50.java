/*
 * Waits for every deferred value in an array. await starts each deferred and registers a
 * completion node for it that refers to one shared cancellable continuation. It then gives all
 * nodes the same Completion object, so their registration handles can be released together. The
 * volatile counter, reached through the field updater, starts at the number of deferreds.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class q50 {

    public static final AtomicIntegerFieldUpdater NOT_COMPLETED_COUNT_UPDATER = AtomicIntegerFieldUpdater.newUpdater(q50.class, "notCompletedCount$volatile");

    public final cn1[] deferreds;

    private volatile int notCompletedCount$volatile;

    public q50(cn1[] deferreds) {
        this.deferreds = deferreds;
        this.notCompletedCount$volatile = deferreds.length;
    }

    public final Object await(InterceptingContinuation continuation) {
        qj0 cancellableContinuation = new qj0(1, ma3.intercepted(continuation));
        cancellableContinuation.p();
        cn1[] deferreds = this.deferreds;
        int length = deferreds.length;
        o50[] nodes = new o50[length];
        for (int i = 0; i < length; i++) {
            hd3 deferred = deferreds[i];
            deferred.start();
            o50 node = new o50(this, cancellableContinuation);
            // The registration handle is kept on the node so the Completion can dispose of it
            // later.
            node.f = BlockingUtils.registerCompletion(deferred, true, node);
            nodes[i] = node;
        }
        Completion completion = new Completion(nodes);
        for (int j = 0; j < length; j++) {
            o50 node = nodes[j];
            node.getClass();
            // Nodes receive the shared Completion only after all registrations, so each one sees
            // the full array.
            o50.h.set(node, completion);
        }
        // If the continuation already finished during registration, the handles are disposed at
        // once; otherwise the Completion is attached to the continuation.
        if (!(qj0.g.get(cancellableContinuation) instanceof IncompleteState)) {
            completion.dispose();
        } else {
            cancellableContinuation.u(completion);
        }
        return cancellableContinuation.o();
    }
}
