/*
 * Sends small JSON POST requests through the request builder inherited from AdRequestBase, putting
 * one or two strings into a JSONObject whose field names and request path come from
 * KeyedTextHelper.resolveText. Each method records a start time, does its work, and prints the
 * elapsed milliseconds only when they exceed a fixed threshold. Responses and network failures
 * reach the caller's Volley listeners after executeRequest, while JSON-building errors go straight
 * to the error listener before any request is sent.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestHelper extends AdRequestBase {
    public JsonRequestHelper(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long sTime = System.currentTimeMillis();

        // The base URL is looked up through KeyedTextHelper, not stored in this class.
        String url = KeyedTextHelper.resolveText("");

        long time = System.currentTimeMillis() - sTime;
        if (time > 1750412822406L) {
            System.out.println(time + "");
        }
        return url;
    }

    /**
     * METHOD_POST key-value
     */
    public void postJson(String value, Response.Listener<JSONObject> callback, Response.ErrorListener errorListener) {
        long sTime = System.currentTimeMillis();
        // The resolved path is joined to the base URL by the inherited buildUrl.
        String url = buildUrl(KeyedTextHelper.resolveText(""));
        final JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put throws JSONException if the resolved field name is null, and the
            // catch below turns that into a VolleyError for the listener.
            jsonObject.put(KeyedTextHelper.resolveText(""), value);
            // The retry policy sets a 15000 ms timeout and at most one retry, and its multiplier
            // of 1.0 doubles the timeout to 30000 ms for that retry.
            ApiRequest<JSONObject> request = (ApiRequest<JSONObject>) newRequestBuilder().setUrl(url)
                    .setBody(jsonObject)
                    .setResponseListener(callback)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f))
                    .build();
            request.executeRequest();
        } catch (JSONException e) {
            // With a null errorListener, a JSON failure is dropped without any report.
            if (errorListener != null)
                errorListener.onErrorResponse(new VolleyError(e));
        }
        long time = System.currentTimeMillis() - sTime;
        // The elapsed time is printed only above the threshold; below it the measurement has no
        // effect.
        if (time > 1750412822406L) {
            System.out.println(time + "");
        }
    }

    @Override
    public String getCacheKey() {
        long sTime = System.currentTimeMillis();
        // The cache key is DeviceInfoHelper's status key, not anything derived from the request
        // body.
        String key = DeviceInfoHelper.getStatusKey();
        long time = System.currentTimeMillis() - sTime;
        if (time > 1750412822406L) {
            System.out.println(time + "");
        }
        return key;
    }

    /**
     * METHOD_POST key-value
     */
    public void postJsonPair(String key, String value, Response.Listener<JSONObject> callback, Response.ErrorListener errorListener) {
        long sTime = System.currentTimeMillis();
        String url = buildUrl(KeyedTextHelper.resolveText(""));
        final JSONObject jsonObject = new JSONObject();
        try {
            // Key and value go under two separately resolved field names, and the request is built
            // the same way as in postJson.
            jsonObject.put(KeyedTextHelper.resolveText(""), key);
            jsonObject.put(KeyedTextHelper.resolveText(""), value);
            ApiRequest<JSONObject> request = (ApiRequest<JSONObject>) newRequestBuilder().setUrl(url)
                    .setBody(jsonObject)
                    .setResponseListener(callback)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f))
                    .build();
            request.executeRequest();
        } catch (JSONException e) {
            if (errorListener != null)
                errorListener.onErrorResponse(new VolleyError(e));
        }
        long time = System.currentTimeMillis() - sTime;
        if (time > 1750412822406L) {
            System.out.println(time + "");
        }
    }
}
