/*
 * Serializable pair of two objects, either of which may be null, whose equality, hash and text
 * form depend on both elements in order.
 */
package unnamed;

import java.io.Serializable;

public final class Pair2 implements Serializable {
    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 pair2 = (Pair2) obj;
        return Checks.areEqual(this.first, pair2.first) && Checks.areEqual(this.second, pair2.second);
    }

    @Override
    public final int hashCode() {
        Object first = this.first;
        // A null element hashes as 0. Hashes 1 and 2 give 1 * 31 + 2 = 33, while the swapped pair
        // gives 2 * 31 + 1 = 63, so order matters.
        int hashCode = (first == null ? 0 : first.hashCode()) * 31;
        Object second = this.second;
        return hashCode + (second != null ? second.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Object first = this.first;
        Object second = this.second;
        // Renders as "(first, second)"; StringBuilder writes a null element as null.
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        sb.append(first);
        sb.append(", ");
        sb.append(second);
        sb.append(')');
        return sb.toString();
    }
}
