/*
 * Corner size taken from a fixed size but bounded to between 0 and half the shorter side of the
 * bounds. Equality and hash depend only on size.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class RelativeCornerSize implements CornerSizeProvider {
   public final float size;

   @Override
   public final float getCornerSize(RectF bounds) {
      // For example, 100×40 bounds give an upper bound of 20, so a size of 30 is passed to clamp
      // with the range 0 to 20.
      float maxSize = Math.min(bounds.width() / 2.0F, bounds.height() / 2.0F);
      return AnimationSpecs.clamp(this.size, 0.0F, maxSize);
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if (this != other) {
         if (!(other instanceof RelativeCornerSize)) {
            return false;
         }

         // Uses primitive float comparison, so two instances holding NaN are unequal unless they
         // are the same object.
         if (this.size != ((RelativeCornerSize)other).size) {
            same = false;
         }
      }

      return same;
   }

   @Override
   public final int hashCode() {
      Object[] values = new Object[]{Float.valueOf(this.size)};
      return Arrays.hashCode(values);
   }

   public RelativeCornerSize(float size) {
      this.size = size;
   }
}
