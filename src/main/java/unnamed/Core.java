package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class Core {
    private Core() {
    }

    public static String getKey(String text) {
        return text;
    }
}
