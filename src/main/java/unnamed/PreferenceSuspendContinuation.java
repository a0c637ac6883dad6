/*
 * Continuation for CloudSyncSettingsFragment.loadSyncPreferences. It keeps the resumed result, the
 * label and the preference and store that live across a suspension.
 */
package unnamed;

import androidx.preference.SwitchPreferenceCompat;

public final class PreferenceSuspendContinuation extends InterceptingContinuation {
   public SwitchPreferenceCompat preference;
   public PreferenceStore store;
   public Object result;
   public int label;
   public final CloudSyncSettingsFragment owner;

   public PreferenceSuspendContinuation(CloudSyncSettingsFragment owner, InterceptingContinuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit in label marks a resumption for the state machine in loadSyncPreferences.
      this.label |= Integer.MIN_VALUE;
      return this.owner.loadSyncPreferences(null, this);
   }
}
