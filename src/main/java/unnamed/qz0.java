/*
 * A one-shot gate: threads block in await, awaitUninterruptibly or awaitTimeout until open sets
 * signaled and wakes every waiter with notifyAll. Nothing shown resets the flag. All methods
 * synchronize on the instance, and the clock field is only null-checked before waits and time
 * reads.
 */
package unnamed;

import android.os.SystemClock;

public final class qz0 {
    public boolean signaled;
    public final xw6 clock;

    public qz0() {
        this(xw6.a);
    }

    public final synchronized void await() throws InterruptedException {
        while (!signaled) {
            clock.getClass();
            wait();
        }
    }

    public final synchronized void awaitUninterruptibly() {
        // An interrupt does not end the wait; it is remembered and the thread's interrupt flag is
        // set again on return.
        boolean wasInterrupted = false;
        while (!signaled) {
            try {
                clock.getClass();
                wait();
            } catch (InterruptedException e) {
                wasInterrupted = true;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public final synchronized boolean awaitTimeout(long timeout) {
        if (timeout <= 0) {
            // A zero or negative timeout never waits and just reports the current state.
            return signaled;
        }
        clock.getClass();
        long now = SystemClock.elapsedRealtime();
        long absoluteTimeout = now + timeout;
        long remainingTime = timeout;
        boolean wasInterrupted = false;
        // The end time overflowed: wait without a limit
        if (absoluteTimeout < now) {
            awaitUninterruptibly();
        } else {
            while (!signaled && remainingTime > 0) {
                try {
                    clock.getClass();
                    wait(remainingTime);
                } catch (InterruptedException e) {
                    wasInterrupted = true;
                }
                clock.getClass();
                // Remaining time is recomputed from the deadline after each wake, so early or
                // spurious wakeups keep waiting; a deadline of 1500 and a wake at 1200 leave 300
                // ms.
                remainingTime = absoluteTimeout - SystemClock.elapsedRealtime();
            }
            if (wasInterrupted) {
                Thread.currentThread().interrupt();
            }
        }
        return signaled;
    }

    public final boolean open() {
        synchronized (this) {
            if (!signaled) {
                signaled = true;
                notifyAll();
                // Returns true only for the call that opens the gate; later calls return false.
                return true;
            } else {
                return false;
            }
        }
    }

    public qz0(xw6 clock) {
        this.clock = clock;
    }
}
