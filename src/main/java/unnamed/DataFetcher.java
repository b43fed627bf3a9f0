/*
 * Posts a body of {"key": key} to buildUrl("option") under the base "sdk/data", using method 1.
 * The caller's listeners are passed on as given.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends one of the app's option keys to the SDK's server ({@link SdkManager#sendOption}). */
public class DataFetcher extends AdRequestBase {
    public static final String PATH_OPTION = "option";

    public DataFetcher(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "sdk/data";
    }

    public void fetch(String key, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            // If put throws, the request is still sent with an empty body.
            body.put("key", key);
        } catch (JSONException ignored) {
        }
        ((ApiRequest) newRequestBuilder().setUrl(buildUrl(PATH_OPTION))
                .setBody(body)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build()).executeRequest();
    }
}
