/*
 * Scheduled executor with one core thread that reports task failures to errorHandler. afterExecute
 * recovers exceptions that futures capture, and close shuts the pool down and waits until it
 * terminates.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportingScheduledExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {
    public final InputMethodBinding errorHandler;

    public ReportingScheduledExecutor(InputMethodBinding errorHandler, tk1 threadFactory) {
        // One core thread, so queued and scheduled tasks run one at a time.
        super(1, threadFactory);
        this.errorHandler = errorHandler;
    }

    @Override
    public final void afterExecute(Runnable runnable, Throwable th) {
        super.afterExecute(runnable, th);
        // A direct throw arrives as th, but tasks wrapped in futures store their exception
        // instead, so it has to be fetched from the future.
        if (th == null && (runnable instanceof Future)) {
            Future future = (Future) runnable;
            try {
                // get is called only on a finished future, so it never blocks the worker thread.
                if (future.isDone()) {
                    future.get();
                }
            } catch (CancellationException ignored) {
            } catch (ExecutionException e) {
                // The task's own exception is unwrapped, and that is what gets reported.
                th = e.getCause();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that get cleared; nothing is reported for it.
                Thread.currentThread().interrupt();
            }
        }
        if (th != null) {
            this.errorHandler.onError(th);
        }
    }

    @Override
    public final void close() {
        if ((java.util.concurrent.ExecutorService) this != ForkJoinPool.commonPool()) {
            boolean interrupted = false;
            boolean isTerminated = isTerminated();
            if (!isTerminated) {
                // shutdown lets queued tasks finish, while no new tasks are accepted.
                shutdown();
                boolean wasInterrupted = false;
                while (!isTerminated) {
                    try {
                        // Waits in one-day steps until termination is confirmed.
                        isTerminated = awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!wasInterrupted) {
                            // The first interrupt escalates to shutdownNow; later interrupts only
                            // keep the loop waiting.
                            shutdownNow();
                            wasInterrupted = true;
                        }
                    }
                }
                interrupted = wasInterrupted;
            }
            // The caller's interrupt status is restored once the wait ends.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
