package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String resolveText(String text) {
        return text;
    }
}
