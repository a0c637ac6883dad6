/*
 * Request wrapper over HttpRequestData: getRequest returns the inherited request field, and clone
 * delegates to copy.
 */
package unnamed;

public final class WrappedRequestCallback extends RequestBase implements Copyable {
    @Override
    public final HttpRequestData getRequest() {
        return request;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    public WrappedRequestCallback(HttpRequestData httpRequestData) {
        super(httpRequestData);
    }
}
