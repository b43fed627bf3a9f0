package unnamed;

/**
 * The byte cipher under {@link TextCodec}'s encrypt/decrypt: each byte is XOR-ed with the key's
 * bytes in turn, so decrypting what was encrypted gives it back. The key is one of the code's hidden
 * strings (left hidden: with it unresolved the bytes pass through as they are).
 */
public class CipherUtil {
    private static final byte[] KEY = KeyedTextHelper.resolveText("").getBytes();

    public static byte[] encrypt(byte[] bytes, int mode) {
        return xor(bytes);
    }

    public static byte[] decrypt(byte[] bytes) {
        return xor(bytes);
    }

    private static byte[] xor(byte[] bytes) {
        byte[] out = bytes.clone();
        if (KEY.length > 0) {
            for (int i = 0; i < out.length; i++) {
                out[i] ^= KEY[i % KEY.length];
            }
        }
        return out;
    }
}
