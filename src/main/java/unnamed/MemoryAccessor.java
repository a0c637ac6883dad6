/*
 * Abstract accessor with two shared instances, one for objects and one for longs, created once
 * when the class loads. Subclasses define how to store a value, how to copy from a source to a
 * destination, and how to read a list.
 */
package unnamed;

import java.util.List;

public abstract class MemoryAccessor {
    public static final ObjectMemoryAccessor objectAccessor;
    public static final LongMemoryAccessor longAccessor;

    static {
        objectAccessor = new ObjectMemoryAccessor();
        longAccessor = new LongMemoryAccessor();
    }

    public abstract void putValue(long mem, Object val);

    public abstract void putValueAt(Object src, long srcFrom, Object dst);

    public abstract List getObjects(long values, Object objectPrevious);
}
