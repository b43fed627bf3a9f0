package androidx.core.text.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.KeyedTextHelper;

/**
 * The app's own crypto helper (not an androidx class, though it sits in that package): AES
 * (ECB, PKCS5 padding) under a key made from the app's secret, Base64 without line breaks, and the
 * MD5 signature of a request time. The secret is one of the hidden strings and stays hidden.
 */
public final class AESUtils {
    private static final String SECRET = KeyedTextHelper.resolveText("");

    private AESUtils() {
    }

    public static String encrypt(String text) {
        return encrypt(text, SECRET);
    }

    static String encrypt(String text, String secret) {
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(secret), "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String generateSign(long time, String salt) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(time + salt)) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return hex.toString();
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
