/*
 * Drives the app's licence broadcasts, the signature verifier and the drawable check under
 * Robolectric. A LICENSE_CALLBACK broadcast to the app makes it broadcast a request to the pro
 * package. The request carries the stored data scheme as its "secret". Sending that secret back in
 * a LICENSE_CHECK broadcast still leaves the ads flag off and no active purchase. The signature
 * test makes its own RSA key pair, so it needs no key from the app.
 */
package com.zensalio.voicerecorder2.ui.iap

import android.content.Intent
import android.util.Base64
import app.prefs.AppPreferences
import app.ui.SignatureVerifier
import com.zensalio.voicerecorder2.AppTestRunner
import com.zensalio.voicerecorder2.ui.DrawablesValidatorActivity
import com.zensalio.voicerecorder2.ui.idleScreens
import com.zensalio.voicerecorder2.ui.main.MainActivity
import com.zensalio.voicerecorder2.ui.startedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.security.KeyPairGenerator
import java.security.Signature

/** The licence handshake with the pro app (always refused here) and the start-up drawable check. */
@RunWith(AppTestRunner::class)
class LicenceAndDrawablesTest {
    @Test
    fun licenceHandshakeSendsASecretAndAnyAnswerLeavesTheAppUnpaid() {
        val app = startedApp()
        // setPackage limits the broadcast to the app's own package, so the app's receivers take
        // it.
        app.sendBroadcast(Intent("com.zensalio.voicerecorder2.LICENSE_CALLBACK").setPackage(app.packageName))
        // The receiver's reply is queued on the main looper; idling runs it before the sent
        // broadcasts are read.
        idleScreens()
        // The test's own broadcast is also in broadcastIntents, so the reply is the one sent after
        // it, the last.
        val request = shadowOf(app).broadcastIntents.last()
        assertEquals("com.zensalio.voicerecorder2pro.LICENSE_CALLBACK", request.action)
        assertEquals(AppPreferences.getInstance(app).getDataScheme(), request.getStringExtra("secret"))

        // Echoing back exactly the secret the app sent is the case a valid answer would most
        // resemble.
        app.sendBroadcast(Intent("com.zensalio.voicerecorder2.LICENSE_CHECK").setPackage(app.packageName)
            .putExtra("result", request.getStringExtra("secret")))
        idleScreens()
        assertFalse(AppPreferences.getInstance(app).adsDisabledFlow.value)
        assertFalse(PurchaseManager.getInstance(app).hasActivePurchase())
    }

    @Test
    fun signatureCheckAcceptsOnlyTheSignatureOfThisPackageAndDevice() {
        // The verifier gets only the public half, in its encoded form, as the key bytes.
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        fun sign(text: String) = Base64.encodeToString(Signature.getInstance("SHA1withRSA").run {
            initSign(pair.private); update(text.toByteArray()); sign() }, Base64.NO_WRAP)
        val key = pair.public.encoded
        // The signed text is the package name and device id joined with no separator, so the
        // verifier must rebuild the same string.
        val signature = sign("com.zensalio.voicerecorder2" + "device1")
        assertTrue(SignatureVerifier(key, "com.zensalio.voicerecorder2", "device1").verify(signature, "SHA1withRSA"))
        // Only the device id differs here, which changes the signed text, so the same signature
        // must fail.
        assertFalse(SignatureVerifier(key, "com.zensalio.voicerecorder2", "device2").verify(signature, "SHA1withRSA"))
        // Key bytes that are not the pair's public key give false instead of an exception.
        assertFalse(SignatureVerifier(ByteArray(20), "com.zensalio.voicerecorder2", "device1").verify(signature, "SHA1withRSA"))
        // Input that cannot be decoded as Base64 also gives false.
        assertFalse(SignatureVerifier(key, "com.zensalio.voicerecorder2", "device1").verify("not base64!", "SHA1withRSA"))
    }

    @Test
    fun drawableCheckPassesOnThisBuild() {
        startedApp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The check runs against the live main activity, and passing must leave it open.
        assertTrue(DrawablesValidatorActivity.isDrawableValid(main))
        assertFalse(main.isFinishing)
        // The validator screen itself, once set up, stays open on this build.
        val screen = Robolectric.buildActivity(DrawablesValidatorActivity::class.java).setup().get()
        assertFalse(screen.isFinishing)
    }
}
