/*
 * Gets the sun.misc.Unsafe instance through reflection, either directly or as a
 * PrivilegedExceptionAction whose run returns it.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class ga8 implements PrivilegedExceptionAction {
    // Finds the Unsafe singleton among the static fields of Unsafe.
    public static Unsafe a() throws IllegalAccessException {
        // setAccessible lets get read private fields. The first field holding an Unsafe is
        // returned, and null comes back if none does.
        for (Field field : Unsafe.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object obj = field.get(null);
            if (Unsafe.class.isInstance(obj)) {
                return (Unsafe) Unsafe.class.cast(obj);
            }
        }
        return null;
    }

    @Override
    public final Object run() throws IllegalAccessException {
        return a();
    }
}
