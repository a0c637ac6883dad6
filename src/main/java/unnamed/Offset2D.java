/*
 * Holds an immutable pair of float coordinates that compares and hashes by value.
 */
package unnamed;

public final class Offset2D extends BaseNode {

    public final float x;
    public final float y;

    public Offset2D(float x, float y) {
        super(3);
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Offset2D)) {
            return false;
        }
        Offset2D offset = (Offset2D) obj;
        float f = offset.x;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which plain
        // == would not do. hashCode follows the same bit-level rules through Float.hashCode.
        return Float.compare(this.x, f) == 0 && Float.compare(this.y, offset.y) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the two as 31 * hash(x) + hash(y), so swapped coordinates usually hash
        // differently.
        return Float.hashCode(this.y) + (Float.hashCode(this.x) * 31);
    }

    @Override
    public final String toString() {
        return "" + this.x + "" + this.y + ")";
    }
}
