/*
 * Sends the two host requests to paths under "sdk/host" as Volley POSTs (method 1), building and
 * executing a fresh request through AdRequestBase's builder on each call. loadConfig sends an
 * empty JSON body and hands back the answer as JSON text. loadHosts sends the host name together
 * with the list of installed partner packages.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's host requests ({@link HostConfigManager}): the host configuration (the partner apps'
 * package names, as JSON text), and the report of the host taken and the partner apps found installed.
 */
public class ResourceLoader extends AdRequestBase {
    public static final String PATH_CONFIG = "config";
    public static final String PATH_HOSTS = "hosts";

    public ResourceLoader(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return "sdk/host";
    }

    /**
     * The JSON answer is turned into its string form before it reaches listener, and a null answer
     * reaches it as null.
     */
    public void loadConfig(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ((ApiRequest) newRequestBuilder().setUrl(buildUrl(PATH_CONFIG))
                .setBody(new JSONObject())
                .setResponseListener((Response.Listener<JSONObject>) json -> listener.onResponse(json == null ? null : json.toString()))
                .setErrorListener(errorListener)
                .setMethod(1)
                .build()).executeRequest();
    }

    /**
     * A null listener or errorListener is replaced with a no-op, so callers may pass null when
     * they do not need the outcome.
     */
    public void loadHosts(String host, List<String> installed, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("host", host);
            // A null installed list is sent as an empty JSON array, so the key is always present
            // in the body.
            body.put("installed", installed == null ? new JSONArray() : new JSONArray(installed));
        } catch (JSONException ignored) {
        }
        ((ApiRequest) newRequestBuilder().setUrl(buildUrl(PATH_HOSTS))
                .setBody(body)
                .setResponseListener(listener != null ? listener : json -> { })
                .setErrorListener(errorListener != null ? errorListener : error -> { })
                .setMethod(1)
                .build()).executeRequest();
    }
}
