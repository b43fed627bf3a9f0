package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Log formatting of the SDK's request bodies. */
public final class PackageNameUtils {
    private PackageNameUtils() {
    }

    /** A JSON text indented for the log; any other text as it is. */
    public static String formatForLog(String text) {
        try {
            return new JSONObject(text).toString(2);
        } catch (JSONException notJson) {
            return text;
        }
    }
}
