/*
 * Encodes a batch by writing its list of log requests to the output context under the "logRequest"
 * field. One shared INSTANCE serves all calls.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class LogRequestEncoder implements dt4 {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final y92 LOG_REQUEST_DESCRIPTOR = y92.a("logRequest");

    @Override // unnamed.dt4
    public final void a(Object value, Object output) throws IOException {
        v90 batch = (v90) value;
        et4 context = (et4) output;
        // The value must be a z10, or the cast throws.
        ArrayList logRequests = ((z10) batch).a;
        context.a(LOG_REQUEST_DESCRIPTOR, logRequests);
    }
}
