/*
 * Immutable holder of one HTTP response: status code, headers, protocol version, request time,
 * body and call context. Each instance also gets its own deferred value, made by
 * CompletableHolder.create(null).
 */
package unnamed;

public final class HttpResponseData {
    public final HttpStatus statusCode;
    public final StateHolder headers;
    public final HttpVersion version;
    public final RequestTime requestTime;
    public final Object body;
    public final CoroutineContextRef callContext;
    public final StateHolder deferred;

    public HttpResponseData(HttpStatus statusCode, StateHolder headers, HttpVersion version, RequestTime requestTime, Object body, CoroutineContextRef callContext) {
        // headers, requestTime, body and callContext must be non-null, since getClass() throws
        // NullPointerException on them; statusCode and version are not checked.
        headers.getClass();
        requestTime.getClass();
        body.getClass();
        callContext.getClass();
        this.statusCode = statusCode;
        this.headers = headers;
        this.version = version;
        this.requestTime = requestTime;
        this.body = body;
        this.callContext = callContext;
        this.deferred = CompletableHolder.create(null);
    }
    
    @Override
    public final String toString() {
        return "HttpResponseData=(statusCode=" + this.statusCode + ")";
    }
}
