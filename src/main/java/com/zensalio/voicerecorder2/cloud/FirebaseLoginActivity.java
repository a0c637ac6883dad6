/*
 * Offers one email and password form that signs in, creates an account or sends a password reset
 * email through Firebase Authentication, and finishes with RESULT_OK once sign-in or sign-up
 * succeeds. The flags signInMode and resetMode decide what the single login button does, and
 * updateLayoutForMode and onPasswordForgot rewrite titles, labels and visibilities to match.
 * onSubmit validates the fields locally before any network call. Each request blanks the button
 * and shows a loading indicator until its completion callback restores them and either finishes or
 * shows a mapped error message.
 */
package com.zensalio.voicerecorder2.cloud;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zensalio.voicerecorder2.R;
import com.zensalio.voicerecorder2.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;

import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseTooManyRequestsException;

import java.util.regex.Pattern;

public class FirebaseLoginActivity extends AppCompatActivity {
    /**
     * True means submit signs in; false means submit creates an account and also checks the
     * confirm field. onCreate overwrites this starting value from the intent.
     */
    boolean signInMode = true;
    /**
     * Set by onPasswordForgot so that submit only sends a reset email. Cleared again by
     * updateLayoutForMode.
     */
    boolean resetMode = false;

    private FirebaseAuth auth = FirebaseAuth.getInstance();

    /**
     * Assigned in onCreate, so every method that writes to it must run after that.
     */
    private TextView errorText;

    /**
     * Checked in the order written, and the first matching type wins. Any other exception, or null
     * (instanceof is false for null), gets the generic message.
     */
    private String describeError(Exception e) {
        if (e instanceof FirebaseAuthInvalidCredentialsException) return "The password is invalid";
        if (e instanceof FirebaseAuthInvalidUserException) return "There is no user record corresponding to this identifier. The user may have been deleted.";
        if (e instanceof FirebaseNetworkException) return "Internet connection error";
        if (e instanceof FirebaseTooManyRequestsException) return "Requests blocked due to unusual activity. Try again later.";
        if (e instanceof FirebaseAuthUserCollisionException) return "The email address is already in use by another account.";
        return "Error occurred. Try again later.";
    }

