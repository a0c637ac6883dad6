package app.ui;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the pro app's licence answer: a Base64 signature over the package name and the device id,
 * made with the private half of the RSA public key given here (X.509 encoded).
 */
public final class SignatureVerifier {
    private final byte[] publicKey;
    private final String packageName;
    private final String deviceId;

    public SignatureVerifier(byte[] publicKey, String packageName, String deviceId) {
        this.publicKey = publicKey;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }

    /** True only when the signature is valid; a key or signature that can't be read refuses. */
    public boolean verify(String signature, String algorithm) {
        if (signature == null) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Signature verifier = Signature.getInstance(algorithm);
            verifier.initVerify(key);
            verifier.update((packageName + deviceId).getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.NO_WRAP));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
