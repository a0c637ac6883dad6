/*
 * Holds a source function, its source type, and a mutable cache slot that starts out null.
 */
package unnamed;

public final class ProviderBinding {
    public BindingSource cache;
    public final BindingSourceType factory;
    public final qf1 source;

    public ProviderBinding(qf1 function, BindingSourceType sourceType) {
        this.factory = sourceType;
        this.source = function;
    }
}
