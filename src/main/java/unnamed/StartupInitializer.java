/*
 * Runs StartupRegistry.initialize once, when this class is first initialized.
 */
package unnamed;

public final class StartupInitializer implements Initializer {
    static {
        StartupRegistry.initialize();
    }
}
