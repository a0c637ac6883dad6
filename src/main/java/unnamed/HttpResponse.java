/*
 * Abstract HTTP response: subclasses supply the request, raw data, request and response times,
 * status and protocol version, and toString combines the request URL and status.
 */
package unnamed;

public abstract class HttpResponse implements HttpResponseApi, CoroutineScope {
    public abstract HttpRequest getRequest();

    public abstract HttpResponseData getRawResponse();

    public abstract GMTDate getRequestTime();

    public abstract GMTDate getResponseTime();

    @Override
    public final String toString() {
        // Both parts come from abstract getters, so the text reflects whatever the subclass
        // returns at call time.
        return "HttpResponse[" + getRequest().getData().getUrl() + ", " + getStatus() + ']';
    }

    public abstract HttpStatusCode getStatus();

    public abstract HttpProtocolVersion getVersion();
}
