/*
 * Map key that wraps a GenerativeBackend: two keys are equal when their backends are equal, and
 * the limited-use App Check flag is fixed at false in the hash and in the text.
 */
package unnamed;

import com.google.firebase.ai.type.GenerativeBackend;

public final class InstanceKey {
   public final GenerativeBackend backend;

   public InstanceKey(GenerativeBackend backend) {
      this.backend = backend;
   }

   public final boolean equals(Object other) {
      boolean equal;
      if (this == other) {
         equal = true;
      } else if (other instanceof InstanceKey && this.backend.equals(((InstanceKey)other).backend)) {
         equal = true;
      } else {
         equal = false;
      }

      return equal;
   }

   public final int hashCode() {
      // Boolean.hashCode(false) is 1237, so a backend hash of 5 gives 155 + 1237 = 1392.
      return Boolean.hashCode(false) + this.backend.hashCode() * 31;
   }

   public final String toString() {
      return "InstanceKey(backend=" + this.backend + ", useLimitedUseAppCheckTokens=false)";
   }
}
