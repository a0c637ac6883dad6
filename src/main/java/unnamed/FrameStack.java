/*
 * Holds two parallel arrays of the same fixed capacity for an owner, plus a mutable size counter.
 */
package unnamed;

public final class FrameStack {
    public final CoroutineContextRef owner;
    public final Object[] values;
    public final FrameEntry[] entries;
    public int size;

    public FrameStack(int capacity, CoroutineContextRef owner) {
        this.owner = owner;
        this.values = new Object[capacity];
        this.entries = new FrameEntry[capacity];
    }
}
