/*
 * Sets DEFAULT_MODE to 0 and creates a ModeToken(0) during class initialization.
 */
package unnamed;

public abstract class ModeDefaults {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        new ModeToken(0);
    }
}
