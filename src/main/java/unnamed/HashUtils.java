/*
 * Turns a string into an uppercase hexadecimal digest. A shared MessageDigest is looked up once
 * when the class loads, and each call hashes the string's bytes under a class-wide lock. Every
 * digest byte is then encoded as two hex characters. If the lookup failed, or the input is null or
 * empty, the result is an empty string.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtils {
    public static final MessageDigest DIGEST;
    public static final char[] HEX_DIGITS;

    static {
        MessageDigest messageDigest;
        // A NoSuchAlgorithmException is reported and leaves DIGEST null, which makes every later
        // hexDigest call return an empty string.
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            com.bytedance.sdk.openadsdk.fpz.rz.kgy(e, "",
                    "", "", 17);
            messageDigest = null;
        }
        DIGEST = messageDigest;
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    public static String hexDigest(String str) {
        byte[] digest;
        MessageDigest messageDigest = DIGEST;
        if (messageDigest == null || TextUtils.isEmpty(str)) {
            return "";
        }
        byte[] bytes = str.getBytes(Charset.forName(""));
        // MessageDigest instances are not thread-safe, so the shared instance is used only while
        // holding the class lock.
        synchronized (HashUtils.class) {
            digest = messageDigest.digest(bytes);
        }
        if (digest == null || digest.length == 0) {
            return null;
        }
        // Each byte yields two chars, high nibble first and then low. Byte 0x3C gives '3','C', and
        // byte -1 gives 'F','F' because masking with 240 drops the sign-extended bits.
        char[] chars = new char[digest.length << 1];
        int i = 0;
        for (byte b : digest) {
            int i2 = i + 1;
            char[] hexDigits = HEX_DIGITS;
            chars[i] = hexDigits[(b & 240) >> 4];
            i = i2 + 1;
            chars[i2] = hexDigits[b & 15];
        }
        return new String(chars);
    }
}
