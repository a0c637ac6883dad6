/*
 * Holds either a string or a byte array together with its accessors. accessorType records which
 * form is held: 0 for the string form, 1 for the byte array form.
 */
package unnamed;

import java.util.Objects;

public final class DataBuffer {
    public final String stringData;
    public final byte[] arrayBufferData;
    public final DataAccessor[] accessors;
    public final int accessorType;

    public DataBuffer(byte[] data, DataAccessor[] accessors) {
        Objects.requireNonNull(data);
        this.arrayBufferData = data;
        this.stringData = null;
        this.accessors = accessors;
        this.accessorType = 1;
    }

    /**
     * Throws when the caller's expected form differs. For example, requireType(0) on a byte array
     * buffer fails with "ArrayBuffer expected, but got String". Codes other than 0 and 1 are
     * reported as Unknown.
     */
    public final void requireType(int actualType) {
        int expectedType = this.accessorType;
        if (actualType != expectedType) {
            throw new IllegalStateException("Wrong data accessor type detected. " + (expectedType != 0 ? expectedType != 1 ? "Unknown" : "ArrayBuffer" : "String") + " expected, but got " + (actualType != 0 ? actualType != 1 ? "Unknown" : "ArrayBuffer" : "String"));
        }
    }

    public DataBuffer(String str, DataAccessor[] accessors) {
        this.stringData = str;
        this.arrayBufferData = null;
        this.accessors = accessors;
        this.accessorType = 0;
    }
}
