/*
 * A preference row that shows either a switch or a "Pro" label, keeping its checked state in a
 * field until a view is bound. onBindView finds the views, pushes the stored state into the switch
 * with its listener detached, and applies the locked flag. A user toggle passes through the
 * optional interceptor, which can override the switch state, and then reaches the toggle listener.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zensalio.voicerecorder2.R;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ProSwitchPreference extends Preference implements
    CompoundButton.OnCheckedChangeListener {

  private TextView proLabel;
  private SwitchCompat switchView;
  // Holds the state while no view is bound; isChecked prefers the live switch once one exists.
  private boolean checked = false;
  // Kept so a rebind or an enabled change can reapply the visibility.
  private boolean proLocked = false;

  private OnToggleListener toggleListener;
  private OnToggleInterceptor interceptor;

  public ProSwitchPreference(Context context) {
    super(context);
    setLayoutResource(R.layout.preference_pro_switch);
  }

  public ProSwitchPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayoutResource(R.layout.preference_pro_switch);
  }

  public ProSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setLayoutResource(R.layout.preference_pro_switch);
  }

  public ProSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setLayoutResource(R.layout.preference_pro_switch);
  }

  public boolean isChecked() {
    if (switchView != null) {
      return switchView.isChecked();
    }
    return checked;
  }

  public void setChecked(boolean checked) {
    if (switchView != null) {
      // The listener is detached so a programmatic change neither runs the interceptor nor
      // notifies the toggle listener.
      switchView.setOnCheckedChangeListener(null);
      switchView.setChecked(checked);
      switchView.setOnCheckedChangeListener(this);
      this.checked = checked;
    } else {
      this.checked = checked;
    }
  }

  /**
   * When true the switch is shown, otherwise the "Pro" label is displayed
   *
   * @param locked whether the switch is shown
   */
  public void setProLocked(boolean locked) {
    proLocked = locked;
    // Before binding the views are null and only the flag is stored; onBindView applies it later.
    if (switchView != null && proLabel != null) {
      switchView.setVisibility(locked ? View.VISIBLE : View.GONE);
      proLabel.setVisibility(locked ? View.GONE : View.VISIBLE);
    }
  }

  public void setToggleListener(OnToggleListener s) {
    toggleListener = s;
  }

  // Attach the view elements
  @Override
  protected void onBindView(View view) {
    super.onBindView(view);
    proLabel = view.findViewById(R.id.pro);
    switchView = view.findViewById(R.id.switch1);
    // Detached again on bind because the bound switch may already hold another state.
    switchView.setOnCheckedChangeListener(null);
    switchView.setChecked(checked);
    switchView.setOnCheckedChangeListener(this);
    // A disabled preference is treated as locked.
    setProLocked(proLocked || !isEnabled());
  }

  // Let the interceptor decide the resulting state, then notify the listener
  @Override
  public void onCheckedChanged(CompoundButton b, boolean checked) {
    if (interceptor != null) {
      // If the interceptor returns a value other than the current one, setChecked fires this
      // callback again with that value.
      b.setChecked(interceptor.onToggleRequested(checked));
    } else {
      this.checked = checked;
    }
    if (toggleListener != null) {
      // Receives the requested state, not the value the interceptor returned.
      toggleListener.onToggled(checked);
    }
  }

  // Update the views if enabled state changes
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Recomputed from the stored flag, so enabling again restores the earlier locked setting.
    setProLocked(proLocked || !isEnabled());
  }

  public interface OnToggleListener {
    void onToggled(boolean checked);
  }

  public interface OnToggleInterceptor {
    // The parameter is the requested state
    // Return the state to set on the switch
    boolean onToggleRequested(boolean to);
  }
}
