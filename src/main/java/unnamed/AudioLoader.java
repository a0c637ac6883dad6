/*
 * Declares four ways to load audio, from a Uri, a source string, a format spec or a deferred
 * value; each takes a completion and returns an Object.
 */
package unnamed;

import android.net.Uri;

public interface AudioLoader {
    Object loadFromUri(ads_mobile_sdk.r31 context, Uri uri, ads_mobile_sdk.t31 completion);

    Object loadFromString(ads_mobile_sdk.r31 context, String source, ads_mobile_sdk.ue completion);

    Object loadWithFormat(String source, FormatSpec formatSpec, InterceptingContinuation completion);

    Object loadWithOptions(String source, DeferredValue deferredValue, ads_mobile_sdk.w21 completion);
}
