/*
 * Describes the float range from 0 to bound, which is empty when bound is below 0 or NaN.
 */
package unnamed;

public final class ZeroBoundedFloat {
   public final float bound;

   public ZeroBoundedFloat(float value) {
      this.bound = value;
   }

   public static boolean lessThanOrEqual(Comparable number1, Comparable number2) {
      return ((Number)number1).floatValue() <= ((Number)number2).floatValue();
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder();
      // Prints "0.0..2.5" for a bound of 2.5.
      sb.append(0.0f);
      sb.append("..");
      sb.append(this.bound);
      return sb.toString();
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ZeroBoundedFloat) {
         ZeroBoundedFloat that = (ZeroBoundedFloat)other;
         // Two empty ranges are equal whatever their bounds
         if (!this.isNegative() || !that.isNegative()) {
            // Two ranges differ only when at least one is non-empty and their bounds differ.
            if (this.bound != that.bound) {
               return false;
            }
         }
         return true;
      }

      return false;
   }

   public final boolean isNegative() {
      // NaN fails the comparison, so a NaN bound also counts as negative.
      return !lessThanOrEqual(Float.valueOf(0.0F), Float.valueOf(this.bound));
   }

   @Override
   public final int hashCode() {
      // Every empty range hashes to -1, which matches equals treating all of them as equal.
      if (this.isNegative()) {
         return -1;
      } else {
         int result = Float.hashCode(0.0F) * 31;
         return result + Float.hashCode(this.bound);
      }
   }
}
