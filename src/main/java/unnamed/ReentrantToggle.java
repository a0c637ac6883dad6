/*
 * Tracks whether one member is active and reports it to a shared CounterGroup that counts active
 * members. setActive adjusts that count and runs the group's onActive or onInactive callback when
 * the count moves between zero and nonzero. Once this member is active, it asks the group to
 * dispatch to it. Subclasses decide activity through shouldBeActive.
 */
package unnamed;

public abstract class ReentrantToggle {
    public final CounterGroup counter;
    public final Callback4 observer;
    public int count;
    public boolean active;

    public ReentrantToggle(CounterGroup counterGroup, Callback4 callback4) {
        this.counter = counterGroup;
        this.count = -1;
        this.observer = callback4;
    }

    public void onActivated() {
    }

    public boolean handleEvent(EventArgs eventArgs) {
        return false;
    }

    public abstract boolean shouldBeActive();

    public final void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            int delta = active ? 1 : -1;
            CounterGroup counterGroup = this.counter;
            int previousCount = counterGroup.activeCount;
            counterGroup.activeCount = delta + previousCount;
            // While changingActiveState is set, calls made from inside onActive or onInactive only
            // update the count. The outermost call's loop then sees the change on its next pass
            // and fires the matching callback.
            if (!counterGroup.changingActiveState) {
                counterGroup.changingActiveState = true;
                // Repeats until the count stops changing while callbacks run
                while (true) {
                    try {
                        int currentCount = counterGroup.activeCount;
                        if (previousCount == currentCount) {
                            break;
                        }
                        // Example: previous 0 and current 1 fire onActive, and the next pass sees
                        // 1 and 1 and stops. A move from 2 to 1 fires nothing.
                        boolean becameInactive = previousCount > 0 && currentCount == 0;
                        boolean becameActive = previousCount == 0 && currentCount > 0;
                        previousCount = currentCount;
                        if (becameActive) {
                            counterGroup.onActive();
                        } else if (becameInactive) {
                            counterGroup.onInactive();
                        }
                    } catch (Throwable th) {
                        // The flag is cleared before rethrowing, so a failed callback does not
                        // block later transitions.
                        counterGroup.changingActiveState = false;
                        throw th;
                    }
                }
                counterGroup.changingActiveState = false;
            }
            if (this.active) {
                this.counter.dispatch(this);
            }
        }
    }
}
