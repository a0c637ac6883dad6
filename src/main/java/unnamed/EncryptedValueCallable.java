/*
 * Returns input.d encrypted with the cipher in input.b and Base64-encoded with flags 11. Both
 * paths build fresh keys through fh.D() and a bm8 builder. The traced path first tries the key
 * from input.e and only builds one, fed pc8.b(22) instead of pc8.b(24), when that attempt throws
 * IllegalArgumentException.
 */
package unnamed;

import android.util.Base64;

import java.util.concurrent.Callable;

// kind 0 encrypts with a freshly built key, any other kind with the stored key inside a trace.
public final class EncryptedValueCallable implements Callable {
   public final ads_mobile_sdk.lh3 input;
   public final int kind;

   public EncryptedValueCallable(final ads_mobile_sdk.lh3 input, final int kind) {
      this.kind = kind;
      this.input = input;
   }

   @Override
   public final Object call() {
      final int kind = this.kind;
      final ads_mobile_sdk.lh3 value = this.input;
      switch (kind) {
         case 0: {
            ads_mobile_sdk.a cipher = value.b;
            String data = value.d;
            bm8 keyBuilder = ads_mobile_sdk.fh.D();
            keyBuilder.c(pc8.b(24));
            return Base64.encodeToString(cipher.a(true, ((ads_mobile_sdk.fh) keyBuilder.b()).c(), data), 11);
         }
         default: {
            ads_mobile_sdk.ts3 settings = value.g;
            ads_mobile_sdk.lq0 event = ads_mobile_sdk.lq0.EVENT_ID_ENCRYPTION;
            ads_mobile_sdk.qr3 trace = new ads_mobile_sdk.qr3(event, settings.b, settings.a);
            String result;
            try {
               trace.b();
               ads_mobile_sdk.a cipher = value.b;
               ads_mobile_sdk.f key = (ads_mobile_sdk.fh) value.e.b();
               result = value.d;
               try {
                  // The stored-key attempt uses the two-argument cipher.a and takes its bytes from
                  // bi.c() on the built result, while the fallback uses the three-argument form.
                  result = Base64.encodeToString(((ads_mobile_sdk.bi) cipher.a(result, key.c()).b()).c(), 11);
               } catch (IllegalArgumentException e) {
                  bm8 keyBuilder = ads_mobile_sdk.fh.D();
                  keyBuilder.c(pc8.b(22));
                  result = Base64.encodeToString(cipher.a(true, ((ads_mobile_sdk.fh) keyBuilder.b()).c(), result), 11);
               }
            } catch (Throwable e) {
               try {
                  trace.a(e);
                  throw e;
               } finally {
                  trace.a();
               }
            }
            trace.a();
            return result;
         }
      }
   }
}
