/*
 * Shows a bottom sheet that asks for the microphone permission and, from API 33 on, optionally the
 * notification permission, then reports whether the microphone was granted. onCreateView inflates
 * the layout, checks that each required view is present and builds the binding. onViewCreated
 * expands the sheet and registers both permission launchers, which Continue and the microphone
 * result then use in turn. Pressing Continue requests RECORD_AUDIO, and its result either chains a
 * POST_NOTIFICATIONS request or goes straight to finish, which hands the microphone result to
 * resultCallback and dismisses the sheet. onDestroy unregisters whichever launchers were
 * registered.
 */
package com.zensalio.voicerecorder2.ui.main;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensalio.voicerecorder2.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.function.Consumer;

public final class PermissionsRequestSheetFragment extends BottomSheetDialogFragment {
    /**
     * Set once in onCreateView; the checkbox listener, the Continue click and the microphone
     * result all read views through it, so none of them may run before onCreateView has returned.
     */
    public PermissionsRequestSheetBinding binding;
    /**
     * Assigned in onViewCreated, not at construction, so it stays null until then; onDestroy
     * checks for null before unregistering.
     */
    public ActivityResultLauncher<String> microphoneLauncher;
    public ActivityResultLauncher<String> notificationLauncher;
    /** Told whether the microphone was granted. */
    public Consumer<Boolean> resultCallback;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_permissions_request_sheet, viewGroup, false);
        // i always holds the ID of the view being looked up, so the exception at the end names the
        // first missing one; if continue_button is absent, i is R.id.continue_button when the
        // throw is reached.
        int i = R.id.allow_microphone_checkbox;
        MaterialCheckBox microphoneCheckbox = (MaterialCheckBox) rootView.findViewById(R.id.allow_microphone_checkbox);
        if (microphoneCheckbox != null) {
            i = R.id.allow_notification_checkbox;
            MaterialCheckBox notificationCheckbox = (MaterialCheckBox) rootView.findViewById(R.id.allow_notification_checkbox);
            if (notificationCheckbox != null) {
                // The layout root must be a ConstraintLayout, or this cast throws
                // ClassCastException before any later view is checked.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                i = R.id.continue_button;
                MaterialButton continueButton = (MaterialButton) rootView.findViewById(R.id.continue_button);
                if (continueButton != null) {
                    i = R.id.icon;
                    // The icon, the microphone icon, text and title, and the title are only
                    // checked for presence; they are not kept in the binding.
                    if ((AppCompatImageView) rootView.findViewById(R.id.icon) != null) {
                        i = R.id.microphone_permissions_icon;
                        if ((ImageView) rootView.findViewById(R.id.microphone_permissions_icon) != null) {
                            i = R.id.microphone_permissions_text;
                            if ((TextView) rootView.findViewById(R.id.microphone_permissions_text) != null) {
                                i = R.id.microphone_permissions_title;
                                if ((TextView) rootView.findViewById(R.id.microphone_permissions_title) != null) {
                                    i = R.id.notification_permissions_icon;
                                    ImageView notificationIcon = (ImageView) rootView.findViewById(R.id.notification_permissions_icon);
                                    if (notificationIcon != null) {
                                        i = R.id.notification_permissions_optional_label;
                                        TextView notificationOptionalLabel = (TextView) rootView.findViewById(R.id.notification_permissions_optional_label);
                                        if (notificationOptionalLabel != null) {
                                            i = R.id.notification_permissions_text;
                                            TextView notificationText = (TextView) rootView.findViewById(R.id.notification_permissions_text);
                                            if (notificationText != null) {
                                                i = R.id.notification_permissions_title;
                                                TextView notificationTitle = (TextView) rootView.findViewById(R.id.notification_permissions_title);
                                                if (notificationTitle != null) {
                                                    i = R.id.title;
                                                    if ((TextView) rootView.findViewById(R.id.title) != null) {
                                                        this.binding = new PermissionsRequestSheetBinding(constraintLayout, microphoneCheckbox, notificationCheckbox, continueButton, notificationIcon, notificationOptionalLabel, notificationText, notificationTitle);
                                                        // The listener is attached before setChecked(true),
                                                        // so if that call changes the state it enables
                                                        // Continue through the listener, and unchecking
                                                        // later disables it again.
                                                        microphoneCheckbox.setOnCheckedChangeListener((button, checked) -> this.binding.continueButton.setEnabled(checked));
                                                        this.binding.microphoneCheckbox.setChecked(true);
                                                        // Notification permission only exists from API 33 on
                                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                                            // Below API 33 every notification view is hidden,
                                                            // and so is the microphone checkbox, which then
                                                            // stays checked and leaves Continue enabled.
                                                            this.binding.notificationIcon.setVisibility(View.GONE);
                                                            this.binding.notificationText.setVisibility(View.GONE);
                                                            this.binding.notificationTitle.setVisibility(View.GONE);
                                                            this.binding.notificationOptionalLabel.setVisibility(View.GONE);
                                                            this.binding.notificationCheckbox.setVisibility(View.GONE);
                                                            this.binding.microphoneCheckbox.setVisibility(View.GONE);
                                                        }
                                                        // microphoneLauncher is read when the click happens,
                                                        // not here; it is assigned in onViewCreated, which
                                                        // runs after this method returns.
                                                        this.binding.continueButton.setOnClickListener(v -> this.microphoneLauncher.launch("android.permission.RECORD_AUDIO"));
                                                        return this.binding.root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns the ID saved in i
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        // Both launchers are null if onViewCreated never ran, hence the separate null checks
        // before each unregister.
        ActivityResultLauncher<String> activityResultLauncher = this.microphoneLauncher;
        if (activityResultLauncher != null) {
            activityResultLauncher.unregister();
        }
        ActivityResultLauncher<String> activityResultLauncher2 = this.notificationLauncher;
        if (activityResultLauncher2 != null) {
            activityResultLauncher2.unregister();
        }
        // The superclass call comes after both launchers are unregistered.
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog may return null or a non-bottom-sheet dialog; in those cases the expand step
        // is skipped.
        BottomSheetDialog bottomSheetDialog = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (bottomSheetDialog != null) {
            // getBehavior creates the behavior when it is not there yet.
            BottomSheetBehavior behavior = bottomSheetDialog.getBehavior();
            if (behavior != null) {
                // Forces the sheet fully open instead of letting it stop at a partial height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        // Runs with the result of the RECORD_AUDIO request started by Continue.
        this.microphoneLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            // The notification request follows when it was left checked (API 33 and later).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && this.binding.notificationCheckbox.isChecked()) {
                // The microphone result is stored so the notification callback, which receives
                // only its own grant, can still report it.
                this.microphoneGranted = granted;
                this.notificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
            } else {
                // Taken below API 33, or when the notification checkbox was unchecked; no
                // notification request is made.
                this.finish(granted);
            }
        });
        // The notification grant itself is not used: with the microphone denied and notifications
        // allowed, resultCallback receives false.
        this.notificationLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> this.finish(this.microphoneGranted));
    }

    /**
     * Written only on the path that chains the notification request and read only by that
     * request's callback.
     */
    private boolean microphoneGranted;

    /**
     * resultCallback is optional; dismissAllowingStateLoss lets the sheet close even if the host's
     * state has already been saved.
     */
    private void finish(boolean granted) {
        if (this.resultCallback != null) this.resultCallback.accept(granted);
        dismissAllowingStateLoss();
    }
}
