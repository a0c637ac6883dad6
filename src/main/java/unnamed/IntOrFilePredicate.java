/*
 * Predicate whose test is picked by kind: 0 checks that an Integer is nonzero, and any other kind
 * checks that a File exists.
 */
package unnamed;

import java.io.File;
import java.util.function.Predicate;

public final class IntOrFilePredicate implements Predicate {
    public final int kind;

    public IntOrFilePredicate(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Integer) obj).intValue() != 0;
            default:
                return ((File) obj).exists();
        }
    }
}
