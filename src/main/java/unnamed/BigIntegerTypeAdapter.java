/*
 * When reader.N() returns 9, the read calls reader.H() and yields null. Otherwise the text from
 * reader.K() is checked by NumberValidator and parsed, and a NumberFormatException is rethrown as
 * yg3 carrying the text and reader.o(true). A write hands the value to writer.G.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public class BigIntegerTypeAdapter extends ud7 {
   @Override
   public final Object b(tg3 reader) {
      if (reader.N() == 9) {
         reader.H();
         return null;
      } else {
         String text = reader.K();
         try {
            NumberValidator.validate(text);
            return new BigInteger(text);
         } catch (NumberFormatException e) {
            StringBuilder message = pc8.m("Failed parsing '", text, "' as BigInteger; at path ");
            message.append(reader.o(true));
            throw new yg3(message.toString(), e);
         }
      }
   }

   @Override
   public final void c(jh3 writer, Object value) throws IOException {
      writer.G((BigInteger) value);
   }
}
