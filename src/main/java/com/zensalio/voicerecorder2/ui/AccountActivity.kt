/*
 * Shows the account screen, where the user can sign up by email in a separate login activity, sign
 * in with Google through Credential Manager and Firebase, sign out, or delete the account after a
 * confirmation dialog. Each of these paths ends in updateUi, which sets view visibility from the
 * signed-in state and the premium flag. currentUser caches the Firebase user: it is refreshed
 * after each successful sign-in and cleared on sign-out or deletion. The two sync switches save
 * their state to AppPreferences in coroutines, and the remote switch also updates
 * RecordRepository's cloudSyncEnabled.
 */
package com.zensalio.voicerecorder2.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.lifecycleScope
import com.zensalio.voicerecorder2.R
import com.zensalio.voicerecorder2.cloud.FirebaseLoginActivity
import com.zensalio.voicerecorder2.ui.views.CircularImageView
import com.zensalio.voicerecorder2.utils.EdgeToEdge
import com.zensalio.voicerecorder2.utils.UiHelper
import com.zensalio.voicerecorder2.utils.Utils
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import app.dialogs.AlertDialogBuilder
import images.ImageLoader
import kotlinx.coroutines.launch
import messages.showMessage
import app.prefs.AppPreferences
import app.prefs.RecordRepository

class AccountActivity : AppCompatActivity() {

    /**
     * Every flow in the activity shares this auth instance.
     */
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Captured when the activity is constructed, so it holds whoever was already signed in before
     * onCreate runs.
     */
    private var currentUser: FirebaseUser? = auth.currentUser
    /**
     * Assigned in onCreate before updateUi first runs, so the later !! uses rely on that order.
     */
    private var avatarView: CircularImageView? = null
    /**
     * Read once in onCreate from isAdsDisabled and never refreshed, so a premium change made
     * elsewhere shows only after the activity is recreated.
     */
    private var isPremium: Boolean = false
    private lateinit var appPreferences: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme and edge-to-edge mode are applied before setContentView so that the inflated
        // layout picks them up.
        Utils.applyDialogTheme(this, false)
        EdgeToEdge.enableEdgeToEdge(this)

        setContentView(R.layout.activity_account)

        WindowInsetsControllerCompat(window, findViewById(R.id.root_layout)!!).apply {
            // Status bar icons are kept light
            isAppearanceLightStatusBars = false
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""

        appPreferences = AppPreferences.getInstance(this)
        avatarView = findViewById(R.id.avatar_circular)!!
        // Must be set before updateUi below, because several visibilities depend on it.
        isPremium = appPreferences.isAdsDisabled.value

        setupInsets()
        UiHelper.linkifyWithoutUnderline(findViewById(R.id.remote_summary_text)!!)
        UiHelper.linkifyWithoutUnderline(findViewById(R.id.privacy)!!)
        updateUi(currentUser != null)

        // Email flow
        findViewById<View>(R.id.sign_up_email)!!.setOnClickListener {
            val intent = Intent(applicationContext, FirebaseLoginActivity::class.java)
            intent.putExtra("MODE_SIGN_UP", true)
            // Request code 1 is the value onActivityResult matches.
            startActivityForResult(intent, 1)
        }

        // Google flow
        findViewById<View>(R.id.sign_in_google)!!.setOnClickListener {
            signInWithGoogle()
        }

        findViewById<View>(R.id.log_out)!!.setOnClickListener {
            signOut()
        }

        findViewById<View>(R.id.delete_account)!!.setOnClickListener {
            showDeleteAccountDialog()
        }

        // Reads the stored settings off the click path. If these reads suspend, the listeners
        // below are already attached when isChecked is set, so they fire and write the same values
        // back.
        lifecycleScope.launch {
            val useRemote = appPreferences.shouldUseRemoteRecordings()
            val syncOnWifi = appPreferences.isSyncOnlyOverWifi()

            // This mirrors the remote listener: the Wi-Fi switch is disabled and its container
            // dimmed to 0.6 alpha while remote recordings are off.
            findViewById<View>(R.id.sync_only_wifi)!!.isEnabled = useRemote
            findViewById<View>(R.id.sync_wifi_container)!!.alpha = if (useRemote) 1f else 0.6f

            val remoteToggle = findViewById<SwitchMaterial>(R.id.remote_recording_toggle)!!
            remoteToggle.isChecked = useRemote
            val syncWifiToggle = findViewById<SwitchMaterial>(R.id.sync_only_wifi)!!
            syncWifiToggle.isChecked = syncOnWifi
        }
        // --- SYNC TOGGLES ---
        findViewById<SwitchMaterial>(R.id.sync_only_wifi)!!.setOnCheckedChangeListener { _, isChecked ->
            lifecycleScope.launch {
                appPreferences.setSyncOnlyOverWifi(isChecked)
            }
        }

        findViewById<SwitchMaterial>(R.id.remote_recording_toggle)!!.setOnCheckedChangeListener { _, isChecked ->

            lifecycleScope.launch {
                // The value is saved first and then read back, so cloudSyncEnabled follows the
                // stored flag. It is true only if a Firebase user is also signed in; switching on
                // while signed out gives false.
                appPreferences.setUseRemoteRecordings(isChecked)
                RecordRepository.getInstance(this@AccountActivity).cloudSyncEnabled =
                    appPreferences.shouldUseRemoteRecordings() && auth.currentUser != null
            }
            // Fade effect and disable the "sync only over Wi-Fi" switch
            findViewById<View>(R.id.sync_wifi_container)!!.alpha = if (isChecked) 1f else 0.6f
            findViewById<View>(R.id.sync_only_wifi)!!.isEnabled = isChecked
        }
    }

