package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class StringResource {
    private StringResource() {
    }

    public static String decode(String text) {
        return text;
    }
}
