/*
 * Wraps a SparseBooleanArray as a set of int flags, offering any-of lookup and indexed key access,
 * with equality delegated to the array.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class SparseFlagSet {

    public final SparseBooleanArray flags;

    public SparseFlagSet(SparseBooleanArray flags2) {
        this.flags = flags2;
    }

    /**
     * Returns true at the first flag stored as true. Absent keys read as false, and an empty
     * argument list gives false.
     */
    public final boolean containsAny(int... flags2) {
        for (int f : flags2) {
            if (flags.get(f)) {
                return true;
            }
        }
        return false;
    }

    public final int getKeyAt(int index) {
        // Bounds-checks the index against the array size before calling keyAt.
        MathChecks.checkElementIndex(index, this.flags.size());
        return this.flags.keyAt(index);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SparseFlagSet)) {
            return false;
        }
        return this.flags.equals(((SparseFlagSet) other).flags);
    }

    @Override
    public final int hashCode() {
        return this.flags.hashCode();
    }
}
