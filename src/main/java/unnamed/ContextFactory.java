/*
 * Supplies a value chosen by kind when invoked. Kind 0 checks that the owner's d is non-null and
 * returns oj1.c. Any other kind combines a new nu6, an m71 around EmptyValue.l, the owner's lazily
 * held a value and a b71 named "ktor-okhttp-context".
 */
package unnamed;

public final class ContextFactory implements qo2 {
    public final int kind;
    public final uy2 owner;

    @Override // unnamed.qo2
    public final Object invoke() {
        int kind = this.kind;
        uy2 owner = this.owner;
        switch (kind) {
            case 0:
                ((ku4) owner).d.getClass();
                wk1 io = xq1.a;
                return oj1.c;
            default:
                nu6 job = new nu6(null);
                EmptyValue empty = EmptyValue.l;
                return ArtistLookupUtils.J(job, new m71(empty, 0)).plus((y61) owner.a.getValue()).plus(new b71("ktor-okhttp-context"));
        }
    }

    public ContextFactory(uy2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
