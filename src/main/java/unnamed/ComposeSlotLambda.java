/*
 * A two-argument composable lambda whose kind selects between two nested slots. Kind 1 shows the
 * presenter with a kind 0 lambda as its content; kind 0 provides theme values resolved from the
 * style around a ThemeLambda for the shape and presenter. Both kinds follow the Compose skip
 * protocol and skip the group when the changed bits say nothing changed.
 */
package unnamed;

public final class ComposeSlotLambda implements Function2 {
    public final int kind;
    public final Presenter presenter;
    public final Style style;
    public final Shape shape;

    /**
     * Argument order decides the kind: a presenter first gives kind 1.
     */
    public ComposeSlotLambda(Presenter presenter, Style style, Shape shape) {
        this.kind = 1;
        this.presenter = presenter;
        this.style = style;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        Shape shape = this.shape;
        Style style = this.style;
        Presenter presenter = this.presenter;
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        switch (i) {
            case 0:
                // The low two bits of the changed mask equal 2 when the inputs are unchanged; in
                // that case, unless bit 0 forces work, the group is skipped.
                if (composer.shouldSkip(intValue & 1, (intValue & 3) != 2)) {
                    AnimationSpecs.provide(Themes.INSTANCE.resolve(style), ArrayFactory.create(1199015344, new ThemeLambda(shape, presenter), composer), composer, 56);
                } else {
                    composer.skipCurrentGroup();
                }
                return unit;
            default:
                if (composer.shouldSkip(intValue & 1, (intValue & 3) != 2)) {
                    // Builds the kind 0 lambda from the same three values under a fixed group key,
                    // so recomposition can reuse it.
                    ResultUtils.show(presenter, ArrayFactory.create(201187952, new ComposeSlotLambda(style, shape, presenter), composer), composer, 48);
                } else {
                    composer.skipCurrentGroup();
                }
                return unit;
        }
    }

    /**
     * A style first gives kind 0.
     */
    public ComposeSlotLambda(Style style, Shape shape, Presenter presenter) {
        this.kind = 0;
        this.style = style;
        this.shape = shape;
        this.presenter = presenter;
    }
}
