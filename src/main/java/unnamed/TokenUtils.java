package unnamed;

/** Request fields for the SDK's protobuf messages, whose setters take no null: a missing value goes as "". */
public class TokenUtils {
    public static String safeString(String value) {
        return value == null ? "" : value;
    }

    // The bid requests' names for the same.
    public static String tokenOf(String value) {
        return safeString(value);
    }

    public static String encode(String value) {
        return safeString(value);
    }
}