    /**
     * RESULT_OK replaces the RESULT_CANCELED set in onCreate, so the caller can tell a completed
     * sign-in from a dismissed screen.
     */
    private void finishWithSuccess(FirebaseUser user){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Restores the button label and hides the spinner before branching, so a failed attempt leaves
     * the form ready for another try.
     */
    private void onSignInComplete(Task task) {
        ((MaterialButton)findViewById(R.id.login_btn)).setText(getString(R.string.sign_in_button));
        findViewById(R.id.loading_indicator).setVisibility(View.GONE);
        if (task.isSuccessful()) {
            finishWithSuccess(auth.getCurrentUser());
        } else {
            errorText.setText(describeError(task.getException()));
            errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors onSignInComplete but restores the sign-up label, since this callback only follows
     * signUp.
     */
    private void onSignUpComplete(Task task) {
        ((MaterialButton)findViewById(R.id.login_btn)).setText(getString(R.string.sign_up_button));
        this.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
        if (task.isSuccessful()) {
            finishWithSuccess(auth.getCurrentUser());
        } else {
            errorText.setText(describeError(task.getException()));
            errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order: email first (also needed for reset), then the reset shortcut,
     * then password length, then the confirm match only when signing up. For example, in reset
     * mode an empty password still sends the email.
     */
    private void onSubmit(View v){
        String email = ((TextInputEditText)findViewById(R.id.email)).getText().toString();
        String password = ((TextInputEditText)findViewById(R.id.password)).getText().toString();
        String confirm = ((EditText)findViewById(R.id.confirm)).getText().toString();

        // Hides any earlier message first, so a stale error does not stay visible next to a new
        // attempt.
        errorText.setVisibility(View.GONE);
        if (!isValidEmail(email)){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("The email is invalid");
            return;
        }

        if (resetMode) {
            sendPasswordReset(email);
            return;
        }

        if (!isValidPassword(password)){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Password must be at least 8 characters");
            return;
        }

        if (signInMode) {
            signIn(email, password);
        } else {
            // The confirm field only matters for sign-up; sign-in ignores whatever it holds.
            if (!password.equals(confirm)) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("The passwords entered do not match");
                return;
            }
            signUp(email, password);
        }
    }

    /**
     * The empty button text plus the visible indicator act as the busy state. Passing the activity
     * to addOnCompleteListener scopes the callback to this activity's lifecycle.
     */
    private void signIn(String email, String password) {
        ((MaterialButton)findViewById(R.id.login_btn)).setText("");
        findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, this::onSignInComplete);
    }

    /**
     * On success the layout switches back to sign-in through updateLayoutForMode, which also
     * clears resetMode. On failure the screen stays in reset mode and shows the mapped error.
     */
    private void sendPasswordReset(String email) {
        ((MaterialButton)findViewById(R.id.login_btn)).setText("");
        findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
        auth.sendPasswordResetEmail(email).addOnCompleteListener(this, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                findViewById(R.id.loading_indicator).setVisibility(View.GONE);
                ((MaterialButton)findViewById(R.id.login_btn)).setText("Send reset password email");
                if (task.isSuccessful()) {
                    findViewById(R.id.login_btn).setVisibility(View.GONE);
                    Toast.makeText(FirebaseLoginActivity.this, "Password reset link sent to the given email.", Toast.LENGTH_LONG).show();
                    FirebaseLoginActivity.this.signInMode = true;
                    FirebaseLoginActivity.this.updateLayoutForMode();
                } else {
                    FirebaseLoginActivity.this.errorText.setText(FirebaseLoginActivity.this.describeError(task.getException()));
                    FirebaseLoginActivity.this.errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void signUp(String email, String password) {
        ((MaterialButton)findViewById(R.id.login_btn)).setText("");
        findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, this::onSignUpComplete);
    }

    public boolean isValidEmail(String email) {
        String emailRegex = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        return Pattern.compile(emailRegex).matcher(email).matches();
    }

    /**
     * Only length is checked: "12345678" passes, "1234567" fails.
     */
    public boolean isValidPassword(String password) {
        return password != null && password.length() >= 8;
    }

    /**
     * Rebuilds the form for the current signInMode. It undoes everything onPasswordForgot hid and
     * clears the password and confirm fields while keeping the email. The confirm row is shown
     * only for sign-up, and the forgot link only for sign-in.
     */
    public void updateLayoutForMode() {
        errorText.setVisibility(View.GONE);
        if (signInMode) {
            findViewById(R.id.forgot_password).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_taskeditor_toolbar_confirm).setVisibility(View.GONE);

            ((TextView)findViewById(R.id.login_title)).setText(getString(R.string.login_account_title));
            ((MaterialButton)findViewById(R.id.login_btn)).setText(getString(R.string.sign_in_button));

            ((TextView)findViewById(R.id.change_method_text)).setText(getString(R.string.create_account_hint));
            ((TextView)findViewById(R.id.change_method_button)).setText(getString(R.string.sign_up_button));

        } else {
            findViewById(R.id.forgot_password).setVisibility(View.GONE);
            findViewById(R.id.activity_taskeditor_toolbar_confirm).setVisibility(View.VISIBLE);

            ((TextView)findViewById(R.id.login_title)).setText(getString(R.string.create_account_title));
            ((TextView)findViewById(R.id.change_method_text)).setText(getString(R.string.already_have_account_hint));
            ((MaterialButton)findViewById(R.id.login_btn)).setText(getString(R.string.sign_up_button));

            ((TextView)findViewById(R.id.change_method_button)).setText(getString(R.string.sign_in_button));
        }
        // Any mode change leaves the reset view, so submit stops routing to sendPasswordReset.
        this.resetMode = false;
        this.findViewById(R.id.login_btn).setVisibility(View.VISIBLE);
        this.findViewById(R.id.password_reset_text).setVisibility(View.GONE);
        this.findViewById(R.id.activity_taskeditor_toolbar_password).setVisibility(View.VISIBLE);
        this.findViewById(R.id.change_method_container).setVisibility(View.VISIBLE);
        ((TextInputEditText)findViewById(R.id.password)).setText("");
        ((EditText)findViewById(R.id.confirm)).setText("");
    }

    /**
     * Flips between sign-in and sign-up. The password fields are emptied by updateLayoutForMode,
     * so typed passwords do not carry over.
     */
    public void onChangeMethod(View v) {
        signInMode = !signInMode;
        updateLayoutForMode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that leaving through back or the up arrow reports cancellation.
        setResult(RESULT_CANCELED);
        Utils.applyDialogTheme(this, false);
        setContentView(R.layout.activity_firebase_login);
        errorText = (TextView) findViewById(R.id.login_error_text);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The extra defaults to true, so with no extra getBooleanExtra returns true and signInMode
        // becomes false (sign-up). Sign-in starts only when the caller passes false.
        signInMode = !getIntent().getBooleanExtra("MODE_SIGN_UP", true);

        // Must follow the errorText assignment, because updateLayoutForMode hides errorText.
        updateLayoutForMode();

        findViewById(R.id.login_btn).setOnClickListener(this::onSubmit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up finishes with the RESULT_CANCELED already set.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enters reset mode without changing signInMode. The clicked view and the mode-switch
     * container are hidden, so this view is left only through updateLayoutForMode or by leaving
     * the screen.
     */
    public void onPasswordForgot(View v) {
        resetMode = true;

        ((TextView)findViewById(R.id.login_title)).setText(getString(R.string.reset_password_title));

        v.setVisibility(View.GONE);
        findViewById(R.id.change_method_container).setVisibility(View.GONE);
        findViewById(R.id.activity_taskeditor_toolbar_password).setVisibility(View.GONE);
        findViewById(R.id.password_reset_text).setVisibility(View.VISIBLE);
        ((MaterialButton)findViewById(R.id.login_btn)).setText(getString(R.string.password_reset_button));
    }
}
