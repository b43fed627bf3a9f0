/*
 * Holds seventeen static methods, and each returns its argument as it is, so a null or empty
 * argument comes back null or empty. Callers such as the ad loaders pass their log and error text
 * through them.
 */
package unnamed;

/** Stands where the code's own strings were: hands its argument back unchanged (no decoding). */
public final class KeyedTextHelper {
    /**
     * The private constructor means the class is used only through its static methods.
     */
    private KeyedTextHelper() {
    }

    public static String resolveText(String text) {
        return text;
    }

    public static String decode(String text) {
        return text;
    }

    public static String keyword(String text) {
        return text;
    }

    public static String getText(String text) {
        return text;
    }

    /**
     * A null argument gives back null here, not an empty string.
     */
    public static String keyedTextOrEmpty(String text) {
        return text;
    }

    public static String getString(String text) {
        return text;
    }

    public static String stringResolve(String text) {
        return text;
    }

    public static String conforms(String text) {
        return text;
    }

    public static String parse(String text) {
        return text;
    }

    public static String stringResOf(String text) {
        return text;
    }

    public static String resolve(String text) {
        return text;
    }

    public static String convertToReadableText(String text) {
        return text;
    }

    public static String text(String text) {
        return text;
    }

    public static String handleText(String text) {
        return text;
    }

    /**
     * The text is returned unchanged, and no characters are removed.
     */
    public static String deEmojiText(String text) {
        return text;
    }

    public static String lookup(String text) {
        return text;
    }

    public static String wrapLanguage(String text) {
        return text;
    }
}
