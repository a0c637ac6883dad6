/*
 * Immutable value describing a selection handle: its kind, a packed position, an anchor and
 * whether it is visible. Equality, hashing and the string form all cover these four fields.
 */
package unnamed;

public final class SelectionHandleInfo {
    public final HandleKind handle;
    public final long position;
    public final HandleAnchor anchor;
    public final boolean visible;

    public SelectionHandleInfo(HandleKind handle, long position, HandleAnchor anchor, boolean visible) {
        this.handle = handle;
        this.position = position;
        this.anchor = anchor;
        this.visible = visible;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SelectionHandleInfo) {
            SelectionHandleInfo other = (SelectionHandleInfo) obj;
            // Kind and anchor are compared by identity, and the packed position goes through
            // Payload.packedEquals instead of ==.
            return this.handle == other.handle && Payload.packedEquals(this.position, other.position) && this.anchor == other.anchor && this.visible == other.visible;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds handle, position, anchor and visibility in that order with multiplier 31, matching
        // the fields equals compares.
        int d = HashCodes.addLong(this.handle.hashCode() * 31, 31, this.position);
        return Boolean.hashCode(this.visible) + ((this.anchor.hashCode() + d) * 31);
    }

    @Override
    public final String toString() {
        // The position is printed through Payload.packedToString rather than as a raw long.
        String g = Payload.packedToString(this.position);
        return "SelectionHandleInfo(handle=" + this.handle + ", position=" + g + ", anchor=" + this.anchor + ", visible=" + this.visible + ')';
    }
}
