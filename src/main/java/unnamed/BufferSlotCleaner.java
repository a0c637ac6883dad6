/*
 * Dispose handle for one buffered element of an EventChannel: disposing it empties the slot the
 * element was placed in, under the channel's lock, and notifies the channel.
 */
package unnamed;

public final class BufferSlotCleaner implements DisposeHandle {

    public final EventChannel buffer;
    public final long index;
    public final Object element;
    public final PendingContinuation continuation;

    public BufferSlotCleaner(EventChannel buffer, long index, Object element, PendingContinuation continuation) {
        this.buffer = buffer;
        this.index = index;
        this.element = element;
        this.continuation = continuation;
    }

    @Override
    public final void dispose() {
        synchronized (this.buffer) {
            if (this.index >= this.buffer.getHead()) {
                Object[] slots = this.buffer.slots;
                long slotIndex = this.index;
                // The slot is the index masked with the array length minus one, e.g. index 13 in 8
                // slots is slot 5; indices the head has already passed are skipped.
                int slot = ((int) slotIndex) & (slots.length - 1);
                // Clear the slot only while it still holds this handle.
                if (slots[slot] == this) {
                    BufferSlots.set(slots, slotIndex, BufferSlots.NO_VALUE);
                    this.buffer.onSlotCleared();
                }
            }
        }
    }
}
