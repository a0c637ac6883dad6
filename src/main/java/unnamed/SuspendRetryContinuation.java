/*
 * Holds continuation state for StorageSettingsFragment.refreshSwitch. On resume it stores the
 * incoming result, sets the sign bit of resumeState, and calls refreshSwitch again with itself, so
 * that the call continues from the fields stored here.
 */
package unnamed;

import androidx.preference.SwitchPreferenceCompat;

public final class SuspendRetryContinuation extends InterceptingContinuation {
    public Object lastResult;
    public int resumeState;
    public final StorageSettingsFragment settingsOwner;
    public SwitchPreferenceCompat switchPreference;

    public SuspendRetryContinuation(StorageSettingsFragment storageSettingsFragment, InterceptingContinuation interceptingContinuation) {
        super(interceptingContinuation);
        this.settingsOwner = storageSettingsFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        // The sign bit marks this continuation as being resumed.
        this.resumeState |= Integer.MIN_VALUE;
        return this.settingsOwner.refreshSwitch(null, this);
    }
}
