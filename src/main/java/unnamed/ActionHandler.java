/*
 * Applies each event by passing it straight to the callback function.
 */
package unnamed;

public final class ActionHandler extends ModifierNode implements Applier {
    public Function callback;

    @Override
    public void apply(Event e) {
        callback.invoke(e);
    }
}
