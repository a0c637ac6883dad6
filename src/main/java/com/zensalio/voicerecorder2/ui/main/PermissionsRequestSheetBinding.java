/*
 * Holds the views of the permissions request sheet, so the sheet's code reaches them through
 * fields instead of looking each one up again. The constructor only stores what it is given and
 * every field is final, so each new inflation of the layout needs a new binding.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

/** The views of fragment_permissions_request_sheet the sheet uses after inflation. */
public final class PermissionsRequestSheetBinding {
    public final ConstraintLayout root;
    public final MaterialCheckBox microphoneCheckbox;
    public final MaterialCheckBox notificationCheckbox;
    public final MaterialButton continueButton;
    public final ImageView notificationIcon;
    public final TextView notificationOptionalLabel;
    public final TextView notificationText;
    public final TextView notificationTitle;

    /**
     * Arguments are taken in field order and none is checked for null, so a missing view only
     * shows up where its field is later used.
     */
    public PermissionsRequestSheetBinding(ConstraintLayout root, MaterialCheckBox microphoneCheckbox, MaterialCheckBox notificationCheckbox,
            MaterialButton continueButton, ImageView notificationIcon, TextView notificationOptionalLabel,
            TextView notificationText, TextView notificationTitle) {
        this.root = root;
        this.microphoneCheckbox = microphoneCheckbox;
        this.notificationCheckbox = notificationCheckbox;
        this.continueButton = continueButton;
        this.notificationIcon = notificationIcon;
        this.notificationOptionalLabel = notificationOptionalLabel;
        this.notificationText = notificationText;
        this.notificationTitle = notificationTitle;
    }
}
