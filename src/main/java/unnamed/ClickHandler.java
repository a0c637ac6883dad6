/*
 * Sends click events to one of many unrelated screen actions. Each instance pairs a target object
 * with an integer action code, and onClick switches on that code, casts the target to the type
 * that branch expects, and runs that branch's work. The branches dismiss a dialog, toggle a
 * conversion, share the timeline as a CSV file, clear or unmask input fields, run Firebase email
 * sign-in, sign-up and link login, start or signal a recording, run a migration, request the
 * microphone permission and cancel transcription. Nothing is shared between clicks beyond the two
 * final fields, so the creator and the code must agree on the target type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.cloud.FirebaseLoginActivity;
import com.zensalio.voicerecorder2.core.transcription.TranscriptionOperation;
import com.zensalio.voicerecorder2.model.Location;
import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.ui.AccountActivity;
import com.zensalio.voicerecorder2.ui.MapActivity;
import com.zensalio.voicerecorder2.ui.MigrationActivity;
import com.zensalio.voicerecorder2.ui.NoteActivity;
import com.zensalio.voicerecorder2.ui.main.MainActivity;
import com.zensalio.voicerecorder2.ui.views.TranscriptionViewHolder;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the switch branch; a code without its own case falls to the default branch.
     */
    public final int action;
    /**
     * Object the chosen branch casts and acts on; if its runtime type does not match what the
     * action code expects, the cast throws ClassCastException.
     */
    public final Object target;

    public ClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        // Used only by case 13, where it becomes true when the password field is currently hidden.
        boolean masked = false;
        switch (action) {
            case 0:
                ResourceHolder accountHolder = (ResourceHolder) target;
                int accountStable = AccountActivity.$stable;
                accountHolder.getDialog().dismiss();
                return;
            case 2:
                ((ConversionViewModel) ((ViewModelHolder) target).lazy.getValue()).toggleConversion();
                return;
            case 3:
                TimelineFragment timeline = (TimelineFragment) target;
                try {
                    List list = timeline.records;
                    StringBuilder sb = new StringBuilder();
                    // The header row comes first, then one formatted line per record, joined with
                    // newlines and no prefix or suffix.
                    sb.append("Timeline,Description\n");
                    sb.append(CollectionUtils.joinToString(list, "\n", (CharSequence) null, (CharSequence) null, 0, new FunctionHandler(22), 30));
                    File writeCacheFile = ThemeFileUtils.writeCacheFile(timeline.requireContext(), "markers.csv", sb.toString());
                    // A null file means the cache write produced nothing, so the click shares
                    // nothing.
                    if (writeCacheFile != null) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/*");
                        // Flag 1 grants the receiving app read access to the content URI.
                        intent.addFlags(1);
                        // The authority, the package name plus ".provider", must match this app's
                        // declared FileProvider, or getUriForFile throws into the catch below.
                        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(timeline.requireContext(), timeline.requireContext().getPackageName() + ".provider", writeCacheFile));
                        timeline.startActivity(Intent.createChooser(intent, "Share via"));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 4:
                ClearableInput clearableInput = (ClearableInput) target;
                EditText editText = clearableInput.editText;
                // With no field attached, the click does nothing.
                if (editText != null) {
                    Editable text = editText.getText();
                    // If the clear control holds focus, focus returns to the field so typing
                    // continues there.
                    if (view.hasFocus()) {
                        clearableInput.editText.requestFocus();
                    }
                    if (text != null) {
                        text.clear();
                    }
                    // Refresh runs after the clear so it sees the emptied text.
                    clearableInput.refresh();
                    return;
                }
                return;
            case 5:
                ((DrawerHolder) target).navigator.select(DrawerItem.DRAWER_HEADER);
                return;
            case 6:
                ((AnimatedView) target).reset();
                return;
            case 7:
                FirebaseLoginActivity loginActivity = (FirebaseLoginActivity) target;
                FirebaseAuth auth = loginActivity.auth;
                String email = ((TextInputEditText) loginActivity.findViewById(R.id.email)).getText().toString();
                String password = ((TextInputEditText) loginActivity.findViewById(R.id.password)).getText().toString();
                String confirm = ((EditText) loginActivity.findViewById(R.id.confirm)).getText().toString();
                // Hides any earlier error first; each failing check below shows it again with its
                // own message.
                loginActivity.errorText.setVisibility(8);
                // The checks run in a fixed order, with the email format first, so an invalid
                // address is reported even in link mode or when the password is also bad.
                if (!Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$").matcher(email).matches()) {
                    loginActivity.errorText.setVisibility(0);
                    loginActivity.errorText.setText("The email is invalid");
                } else if (loginActivity.emailLinkMode) {
                    ((MaterialButton) loginActivity.findViewById(R.id.login_btn)).setText("");
                    // Link mode needs no password: it blanks the button label, shows the spinner
                    // and sends a sign-in link, and LinkSentListener handles the outcome.
                    loginActivity.findViewById(R.id.loading_indicator).setVisibility(0);
                    auth.getClass();
                    Preconditions.checkNotEmpty(email);
                    Preconditions.checkNotEmpty(email);
                    ActionCodeSettings actionCodeSettings = new ActionCodeSettings(new ActionCodeConfig(28));
                    actionCodeSettings.n = 1;
                    // Passing the activity to addOnCompleteListener ties the listener to that
                    // activity's lifecycle.
                    new EmailAuthTask(auth, email, actionCodeSettings, 1).execute(auth, auth.i, auth.k).addOnCompleteListener(loginActivity, new LinkSentListener(loginActivity, 0));
                } else if (password == null || password.length() < 8) {
                    // Reached only outside link mode: a null password or one under 8 characters,
                    // such as "abc1234" at 7, is rejected before any network call.
                    loginActivity.errorText.setVisibility(0);
                    loginActivity.errorText.setText("Password must be at least 8 characters");
                } else if (loginActivity.loginMode) {
                    ((MaterialButton) loginActivity.findViewById(R.id.login_btn)).setText("");
                    // Login mode signs in with email and password, passing the auth object's
                    // tenant value; AuthResultListener with code 1 handles the result.
                    loginActivity.findViewById(R.id.loading_indicator).setVisibility(0);
                    auth.getClass();
                    Preconditions.checkNotEmpty(email);
                    Preconditions.checkNotEmpty(password);
                    String tenant = auth.i;
                    new PasswordSignInTask(auth, email, false, null, password, tenant).execute(auth, tenant, auth.l).addOnCompleteListener(loginActivity, new AuthResultListener(loginActivity, 1));
                } else if (!password.equals(confirm)) {
                    // Registration path: the confirmation field must equal the password exactly.
                    loginActivity.errorText.setVisibility(0);
                    loginActivity.errorText.setText("The passwords entered do not match");
                } else {
                    ((MaterialButton) loginActivity.findViewById(R.id.login_btn)).setText("");
                    // Every check passed in registration mode, so the account is created;
                    // AuthResultListener with code 0 handles the result.
                    loginActivity.findViewById(R.id.loading_indicator).setVisibility(0);
                    auth.getClass();
                    Preconditions.checkNotEmpty(email);
                    Preconditions.checkNotEmpty(password);
                    new EmailAuthTask(auth, email, password, 2).execute(auth, auth.i, auth.m).addOnCompleteListener(loginActivity, new AuthResultListener(loginActivity, 0));
                }
                return;
            case 8:
                MainActivity mainActivity = (MainActivity) target;
                boolean mainActive = MainActivity.active;
                // A non-zero result means RECORD_AUDIO is not granted; a bottom sheet asks for it
                // and this click ends there, leaving further work to the sheet's callback.
                if (pv.checkPermission(mainActivity, "android.permission.RECORD_AUDIO") != 0) {
                    PermissionsRequestSheetFragment permissionsRequestSheetFragment = new PermissionsRequestSheetFragment();
                    permissionsRequestSheetFragment.resultCallback = new ComposeLambdaAdapter(mainActivity, 15);
                    permissionsRequestSheetFragment.show(mainActivity.getSupportFragmentManager(), "PermissionsRequestDialog");
                    return;
                }
                RecordingsViewModel recordsViewModel = mainActivity.getRecordsViewModel();
                RecorderServiceHolder recorderServiceHolder = recordsViewModel.recorderHolder;
                // When the recorder service is available and reports state 1, the click is posted
                // as a RECORD event instead of starting a recording; any other state, or no
                // service, falls through to startRecordingIfPermitted.
                if (recorderServiceHolder.isAvailable()) {
                    IRecordService service = recorderServiceHolder.service;
                    if (service.state() == 1) {
                        recordsViewModel.eventChannel.post(MainDispatcher.RECORD);
                        return;
                    }
                }
                recordsViewModel.startRecordingIfPermitted();
                return;
            case 12:
                MigrationActivity migrationActivity = (MigrationActivity) target;
                int migrationStable = MigrationActivity.$stable;
                migrationActivity.runMigration();
                return;
            case 13:
                PasswordToggle passwordToggle = (PasswordToggle) target;
                TextView textView = passwordToggle.passwordField;
                if (textView != null) {
                    // The cursor position is captured before the transformation swap and restored
                    // after it, so toggling visibility keeps the caret in place; -1 (no selection)
                    // skips the restore.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggle.passwordField;
                    // A PasswordTransformationMethod on the field means its text is currently
                    // masked.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        masked = true;
                    }
                    TextView textView3 = passwordToggle.passwordField;
                    // Masked text is revealed by removing the transformation, and visible text is
                    // masked again.
                    if (masked) {
                        textView3.setTransformationMethod(null);
                    } else {
                        textView3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggle.passwordField.setSelection(selectionEnd);
                    }
                    passwordToggle.refresh();
                    return;
                }
                return;
            case 14:
                PermissionsRequestSheetFragment permissionsSheet = (PermissionsRequestSheetFragment) target;
                PermissionRequester requester = permissionsSheet.microphoneLauncher;
                requester.getClass();
                requester.launch("android.permission.RECORD_AUDIO", null);
                return;
            case 17:
                ActionPair actionPair = (ActionPair) target;
                // Cancel runs before the follow-up action, so the action sees the target already
                // cancelled.
                actionPair.target.cancel(null);
                actionPair.action.invoke();
                return;
            case 18:
                TranscriptionViewHolder holder = (TranscriptionViewHolder) target;
                int holderStable = TranscriptionViewHolder.$stable;
                Context context = holder.getContext();
                WorkScheduler workScheduler = WorkScheduler.getInstance(context);
                // Cancel the queued transcription work if there is one waiting
                boolean enqueued = false;
                try {
                    // get() blocks until the lookup of work named "transcribe" resolves; any
                    // failure, interruption included, counts as not enqueued.
                    List workEntries = (List) workScheduler.getWorkEntries("transcribe").future.get();
                    if (workEntries != null) {
                        Iterable iterable = workEntries;
                        // An empty collection skips the scan; otherwise the loop stops at the
                        // first ENQUEUED entry.
                        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                            Iterator entries = iterable.iterator();
                            while (entries.hasNext()) {
                                if (((WorkEntry) entries.next()).status == WorkStatus.ENQUEUED) {
                                    enqueued = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    enqueued = false;
                }
                // Work still waiting in the queue is cancelled by unique name on the serial
                // executor, and the click ends without touching the shared cancel flag.
                if (enqueued) {
                    WorkStore database = workScheduler.runtime.database;
                    String workName = "CancelWorkByName_".concat("transcribe-work");
                    SerialRunner serialExecutor = workScheduler.taskExecutor.serialExecutor;
                    StateFlowUtils.launchOperation(database, workName, serialExecutor, new WorkCancelAction(workScheduler, 0));
                    return;
                }
                // With nothing queued, the transcription is treated as running, and this shared
                // flag asks it to stop.
                TranscriptionOperation.cancelRequested.set(true);
                // While processing, the cancel button is disabled to block repeat requests and the
                // progress text switches to the processing title; a missing view throws through
                // the uninitialized helper instead of returning.
                if (holder.processing) {
                    View cancelButton = holder.cancelButton;
                    if (cancelButton != null) {
                        cancelButton.setEnabled(false);
                        TextView progressText = holder.progressText;
                        if (progressText != null) {
                            progressText.setText(holder.getContext().getString(R.string.processing_title));
                            return;
                        } else {
                            ma3.throwUninitialized("progressText");
                            throw null;
                        }
                    } else {
                        ma3.throwUninitialized("cancelButton");
                        throw null;
                    }
                } else {
                    return;
                }
            case 20:
                ((ads_mobile_sdk.bz1) target).a(true);
                return;
            case 21:
                ((ads_mobile_sdk.yy0) target).a$1(2);
                return;
            // Every other code lands here, including unlisted ones such as 1, 9 to 11, 15, 16 and
            // 19, so its target must be of the type cast below, whose flag is set to true.
            default:
                ((ads_mobile_sdk.s93) target).g.set(true);
                return;
        }
    }
}
