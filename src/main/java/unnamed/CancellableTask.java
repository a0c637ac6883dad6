/*
 * Completion listener that, when an exception arrives, hands a result for its target to a
 * SelectCallback. The mode field chooses which result is sent. The throwable itself is never
 * passed on.
 */
package unnamed;

public final class CancellableTask extends JobCompletionListener {
    public final int mode;
    public final ud3 target;
    public final SelectCallback consumer;

    public CancellableTask(ud3 target, SelectCallback consumer, int i) {
        super();
        this.mode = i;
        this.target = target;
        this.consumer = consumer;
    }

    @Override
    public final boolean isRetryable() {
        // Every mode, including 0, reports the task as not retryable.
        switch (this.mode) {

            case 0:
            default: {
                return false;
            }
        }
    }

    @Override
    public final void onException(Throwable throwable) {
        int mode = this.mode;
        ud3 target = this.target;
        SelectCallback consumer = this.consumer;

        switch (mode) {
            case 0: {
                target.getClass();
                Object value = ud3.a.get(target);
                Object result;
                // In mode 0 a FailedState read from the target goes to the consumer unchanged, so
                // the failure stays visible. Any other value is unboxed through JobStates first.
                if (value instanceof FailedState) {
                    result = value;
                } else {
                    result = JobStates.unbox(value);
                }
                consumer.deliver(target, result);
                break;
            }

            // Any mode other than 0 ignores the target's state and always delivers the constant
            // bi7.a.
            default: {
                consumer.deliver(target, bi7.a);
                break;
            }
        }
    }
}
