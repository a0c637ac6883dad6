/*
 * Exposes start time, end time and progress, with default size, scale, radius and maximum extent
 * that implementers may override.
 */
package unnamed;

public interface ItemSizeConfig {
   long getStartTime();
   long getEndTime();
   float getProgress();
   default long getDefaultSize() {
      // Both 48f values are packed into one long.
      return PackedFloats.pack(48f, 48f);
   }
   default float getDefaultScale() {
      return 2f;
   }
   default float getDefaultRadius() {
      return 16f;
   }
   default float getMaxExtent() {
      return Float.MAX_VALUE;
   }
}
