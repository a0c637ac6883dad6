/*
 * ArrayFactory subclass that holds an offset, a StateHolder and an enabled flag.
 */
package unnamed;

public final class StateFactory extends ArrayFactory {
    public long offset;
    public StateHolder stateHolder;
    public boolean enabled;
}
