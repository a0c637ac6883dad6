/*
 * Declares asynchronous fetch operations that take continuations or callbacks. The two static
 * helpers fill in default arguments and then forward the call.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public interface UrlFetcher {
   // the mask bits select the default values for the optional arguments
   static Object fetchUrlDefault(UrlFetcher fetcher, URL url, Map headers, InterceptingContinuation continuation, int mask) throws MalformedURLException {
      // Bit 4 sets the headers to null and bit 0x10 sets force; other bits are ignored.
      return fetcher.openConnection(url, (mask & 4) != 0 ? null : headers, (mask & 0x10) != 0, continuation);
   }

   static Object fetchDefault(UrlFetcher fetcher, ads_mobile_sdk.f81 request, Headers headers, InterceptingContinuation continuation, int mask) {
      // Bit 2 sets the headers to null, bit 8 turns useCache off and bit 0x10 sets force, while
      // params is always null. Mask 0x0A gives no headers, no cache and no force.
      return fetcher.fetchFull(request, (mask & 2) != 0 ? null : headers, null, (mask & 8) == 0, (mask & 0x10) != 0, continuation);
   }

   Object request(String url, Map headers, Continuation2 continuation);

   Object openUrl(URL url, ads_mobile_sdk.ss0 options, Continuation2 continuation) throws MalformedURLException;

   Object openConnection(
      URL url, Map headers, boolean force, InterceptingContinuation continuation
   ) throws MalformedURLException;

   Object load(URL url, Continuation2 continuation);

   Object fetchFull(
      ads_mobile_sdk.f81 request, Headers headers, Map params, boolean useCache, boolean force, InterceptingContinuation continuation
   );

   Object fetchTimed(int attempt, long timeout, ads_mobile_sdk.m8 callback);

   Object fetchWithCallback(ads_mobile_sdk.f81 request, Headers headers, ads_mobile_sdk.ja2 callback);

   Object process(ads_mobile_sdk.sl1 item);

   void onMessage(ads_mobile_sdk.uv message);

   void onEvent(ads_mobile_sdk.if1 event);
}
