package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class LabelResolver {
    private LabelResolver() {
    }

    public static String resolveLabel(String text) {
        return text;
    }
}
