/*
 * Builds signed request URLs for an SDK backend and sends two kinds of calls through one shared
 * instance. Both request methods pass a payload to buildUrl, which combines the current device
 * status key, the resolved base URL and the payload into a signed string. sendSignedRequest
 * fetches JSON and hands a nested object to the caller, while reportEvent posts an event body and
 * only logs the outcome.
 */
package unnamed;

import com.android.volley.Response;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient extends AdRequestBase {

    public ApiClient() {
        super(SdkManager.getApplication());
    }

    @Override
    public String getBaseUrl() {
        // The base URL is resolved on every call rather than stored.
        return KeyedTextHelper.resolveText("");
    }

    @Override
    public String buildUrl(String payload) {
        // The status key is fetched on each call, so every URL is signed with the key current at
        // that moment.
        String key = DeviceInfoHelper.getStatusKey();
        return DeviceInfoHelper.buildSignedString(key, getBaseUrl(), payload);
    }

    public void sendSignedRequest(String timestamp, Response.Listener<JSONObject> callback, Response.ErrorListener error) {
        // The app secret is preferred; when it is empty the channel takes its place as the last
        // payload field.
        String suffix = TextUtils.isEmpty(SdkManager.getAppSecret()) ? SdkManager.getChannel() : SdkManager.getAppSecret();
        String payload = KeyedTextHelper.resolveText("") + SdkManager.getSdkConfig().getAppKey() + KeyedTextHelper.resolveText("") + suffix;
        // A null or empty timestamp leaves the payload without its trailing timestamp field.
        if (!TextUtils.isEmpty(timestamp)) {
            payload = payload + KeyedTextHelper.resolveText("") + timestamp;
        }

        String url = buildUrl(payload);
        JsonPageRequest.create(SdkManager.getApplication()).setUrl(url).setResponseListener(response -> {
            try {
                JSONObject json = new JSONObject(response);
                // Only the nested object reaches the caller; a response lacking it, or a body that
                // is not valid JSON, goes to the error listener instead.
                JSONObject info = json.optJSONObject(KeyedTextHelper.resolveText(""));
                if (info == null) {
                    error.onErrorResponse(new com.android.volley.VolleyError(KeyedTextHelper.resolveText("")));
                    return;
                }
                callback.onResponse(info);
            } catch (JSONException ignored) {
                error.onErrorResponse(new com.android.volley.VolleyError(KeyedTextHelper.resolveText("")));
            }
        }).setErrorListener(e -> error.onErrorResponse(e)).build().executeRequest();
    }

    public void reportEvent(String eventKey, String model, String version) {
        // No request is made while the SDK config is disabled.
        if (SdkManager.getSdkConfig().isDisabled()) {
            return;
        }

        String url = buildUrl(KeyedTextHelper.resolveText(""));
        try {
            JSONObject body = new JSONObject();
            body.put(KeyedTextHelper.resolveText(""), eventKey);
            // The model field is left out when empty, while the version is put without any check.
            if (!TextUtils.isEmpty(model)) {
                body.put(KeyedTextHelper.resolveText(""), model);
            }
            body.put(KeyedTextHelper.resolveText(""), version);

            // The retry policy allows one retry, and with a backoff multiplier of 1 the retry
            // waits twice the default timeout.
            newRequestBuilder().setUrl(url)
                    .setBody(body)
                    .setResponseListener(result -> AppLogger.debugLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), 2))
                    .setErrorListener(error -> AppLogger.debugLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + error.getMessage(), 2))
                    .setRetryPolicy(new com.android.volley.DefaultRetryPolicy(com.android.volley.DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f))
                    .build()
                    .executeRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JVM initializes this holder class once, on first access, so all callers share the same
     * instance.
     */
    public static class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();

        private InstanceHolder() {}

        public static ApiClient getInstance() {
            return INSTANCE;
        }
    }

    public static ApiClient getInstance() {
        return InstanceHolder.getInstance();
    }
}
