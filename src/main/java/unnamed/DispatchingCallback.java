/*
 * One callback type that chooses among twelve actions by kind: kinds 0 to 10 each have a case, and
 * any other kind takes the default. Payload holds the target object. Every branch but kind 7
 * returns the unit bi7.a; kind 7 returns a Boolean.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import okhttp3.internal.connection.RealCall;

public final class DispatchingCallback implements so2 {
    public final int kind;
    public Object payload;

    @Override
    public final Object invoke(Object obj) {
        int selector = kind;
        bi7 unit = bi7.a;
        switch (selector) {
            case 0:
                // Kind 0 applies b55.i to the single c55 payload with zero for both int arguments.
                b55.i((b55) obj, (c55) payload, 0, 0);
                return unit;
            case 1:
                b55 scope = (b55) obj;
                ArrayList<c55> arrayList = (ArrayList) this.payload;
                // Kind 1 does the same for each list element in order. An empty list gives
                // lastIndex -1 and returns at once; a list of 3 handles indices 0, 1 and 2 and
                // returns after index 2.
                int lastIndex = arrayList.size() - 1;
                if (lastIndex < 0) {
                    return unit;
                }
                int i = 0;
                do {
                    b55.i(scope, arrayList.get(i), 0, 0);
                    if (i == lastIndex) {
                        return unit;
                    }
                    i++;
                } while (true);
            case 2:
                ((sj0) this.payload).cancel();
                return unit;
            case 3:
                Throwable th = (Throwable) obj;
                ov0 deferredValue = (ov0) this.payload;
                // Kind 3 passes a non-null throwable to g0, and a null one sends unit to Q.
                if (th != null) {
                    deferredValue.g0(th);
                } else {
                    deferredValue.Q(unit);
                }
                return unit;
            case 4:
                ((RealCall) this.payload).cancel();
                return unit;
            case 5:
                ((qj0) this.payload).resumeWith(unit);
                return unit;
            case 6:
                Boolean bool = (Boolean) obj;
                q95 target = (q95) this.payload;
                // The null check covers the no-argument constructor, which leaves payload null. A
                // null obj would still throw when it is unboxed.
                if (target != null) {
                    target.c = bool.booleanValue();
                }
                return unit;
            case 7:
                KeyEvent keyEvent = ((ki3) obj).a;
                f86 handler = (f86) this.payload;
                // Kind 7 calls handler.e() and returns true only when the key event maps to COPY;
                // every other key returns false and does nothing.
                if (ti3.a.u(keyEvent) == gi3.COPY) {
                    handler.e();
                    return true;
                }
                return false;
            case 8:
                vv6 densityContinuation = (vv6) this.payload;
                qj0 continuation = densityContinuation.c;
                // Kind 8 cancels any pending continuation with the given throwable, then clears c,
                // so a second call finds null and cancels nothing.
                if (continuation != null) {
                    continuation.cancel((Throwable) obj);
                }
                densityContinuation.c = null;
                return unit;
            case 9:
                float[] transform = ((i34) obj).a;
                ll3 node = (ll3) this.payload;
                // Kind 9 forwards the transform only while node.f() is true.
                if (node.f()) {
                    ma3.u(node).g(node, transform);
                }
                return unit;
            case 10:
                ((hr1) this.payload).a();
                return unit;
            default:
                Throwable th2 = (Throwable) obj;
                // The default branch ignores a null throwable. Otherwise it passes a new
                // CancellationException that carries only the message, not the cause.
                if (th2 != null) {
                    ((jd3) this.payload).z(new CancellationException(th2.getMessage()));
                }
                return unit;
        }
    }

    /**
     * Sets kind 6 with a null payload, which case 6 tolerates.
     */
    public DispatchingCallback() {
        this.kind = 6;
    }

    public DispatchingCallback(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
