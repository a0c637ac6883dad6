/*
 * A preference row of four quality buttons whose selected button follows an integer quality from 1
 * to 4. onBindView resolves the theme text colour, finds the buttons and gives them one click
 * handler that reads the quality from the clicked button's tag, notifies the listener and
 * restyles. refreshSelection and styleButton apply the selected or unselected colour and
 * background.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.AppUtils;

@SuppressWarnings({"unused", "WeakerAccess"})
public class QuickSettingsPreference extends Preference {

  // 1 to 4 select the best, good, low and custom buttons; the default selects custom.
  private int quality = 4;
  private AppCompatButton bestButton;
  private AppCompatButton goodButton;
  private AppCompatButton lowButton;
  private AppCompatButton customButton;
  private int textColor;
  private int selectedTextColor;

  private OnQualityChangedListener listener;

  public QuickSettingsPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayoutResource(R.layout.preference_quick_settings);
  }

  public QuickSettingsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setLayoutResource(R.layout.preference_quick_settings);
  }

  // Attach the view elements
  @Override
  protected void onBindView(View view) {
    super.onBindView(view);

    TypedValue typedValue = new TypedValue();
    // Resolved on every bind, so the colour follows the current theme.
    view.getContext().getTheme().resolveAttribute(R.attr.mainTextColor, typedValue, true);
    textColor = typedValue.data;
    int backgroundColor = AppUtils.resolveAttributeResource(view.getContext(), R.attr.buttonStandardBackgroundColor);
    ContextCompat.getColor(view.getContext(), backgroundColor);
    selectedTextColor = -1;
    bestButton = view.findViewById(R.id.best);
    goodButton = view.findViewById(R.id.good);
    lowButton = view.findViewById(R.id.low);
    customButton = view.findViewById(R.id.custom);

    View.OnClickListener buttonListener = b -> {
      // Each button's tag must be a String holding an int that refreshSelection knows; the
      // listener is called unchecked, so set it before the row can be clicked.
      quality = Integer.parseInt((String) b.getTag());
      listener.onQualityChanged(quality);
      refreshSelection();
    };

    bestButton.setOnClickListener(buttonListener);
    goodButton.setOnClickListener(buttonListener);
    lowButton.setOnClickListener(buttonListener);
    customButton.setOnClickListener(buttonListener);
    // Applies the stored quality to the freshly bound buttons.
    refreshSelection();
  }

  private void refreshSelection() {
    styleButton(bestButton, quality == 1);
    styleButton(goodButton, quality == 2);
    styleButton(lowButton, quality == 3);
    styleButton(customButton, quality == 4);
  }

  private void styleButton(Button b, boolean selected) {
    // Buttons are null before binding, so an early setQuality only stores the value.
    if (b == null) return;
    int buttonColor = selected ? selectedTextColor : textColor;
    b.setTextColor(buttonColor);
    int border;
    border = AppUtils.resolveAttributeResource(b.getContext(), R.attr.buttonBorder);
    // The selected button gets a solid bordered background, the others the drawable resolved from
    // the theme's buttonBorder attribute.
    b.setBackgroundResource(selected ? R.drawable.button_border_solid : border);
  }

  public void setQualityListener(OnQualityChangedListener s) {
    listener = s;
  }

  public void setQuality(int quality) {
    // Does not notify the listener; onBindView applies the value if the buttons are not bound yet.
    this.quality = quality;
    refreshSelection();
  }

  public interface OnQualityChangedListener {
    void onQualityChanged(int quality);
  }
}
