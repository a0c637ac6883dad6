/*
 * Copies ResourceCallback.defaultSize into a constant once, when the class is initialized.
 */
package unnamed;

public abstract class or1 {
    public static final float defaultCornerSize;

    static {
        defaultCornerSize = ResourceCallback.defaultSize;
    }
}
