package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Hashes a text (MD5) and writes the digest through the hex digit table; empty when there is no text. */
public class TranslationTable {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String translate(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            return "";
        }
    }
}
