/*
 * Thin static wrappers over platform view-translation and audio-routing calls. The getter and
 * setter share the "android:text" key, so a value set on a request is read back from the response
 * under the same name. The two routing methods make the same setCommunicationDevice call, and noOp
 * does nothing.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class PlatformTranslationHelper {
  public static TranslationResponseValue getTranslatedText(ViewTranslationResponse response) {
    return response.getValue("android:text");
  }

  public static ViewTranslationRequest.Builder newTranslationRequestBuilder(
      AutofillId viewId, long flags) {
    return new ViewTranslationRequest.Builder(viewId, flags);
  }

  public static void noOp() {}

  public static void routeAudioToDevice(AudioManager audioManager, AudioDeviceInfo targetDevice) {
    audioManager.setCommunicationDevice(targetDevice);
  }

  public static void routeCommunicationDevice(AudioManager audioManager, AudioDeviceInfo targetDevice) {
    audioManager.setCommunicationDevice(targetDevice);
  }

  public static void setTranslationText(
      ViewTranslationRequest.Builder requestBuilder, TranslationRequestValue translatedText) {
    // Uses the same key that getTranslatedText reads, so the two must change together.
    requestBuilder.setValue("android:text", translatedText);
  }
}
