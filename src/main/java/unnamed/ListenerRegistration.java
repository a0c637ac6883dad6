/*
 * Keeps a registry and an observer together and registers the observer in the constructor, so a
 * new instance always refers to an already registered observer.
 */
package unnamed;

public final class ListenerRegistration {
    public StateObserver observer;
    public final StateRegistry registry;

    public ListenerRegistration(StateRegistry lifecycle, StateObserver observer) {
        this.registry = lifecycle;
        this.observer = observer;
        lifecycle.register(observer);
    }
}
