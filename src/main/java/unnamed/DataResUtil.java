package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class DataResUtil {
    private DataResUtil() {
    }

    public static String getString(String text) {
        return text;
    }
}
