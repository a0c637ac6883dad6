/*
 * Base for runnables that carry a millisecond delay and a repeating flag; subclasses supply run.
 */
package unnamed;

public abstract class ScheduledRunnable implements Runnable {
    public long delayMs;
    public boolean repeating;

    public ScheduledRunnable(long delayMs, boolean repeating) {
        this.delayMs = delayMs;
        this.repeating = repeating;
    }
}
