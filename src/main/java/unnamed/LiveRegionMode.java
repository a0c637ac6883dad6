/*
 * Value wrapper for an integer live-region mode. Equality and hash depend only on the int, and
 * toString names 0 Polite, 1 Assertive and every other value Unknown.
 */
package unnamed;

public final class LiveRegionMode {
    public final int mode;

    public LiveRegionMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean equals(Object other) {
        // Null and objects of other types are never equal.
        if (!(other instanceof LiveRegionMode)) {
            return false;
        } else {
            int otherMode = ((LiveRegionMode)other).mode;
            return this.mode == otherMode;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.mode);
    }

    @Override
    public final String toString() {
        if (this.mode == 0) {
            return "Polite";
        }
        if (this.mode == 1) {
            return "Assertive";
        }
        return "Unknown";
    }
}
