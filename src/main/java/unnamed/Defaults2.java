/*
 * Holds one shared ValueWrapper built once from EmptyValue.DEFAULT and 1.
 */
package unnamed;

public final class Defaults2 {
    public static final ValueWrapper VALUE;

    static {
        EmptyValue empty = EmptyValue.DEFAULT;
        VALUE = new ValueWrapper(empty, 1);
    }
}
