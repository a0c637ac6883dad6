/*
 * Captures the arguments of one of two composable calls so that the call can be rerun later
 * through gp2.invoke with a composer. The constructor that is used sets kind. The xz4/String form
 * sets kind 1 and leads to MediaHelpers.composeLabeledText, and the xw0 form sets kind 0 and leads
 * to lp.c. The Object fields hold arguments whose types differ between the two forms, and invoke
 * casts them back according to kind.
 */
package unnamed;

public final class DeferredInvoker implements gp2 {
    public final int kind;
    public final Object first;
    public final ih4 modifier;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final float dimension;
    public final Object fifth;
    /**
     * These are the change flags of the captured call; invoke sets bit 0 on them before passing
     * them through pv.f0.
     */
    public final int changed;
    public final int defaults;

    /**
     * This is the kind 1 constructor, and its argument order differs from kind 0 because modifier
     * comes third instead of second.
     */
    public DeferredInvoker(xz4 first, String second, ih4 modifier, bd third, m41 fourth, float dimension, eb0 fifth, int changed, int defaults) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.modifier = modifier;
        this.third = third;
        this.fourth = fourth;
        this.dimension = dimension;
        this.fifth = fifth;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedValue) {
        int kind = this.kind;
        bi7 unit = bi7.a;
        Object first = this.first;
        int changed = this.changed;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        // The second slot holds an xw0 for kind 0 and a String for kind 1, so the casts are only
        // valid for the constructor that set kind; both branches return bi7.a.
        switch (kind) {
            case 0:
                lp.c((xw0) first, this.modifier, (xw0) second, (ip2) third, this.dimension, (xu7) fourth, (r77) fifth, (jq2) composer, pv.f0(changed | 1), this.defaults);
                return unit;
            default:
                MediaHelpers.composeLabeledText((xz4) first, (String) second, this.modifier, (bd) third, (m41) fourth, this.dimension, (eb0) fifth, (jq2) composer, pv.f0(changed | 1), this.defaults);
                return unit;
        }
    }

    public DeferredInvoker(xw0 first, ih4 modifier, xw0 second, ip2 third, float dimension, xu7 fourth, r77 fifth, int changed, int defaults) {
        this.kind = 0;
        this.first = first;
        this.modifier = modifier;
        this.second = second;
        this.third = third;
        this.dimension = dimension;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
        this.defaults = defaults;
    }
}
