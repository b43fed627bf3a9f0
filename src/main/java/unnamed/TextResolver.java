package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class TextResolver {
    private TextResolver() {
    }

    public static String resolveText(String text) {
        return text;
    }
}
