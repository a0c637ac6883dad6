/*
 * A function that cancels the stored CancellationSignal when it is invoked with a Throwable, and
 * returns the unit result.
 */
package unnamed;

import android.os.CancellationSignal;

public final class CancelSignalAction implements SingleArgFunction {
    public final int mode;
    public final CancellationSignal signal;

    public CancelSignalAction(CancellationSignal cancellationSignal, int mode) {
        this.mode = mode;
        this.signal = cancellationSignal;
    }

    @Override
    public final Object invoke(Object obj) {
        UnitResult unit = UnitResult.INSTANCE;
        // Both branches do the same work, so the value of mode makes no difference. A non-null
        // argument that is not a Throwable throws ClassCastException before the signal is
        // cancelled.
        switch (mode) {
            case 0: {
                Throwable error = (Throwable) obj;
                this.signal.cancel();
                return unit;
            }
            default: {
                Throwable error = (Throwable) obj;
                this.signal.cancel();
                return unit;
            }
        }
    }
}
