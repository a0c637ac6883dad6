/*
 * Wraps a jq2 so it can be used as a keyed element: items and isEnabled read the delegate, while
 * fold hands the accumulator and this element to the operation. get, minusKey and plus defer to
 * ArtistLookupUtils helpers, and every instance reports the same static KEY.
 */
package unnamed;

import java.util.List;

public final class ContextElement implements ey4, t61 {
    public static final DownloadRecordingHelper KEY = new DownloadRecordingHelper(10);
    public final jq2 delegate;

    @Override // unnamed.ey4
    public final List items(Integer num) {
        return this.delegate.D();
    }

    @Override
    public final boolean isEnabled() {
        return this.delegate.C;
    }

    @Override
    public final Object fold(Object obj, gp2 operation) {
        return operation.invoke(obj, this);
    }

    @Override
    public final t61 get(u61 key) {
        return ArtistLookupUtils.t(this, key);
    }

    @Override
    public final u61 getKey() {
        return KEY;
    }

    @Override
    public final v61 minusKey(u61 key) {
        return ArtistLookupUtils.C(this, key);
    }

    @Override
    public final v61 plus(v61 context) {
        return ArtistLookupUtils.J(this, context);
    }

    public ContextElement(jq2 delegate) {
        this.delegate = delegate;
    }
}
