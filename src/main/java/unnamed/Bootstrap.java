/*
 * Calls s82.a() once, when the class is first initialized.
 */
package unnamed;

public final class Bootstrap {
    static {
        s82.a();
    }
}
