/*
 * Handles two broadcast actions that carry license state between this app and a companion package.
 * The callback action creates a new random secret, stores its encoded form in the app preferences,
 * and sends the same string to one named receiver in the companion package. The check action takes
 * a key decoded from preferences and the device's Android ID, verifies the "result" extra with
 * them, and stores the outcome as the ads state. The two branches share nothing in memory; only
 * the preferences link them.
 */
package com.zensalio.voicerecorder2.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.security.SecureRandom;

import app.ui.ByteEncoder;
import app.ui.SignatureVerifier;
import app.prefs.AppPreferences;

public class LicenseCallbackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.zensalio.voicerecorder2.LICENSE_CALLBACK")) {
            // The 20 bytes come from SecureRandom, and one encoded string is both saved and sent,
            // so the stored copy always matches what the companion receives.
            byte[] secretKey = new byte[20];
            new SecureRandom().nextBytes(secretKey);
            String secretKeyEncoded = ByteEncoder.encode(secretKey);
            AppPreferences.Companion.getInstance(context).setLicenseSecret(secretKeyEncoded);
            final Intent i = new Intent("com.zensalio.voicerecorder2pro.LICENSE_CALLBACK");
            i.putExtra("secret", secretKeyEncoded);
            // Without this flag the system skips packages in the stopped state, such as one never
            // launched since install, so the companion would not receive the secret.
            i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            i.setComponent(new ComponentName("com.zensalio.voicerecorder2pro", "com.zensalio.voicerecorder2pro.utils.LicenseCallbackReceiver"));
            context.sendBroadcast(i);
        } else if (intent.getAction().equals("com.zensalio.voicerecorder2.LICENSE_CHECK")) {
            // Any exception in this block, such as missing extras or a decode or verify failure,
            // is caught and printed, so updateAdsState is skipped and the previous ads state
            // stays.
            try {
                AppPreferences appPreferences = AppPreferences.Companion.getInstance(context);
                String base64EncodedPublicKey = appPreferences.getDataScheme();
                String inAppPurchaseData = intent.getExtras().getString("result");
                byte[] secretKey = ByteEncoder.decode(base64EncodedPublicKey);
                String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                SignatureVerifier sv = new SignatureVerifier(secretKey, "com.zensalio.voicerecorder2", deviceId);
                boolean purchased = sv.verify(inAppPurchaseData, "SHA1withRSA");
                // The verification result goes straight in, so a failed signature stores false
                // rather than leaving the state as it was.
                appPreferences.updateAdsState(purchased);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
