/*
 * Ed25519 parameters wrap a single sy1 variant, which alone decides equality, hashing and
 * printing.
 */
package unnamed;

import java.util.Objects;

/**
 * Parameters for Ed25519 signatures.
 */
public final class Ed25519Parameters extends ky3 {
    public final sy1 variant;

    public Ed25519Parameters(sy1 variant) {
        this.variant = variant;
    }

    @Override
    public final boolean a() {
        // Returns true for every variant except sy1.e.
        return this.variant != sy1.e;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Ed25519Parameters)) {
            return false;
        }
        Ed25519Parameters parameters = (Ed25519Parameters) o;
        // Variants are compared by reference.
        return parameters.variant == this.variant;
    }

    @Override
    public final int hashCode() {
        // The class is hashed along with the variant.
        return Objects.hash(Ed25519Parameters.class, this.variant);
    }

    @Override
    public final String toString() {
        return "Ed25519 Parameters (variant: " + variant + ")";
    }
}
