/*
 * Runs one of two composable lambdas chosen by kind. Kind 0 builds a clickable modifier, and every
 * other kind measures one child against a minimum height read from content.
 */
package unnamed;

public final class ComposeLambda implements Composable3 {
    public final int kind;
    public final Action2 content;
    public ComposeLambda(int kind, Action2 content) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 0: {
                Value2 modifier = (Value2) p1;
                GroupComposer composer = (GroupComposer) p2;
                composer.startReplaceableGroup(-756081143);
                // A non-null factory from the composition means no source is remembered; the null
                // path keeps one Value3 alive across recompositions instead.
                AdapterFactory factory = (AdapterFactory) composer.consume(AdapterFactoryLocal.KEY);
                Value3 source;
                if (factory != null) {
                    composer.startReplaceableGroup(-1604682242);
                    composer.endGroup(false);
                    source = null;
                } else {
                    composer.startReplaceableGroup(-1604549624);
                    Object remembered = composer.rememberedValue();
                    // The EMPTY sentinel marks a fresh slot, so the Value3 is created only on
                    // first composition and reused afterwards.
                    if (remembered == ComposerSentinel.EMPTY) {
                        remembered = new Value3();
                        composer.updateRememberedValue(remembered);
                    }
                    source = (Value3) remembered;
                    composer.endGroup(false);
                }
                Value2 result = ClickableModifiers.clickable(EmptyValue2.INSTANCE, source, factory, true, null, null, this.content);
                // Closes the outer group opened at entry; each inner branch closes its own group
                // first, so the nesting stays balanced whichever path runs.
                composer.endGroup(false);
                return result;
            }
            default: {
                LayoutScope scope = (LayoutScope) p1;
                MeasurableItem measurable = (MeasurableItem) p2;
                LayoutConstraints constraints = (LayoutConstraints) p3;
                float minHeight = ((Length) this.content.invoke()).value;
                // an unspecified (NaN) length adds no minimum
                int height = ConstraintUtils.constrainHeight(!Length.areEqual(minHeight, Float.NaN) ? scope.roundToPx(minHeight) : 0, constraints.value);
                PlacedItem placed = measurable.measure(LayoutConstraints.copy(constraints.value, 0, 0, height, 0, 11));
                return scope.layout(placed.width, placed.height, NoAlignmentLines.INSTANCE, new PlacementLambda(placed, 10));
            }
        }
    }
}
