/*
 * Opens storage only when get is called. Kind 0 builds a new NamedStore for the context and name
 * on every call, and any other kind returns the context's SharedPreferences of that name, opened
 * in mode 0 (private).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class LazyStorageSupplier implements ValueSupplier {
    public final int kind;
    public final Context context;
    public final String str1;

    @Override
    public final Object get() {
        int i = this.kind;
        String name = this.str1;

        Context ctx;
        SharedPreferences sp;
        switch (i) {
            case 0:
                return new NamedStore(this.context, name);
            default:
                ctx = this.context;
                sp = ctx.getSharedPreferences(name, 0x0);

                return sp;
        }
    }

    public LazyStorageSupplier(Context ctx, String name, int ind) {
        this.kind = ind;
        this.context = ctx;
        this.str1 = name;
    }
}
