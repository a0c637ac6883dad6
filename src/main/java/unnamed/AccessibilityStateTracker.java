/*
 * Mirrors the accessibility manager's state into two observable states. Both start as false, and
 * each services-state callback overwrites them with the current enabled and active flags read
 * through AccessibilityHelper, so readers always see the latest values.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityManager.AccessibilityServicesStateChangeListener;

public final class AccessibilityStateTracker implements AccessibilityServicesStateChangeListener {
    public final MutableState activeState;
    public final MutableState enabledState;

    /**
     * The helper argument is not stored, and both states stay false until the first callback
     * arrives.
     */
    public AccessibilityStateTracker(AccessibilityHelper helper) {
        final Boolean valueOf = false;
        enabledState = androidx.compose.runtime.d.g(valueOf);
        activeState = androidx.compose.runtime.d.g(valueOf);
    }

    public final void onAccessibilityServicesStateChanged(AccessibilityManager manager) {
        Boolean isEnabled = AccessibilityHelper.isEnabled(manager);
        // The cast assumes the state created in the constructor is a MutableStateRecordHolder.
        MutableStateRecordHolder mutableStateRecordHolder = (MutableStateRecordHolder) enabledState;
        mutableStateRecordHolder.setValue(isEnabled);
        Boolean isActive = AccessibilityHelper.isActive(manager);
        MutableStateRecordHolder mutableStateRecordHolder2 = (MutableStateRecordHolder) activeState;
        mutableStateRecordHolder2.setValue(isActive);
    }
}
