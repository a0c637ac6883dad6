/*
 * Draws one rounded bar that slides beneath a row of equally wide slots. The bar's size comes from
 * the incoming constraints, and it moves to the slot for index with a 200-unit tween.
 */
package unnamed;

import java.util.List;

public final class IndicatorRow implements Composable3 {
    public final IndicatorList indicators;
    public final int index;

    public IndicatorRow(IndicatorArrayList list, int i) {
        this.indicators = list;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ConstraintsScope scope = (ConstraintsScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = (Integer) obj3;
        // When the caller has not supplied the scope's change state, it is computed here: 4 if the
        // scope changed, 2 if not.
        if ((intValue & 6) == 0) {
            intValue |= composer.changed(scope) ? 4 : 2;
        }
        if (composer.shouldSkip(intValue & 1, (intValue & 19) != 18)) {
            Density density = scope.density;
            long constraints = scope.constraints;
            // Unbounded constraints give an infinite width.
            float px = Constraints.isFinite(constraints) ? density.toPx(Constraints.getMaxWidth(constraints)) : Float.POSITIVE_INFINITY;
            List list = this.indicators;
            // Width of one indicator with 8 units of spacing between neighbours.
            float width = (px - (list.size() - 1) * 8.0f) / list.size();
            // Example: 300 px wide with 3 indicators gives (300 - 2 × 8) / 3 ≈ 94.67 per
            // indicator, and index 2 is offset by (8 + 94.67) × 2 ≈ 205.33.
            Indicator.render(MediaHelpers.indicatorBox(ViewFinder.size(Modifiers.size(SharedDispatchers.offset(((FloatValue) Animation.animate((8.0f + width) * this.index, AnimationSpecs.tween(1.0f, 200.0f, null, 4),
                    "indicatorOffset", composer, 384, 8).getValue()).value), width).fill(Modifiers.FILL), 2.0f, CornerShapes.rounded(12.0f), 0L, 0L, 28),
                    ((Palette) composer.consume(Theme.PALETTE)).contentColor, CornerShapes.rounded(12.0f)), composer, 0);
        } else {
            composer.skipCurrentGroup();
        }
        return Unit.INSTANCE;
    }
}
