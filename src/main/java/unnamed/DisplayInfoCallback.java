/*
 * Maps each telephony display-info change to one of two network types and passes it to the
 * NetworkListener.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
   public final NetworkListener listener;

   public DisplayInfoCallback(NetworkListener listener) {
      this.listener = listener;
   }

   /**
    * Runs on whatever executor this callback was registered with through TelephonyManager.
    */
   public final void onDisplayInfoChanged(TelephonyDisplayInfo info) {
      int overrideType = info.getOverrideNetworkType();
      boolean isOverridden;
      if (overrideType != 3 && overrideType != 4 && overrideType != 5) {
         isOverridden = false;
      } else {
         isOverridden = true;
      }

      // Override types 3 to 5 are reported as 10, everything else as 5.
      byte networkType;
      if (isOverridden) {
         networkType = 10;
      } else {
         networkType = 5;
      }

      // Exactly one notification is sent per change, even when the value matches the one before.
      this.listener.notifyNetworkType(networkType);
   }
}
