/*
 * Runs the callback on each source-change event, then lets that event proceed.
 */
package unnamed;

public final class ActionAdapter extends ModifierNode implements TrackListener {
    public Function callback;

    @Override
    public final void onSourceChanged(SourceEvent event) {
        this.callback.invoke(event);
        event.proceed();
    }
}
