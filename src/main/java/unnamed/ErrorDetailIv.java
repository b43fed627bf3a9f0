package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class ErrorDetailIv {
    private ErrorDetailIv() {
    }

    public static String getErrorLog(String text) {
        return text;
    }
}
