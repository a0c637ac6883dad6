/*
 * Immutable event that pairs a non-null payload with a priority. equals and hashCode use exactly
 * those two fields, so equal events hash alike, and priority must be non-null once equals or
 * hashCode is called.
 */
package unnamed;

public final class PriorityEvent {
    public final Object payload;
    public final EventPriority priority;

    public PriorityEvent(Object obj, EventPriority priority) {
        // A null payload is reported through ErrorReporter, and then throw null raises a
        // NullPointerException, so no instance ever holds a null payload.
        if (obj == null) {
            ErrorReporter.report("Null payload");
            throw null;
        }
        this.payload = obj;
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof PriorityEvent) {
                PriorityEvent event = (PriorityEvent) obj;
                if (this.payload.equals(event.payload) && this.priority.equals(event.priority)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The payload hash is mixed in first and the priority hash second, each by XOR followed by
        // multiplication, so swapping the two values changes the result.
        int hashCode = (1000003 * 1000003 ^ this.payload.hashCode()) * 1000003;
        return (this.priority.hashCode() ^ hashCode) * -721379959;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Event{code=");
        sb.append((Object) null);
        sb.append(", payload=");
        sb.append(this.payload);
        sb.append(", priority=");
        sb.append(this.priority);
        sb.append(", productData=");
        sb.append((Object) null);
        sb.append(", eventContext=");
        sb.append((Object) null);
        sb.append("}");
        return sb.toString();
    }
}
