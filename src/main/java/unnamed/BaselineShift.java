/*
 * Immutable value that wraps one float multiplier, with equality, hashing and text form all
 * derived from that one field.
 */
package unnamed;

public final class BaselineShift {
    public final float multiplier;

    public BaselineShift(float f) {
        this.multiplier = f;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof BaselineShift) {
            // Float.compare counts NaN as equal to itself and tells 0.0 from -0.0, which keeps
            // equals consistent with Float.hashCode.
            return Float.compare(this.multiplier, ((BaselineShift) obj).multiplier) == 0;
        }
        return false;
    }

    public final int hashCode() {
        return Float.hashCode(this.multiplier);
    }

    public final String toString() {
        return "BaselineShift(multiplier=" + this.multiplier + ')';
    }
}
