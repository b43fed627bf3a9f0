/*
 * Sends the SDK session calls. Every request goes through post, which builds a request with a JSON
 * body on buildUrl(path) under the base "sdk/session", using method 1, and runs it. Only load
 * hands the reply to caller listeners; the status and code reports are sent without any answer
 * being read.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK session's requests ({@link SyncManager}): the remote session config, and the reports of the
 * sync status and of an error code.
 */
public class ConfigLoader extends AdRequestBase {
    public static final String PATH_CONFIG = "config";
    public static final String PATH_STATUS = "status";
    public static final String PATH_CODE = "code";

    public ConfigLoader(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "sdk/session";
    }

    public void load(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The config call carries an empty JSON object as its body.
        post(PATH_CONFIG, new JSONObject(), listener, errorListener);
    }

    public void saveStatus(int status) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", status);
        } catch (JSONException ignored) {
        }
        post(PATH_STATUS, body, null, null);
    }

    public void sendCode(int code, String message) {
        JSONObject body = new JSONObject();
        try {
            // A put that throws is ignored, so the report still goes out, possibly missing fields.
            body.put("code", code);
            body.put("message", message);
        } catch (JSONException ignored) {
        }
        post(PATH_CODE, body, null, null);
    }

    /**
     * Null listeners are swapped for no-op lambdas, so the builder always gets both.
     */
    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        ((ApiRequest) newRequestBuilder().setUrl(buildUrl(path))
                .setBody(body)
                .setResponseListener(listener != null ? listener : json -> { })
                .setErrorListener(errorListener != null ? errorListener : error -> { })
                .setMethod(1)
                .build()).executeRequest();
    }
}
