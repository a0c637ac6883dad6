/*
 * Passes values to a ValueObserver only when the source's version differs from the last version
 * seen. Repeated values at the same version are dropped.
 */
package unnamed;

public final class ChangeFilteringObserver implements Callback4 {
    public final ValueObserver downstream;
    public final VersionedData source;
    /**
     * Because this starts at -1, the first accept is forwarded unless the source version is itself
     * -1.
     */
    public int lastVersion = -1;

    public ChangeFilteringObserver(VersionedData source, ValueObserver downstream) {
        this.source = source;
        this.downstream = downstream;
    }

    @Override
    public final void accept(Object object) {
        int lastVersion = this.lastVersion;
        int version = source.version;
        if (lastVersion != version) {
            this.lastVersion = version;
            downstream.onChanged(object);
        }
    }
}
