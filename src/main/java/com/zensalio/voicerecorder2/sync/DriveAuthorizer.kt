/*
 * Wraps Google Identity authorization so the app can get Drive access, either silently or through
 * a consent screen. requestAuthorization starts the flow from an activity. If access is already
 * granted, the listener hears true at once. Otherwise the consent intent is launched with request
 * code 5445, and the outcome returns through the activity result, where isAuthRequestCode and
 * isDriveFileScopeGranted can examine it. fetchAccessToken sends the same request for background
 * use and never shows UI, and clearCredentials resets Credential Manager state.
 */
package com.zensalio.voicerecorder2.sync

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class DriveAuthorizer {

    interface AuthListener {
        fun onResult(granted: Boolean)
    }

    companion object {
        // Request code used when starting the authorization resolution intent
        fun isAuthRequestCode(requestCode: Int): Boolean =
            requestCode == 5445

        /**
         * Parses the authorization result carried by the returned intent and reports true only
         * when the file-level Drive scope is among the granted scopes. An intent that cannot be
         * parsed throws ApiException, which counts as not granted.
         */
        fun isDriveFileScopeGranted(context: Context, data: Intent?): Boolean {
            return try {
                val result = Identity.getAuthorizationClient(context).getAuthorizationResultFromIntent(data)
                result.grantedScopes.contains(Scopes.DRIVE_FILE)
            } catch (_: ApiException) {
                false
            }
        }

        /**
         * Returns a token only when authorization completes without user interaction. If consent
         * is still needed or the call throws, it logs and returns null, so an interactive grant
         * through requestAuthorization has to happen first.
         */
        suspend fun fetchAccessToken(context: Context): String? {
            val request = GoogleDriveClient.buildAuthorizationRequest()
            try {
                val authorizationResult =
                    Tasks.await(Identity.getAuthorizationClient(context).authorize(request))
                if (authorizationResult.hasResolution()) {
                    Log.e("Flax75", "Not linked account found, so fail")
                } else {
                    return authorizationResult.accessToken
                }
            } catch (e: Exception) {
                Log.e("Flax75", "Failed to authorize")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return null
        }

        fun requestAuthorization(
            activity: Activity,
            listener: AuthListener
        ) {
            val request = GoogleDriveClient.buildAuthorizationRequest()
            // Tasks.await blocks its thread, so the authorize call runs on a background dispatcher
            // and only listener or intent work switches to Main.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val result = Tasks.await(Identity.getAuthorizationClient(activity).authorize(request))
                    // The listener is not called in this branch. The answer arrives later as an
                    // activity result tagged 5445, which must stay equal to the value checked in
                    // isAuthRequestCode.
                    if (result.hasResolution()) {
                        val pendingIntent = result.pendingIntent!!
                        // The user has to grant access first, so show the consent screen
                        withContext(Dispatchers.Main) {
                            activity.startIntentSenderForResult(
                                pendingIntent.intentSender,
                                5445, null, 0, 0, 0, null
                            )
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            listener.onResult(true)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("Flax75", "Failed to authorize")
                    e.printStackTrace()
                    // A failure also reports false on Main, so the caller gets an answer instead
                    // of waiting.
                    withContext(Dispatchers.Main) {
                        listener.onResult(false)
                    }
                }
            }
        }

        /**
         * Clearing is launched without waiting, so this returns before the credential state is
         * actually cleared.
         */
        fun clearCredentials(context: Context) {
            CoroutineScope(Dispatchers.Default).launch {
                CredentialManager.create(context).clearCredentialState(ClearCredentialStateRequest())
            }
        }
    }
}
