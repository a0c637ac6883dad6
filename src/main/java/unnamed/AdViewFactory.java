/*
 * Subclass of wy2 that passes all nineteen constructor arguments through unchanged and supplies
 * its own factory method, which builds an o53 from a context and an ad request.
 */
package unnamed;

import android.content.Context;

import ads_mobile_sdk.ao0;
import ads_mobile_sdk.bf0;
import ads_mobile_sdk.e33;
import ads_mobile_sdk.ex0;
import ads_mobile_sdk.g83;
import ads_mobile_sdk.j53;
import ads_mobile_sdk.ja1;
import ads_mobile_sdk.ks3;
import ads_mobile_sdk.md1;
import ads_mobile_sdk.o53;
import ads_mobile_sdk.qn;
import ads_mobile_sdk.wy2;

public final class AdViewFactory extends wy2 {
   public AdViewFactory(Context context, CoroutineContextRef contextRef, CoroutineContextRef workerContextRef, CoroutineScope scope, CoroutineScope workerScope, bf0 loader, e33 registry, ao0 client, AdTimeoutPolicy timeoutPolicy, ks3 store, ex0 executor, g83 tracker, String tag, j53 renderer, ja1 frameLoader, boolean enabled, md1 monitor, AdMetadata metadata, qn queue) {
      super(context, contextRef, workerContextRef, scope, workerScope, loader, registry, client, timeoutPolicy, store, executor, tracker, tag, renderer, frameLoader, enabled, monitor, metadata, queue);
   }

   @Override
   public final o53 a(Context context, AdRequest request) {
      // Each getClass call throws a NullPointerException on a null argument before the o53 is
      // built.
      request.getClass();
      context.getClass();
      return new o53(context, request);
   }
}
