/*
 * Wraps a LoadableSource and passes loading state, positions, load requests and reevaluation
 * straight to it, returning its results unchanged, while also holding a track list as a
 * FrozenList.
 */
package unnamed;

import java.util.List;

public final class ForwardingStream implements LoadableSource {
    public final LoadableSource delegate;
    public final FrozenList trackList;

    /**
     * Both values are set once; the delegate is final, so every call reaches the same source.
     */
    public ForwardingStream(LoadableSource delegate, List trackList) {
        this.delegate = delegate;
        this.trackList = FrozenList.copyOf(trackList);
    }

    @Override
    public final boolean isLoading() {
        return this.delegate.isLoading();
    }

    @Override
    public final long getNextLoadPosition() {
        return this.delegate.getNextLoadPosition();
    }

    @Override
    public final boolean continueLoading(LoadRequest request) {
        return this.delegate.continueLoading(request);
    }

    @Override
    public final long getBufferedPosition() {
        return this.delegate.getBufferedPosition();
    }

    @Override
    public final void reevaluate(long positionUs) {
        this.delegate.reevaluate(positionUs);
    }
}
