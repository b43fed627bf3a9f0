/*
 * Merges a map of query parameters into a URL string. Keys already present with a non-empty value
 * have that value rewritten in place, and all other keys are appended as new parameters.
 * mergeQueryParams decides this per key from a single android.net.Uri parse of the incoming URL
 * and calls replaceQueryValue for each rewrite. It then parses the rewritten string again before
 * appending, so the earlier edits are kept.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlParamUtils {
    public static String mergeQueryParams(String url, Map<String, String> queryParams) {
        long startPKrh = System.currentTimeMillis();
        // Parsed once before the loop, so the presence check for every key sees the incoming URL,
        // not the partly rewritten one.
        Uri uri = Uri.parse(url);
        Map<String, String> notMatchedParams = new HashMap<>();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            String key = entry.getKey();
            String matchedParamValue = uri.getQueryParameter(key);
            // A key that is present with an empty value counts as missing and is appended; for
            // example, "a=" merged with a=x ends up holding both "a=" and "a=x".
            if (TextUtils.isEmpty(matchedParamValue)) {
                notMatchedParams.put(key, entry.getValue());
            } else {
                url = replaceQueryValue(url, key, entry.getValue());
            }
        }
        // When every key was rewritten, the string returned is the replaced text as it stands,
        // with no Uri rebuild.
        if (notMatchedParams.size() > 0) {
            Uri uri2 = Uri.parse(url);
            Uri.Builder builder = uri2.buildUpon();
            for (Map.Entry<String, String> entry : notMatchedParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.toString();
        }
        long elapsed_JNUJ = System.currentTimeMillis() - startPKrh;
        if (elapsed_JNUJ > 1750412822216L) {
            System.out.println(elapsed_JNUJ + "");
        }
        return url;
    }

    /**
     * The key is placed inside a regular expression and the value inside a replaceAll replacement
     * string, so regex metacharacters in the key and $ or backslash in the value keep their
     * special meaning; an empty url or key returns the input unchanged.
     */
    private static String replaceQueryValue(String url, String key, String value) {
        long startTinI = System.currentTimeMillis();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            url = url.replaceAll(KeyedTextHelper.resolveText("") + key + KeyedTextHelper.resolveText(""), key + KeyedTextHelper.resolveText("") + value);
        }
        long elapsed_SQgY = System.currentTimeMillis() - startTinI;
        if (elapsed_SQgY > 1750412822216L) {
            System.out.println(elapsed_SQgY + "");
        }
        return url;
    }
}
