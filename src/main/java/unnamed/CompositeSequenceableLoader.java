/*
 * Combines several child MediaLoaders into one. Each child is paired with its track types in a
 * ForwardingStream. isLoading is true if any child is loading. The next load position is the
 * minimum over all children, with Long.MIN_VALUE meaning none has more to load. continueLoading
 * keeps driving the children that are furthest behind until none of them makes progress. The
 * buffered position prefers children whose track types include 1, 2 or 4, and remembers that value
 * in lastBufferedPositionUs.
 */
package unnamed;

import java.util.List;

public final class CompositeSequenceableLoader implements MediaLoader {

    public final RegularImmutableSeq children;
    public long lastBufferedPositionUs;

    /**
     * @param loaders The child loaders.
     * @param trackTypes The track types served by each child loader.
     */
    public CompositeSequenceableLoader(List loaders, List trackTypes) {
        ImmutableSeqBuilder builder = ImmutableSeq.builder();
        // Loaders and track type lists are matched by index, so the two lists must have equal
        // size.
        PermissionChecker.checkArgument(loaders.size() == trackTypes.size());
        for (int i = 0; i < loaders.size(); i++) {
            builder.add(new ForwardingStream((MediaLoader) loaders.get(i), (List) trackTypes.get(i)));
        }
        this.children = builder.build();
        // -9223372036854775807 is Long.MIN_VALUE + 1; getBufferedPositionUs treats it as meaning
        // no remembered value yet.
        this.lastBufferedPositionUs = -9223372036854775807L;
    }

    @Override
    public final boolean isLoading() {
        for (int i = 0; i < children.length; i++) {
            if (((ForwardingStream) children.get(i)).delegate.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;
        for (int i = 0; i < children.length; i++) {
            MediaLoader loader = ((ForwardingStream) children.get(i)).delegate;
            long trackNextLoadPositionUs = loader.getNextLoadPositionUs();
            // Children reporting Long.MIN_VALUE are left out. For example, children at 5000,
            // MIN_VALUE and 3000 give 3000, and if every child is left out the result is
            // Long.MIN_VALUE.
            if (trackNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, trackNextLoadPositionUs);
            }
        }
        return nextLoadPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : nextLoadPositionUs;
    }

    @Override
    public final boolean continueLoading(LoadRequestInfo loadingInfo) {
        boolean madeProgress = false;
        boolean madeProgressThisIteration;
        do {
            madeProgressThisIteration = false;
            // The minimum is recomputed on every pass because children move forward as they load.
            long nextLoadPositionUs = getNextLoadPositionUs();
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                break;
            }
            for (int i = 0; i < children.length; i++) {
                MediaLoader loader = ((ForwardingStream) children.get(i)).delegate;
                long trackNextLoadPositionUs = loader.getNextLoadPositionUs();
                boolean isTrackNext =
                        trackNextLoadPositionUs != Long.MIN_VALUE
                                && trackNextLoadPositionUs <= loadingInfo.playbackPositionUs;
                // A child is driven if it sits at the overall minimum or is at or behind playback.
                // For example, with playback at 10000 and children at 8000, 9000 and 12000, the
                // first two are called and the third is not.
                if (trackNextLoadPositionUs == nextLoadPositionUs || isTrackNext) {

                    madeProgressThisIteration |= loader.continueLoading(loadingInfo);
                }
            }
            madeProgress |= madeProgressThisIteration;
        } while (madeProgressThisIteration);
        return madeProgress;
    }

    @Override
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = Long.MAX_VALUE;
        long bufferedPositionUsNoAdaptive = Long.MAX_VALUE;
        for (int i = 0; i < children.length; i++) {
            ForwardingStream loader = (ForwardingStream) children.get(i);
            long childBufferedPositionUs = loader.delegate.getBufferedPositionUs();
            boolean isAdaptive = false;
            ImmutableSeq trackTypes = loader.trackList;
            if (trackTypes.contains(1)
                    || trackTypes.contains(2)
                    || trackTypes.contains(4)) {
                isAdaptive = true;
            }
            // Only children with track types 1, 2 or 4 feed the first minimum; every reporting
            // child feeds the second.
            if (isAdaptive && childBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, childBufferedPositionUs);
            }
            if (childBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUsNoAdaptive =
                        Math.min(bufferedPositionUsNoAdaptive, childBufferedPositionUs);
            }
        }
        if (bufferedPositionUs != Long.MAX_VALUE) {
            // The value is remembered only when at least one child with those track types reports
            // a position.
            return lastBufferedPositionUs = bufferedPositionUs;
        } else if (bufferedPositionUsNoAdaptive != Long.MAX_VALUE) {
            // When only the other children report, the remembered value is returned if one exists,
            // otherwise their minimum.
            return lastBufferedPositionUs != -9223372036854775807L
                    ? lastBufferedPositionUs
                    : bufferedPositionUsNoAdaptive;
        } else {
            return Long.MIN_VALUE;
        }
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        for (int i = 0; i < children.length; i++) {
            ((ForwardingStream) children.get(i)).delegate.reevaluateBuffer(positionUs);
        }
    }
}
