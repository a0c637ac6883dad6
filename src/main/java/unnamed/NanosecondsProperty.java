/*
 * Singleton accessor registered on Timestamp under the name nanoseconds and signature
 * getNanoseconds()I; get casts its argument to Timestamp and boxes that object's field b.
 */
package unnamed;

import com.google.firebase.Timestamp;

public final class NanosecondsProperty extends PropertyAccessor {
    public static final NanosecondsProperty INSTANCE = new NanosecondsProperty(Timestamp.class, "nanoseconds", "getNanoseconds()I", 0);


    @Override
    public Object get(Object obj) { return Integer.valueOf(((Timestamp) obj).b); }

    public NanosecondsProperty(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
