/*
 * Bridges an OutcomeReceiver callback into a Continuation. Whichever of onResult or onError
 * arrives first resumes it: a result is passed directly, and an error is wrapped in FailureResult.
 * The inherited boolean records that an outcome was taken.
 */
package unnamed;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {

    public final Continuation continuation;

    public ContinuationOutcomeReceiver(Continuation continuation) {
        super(false);

        this.continuation = continuation;
    }

    @Override
    public final void onError(Throwable throwable) {
        // Dereferences the throwable, so a null one throws before the flag is touched.
        throwable.getClass();

        // Only the call that flips false to true resumes the continuation, so later or racing
        // outcomes are dropped.
        if (this.compareAndSet(
                false,
                true)) {
            FailureResult failureOutcome = new FailureResult(throwable);
            this.continuation.resumeWith(failureOutcome);
        }
    }

    @Override
    public final void onResult(Object object) {
        if (this.compareAndSet(
                false,
                true)) {
            this.continuation.resumeWith(object);
        }
    }

    @Override
    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + this.get() + ")";
    }
}
