/*
 * Runs each submitted task through a one-shot delegate executor while keeping nested submissions
 * on the same thread from recursing. When the delegate runs the task synchronously inside execute,
 * run publishes a binding owned by the current thread into the holder. A nested execute on that
 * thread parks its task and executor in the binding instead, and run drains those parked tasks
 * after its own task returns. The atomic value serves as a cancellation marker checked first, and
 * the delegate, holder and pending task are each used once and then nulled.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class SequencedRunner extends AtomicReference implements Executor, Runnable {
    public static final int $stable;
    public TaskHolder holder;
    public Executor delegate;
    public Runnable pendingTask;
    public Thread runningThread;

    static {
        $stable = 0;
    }

    @Override
    public final void execute(Runnable command) {
        // A cancelled runner drops its references and discards the command without running it.
        if (get() == RunnerState.CANCELLED) {
            this.delegate = null;
            this.holder = null;
            return;
        }
        // Lets run() tell whether the delegate called it synchronously inside this execute call.
        this.runningThread = Thread.currentThread();
        try {
            TaskHolder holder = this.holder;
            Objects.requireNonNull(holder);
            InputMethodBinding inputMethodBinding = holder.binding;
            // The owner matches the current thread only while run() of a runner sharing this
            // holder is executing on it.
            if (((Thread) inputMethodBinding.owner) == this.runningThread) {
                // Re-entrant call on the running thread: queue the task instead of running it now
                this.holder = null;
                // Only one task can be parked per binding; a second one before the drain fails
                // this check.
                pv.checkState(((Runnable) inputMethodBinding.pending) == null);
                inputMethodBinding.pending = command;
                Executor delegate = this.delegate;
                Objects.requireNonNull(delegate);
                inputMethodBinding.executor = (Executor) delegate;
                this.delegate = null;
                return;
            }
            Executor delegate2 = this.delegate;
            Objects.requireNonNull(delegate2);
            Executor executor = (Executor) delegate2;
            this.delegate = null;
            this.pendingTask = command;
            // A direct executor calls run() right here with runningThread still set; an
            // asynchronous one calls it later, after the finally block has cleared it.
            executor.execute(this);
        } finally {
            this.runningThread = null;
        }
    }

    @Override
    public final void run() {
        Thread currentThread = Thread.currentThread();
        // A different thread, or runningThread already cleared, means no nesting is possible, so
        // the task simply runs.
        if (currentThread != this.runningThread) {
            Runnable task = this.pendingTask;
            Objects.requireNonNull(task);
            this.pendingTask = null;
            task.run();
            return;
        }
        InputMethodBinding binding = new InputMethodBinding(19);
        binding.owner = currentThread;
        TaskHolder holder = this.holder;
        Objects.requireNonNull(holder);
        // Publishing the binding lets nested execute calls on this thread find it and park their
        // tasks.
        holder.binding = binding;
        this.holder = null;
        try {
            Runnable task = this.pendingTask;
            Objects.requireNonNull(task);
            this.pendingTask = null;
            task.run();
            // Drain tasks that were queued by re-entrant calls
            while (true) {
                Runnable pending = (Runnable) binding.pending;
                if (pending == null) {
                    return;
                }
                Executor executor = (Executor) binding.executor;
                // A parked task without an executor stops the drain and stays in place.
                if (executor == null) {
                    break;
                }
                binding.pending = null;
                binding.executor = null;
                // Each parked task runs on its own executor and may park another, so the loop
                // repeats until nothing remains.
                executor.execute(pending);
            }
            return;
        } finally {
            // Clearing the owner ends the parking window even if a task throws.
            binding.owner = null;
        }
    }

    public SequencedRunner(Object initialValue) {
        super(initialValue);
    }
}
