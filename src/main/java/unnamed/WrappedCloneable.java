/*
 * Builder over a lite message whose delegate is the base class's default instance. Its clone
 * returns whatever copyBuilder produces instead of calling Object.clone.
 */
package unnamed;

public final class WrappedCloneable extends MessageBuilderBase implements MessageSource {
    @Override
    public final LiteMessage getDelegate() {
        return super.defaultInstance;
    }
    
    @Override
    public final Object clone() {
        return super.copyBuilder();
    }

    public WrappedCloneable(final LiteMessage message) {
        super(message);
    }
}
