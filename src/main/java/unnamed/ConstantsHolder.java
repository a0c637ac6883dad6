/*
 * Exposes one shared ContainerLock, created once when this class loads.
 */
package unnamed;

public final class ConstantsHolder {
    public static final ContainerLock companion = new ContainerLock(24, (byte) 0);
}
