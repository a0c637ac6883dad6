/*
 * Keeps a magnifier over a point that combines the node's derived center with a position computed
 * from the current density. After attach the node observes reads, opens an update channel and
 * launches a coroutine task, and each draw pass offers a signal into that channel. updateOffset,
 * updateSource and updateSize share the cached view, density, magnifier and last reported size.
 * The magnifier is created lazily, moved when both positions are specified, and dismissed when
 * either is not or when the node detaches; applyCallbacks publishes its position in root.
 */
package unnamed;

import android.view.View;

public final class OffsetFollowingNode extends ModifierNode implements ObservingNode, TrackListener, SemanticsContributor, PositionAwareNode
{
    public final StateHolder styleState;
    public MagnifierFactory magnifierSpec;
    public NodeFunction onSizeChanged;
    public NodeFunction positionSource;
    public MagnifierHandle magnifier;
    public View view;
    public PixelSize lastSize;
    public DensityInfo density;
    public long currentOffset;
    public ComputedState offsetState;
    public WebSocketChannel updateChannel;

    /**
     * positionSource maps a density to a packed position, onSizeChanged receives the magnifier
     * size converted by density, and magnifierSpec builds the magnifier.
     */
    public OffsetFollowingNode(NodeFunction positionSource, NodeFunction onSizeChanged, MagnifierFactory magnifierSpec) {
        this.positionSource = positionSource;
        this.onSizeChanged = onSizeChanged;
        this.magnifierSpec = magnifierSpec;
        this.styleState = androidx.compose.runtime.d.f(null, EmptyValue.DEFAULT);
        // Packed offset with both coordinates NaN: unspecified
        this.currentOffset = 9205357640488583168L;
    }

    @Override
    public final void setStyle(PositionInfo info) {
        ((StateHolderImpl) styleState).setValue(info);
    }

    /**
     * Starts read observation, then creates the channel that onSourceChanged feeds and launches
     * task 12 in the node's coroutine scope.
     */
    @Override
    public final void onAttached() {
        this.startObserving();
        this.updateChannel = ArrayFactory.createChannel(0, 7, null);
        ArrayFactory.launch(this.getCoroutineScope(), null, StartMode.UNDISPATCHED, new SuspendTaskLambda(this, null, 12), 1);
    }

    /**
     * Only the magnifier is dismissed and dropped; the cached view, density and lastSize stay for
     * the next updateSource.
     */
    @Override
    public final void onDetached() {
        MagnifierHandle r = this.magnifier;
        if (r != null) {
            MagnifierHandleImpl t = (MagnifierHandleImpl) r;
            t.dismiss();
        }
        this.magnifier = null;
    }

    @Override
    public final void startObserving() {
        Invalidator.observeReads(this, new OffsetNodeLambda(this, 0));
    }

    @Override
    public final void applyCallbacks(ResultCallback receiver) {
        receiver.onResult(MagnifierSupport.MAGNIFIER_POSITION_IN_ROOT, new OffsetNodeLambda(this, 1));
    }

    /**
     * Content is drawn first and the channel is signalled afterwards; before onAttached the
     * channel is null and no signal is sent.
     */
    @Override
    public final void onSourceChanged(ContentDrawContext drawContext) {
        drawContext.drawContent();
        Handle2 channel = this.updateChannel;
        if (channel != null) {
            channel.offer(UnitValue.INSTANCE);
        }
    }

    /**
     * Builds the derived center state from lambda 2 on the first call and returns its packed
     * value, or the unspecified value if no state exists.
     */
    public final long getCenter() {
        if (this.offsetState == null) {
            this.offsetState = androidx.compose.runtime.d.b(new OffsetNodeLambda(this, 2));
        }

        ComputedState state = this.offsetState;
        return state != null ? ((Payload) state.getValue()).packedValue : 9205357640488583168L;
    }

    /**
     * Replaces any magnifier with a new one from magnifierSpec, asking the node tree for the view
     * and density only when they are not already cached, then reports its size.
     */
    public final void updateSource() {
        MagnifierHandle r = this.magnifier;
        if (r != null) {
            MagnifierHandleImpl t = (MagnifierHandleImpl) r;
            t.dismiss();
        }

        View viewFromNode = this.view;
        if (viewFromNode == null) {
            viewFromNode = MediaHelpers.getViewFromNode(this);
        }

        this.view = viewFromNode;
        DensityInfo density = this.density;
        if (density == null) {
            density = Finisher.requireNode(this).density;
        }

        this.density = density;
        this.magnifier = this.magnifierSpec.create(viewFromNode, density);
        this.updateSize();
    }

    /**
     * Both the new position and getCenter are masked and compared with the unspecified value; only
     * when neither matches is the magnifier moved to their combination, being created on first
     * use. Otherwise the offset resets to unspecified and the magnifier is dismissed but kept, so
     * a later valid position reuses it without calling updateSource.
     */
    public final void updateOffset() {
        DensityInfo density = this.density;
        if (density == null) {
            density = Finisher.requireNode(this).density;
            this.density = density;
        }

        long packedValue = ((Payload) this.positionSource.invoke(density)).packedValue;
        if ((packedValue & 9223372034707292159L) != 9205357640488583168L && (9223372034707292159L & this.getCenter()) != 9205357640488583168L) {
            this.currentOffset = Payload.combine(this.getCenter(), packedValue);
            if (this.magnifier == null) {
                this.updateSource();
            }

            MagnifierHandle magnifier = this.magnifier;
            if (magnifier != null) {
                magnifier.update(this.currentOffset, 9205357640488583168L);
            }

            this.updateSize();
        } else {
            this.currentOffset = 9205357640488583168L;
            MagnifierHandle magnifier = this.magnifier;
            if (magnifier != null) {
                MagnifierHandleImpl t = (MagnifierHandleImpl) magnifier;
                t.dismiss();
            }
        }

    }

    /**
     * Calls onSizeChanged the first time a size is seen and whenever the magnifier's pixel size
     * differs from lastSize; without a magnifier or density it does nothing.
     */
    public final void updateSize() {
        MagnifierHandle magnifier = this.magnifier;
        if (magnifier != null) {
            DensityInfo density = this.density;
            if (density != null) {
                MagnifierHandleImpl t = (MagnifierHandleImpl) magnifier;
                long packedValue = t.getSize();
                PixelSize size = this.lastSize;
                if (size == null || packedValue != size.packedValue) {
                    NodeFunction onSizeChanged = this.onSizeChanged;
                    long packedValue2 = density.convertSize(SizeUtils.toSize(t.getSize()));
                    onSizeChanged.invoke(new PackedSize(packedValue2));
                    packedValue2 = t.getSize();
                    this.lastSize = new PixelSize(packedValue2);
                }
            }
        }
    }
}
