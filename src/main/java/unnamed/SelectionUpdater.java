/*
 * Pairs a SelectionHolder with a listener and passes on old and new field values only while the
 * holder's current reference is this same updater, so an updater that has been replaced stops
 * forwarding.
 */
package unnamed;

public final class SelectionUpdater {
    public final SelectionHolder holder;
    public final SelectionListener listener;

    public SelectionUpdater(SelectionHolder holder, SelectionListener selectionListener) {
        this.holder = holder;
        this.listener = selectionListener;
    }

    // Forwards the change only while this updater is the current one.
    public final void notifyChange(FieldValue oldValue, FieldValue newValue) {
        if (Checks.areEqual((SelectionUpdater) this.holder.current.get(), this)) {
            this.listener.onChange(oldValue, newValue);
        }
    }
}
