/*
 * A dialog preference for picking an integer with a SeekBar, shown with an optional message and a
 * large value readout with a suffix. The constructor reads the message, suffix, default and
 * maximum from android-namespace attributes. onCreateDialogView builds the layout,
 * onBindDialogView reloads the bar from the stored value, and showDialog routes the positive
 * button to onClick, which persists the bar's progress and closes the dialog. onSetInitialValue
 * loads the starting value from storage or from the supplied default.
 */
package com.zensalio.voicerecorder2.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * SeekBarPreference is a DialogPreference with a SeekBar for selecting an
 * integer value.
 */
public class SeekBarPreference extends DialogPreference implements
    SeekBar.OnSeekBarChangeListener, View.OnClickListener {

  private TextView valueView;
  private TextView messageView;
  private SeekBar seekBar;

  private int maxValue;
  private int defaultValue;
  private String message;

  private int value = 0;
  private String suffix;
  private Context context;


  public SeekBarPreference(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;

    // A resource reference yields a non-zero id that is resolved to a string; otherwise the
    // attribute's literal text, possibly null, is used.
    int messageId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dialogMessage", 0);
    if (messageId == 0)
      message = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
    else
      message = this.context.getString(messageId);

    // Get string value for "text"
    int suffixId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
    // The "text" attribute becomes the suffix shown after the number.
    if (suffixId == 0)
      suffix = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
    else
      suffix = this.context.getString(suffixId);

    // Read parameters from attributes
    defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
    // Missing attributes give a max of 100 and a default of 0; the default is the fallback when
    // reading the persisted value.
    maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
  }

  public void setValue(int progress) {
    // Only updates memory and an open bar; nothing is persisted here.
    value = progress;
    if (seekBar != null) {
      seekBar.setProgress(progress);
    }
  }

  public int getValue() {
    return value;
  }

  @Override
  protected void onBindDialogView(View v) {
    super.onBindDialogView(v);
    // Resets max and progress on each bind so a reopened dialog shows the stored value, not the
    // position left by a cancelled drag.
    seekBar.setMax(maxValue);
    seekBar.setProgress(value);
  }

  @Override
  public void onClick(View view) {
    if (shouldPersist()) {
      // The stored value changes only when the preference persists; the dialog is closed in either
      // case.
      value = seekBar.getProgress();
      persistInt(seekBar.getProgress());
      callChangeListener(seekBar.getProgress());
    }
    ((AlertDialog) getDialog()).dismiss();
  }

  @Override
  protected View onCreateDialogView() {
    LinearLayout.LayoutParams params;
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(6, 6, 6, 6);

    messageView = new TextView(context);
    messageView.setPadding(30, 10, 30, 10);
    if (message != null)
      messageView.setText(message);
    layout.addView(messageView);

    valueView = new TextView(context);
    valueView.setGravity(Gravity.CENTER_HORIZONTAL);
    valueView.setTextSize(28);
    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    valueView.setPadding(16, 16, 16, 16);
    layout.addView(valueView, params);

    seekBar = new SeekBar(context);
    // Attached before setProgress so a change of progress fills the value label.
    seekBar.setOnSeekBarChangeListener(this);
    layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    // Max is set before progress so a value above the bar's default maximum is not clamped.
    seekBar.setMax(maxValue);
    seekBar.setProgress(value);
    return layout;
  }

  @Override
  public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
    String t = String.valueOf(newValue);
    // Example: progress 42 with suffix "%" shows "42 %"; with no suffix just "42".
    valueView.setText(suffix == null ? t : t.concat(" " + suffix));
  }

  @Override
  protected void onSetInitialValue(boolean restore, Object defaultValue) {
    super.onSetInitialValue(restore, defaultValue);
    // Restoring reads the persisted int, falling back to the attribute default, or uses 0 when the
    // preference does not persist.
    if (restore)
      value = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
    else
      value = (Integer) defaultValue;
  }

  @Override
  public void showDialog(Bundle state) {
    super.showDialog(state);

    // getButton works only after the dialog is shown, so this follows super.showDialog; with the
    // listener replaced, the dialog stays open until onClick dismisses it.
    Button positiveButton = ((AlertDialog) getDialog())
        .getButton(AlertDialog.BUTTON_POSITIVE);
    positiveButton.setOnClickListener(this);
  }

  public void onStartTrackingTouch(SeekBar seek) {
  }

  public void onStopTrackingTouch(SeekBar seek) {
  }
}
