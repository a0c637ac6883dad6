/*
 * Bundles several one-argument lambdas into one Function type chosen by kind. Kind 0 places each
 * cell with an alignment and its cross offset. Kind 1 records the coordinates it receives and
 * computes the tallest height that fits in the visible window frame. Kind 2 and the default kind
 * run focus searches, child-based and rect-based, and return TRUE early when the active focus
 * target is no longer stopAt. The shared int offset is passed to the alignment for kind 0, is a
 * margin from the window's top and bottom for kind 1, and is passed to the search for the focus
 * kinds.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class MultiFunction implements Function {
    public final int kind;
    public final Object receiver;
    public final int offset;
    public final Object scope;
    public final Object source;
    public final Object extra;

    public MultiFunction(ViewProvider receiver, int offset, MutableState scope, MutableIntState source, MutableIntState extra) {
        this.kind = 1;
        this.receiver = receiver;
        this.offset = offset;
        this.scope = scope;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        Boolean result = null;
        switch (this.kind) {
            case 0: {
                Cell[] cells = (Cell[]) this.receiver;
                RowColumnPolicy policy = (RowColumnPolicy) this.scope;
                MeasureScope measureScope = (MeasureScope) this.source;
                int[] crossOffsets = (int[]) this.extra;
                PlaceableGroup group = (PlaceableGroup) value;
                int length = cells.length;
                int slot = 0;
                // slot walks crossOffsets in step with cells, so crossOffsets needs at least
                // cells.length entries.
                for (int i = 0; i < length; i++) {
                    Cell cell = cells[i];
                    int nextSlot = slot + 1;
                    cell.getClass();
                    Object parentData = cell.getParentData();
                    RowColumnData data;
                    // A cell whose parent data isn't RowColumnData has no alignment of its own.
                    if (parentData instanceof RowColumnData) {
                        data = (RowColumnData) parentData;
                    } else {
                        data = null;
                    }
                    LayoutDir layoutDirection = measureScope.getLayoutDirection();
                    AxisAlignment alignment;
                    if (data != null) {
                        alignment = data.alignment;
                    } else {
                        alignment = null;
                    }
                    // Items without their own alignment fall back to the policy's alignment.
                    PlaceableGroup.place(group, cell,
                            alignment != null ? alignment.position(this.offset, cell.measuredSize, layoutDirection)
                                    : policy.alignment.align(cell.measuredSize, this.offset, layoutDirection),
                            crossOffsets[slot]);
                    slot = nextSlot;
                }
                return unit;
            }
            case 1: {
                ViewProvider provider = (ViewProvider) this.receiver;
                MutableState coordinatesState = (MutableState) this.scope;
                MutableIntState widthState = (MutableIntState) this.source;
                MutableIntState maxHeightState = (MutableIntState) this.extra;
                ContentSize coordinates = (ContentSize) value;
                coordinatesState.setValue(coordinates);
                // The width stored is the high 32 bits of the packed size.
                widthState.setIntValue((int) (coordinates.getSize() >> 32));
                View view = provider.view;
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int top = rect.top;
                int bottom = rect.bottom;
                ContentSize current = (ContentSize) coordinatesState.getValue();
                RectShape bounds;
                // A missing or detached layout gives zero bounds.
                if (current != null && current.isAttached()) {
                    bounds = AxisAlignment.rectOf(current.localToWindow(0L), DrawUtils.toSize(current.getSize()));
                } else {
                    bounds = RectShape.ZERO;
                }
                int minY = top + this.offset;
                int maxY = bottom - this.offset;
                float boundsTop = bounds.top;
                float boundsBottom;
                int available;
                // Use the larger space above or below the anchor, or the whole window when it is off screen.
                if (!(boundsTop > bottom) && !((boundsBottom = bounds.bottom) < top)) {
                    // With a window from 0 to 1000 and offset 16, bounds from 300 to 400 give
                    // max(300 - 16, 984 - 400) = 584.
                    available = MathUtils.roundToInt(Math.max(boundsTop - minY, maxY - boundsBottom));
                } else {
                    available = maxY - minY;
                }
                // A negative result is stored as 0.
                maxHeightState.setIntValue(Math.max(available, 0));
                return unit;
            }
            case 2: {
                FocusTarget stopAt = (FocusTarget) this.receiver;
                FocusTarget start = (FocusTarget) this.scope;
                FocusTarget focusedChild = (FocusTarget) this.source;
                Collector captured = (Collector) this.extra;
                CancelableState searchScope = (CancelableState) value;
                // If the active focus target is no longer stopAt, this returns TRUE without
                // searching.
                if (stopAt != ((FocusOwnerHost) ((Owner) Finisher.requireOwner(start)).getFocusOwner()).getActiveFocusTarget()) {
                    result = Boolean.TRUE;
                } else {
                    boolean found = FocusUtils.searchChildren(start, focusedChild, this.offset, captured);
                    Boolean foundValue = found;
                    // Returns null when nothing was found and the search scope reports more to
                    // search. Otherwise it returns the found flag.
                    if (found || !searchScope.hasMore()) {
                        result = foundValue;
                    }
                }
                return result;
            }
            default: {
                FocusTarget stopAt = (FocusTarget) this.receiver;
                FocusTarget start = (FocusTarget) this.scope;
                RectShape rect = (RectShape) this.source;
                Collector captured = (Collector) this.extra;
                CancelableState searchScope = (CancelableState) value;
                if (stopAt != ((FocusOwnerHost) ((Owner) Finisher.requireOwner(start)).getFocusOwner()).getActiveFocusTarget()) {
                    result = Boolean.TRUE;
                } else {
                    // Same early-exit rules as kind 2, but the search is rect-based with the
                    // offset, collector, start and rect.
                    boolean found = RectFocusUtils.search(this.offset, captured, start, rect);
                    Boolean foundValue = found;
                    if (found || !searchScope.hasMore()) {
                        result = foundValue;
                    }
                }
                return result;
            }
        }
    }

    /**
     * Used for kind 2, where target is the focused child, and for other kinds, where target is a
     * RectShape. Passing 0 or 1 would send focus operands to casts they don't match.
     */
    public MultiFunction(FocusTarget stopAt, FocusTarget start, Object target, int offset, Collector captured, int kind) {
        this.kind = kind;
        this.receiver = stopAt;
        this.scope = start;
        this.source = target;
        this.offset = offset;
        this.extra = captured;
    }

    /**
     * Kind 0 constructor; crossOffsets is indexed in the same order as cells.
     */
    public MultiFunction(Cell[] cells, RowColumnPolicy policy, int offset, MeasureScope measureScope, int[] crossOffsets) {
        this.kind = 0;
        this.receiver = cells;
        this.scope = policy;
        this.offset = offset;
        this.source = measureScope;
        this.extra = crossOffsets;
    }
}
