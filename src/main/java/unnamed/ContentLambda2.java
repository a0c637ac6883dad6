/*
 * Adapts a two-argument callback into a single render call. It unpacks a composer and an int of
 * flags, then either renders EmptyValue with the stored switch state, content and shape, or calls
 * the composer's Q.
 */
package unnamed;

public final class ContentLambda2 implements gp2 {
    public final ContentSlot content;
    public final td6 shape;
    public final boolean switchOn;
    public final Value3 switchState;

    public ContentLambda2(boolean checked, Value3 colors, ContentSlot content, td6 shape) {
        this.switchOn = checked;
        this.switchState = colors;
        this.content = content;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        jq2 composer = (jq2) obj;
        int intValue = ((Number) obj2).intValue();
        // N receives the low flag bit and whether bits 0–1 differ from 2. For flags 2 that is 0
        // and false.
        if (composer.N(intValue & 1, (intValue & 3) != 2)) {
            EmptyValue.INSTANCE.render(this.switchOn, this.switchState, Scope2.DEFAULT, this.content, this.shape, composer, 114822144);
            return bi7.a;
        }
        composer.Q();
        return bi7.a;
    }
}
