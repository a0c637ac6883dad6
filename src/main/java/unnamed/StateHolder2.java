/*
 * Owns one ValueStore, created with the holder and never reassigned.
 */
package unnamed;

public final class StateHolder2 {
    public final ValueStore store = new ValueStore();
}
