/*
 * Constraint controller for work specs whose required network type is NOT_ROAMING. hasConstraint
 * selects those specs, matches reads a NetworkStateInfo, and the tracker id is fixed at 7.
 */
package unnamed;

public final class NotRoamingConstraintController extends ConstraintControllerBase {
   public final int trackerId;

   @Override
   public final int getTrackerId() {
      return this.trackerId;
   }

   @Override
   public final boolean hasConstraint(WorkSpecRecord workSpec) {
      return workSpec.constraints.requiredNetworkType == NetworkKind.NOT_ROAMING;
   }

   @Override
   public final boolean matches(Object value) {
      NetworkStateInfo state = (NetworkStateInfo)value;
      boolean constrained;
      // true means the constraint is not met. For example, connected and available but roaming
      // gives true, and only connected, available and not roaming gives false.
      if (state.connected && state.networkAvailable && !state.roaming) {
         constrained = false;
      } else {
         constrained = true;
      }

      return constrained;
   }

   public NotRoamingConstraintController(NetworkTracker tracker) {
      super(tracker);
      this.trackerId = 7;
   }

   static {
      TrackHolder.tagWithPrefix("NetworkNotRoamingCtrlr");
   }
}
