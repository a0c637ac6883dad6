/*
 * Immutable settings value holding four flags, a level, a SecureFlagMode and a tag. The no-arg
 * constructor supplies the defaults: all flags true, mode Inherit and level 2.
 */
package unnamed;

public final class SettingsConfig {
   public final boolean isCached;
   public final boolean isEnabled;
   public final boolean isLocked;
   public final boolean isVisible;
   public final int level;
   public final SecureFlagMode mode;
   public final String tag;

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if (this != other) {
         if (other instanceof SettingsConfig) {
            SettingsConfig config = (SettingsConfig)other;
            // tag is not compared, so configs that differ only in tag are equal.
            if (this.isEnabled != config.isEnabled || this.isVisible != config.isVisible || this.mode != config.mode || this.isCached != config.isCached || this.isLocked != config.isLocked || this.level != config.level) {
               same = false;
            }
         } else {
            same = false;
         }
      }

      return same;
   }

   @Override
   public final int hashCode() {
      // Folds in the same six fields equals checks, leaving out tag, so equal configs get equal
      // hashes.
      int hash = HashUtil.combine(Boolean.hashCode(this.isEnabled) * 31, 31, this.isVisible);
      return (HashUtil.combine(HashUtil.combine((this.mode.hashCode() + hash) * 31, 31, this.isCached), 31, this.isLocked) + this.level) * 31;
   }

   public SettingsConfig() {
      this.isEnabled = true;
      this.isVisible = true;
      this.mode = SecureFlagMode.Inherit;
      this.isCached = true;
      this.isLocked = true;
      this.tag = "";
      this.level = 2;
   }
}
