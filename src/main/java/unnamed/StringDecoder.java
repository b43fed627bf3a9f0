/*
 * Static wrappers that pass text, together with one fixed key string, to a single shared TextCodec
 * for decoding, checking and encoding. The decode and getDecodeStr methods return their input
 * unchanged.
 */
package unnamed;

/**
 * 原string解码
 */

public  final class StringDecoder {
    private static final TextCodec textHelper = new TextCodec();

    public static String resolveText(String text) {
        return textHelper.decode(text, "-1254543374");
    }
    public static boolean checkText(String text) {
        return textHelper.check(text, "-1254543374");
    }

    public static String encodeText(String text) {
        return textHelper.encode(text, "-1254543374");
    }

    public static String decode(String text) {
        return text;
    }

    public static String getDecodeStr(String text) {
        return text;
    }
}
