/*
 * An ApiException for asset pack download failures whose status carries the given code and a
 * formatted message. Codes listed in ErrorMessages.messages add that text plus a reference built
 * from the code's name in ErrorMessages.codeNames; other codes get an empty detail.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

public final class AssetPackException extends ApiException {
    public AssetPackException(int errorCode) {
        super(new Status(
                errorCode,
                String.format(
                        Locale.getDefault(),
                        "Asset Pack Download Error(%d): %s",
                        errorCode,
                        ErrorMessages.messages.containsKey(errorCode)
                                ? FloatMath.concat((String) ErrorMessages.messages.get(errorCode), " (https://developer.android.com/reference/com/google/android/play/core/assetpacks/model/AssetPackErrorCode.html#", (String) ErrorMessages.codeNames.get(errorCode), ")")
                                : ""
                )
        ));
        // Code 0 is rejected only after the status is built, because super must run first.
        if (errorCode == 0) {
            Logger2.failArgument("errorCode should not be 0.");
            throw null;
        }
    }

    public final int getErrorCode() {
        return super.getStatusCode();
    }
}
