/*
 * Shares one IntState built with 0, while create returns a new no-argument IntState on every call.
 */
package unnamed;

public abstract class Defaults {
    public static final IntState DEFAULT_INSTANCE = new IntState(0);

    public static final IntState create() {
        return new IntState();
    }
}
