/*
 * Wraps one MediaSourceNode as this composite's only child and passes through its timeline, media
 * item and single-window flag. Preparation creates the handler and then calls finish, which by
 * default registers the wrapped source as a child with a null ID. Times and window indices map one
 * to one, period keys go through the overridable adaptValue, and every child timeline refresh goes
 * to consumeResult.
 */
package unnamed;

public abstract class DelegatingPipe extends CompositeSource {
    public final MediaSourceNode source;

    public abstract void consumeResult(Timeline timeline);

    public DelegatingPipe(MediaSourceNode source) {
        this.source = source;
    }

    public final void resetToEmpty() {
        prepareChild(null, this.source);
    }

    public void finish() {
        this.resetToEmpty();
    }

    @Override
    public final Timeline initialTimeline() {
        return this.source.initialTimeline();
    }

    @Override
    public final MediaItemRef mediaItem() {
        return this.source.mediaItem();
    }

    @Override
    public final boolean isSingleWindow() {
        return this.source.isSingleWindow();
    }

    @Override
    public final void prepareSourceInternal(TransferObserver sourceException) {
        // Created before finish so that the child is prepared with a handler already in place.
        handler = Handlers.create(null);
        this.finish();
    }

    @Override
    public final PeriodKey childPeriodKey(Object childId, PeriodKey periodKey) {
        // The only child ID ever registered is null, so this Void cast always succeeds.
        Void justification = (Void) childId;
        return this.adaptValue(periodKey);
    }

    @Override
    public final long childTimeUs(long timeUs, Object childId) {
        Void timestampUs = (Void) childId;
        return timeUs;
    }

    @Override
    public final int childWindowIndex(int windowIndex, Object childId) {
        Void id = (Void) childId;
        return windowIndex;
    }

    @Override
    public final void onChildInfoRefreshed(Object childId, MediaSourceNode child, Timeline timeline) {
        Void id = (Void) childId;
        this.consumeResult(timeline);
    }

    /**
     * Returns the key unchanged; subclasses override it to remap child period keys.
     */
    public PeriodKey adaptValue(PeriodKey periodKey) {
        return periodKey;
    }
}
