package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decrypt(String text) {
        return text;
    }
}
