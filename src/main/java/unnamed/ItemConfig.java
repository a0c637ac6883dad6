/*
 * Immutable settings for an item: source, mode, size, enabled and visible flags, and options. kind
 * is derived once from the mode's ordinal in the constructor.
 */
package unnamed;

public final class ItemConfig {
    /**
     * Options created with argument 6, shared by callers that want the default.
     */
    public static final Precondition DEFAULT_OPTIONS = new Precondition(6);
    public final CoroutineScopes source;
    public final aj3 mode;
    public final t9 kind;
    public final int size;
    public final boolean isEnabled;
    public final boolean isVisible;
    public final Precondition options;

    public ItemConfig(CoroutineScopes source, aj3 mode, int size, boolean isEnabled, boolean isVisible, Precondition options) {
        this.source = source;
        this.mode = mode;
        int ordinal = mode.ordinal();
        // Ordinal 1 gives t9.r, ordinal 3 gives t9.t, and any other ordinal, such as 0 or 2, gives
        // t9.s.
        this.kind = ordinal != 1 ? ordinal != 3 ? t9.s : t9.t : t9.r;
        this.size = size;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.options = options;
    }

    public final CoroutineScopes getSource() {
        // Dereferences options, so a null options throws before the source is returned.
        this.options.getClass();
        return this.source;
    }
}
