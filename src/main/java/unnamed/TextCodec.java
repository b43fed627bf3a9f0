/*
 * Turns text into a Base64 string of CipherUtil-processed bytes, and back again. encrypt converts
 * the text to bytes with a charset name from KeyedTextHelper, passes them through encodeBytes and
 * Base64-encodes the result. decrypt runs the same steps in reverse through decodeBytes. Both
 * return null when the charset name is not supported, while the instance methods decode, encode
 * and check work on plain strings without CipherUtil.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 文本处理
 */
public class TextCodec {
    public static String encrypt(String text) {
        long startTime = System.currentTimeMillis();
        String result;
        try {
            // Base64.DEFAULT wraps the output with line breaks, and decrypt decodes with the same
            // flag. A null text throws NullPointerException.
            result = Base64.encodeToString(encodeBytes(text.getBytes(KeyedTextHelper.resolveText(""))), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825597L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825597L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static void runDemo(String[] args) {
        long startTime = System.currentTimeMillis();
        // Prints the decrypt result for a string from KeyedTextHelper to standard output.
        String msg = KeyedTextHelper.resolveText("");
        System.out.println(decrypt(msg));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825597L) {
            System.out.println(elapsed + "");
        }
    }

    public static byte[] decodeBytes(byte[] bytes) {
        long startTime = System.currentTimeMillis();
        byte[] result = CipherUtil.decrypt(bytes);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825597L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String decrypt(String text) {
        long startTime = System.currentTimeMillis();
        String result;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is not
            // caught here; only the charset failure returns null.
            result = new String(decodeBytes(Base64.decode(text, Base64.DEFAULT)), KeyedTextHelper.resolveText(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825597L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825597L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static byte[] encodeBytes(byte[] bytes) {
        long startTime = System.currentTimeMillis();
        // Passes 1 as the second argument to CipherUtil.encrypt, whereas decodeBytes calls
        // CipherUtil.decrypt without one.
        byte[] result = CipherUtil.encrypt(bytes, 1);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825597L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /** Hidden-string pass-through: the text comes back unchanged (no decoding). */
    public String decode(String text, String key) {
        return text;
    }

    public boolean check(String text, String key) {
        // True for any non-null text; the key plays no part.
        return text != null;
    }

    public String encode(String text, String key) {
        // Like decode, returns the text unchanged.
        return text;
    }
}
