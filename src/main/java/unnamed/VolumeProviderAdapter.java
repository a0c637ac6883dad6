/*
 * VolumeProvider that forwards volume requests to the host's target, posting each one as a
 * VolumeRunnable through the host's handler. onAdjustVolume passes the direction tagged 1, and
 * onSetVolumeTo passes the absolute volume tagged 0.
 */
package unnamed;

import android.media.VolumeProvider;
import android.os.Handler;

public final class VolumeProviderAdapter extends VolumeProvider {
   public final SessionHost host;

   public VolumeProviderAdapter(SessionHost host, int controlType, int maxVolume, int currentVolume, String controlId) {
      super(controlType, maxVolume, currentVolume, controlId);
      this.host = host;
   }

   @Override
   public final void onAdjustVolume(int direction) {
      SessionHost host = this.host;
      // host.handler and host.target are cast on every call, so they must hold a Handler and an
      // ActivityHelper.
      Handler handler = (Handler)host.handler;
      ActivityHelper target = (ActivityHelper)host.target;
      StringConstants.postOrRun(handler, (Runnable)(new VolumeRunnable(target, direction, 1)));
   }

   @Override
   public final void onSetVolumeTo(int volume) {
      SessionHost host = this.host;
      Handler handler = (Handler)host.handler;
      ActivityHelper target = (ActivityHelper)host.target;
      StringConstants.postOrRun(handler, (Runnable)(new VolumeRunnable(target, volume, 0)));
   }
}
