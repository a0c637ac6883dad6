/*
 * Value key over a type, a byte array, an offset and a length, for use in hash-based collections:
 * equality compares the three ints and the contents of the whole array, not only the
 * offset-to-length range.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayKey {
   public final int type;
   public final byte[] data;
   public final int offset;
   public final int length;

   public ArrayKey(int type, byte[] data, int offset, int length) {
      this.type = type;
      this.data = data;
      this.offset = offset;
      this.length = length;
   }

   public final boolean equals(Object other) {
      boolean isKey = other instanceof ArrayKey;
      boolean notEqual = false;
      boolean result;
      if (!isKey) {
         result = notEqual;
      } else {
         if (this != other) {
            ArrayKey key = (ArrayKey)other;
            if (this.type != key.type || this.offset != key.offset || this.length != key.length || !Arrays.equals(this.data, key.data)) {
               result = notEqual;
               return result;
            }
         }

         result = true;
      }

      return result;
   }

   public final int hashCode() {
      // With array hash h, type 2, offset 0 and length 4 the result is ((h + 62) * 31 + 0) * 31 +
      // 4.
      return ((Arrays.hashCode(this.data) + this.type * 31) * 31 + this.offset) * 31 + this.length;
   }
}
