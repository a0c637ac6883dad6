/*
 * Adds no members; its only constructor hands the parent to the superclass.
 */
package unnamed;

import ads_mobile_sdk.vz0$a;

public final class VzWrapper extends vz0$a {
   public VzWrapper(ads_mobile_sdk.vz0 parent) {
      super(parent);
   }
}
