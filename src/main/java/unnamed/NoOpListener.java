/*
 * Implements Listener without adding any members of its own.
 */
package unnamed;

public final class NoOpListener implements Listener {
}
