/*
 * CancellationException whose kind chooses which preset stack trace fillInStackTrace installs,
 * instead of capturing the current stack. Kind 0, kind 1 and any other value take the traces from
 * StateFlowUtils, CoroutineTraces and JobTraces respectively.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class TypedCancellationException extends CancellationException {

    public final int kind;

    public TypedCancellationException(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    @Override
    public final Throwable fillInStackTrace() {
        switch (kind) {
            case 0: {
                setStackTrace(StateFlowUtils.emptyStackTrace);
                return this;
            }
            case 1: {
                setStackTrace(CoroutineTraces.emptyStackTrace);
                return this;
            }
            default: {
                setStackTrace(JobTraces.emptyStackTrace);
                return this;
            }
        }
    }
}
