/*
 * Encodes bytes as text with a 64-character alphabet and decodes such text back, relying on the
 * base class for padding removal and the tail of the input. Whole three-byte groups are handled
 * here, and any shorter tail is handed to encodeTrailing.
 */
package unnamed;

import java.io.IOException;

public final class Base64Encoding extends StandardEncoding {
   public Base64Encoding(String name, String chars) {
      this(new Base64Alphabet(name, chars.toCharArray()), '=');
   }

   public Base64Encoding(Base64Alphabet alphabet, Character paddingChar) {
      super(alphabet, paddingChar);
      // The encode loop indexes the alphabet with 6-bit values, so exactly 64 characters are
      // required.
      Checks.checkArgument(alphabet.encodeChars.length == 64);
   }

   @Override
   public final void encode(StringBuilder target, byte[] bytes, int len) throws IOException {
      // len may be shorter than the array; only the first len bytes are encoded.
      Checks.checkPositionIndexes(0, len, bytes.length);

      int j = 0;
      int bitBuffer;
      // Each pass packs three bytes into a 24-bit buffer and emits four 6-bit indexes; bytes 0x01
      // 0x02 0x03 give 0x010203 and indexes 0, 16, 8 and 3.
      for(int remaining = len; remaining >= 3; remaining -= 3) {
         bitBuffer = (bytes[j] & 255) << 16;
         bitBuffer |= (bytes[j + 1] & 255) << 8;
         bitBuffer |= bytes[j + 2] & 255;
         j += 3;
         Base64Alphabet alphabet = this.alphabet;
         char[] encodeChars = alphabet.encodeChars;
         char[] encodeChars2 = alphabet.encodeChars;
         target.append(encodeChars[bitBuffer >>> 18]);
         target.append(encodeChars2[bitBuffer >>> 12 & 63]);
         target.append(encodeChars2[bitBuffer >>> 6 & 63]);
         target.append(encodeChars2[bitBuffer & 63]);
      }

      if (j < len) {
         this.encodeTrailing(target, bytes, j, len - j);
      }

   }

   @Override
   public final int decode(byte[] target, CharSequence encoded) throws DecodeException {
      encoded = this.stripPadding(encoded);
      Base64Alphabet alphabet = this.alphabet;
      // Padding is stripped first, so the check runs on the bare length modulo the chunk size.
      if (!alphabet.validPadding[encoded.length() % alphabet.charsPerChunk]) {
         throw new DecodeException("Invalid input length " + encoded.length());
      } else {
         int targetIndex = 0;

         int encodedIndex = 0;
         // Each pass reads up to four characters: the first two always yield one byte, a third
         // adds a second byte and a fourth a third, so three trailing characters give two bytes.
         // target must have room for every byte written, and the returned count is how many were.
         while (encodedIndex < encoded.length()) {
            int chunk = alphabet.decodeChar(encoded.charAt(encodedIndex++)) << 18;
            chunk |= alphabet.decodeChar(encoded.charAt(encodedIndex++)) << 12;
            target[targetIndex++] = (byte)(chunk >>> 16);
            if (encodedIndex < encoded.length()) {
               chunk |= alphabet.decodeChar(encoded.charAt(encodedIndex++)) << 6;
               target[targetIndex++] = (byte)(chunk >>> 8 & 255);
               if (encodedIndex < encoded.length()) {
                  chunk |= alphabet.decodeChar(encoded.charAt(encodedIndex++));
                  target[targetIndex++] = (byte)(chunk & 255);
               }
            }
         }

         return targetIndex;
      }
   }

   @Override
   public final BaseEncoding newInstance(Base64Alphabet alphabet, Character paddingChar) {
      return new Base64Encoding(alphabet, paddingChar);
   }
}
