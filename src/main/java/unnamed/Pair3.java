/*
 * Two-value holder whose constructors fill any value not given with EmptyValue.INSTANCE.
 */
package unnamed;

public final class Pair3 {
    public final Object first;
    public final Object second;

    public Pair3(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    public Pair3() {
        this(EmptyValue.INSTANCE, EmptyValue.INSTANCE);
    }

    public Pair3(Object obj) {
        this(obj, EmptyValue.INSTANCE);
    }
}
