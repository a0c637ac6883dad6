/*
 * Wraps a WrappedRequest, exposes it as the delegate, and implements clone by returning the base
 * class's copy().
 */
package unnamed;

public final class ClonableRequestWrapper extends RequestWrapperBase implements
        RequestSource {
    @Override
    public final WrappedRequest getDelegate() {
        return delegate;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public ClonableRequestWrapper(WrappedRequest delegate) {
        super(delegate);
    }

}
