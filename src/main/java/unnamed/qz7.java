/*
 * Parameter set holding a variant and a salt size, with the factory create enforcing the size
 * range. Equality, hashing and toString use both fields.
 */
package unnamed;

import java.util.Objects;

public final class qz7 extends k9 {
    public final ia variant;
    public final int saltSize;

    public qz7(int saltSize, ia variant) {
        this.variant = variant;
        this.saltSize = saltSize;
    }

    public static qz7 create(int saltSize, ia variant) {
        // Accepts 8 through 12 inclusive; 7 or 13 are reported through ErrorReporter.w and yield
        // null. The public constructor does not check the range.
        if (saltSize < 8 || saltSize > 12) {
            ErrorReporter.w("Salt size must be between 8 and 12 bytes");
            return null;
        }
        return new qz7(saltSize, variant);
    }

    @Override
    public final boolean a() {
        // Returns false only for variant ia.z.
        return this.variant != ia.z;
    }

    @Override
    public final boolean equals(Object other) {
        boolean condition;
        if (!(other instanceof qz7)) {
            condition = false;
        } else {
            qz7 otherParams = (qz7) other;
            condition = otherParams.variant == this.variant && otherParams.saltSize == this.saltSize;
        }
        return condition;
    }

    @Override
    public final int hashCode() {
        // Including qz7.class in the hash separates it from other types hashed from the same
        // values.
        return Objects.hash(qz7.class, this.variant, Integer.valueOf(this.saltSize));
    }

    @Override
    public final String toString() {
        int size = this.saltSize;
        ia var = this.variant;
        StringBuilder sb = new StringBuilder("X-AES-GCM Parameters (variant: ");
        sb.append(var);
        sb.append("salt_size_bytes: ");
        return o38.m(sb, size, ")");
    }
}
