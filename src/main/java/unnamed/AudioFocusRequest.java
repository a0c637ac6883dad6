/*
 * Holds the settings of one audio focus request and, on API 26 and above, the platform request
 * that ApiHelper builds from them. Below 26, request stays null and the listener is wrapped
 * together with the handler in AudioDeviceCallbackCompat. equals and hashCode use the same five
 * fields: gain, pause-on-duck, listener, handler and attributes.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import java.util.Objects;

/**
 * A wrapper for the platform audio focus request that adds backwards compatibility for API < 26.
 */
public final class AudioFocusRequest {
    public final int focusGain;
    public final Handler handler;
    public final AudioAttributesWrapper audioAttributes;
    public final boolean pauseOnDuck;
    public final AudioManager.OnAudioFocusChangeListener listener;
    /**
     * Platform request on API 26 and above, otherwise null; it plays no part in equality.
     */
    public final Object request;

    public AudioFocusRequest(int focusGain, AudioManager.OnAudioFocusChangeListener listenerCompat, Handler handler, AudioAttributesWrapper attrs, boolean pauseOnDuck, boolean delayedFocusGainCompat) {
        this.focusGain = focusGain;
        this.handler = handler;
        this.audioAttributes = attrs;
        this.pauseOnDuck = pauseOnDuck;
        // Below API 26 the stored listener is the compat wrapper, so equals there compares wrapper
        // objects rather than the caller's listener.
        if (Build.VERSION.SDK_INT < 26) {
            this.listener = new AudioDeviceCallbackCompat(listenerCompat, handler);
        } else {
            this.listener = listenerCompat;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // The builder receives the caller's unwrapped listener and the delayed-gain flag; that
            // flag is not kept in any field.
            this.request = ApiHelper.newAudioFocusRequestBuilder(focusGain)
                    .setAudioAttributes(attrs.getAudioAttributes())
                    .setWillPauseWhenDucked(pauseOnDuck)
                    .setOnAudioFocusChangeListener(listenerCompat, handler)
                    .setAcceptsDelayedFocusGain(delayedFocusGainCompat)
                    .build();
        } else {
            this.request = null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioFocusRequest)) {
            return false;
        }
        AudioFocusRequest that = (AudioFocusRequest) obj;
        return this.focusGain == that.focusGain && this.pauseOnDuck == that.pauseOnDuck && Objects.equals(this.listener, that.listener) && Objects.equals(this.handler, that.handler) && Objects.equals(this.audioAttributes, that.audioAttributes);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.focusGain), this.listener, this.handler, this.audioAttributes, Boolean.valueOf(this.pauseOnDuck));
    }
}
