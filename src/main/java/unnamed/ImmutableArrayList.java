/*
 * Immutable list backed by an array, with size, start and end of its used range all fixed at 0,
 * matching the shared EMPTY instance built from a zero-length array.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableListBase {
    /**
     * One shared empty instance, so callers needing an empty list can reuse it instead of
     * allocating.
     */
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(new Object[0]);
    /**
     * The constructor keeps the array it is given, not a copy; transient keeps it out of default
     * Java serialization.
     */
    public final transient Object[] elements;

    public ImmutableArrayList(Object[] objArr) {
        this.elements = objArr;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        // Copies zero elements and returns 0, the number of slots written into dst.
        System.arraycopy(this.elements, 0, dst, 0, 0);
        return 0;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against a bound of 0 before the array is touched.
        Utilities.checkIndex(i, 0);
        Object ret = this.elements[i];
        // A null element causes a NullPointerException rather than being returned.
        Objects.requireNonNull(ret);
        return ret;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return 0;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int size() {
        return 0;
    }
}
