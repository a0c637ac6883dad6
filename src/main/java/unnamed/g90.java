/*
 * Captures the arguments of an l81.a call so it can be run later as a two-argument function given
 * a jq2 composer and an Integer.
 */
package unnamed;

import java.util.Map;

public final class g90 implements gp2 {
    public final go a;
    public final ih4 b;
    public final q37 c;
    public final so2 d;
    public final int e;
    public final boolean f;
    public final int g;
    public final int h;
    public final Map i;
    public final int j;
    public final int k;

    public g90(go mutableState, ih4 value, q37 arrangement, so2 function2, int i, boolean z, int i2, int i3, Map map, int i4, int i5) {
        this.a = mutableState;
        this.b = value;
        this.c = arrangement;
        this.d = function2;
        this.e = i;
        this.f = z;
        this.g = i2;
        this.h = i3;
        this.i = map;
        this.j = i4;
        this.k = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        jq2 composer = (jq2) obj;
        ((Integer) obj2).intValue();
        // The Integer is unboxed and ignored. Bit 0 of j is forced on before pv.f0, so j=6 enters
        // as 7, while k goes through pv.f0 unchanged.
        int changedFlags = pv.f0(this.j | 1);
        int defaultFlags = pv.f0(this.k);
        l81.a(this.a, this.b, this.c, this.d, this.e, this.f, this.g, this.h, this.i, composer, changedFlags, defaultFlags);
        return bi7.a;
    }
}
