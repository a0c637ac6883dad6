/*
 * Loads a font synchronously through FontLoader.getFontSync, passing the stored name, context,
 * request list and index. Kind 0 wraps a single FontQuery payload in a one-element unmodifiable
 * list. Any other kind passes the payload as an ArrayList, and any throwable raised while loading
 * becomes a FontResult with code -3.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ConfigCallable implements Callable {
    
        public final int kind;
        public final String name;
        public final Context context;
        public final Object payload;
        public final int index;
    
        @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                Object[] requests = {(FontQuery) this.payload};
                ArrayList items = new ArrayList(1);
                Object item = requests[0];
                // A null query is rejected here with NullPointerException, before it can reach the
                // list.
                Objects.requireNonNull(item);
                items.add(item);
                return FontLoader.getFontSync(this.name, this.context, Collections.unmodifiableList(items), this.index);
            default:
                try {
                    return FontLoader.getFontSync(this.name, this.context, (ArrayList) this.payload, this.index);
                } catch (Throwable error) {
                    // Errors are not propagated to the caller of call(); they become a -3 result.
                    return new FontResult(-3);
                }
        }
    }

    public ConfigCallable(String name,
                          Context context, Object payload, int index, int kind) {
        this.kind = kind;
        this.name = name;
        this.context = context;
        this.payload = payload;
        this.index = index;
    }
}
