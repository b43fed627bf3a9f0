/*
 * Stores one JSONObject as its string form under a single fixed key in a PrefsStore and reads it
 * back. save and load use the same key, so load returns what the last save wrote. A missing or
 * empty value gives an empty object, and text that fails to parse gives null.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalJsonStore {
    private final PrefsStore store;

    public LocalJsonStore() {
        store = new PrefsStore(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));
    }

    public void save(JSONObject obj) {
        long start = System.currentTimeMillis();
        store.put(KeyedTextHelper.resolveText(""), obj.toString());
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412822404L) {
            System.out.println(duration + "");
        }
    }

    public JSONObject load() {
        long start = System.currentTimeMillis();
        JSONObject result;
        String json = store.getString(KeyedTextHelper.resolveText(""));
        // An empty or absent string becomes a new empty object, so callers get null only when the
        // stored text fails to parse.
        if (TextUtils.isEmpty(json)) {
            result = new JSONObject();
        } else {
            try {
                result = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }

        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412822404L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
