package unnamed;

import java.util.Objects;

public final class PlanConfig {
   public final CryptoBundle config;
   public static final PlanConfig DEFAULT;

   public PlanConfig(MultiRoleHelper builder) {
      this.config = (CryptoBundle) builder.value;
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof PlanConfig && this.config.equals(((PlanConfig)other).config)) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return Objects.hash(
         new Object[]{
            this.config,
            null,
            null,
            true,
            true,
            true,
            true,
            true
         }
      );
   }

   static {
      MultiRoleHelper builder = new MultiRoleHelper('\u0000', 13);
      builder.value = CryptoBundle.of(2, 1, 5);
      DEFAULT = new PlanConfig(builder);
   }
}