    /** Handles login with Google credential */
    private fun signInWithCredential(credential: AuthCredential) {
        // The listener is scoped to this activity. On failure the exception's localized message is
        // shown if there is one; otherwise nothing is shown.
        auth.signInWithCredential(credential).addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                currentUser = auth.currentUser
                updateUi(currentUser != null)
            } else {
                task.exception?.localizedMessage?.let { showMessage(it) }
            }
        }
    }

    /**
     * The request carries only the Google option. getCredential suspends while the system sign-in
     * UI is open.
     */
    private fun signInWithGoogle() {
        // Web client ID of the Google project
        val googleOption = GetSignInWithGoogleOption.Builder("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").build()
        val request = GetCredentialRequest.Builder().addCredentialOption(googleOption).build()
        lifecycleScope.launch {
            try {
                val credentialManager = CredentialManager.create(this@AccountActivity)
                val response = credentialManager.getCredential(
                    this@AccountActivity,
                    request,
                )
                processCredential(response.credential)
            } catch (e: GetCredentialException) {
                // Any GetCredentialException, including the user cancelling, ends here as a toast.
                // Other exceptions are not caught in this block.
                Toast.makeText(applicationContext, "Failed to sign in: ${e.localizedMessage}" , Toast.LENGTH_SHORT).show()
            }
        }
    }
    private fun deleteAccount() {
        // Does nothing when no Firebase user is signed in.
        val user = auth.currentUser ?: return
        // Blocking progress dialog while the account is deleted
        val deleteProgressDialog = AlertDialogBuilder.createWithStringTitle(this, null, "Processing...")
        // The progress dialog cannot be cancelled, so the user cannot dismiss it while deletion is
        // pending.
        deleteProgressDialog.setCancelable(false)
        deleteProgressDialog.show()

        user.delete().addOnCompleteListener { task ->
            deleteProgressDialog.build().dismiss()

            // On success this repeats signOut's local cleanup: the cached user is cleared, the
            // purchase flag is reset and the image cache is emptied. updateUi(false) runs without
            // waiting for the coroutine.
            if (task.isSuccessful) {
                // Account deleted successfully

                // Reset UI to logged out state
                currentUser = null
                lifecycleScope.launch {
                    appPreferences.setPurchaseFlag(false)
                    ImageLoader(this@AccountActivity).clearCache()

                }
                updateUi(false)

            } else {
                val exception = task.exception
                // Firebase raises this when the sign-in is too old for a sensitive operation such
                // as deletion. All other failures get the generic network message.
                if (exception is FirebaseAuthRecentLoginRequiredException) {
                    // Need to re-authenticate
                    Toast.makeText(
                        this,
                        "Recent login is required. We require you to re-login to proceed with the account deletion process.",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(
                        this,
                        "Failed to delete account. Check network connection.",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
    }
    /** Processes credential returned from Google sign-in */
    private fun processCredential(credential: Credential) {
        // Only Google ID token credentials are accepted. The token becomes a Firebase credential
        // with a null access token. Any other type throws, and that exception propagates out of
        // signInWithGoogle's coroutine, which catches only GetCredentialException.
        if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
            val googleIdToken = googleIdTokenCredential.idToken
            val googleAuthCredential = GoogleAuthProvider.getCredential(googleIdToken, null)
            signInWithCredential(googleAuthCredential)

        } else {
            throw RuntimeException("Received an invalid credential type")
        }
    }
    /**
     * A null URL shows the default drawable. Otherwise the loader hands back a file path, which is
     * decoded.
     */
    private fun loadAvatar(photoUrl: Uri?) {
        try {
            if (photoUrl != null) {
                ImageLoader(this).load(photoUrl) { path ->
                    try {
                        val avatarBitmap = BitmapFactory.decodeFile(path)
                        // The bitmap is set through post, so it is applied on the view's UI thread
                        // whatever thread the loader callback runs on.
                        avatarView!!.post {
                            avatarView!!.setImageBitmap(avatarBitmap)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // fallback to default
                avatarView!!.setImageResource(R.drawable.photo)

            }
        } catch (e: Exception) {
            // Any exception is printed and the avatar is left as it was.
            e.printStackTrace()

        }
    }

   /**
    * Example, signed in and not premium: premium_label, pro_label and account_container are shown;
    * sync_wifi_container, remote toggle, remote icon and login_container are hidden.
    */
   private fun updateUi(signedIn: Boolean) {

       findViewById<View>(R.id.avatar_circular)!!.visibility = View.VISIBLE
       findViewById<View>(R.id.premium_label)!!.visibility = if (isPremium) View.GONE else View.VISIBLE
       findViewById<View>(R.id.sync_wifi_container)!!.visibility = if (isPremium) View.VISIBLE else View.GONE
       findViewById<View>(R.id.display_email)!!.visibility = if (signedIn) View.VISIBLE else View.GONE
       findViewById<View>(R.id.account_container)!!.visibility = if (signedIn) View.VISIBLE else View.GONE
       findViewById<View>(R.id.login_container)!!.visibility = if (signedIn) View.GONE else View.VISIBLE
       findViewById<View>(R.id.pro_label)!!.visibility = if (signedIn && !isPremium) View.VISIBLE else View.GONE
       findViewById<View>(R.id.remote_recording_toggle)!!.visibility = if (signedIn && isPremium) View.VISIBLE else View.GONE
       findViewById<View>(R.id.remote_recording_icon)!!.visibility = if (signedIn) View.GONE else View.VISIBLE
       if (signedIn) {
           findViewById<TextView>(R.id.display_email)!!.text = currentUser!!.email
           // The name view is only overwritten when the user has a display name, so otherwise it
           // keeps its previous text.
           if (currentUser!!.displayName != null) {
               findViewById<TextView>(R.id.display_name)!!.text = currentUser!!.displayName
           }
           // Every "s96-c" in the photo URL text is replaced with "s192-c" before loading. With no
           // photo URL the avatar is left unchanged.
           currentUser!!.photoUrl?.let { loadAvatar(Uri.parse(it.toString().replace("s96-c", "s192-c"))) }

        } else {

            findViewById<TextView>(R.id.display_name)!!.text = getString(R.string.welcome)
            avatarView!!.setImageResource(R.drawable.photo)
        }
    }

    /**
     * Firebase sign-out comes first, then the same local reset as a successful deletion.
     */
    private fun signOut() {
        auth.signOut()
        currentUser = null
        lifecycleScope.launch {
            appPreferences.setPurchaseFlag(false)
            ImageLoader(this@AccountActivity).clearCache()

        }

        // Runs right away without waiting for the cleanup coroutine.
        updateUi(false)
    }

    private fun showDeleteAccountDialog() {

        val dialog = AlertDialogBuilder.createWithStringTitle(this, "Delete Account", null)
        val dialogView = View.inflate(this, R.layout.dialog_delete_account, null)
        dialog.setCustomView(dialogView)

        dialogView.findViewById<View>(R.id.cancel_button)!!.setOnClickListener {
            dialog.build().dismiss()
        }

        val checkbox = dialogView.findViewById<AppCompatCheckBox>(R.id.checkbox)!!
        val deleteButton = dialogView.findViewById<View>(R.id.delete_button)!!

        // After each change the delete button's enabled state follows the checkbox. Its initial
        // state comes from the layout.
        checkbox.setOnCheckedChangeListener {_, isChecked ->
            deleteButton.isEnabled = isChecked
        }

        // The confirmation dialog is dismissed before deleteAccount shows its own progress dialog.
        deleteButton.setOnClickListener {
            dialog.build().dismiss()
            deleteAccount()
        }

        dialog.show()
    }

    private fun setupInsets() {

        val bounceScrollView = findViewById<View>(R.id.bounce_scrollview)!!

        // Pad the bottom of the scroll view by the system bar inset
        ViewCompat.setOnApplyWindowInsetsListener(bounceScrollView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom system-bar inset is applied, as padding, so content can scroll clear
            // of the navigation bar.
            view.setPadding(
                /* left = */ 0,
                /* top = */ 0,
                /* right = */ 0,
                /* bottom = */ insets.bottom
            )
            // Returning CONSUMED stops the insets from being dispatched to the scroll view's
            // children.
            WindowInsetsCompat.CONSUMED
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This matches the email sign-up launch. The user is re-read from Firebase only on
        // RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            currentUser = auth.currentUser
            updateUi(currentUser != null)
            Toast.makeText(applicationContext, "Welcome Back ${currentUser!!.email}", Toast.LENGTH_SHORT).show()
        }
    }
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The up arrow enabled in onCreate closes the screen. Other items fall through to the
        // default handling.
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
