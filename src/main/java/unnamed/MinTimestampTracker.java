/*
 * Forwards lifecycle events downstream. During the notification minTimestamp holds the lower of
 * its previous value and the event's target state, and afterwards it becomes the target.
 */
package unnamed;

public final class MinTimestampTracker {
    public LifecycleState minTimestamp;
    public Observer downstream;

    public final void consume(final EventArgs eventArgs, final LifecycleEvent lifecycleEvent) {
        final LifecycleState target = lifecycleEvent.getTargetState();
        final LifecycleState minTimestamp = this.minTimestamp;
        this.minTimestamp = target.compareTo(minTimestamp) < 0 ? target : minTimestamp;
        this.downstream.notifyChanged(eventArgs, lifecycleEvent);
        this.minTimestamp = target;
    }
}
