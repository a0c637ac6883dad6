/*
 * Output stream that stores no bytes and only adds up in count how many were written through any
 * of the three write methods.
 */
package unnamed;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
   public long count;

   @Override
   public final void write(byte[] bytes) {
      // Adds the full array length; a null array throws NullPointerException.
      this.count += (long)bytes.length;
   }

   @Override
   public final void write(byte[] bytes, int offset, int length) {
      // Checks that offset lies within the array and that length is non-negative. The end >= 0
      // test catches int overflow of offset + length. For example, offset 2 and length 3 on a
      // 4-byte array give end 5, which throws and leaves count unchanged.
      if (offset >= 0 && offset <= bytes.length && length >= 0) {
         int end = offset + length;
         if (end <= bytes.length && end >= 0) {
            this.count += (long)length;
            return;
         }
      }

      throw new IndexOutOfBoundsException();
   }

   @Override
   public final void write(int value) {
      ++this.count;
   }
}
