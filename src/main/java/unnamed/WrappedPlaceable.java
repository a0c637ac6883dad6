/*
 * Wraps an inner y34 result together with the data of a layout pass over a list of io3 items, and
 * forwards every y34 member to the inner result unchanged. shifted tries to move the items already
 * laid out by delta in place. It adjusts each item's j offset and position array and returns a new
 * wrapper with the shifted index, or null when the shift cannot be done. getSizeKey packs the
 * inner width and height into one long.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class WrappedPlaceable implements y34 {
    public final int after;
    public final int before;
    public final f71 shape;
    public final long size;
    public final float density;
    public final io3 layoutInfo;
    public final int mainAxisOffset;
    public final int pinned;
    public final ny4 alignment;
    public final boolean reversed;
    public final int crossAxisOffset;
    public final y34 inner;
    public final boolean isVertical;
    public final List items;
    public final float offset;
    public final po1 scroll;
    public final int span;
    public final int index;

    public WrappedPlaceable(io3 layoutInfo, int index, boolean reversed, float offset, y34 inner, float density, boolean isVertical, f71 shape, po1 scroll, long size, int span, List items, int before, int after, int pinned, ny4 alignment, int mainAxisOffset, int crossAxisOffset) {
        this.layoutInfo = layoutInfo;
        this.index = index;
        this.reversed = reversed;
        this.offset = offset;
        this.inner = inner;
        this.density = density;
        this.isVertical = isVertical;
        this.shape = shape;
        this.scroll = scroll;
        this.size = size;
        this.span = span;
        this.items = items;
        this.before = before;
        this.after = after;
        this.pinned = pinned;
        this.alignment = alignment;
        this.mainAxisOffset = mainAxisOffset;
        this.crossAxisOffset = crossAxisOffset;
    }

    @Override
    public final Map a() {
        return this.inner.a();
    }

    @Override
    public final void b() {
        this.inner.b();
    }

    @Override
    public final so2 c() {
        return this.inner.c();
    }

    @Override
    public final so2 e() {
        return this.inner.e();
    }

    @Override
    public final gp2 d() {
        return this.inner.d();
    }

    // Returns a copy moved by delta without a full remeasure, or null when that is not possible.
    public final WrappedPlaceable shifted(int delta, boolean updateAnimations) {
        io3 last;
        io3 first;
        // Shifting requires isVertical to be false, a non-empty items list and a layoutInfo; in
        // every other case the method returns null.
        if (!this.isVertical && !this.items.isEmpty() && this.layoutInfo != null) {
            io3 info = this.layoutInfo;
            int firstSize = info.a();
            int newIndex = this.index - delta;
            // newIndex is index minus delta and must lie between 0 and info.a() minus 1; for
            // example, index 3 with delta 5 gives -2, which fails.
            if (newIndex >= 0 && newIndex < firstSize) {
                first = (io3) jt0.l0(this.items);
                last = (io3) jt0.r0(this.items);
                // If either end item has its o flag set, the shift is refused.
                if (!(first.o || last.o)) {
                    if (delta < 0) {
                        // For a negative delta, both end items need more room than -delta: with
                        // first.j 10, first.a() 40 and before 20 the room is 30, so a delta of -30
                        // or lower returns null.
                        if (Math.min((first.j + first.a()) - this.before, (last.j + last.a()) - this.after) <= (-delta)) {
                            return null;
                        }
                    } else if (Math.min(this.before - first.j, this.after - last.j) <= delta) {
                        // For a positive delta the room is before minus first.j and after minus
                        // last.j; with before 50 and first.j 45 the room is 5, so a delta of 5 or
                        // more returns null.
                        return null;
                    }
                    List list = this.items;
                    int count = list.size();
                    for (int itemIndex = 0; itemIndex < count; itemIndex++) {
                        io3 item = (io3) list.get(itemIndex);
                        item.getClass();
                        int[] positions = item.q;
                        // Items that have o set keep their offsets; the other items move by delta.
                        if (!item.o) {
                            item.j += delta;
                            int length = positions.length;
                            for (int slot = 0; slot < length; slot++) {
                                // Only odd slots move, so only the second entry of each pair
                                // changes; for example, {0, 100} with delta 8 becomes {0, 108}.
                                if ((slot & 1) != 0) {
                                    positions[slot] = positions[slot] + delta;
                                }
                            }
                            // With updateAnimations set, the lookup through item.i and item.g runs
                            // once for each entry in item.b, and each result is passed to o38.q.
                            if (updateAnimations) {
                                int placeableCount = item.b.size();
                                for (int placeable = 0; placeable < placeableCount; placeable++) {
                                    ur animator = item.i;
                                    Object key = item.g;
                                    o38.q(((vl4) animator.a).g(key));
                                }
                            }
                        }
                    }
                    // The copy keeps every other field, stores delta as its offset, and sets
                    // reversed when it was already set or when delta is positive.
                    return new WrappedPlaceable(this.layoutInfo, newIndex, this.reversed || delta > 0, (float) delta, this.inner, this.density, this.isVertical, this.shape, this.scroll, this.size, this.span, this.items, this.before, this.after, this.pinned, this.alignment, this.mainAxisOffset, this.crossAxisOffset);
                }
            }
        }
        return null;
    }

    public final long getSizeKey() {
        // Width goes in the high 32 bits and height in the low 32 bits; the mask stops a negative
        // height from filling the high bits, so 100 by 50 gives 429496729650.
        return ((long) this.inner.getWidth()) << 32 | (((long) this.inner.getHeight()) & 4294967295L);
    }

    @Override
    public final int getHeight() {
        return this.inner.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.inner.getWidth();
    }
}
