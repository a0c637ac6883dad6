/*
 * Lays out a fixed array of children by placing each one on the target passed to invoke. Every
 * child is paired by index with its entry in params. Each placement also gets the current layout
 * direction, the density and size values, and the shared placement callback from the config.
 */
package unnamed;

import java.util.List;

public final class ChildrenLayoutFunction implements so2 {
    public final IntHolder densityProvider;
    public final ChildLayout layouts[];
    public final ChildrenLayoutConfig callbacks;
    public final LayoutDirectionSource layoutDirectionSource;
    public final List params;
    public final IntHolder sizeProvider;

    public ChildrenLayoutFunction(ChildLayout layouts[], List list, LayoutDirectionSource layoutDirectionSource, IntHolder densityProvider, IntHolder sizeProvider, ChildrenLayoutConfig callbacks) {
        this.layouts = layouts;
        this.params = list;
        this.layoutDirectionSource = layoutDirectionSource;
        this.densityProvider = densityProvider;
        this.sizeProvider = sizeProvider;
        this.callbacks = callbacks;
    }

    @Override
    public final Object invoke(Object placementTarget) {
        int i = 0;
        // The params list must have at least as many entries as layouts. Otherwise params.get(i)
        // throws IndexOutOfBoundsException partway through, leaving earlier children already
        // placed.
        for (ChildLayout t : this.layouts) {
            // A null entry in layouts throws NullPointerException here, before it reaches
            // ChildPlacer.
            t.getClass();
            // The layout direction and the two holder values are read again for every child, so a
            // change between children is picked up.
            ChildPlacer.place(
                    (PlacementTarget) placementTarget,
                    t,
                    (ChildParams) this.params.get(i),
                    this.layoutDirectionSource.getLayoutDirection(),
                    this.densityProvider.value,
                    this.sizeProvider.value,
                    this.callbacks.placement
            );
            i++;
        }
        return bi7.a;
    }
}
