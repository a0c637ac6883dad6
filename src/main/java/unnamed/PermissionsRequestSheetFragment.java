package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zensalio.voicerecorder2.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Bottom sheet asking for microphone and notification permissions. Launchers are registered in
 * onViewCreated and released in onDestroy.
 */
public final class PermissionsRequestSheetFragment extends BaseDialogFragment {
    public PermissionsRequestSheetBinding binding;
    public ResultLauncher microphoneLauncher;
    public ResultLauncher notificationLauncher;
    public Lambda2 resultCallback;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_permissions_request_sheet, viewGroup, false);
        // i always holds the ID being looked up, so the failure report below names the first view
        // that is missing.
        int i = R.id.allow_microphone_checkbox;
        MaterialCheckBox materialCheckBox = (MaterialCheckBox) Views.find(R.id.allow_microphone_checkbox, rootView);
        if (materialCheckBox != null) {
            i = R.id.allow_notification_checkbox;
            MaterialCheckBox materialCheckBox2 = (MaterialCheckBox) Views.find(R.id.allow_notification_checkbox, rootView);
            if (materialCheckBox2 != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                i = R.id.continue_button;
                MaterialButton materialButton = (MaterialButton) Views.find(R.id.continue_button, rootView);
                if (materialButton != null) {
                    i = com.bytedance.R.id.icon;
                    // Several views are checked only for presence and not kept in the binding. The
                    // layout must still contain them, or onCreateView reports failure and returns
                    // null.
                    if ((AppCompatImageView) Views.find(com.bytedance.R.id.icon, rootView) != null) {
                        i = R.id.microphone_permissions_icon;
                        if ((ImageView) Views.find(R.id.microphone_permissions_icon, rootView) != null) {
                            i = R.id.microphone_permissions_text;
                            if ((TextView) Views.find(R.id.microphone_permissions_text, rootView) != null) {
                                i = R.id.microphone_permissions_title;
                                if ((TextView) Views.find(R.id.microphone_permissions_title, rootView) != null) {
                                    i = R.id.notification_permissions_icon;
                                    ImageView imageView2 = (ImageView) Views.find(R.id.notification_permissions_icon, rootView);
                                    if (imageView2 != null) {
                                        i = R.id.notification_permissions_optional_label;
                                        TextView textView3 = (TextView) Views.find(R.id.notification_permissions_optional_label, rootView);
                                        if (textView3 != null) {
                                            i = R.id.notification_permissions_text;
                                            TextView textView4 = (TextView) Views.find(R.id.notification_permissions_text, rootView);
                                            if (textView4 != null) {
                                                i = R.id.notification_permissions_title;
                                                TextView textView5 = (TextView) Views.find(R.id.notification_permissions_title, rootView);
                                                if (textView5 != null) {
                                                    i = com.bytedance.R.id.title;
                                                    if ((TextView) Views.find(com.bytedance.R.id.title, rootView) != null) {
                                                        // The binding keeps only the views that are used
                                                        // after inflation.
                                                        this.binding = new PermissionsRequestSheetBinding(constraintLayout, materialCheckBox, materialCheckBox2, materialButton, imageView2, textView3, textView4, textView5);
                                                        // The listener is attached before setChecked(true),
                                                        // so that call reaches it if it changes the checkbox
                                                        // state.
                                                        materialCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 2));
                                                        PermissionsRequestSheetBinding permissionsRequestSheetBinding = this.binding;
                                                        if (permissionsRequestSheetBinding == null) {
                                                            Checks.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        ((MaterialCheckBox) permissionsRequestSheetBinding.microphoneCheckbox).setChecked(true);
                                                        // Notification permission only exists from API 33 on
                                                        if (Build.VERSION.SDK_INT < 33) {
                                                            PermissionsRequestSheetBinding permissionsRequestSheetBinding2 = this.binding;
                                                            if (permissionsRequestSheetBinding2 == null) {
                                                                Checks.throwUninitialized("binding");
                                                                throw null;
                                                            }
                                                            ((ImageView) permissionsRequestSheetBinding2.notificationIcon).setVisibility(8);
                                                            PermissionsRequestSheetBinding permissionsRequestSheetBinding3 = this.binding;
                                                            if (permissionsRequestSheetBinding3 == null) {
                                                                Checks.throwUninitialized("binding");
                                                                throw null;
                                                            }
                                                            ((TextView) permissionsRequestSheetBinding3.notificationText).setVisibility(8);
                                                            PermissionsRequestSheetBinding permissionsRequestSheetBinding4 = this.binding;
                                                            if (permissionsRequestSheetBinding4 == null) {
                                                                Checks.throwUninitialized("binding");
                                                                throw null;
                                                            }
                                                            ((TextView) permissionsRequestSheetBinding4.notificationTitle).setVisibility(8);
                                                            PermissionsRequestSheetBinding permissionsRequestSheetBinding5 = this.binding;
                                                            if (permissionsRequestSheetBinding5 == null) {
                                                                Checks.throwUninitialized("binding");
                                                                throw null;
                                                            }
                                                            ((TextView) permissionsRequestSheetBinding5.notificationOptionalLabel).setVisibility(8);
                                                            PermissionsRequestSheetBinding permissionsRequestSheetBinding6 = this.binding;
                                                            if (permissionsRequestSheetBinding6 == null) {
                                                                Checks.throwUninitialized("binding");
                                                                throw null;
                                                            }
                                                            ((MaterialCheckBox) permissionsRequestSheetBinding6.notificationCheckbox).setVisibility(8);
                                                            PermissionsRequestSheetBinding permissionsRequestSheetBinding7 = this.binding;
                                                            if (permissionsRequestSheetBinding7 == null) {
                                                                Checks.throwUninitialized("binding");
                                                                throw null;
                                                            }
                                                            ((MaterialCheckBox) permissionsRequestSheetBinding7.microphoneCheckbox).setVisibility(8);
                                                        }
                                                        PermissionsRequestSheetBinding permissionsRequestSheetBinding8 = this.binding;
                                                        if (permissionsRequestSheetBinding8 == null) {
                                                            Checks.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        ((MaterialButton) permissionsRequestSheetBinding8.continueButton).setOnClickListener(new ClickHandler(this, 14));
                                                        PermissionsRequestSheetBinding permissionsRequestSheetBinding9 = this.binding;
                                                        if (permissionsRequestSheetBinding9 == null) {
                                                            Checks.throwUninitialized("binding");
                                                            throw null;
                                                        }
                                                        ConstraintLayout root = (ConstraintLayout) permissionsRequestSheetBinding9.root;
                                                        return root;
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
        // Reached when any lookup returns null. The message names the ID held in i, and no view is
        // returned.
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        return null;
    }

    @Override
    public final void onDestroy() {
        // Both launchers are null-checked because onDestroy can run without onViewCreated having
        // registered them.
        ResultLauncher activityResultLauncher = this.microphoneLauncher;
        if (activityResultLauncher != null) {
            activityResultLauncher.unregister();
        }
        ResultLauncher activityResultLauncher2 = this.notificationLauncher;
        if (activityResultLauncher2 != null) {
            activityResultLauncher2.unregister();
        }
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        SheetDialog bottomSheetDialog = dialog instanceof SheetDialog ? (SheetDialog) dialog : null;
        if (bottomSheetDialog != null) {
            // The behavior is created lazily, so it is ensured before being read.
            if (bottomSheetDialog.behavior == null) {
                bottomSheetDialog.ensureBehavior();
            }
            BottomSheetBehavior behavior = bottomSheetDialog.behavior;
            if (behavior != null) {
                behavior.Q(3);
            }
        }
        // registerForActivityResult must run before the fragment reaches STARTED, or AndroidX
        // throws, and onViewCreated comes before that. Result handlers 0 and 1 keep the two
        // requests apart.
        this.microphoneLauncher = registerForActivityResult(new PermissionContract(1), new ActivityResultHandler(this, 0));
        this.notificationLauncher = registerForActivityResult(new PermissionContract(1), new ActivityResultHandler(this, 1));
    }
}
