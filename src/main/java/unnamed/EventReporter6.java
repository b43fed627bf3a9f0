/*
 * Sends POST requests to a set of endpoints under its own base URL. Each method builds its URL
 * with the inherited buildUrl from one of the static path fields, fills a JSON body from its
 * arguments, and hands it to an ApiRequest built by HttpClient with the caller's Volley listeners.
 * Responses and errors reach only those listeners; nothing is returned or stored. A JSONException
 * while filling a body is swallowed, so the request still goes out with whatever fields were
 * already added. Every request uses the Context passed to the constructor and kept by the base
 * class.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter6 extends AdRequestBase {
    /**
     * Path segments for buildUrl, one per post method: keyExtra for postText, keyName for
     * postDetailed, keyParams for postEmpty, keyType for postCounted, keyValue for postOptional,
     * logTag for postNamed and valuePath for postValue.
     */
    private static final String keyExtra = StringScrambler.decode("");
    private static final String keyName = StringScrambler.decode("");
    private static final String keyParams = StringScrambler.decode("");
    private static final String keyType = StringScrambler.decode("");
    private static final String keyValue = StringScrambler.decode("");
    private static final String logTag = StringScrambler.decode("");
    private static final String valuePath = StringScrambler.decode("");

    @Override
    public String getBaseUrl() {
        // Elapsed milliseconds are printed only when they pass the fixed threshold; the returned
        // value does not depend on this check, and the same pattern recurs in every method below.
        long startTime = System.currentTimeMillis();
        String content = StringScrambler.decode("");
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
        return content;
    }

    @Override
    public String getCacheKey() {
        long startTime = System.currentTimeMillis();
        // Replaces the base key with DeviceInfoHelper's status key, so the key does not come from
        // any path or body built in this class.
        String content = DeviceInfoHelper.getStatusKey();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
        return content;
    }

    public EventReporter6(Context context) {
        super(context);
    }

    public void postValue(String value, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // No retry policy is set on these builders, unlike in UrlPoster; method code 1 is Volley's
        // Request.Method.POST.
        String url = buildUrl(valuePath);
        JSONObject jsonRequest = new JSONObject();
        try {
            // A null or empty value leaves the body as an empty object instead of adding the
            // field.
            if (!TextUtils.isEmpty(value)) {
                jsonRequest.put(StringScrambler.decode(""), value);
            }
        } catch (JSONException e) {
        }
        ((ApiRequest) HttpClient.newBuilder(context).setUrl(url).setBody(jsonRequest).setResponseListener(listener).setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postText(String value, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(keyExtra);
        JSONObject jsonRequest = new JSONObject();
        try {
            // Unlike postValue, there is no emptiness check here, so an empty string is sent as a
            // field.
            jsonRequest.put(StringScrambler.decode(""), value);
        } catch (JSONException e) {
        }
        ((ApiRequest) HttpClient.newBuilder(context).setUrl(url).setBody(jsonRequest).setResponseListener(listener).setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postDetailed(String name, String value, int subVal, int type, String extra, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(keyName);
        JSONObject jsonRequest = new JSONObject();
        try {
            // name and extra are optional and skipped when empty; value, subVal and type are
            // always written, with the two ints stored as JSON numbers.
            if (!TextUtils.isEmpty(name)) {
                jsonRequest.put(StringScrambler.decode(""), name);
            }
            jsonRequest.put(StringScrambler.decode(""), value);
            jsonRequest.put(StringScrambler.decode(""), subVal);
            jsonRequest.put(StringScrambler.decode(""), type);
            if (!TextUtils.isEmpty(extra)) {
                jsonRequest.put(StringScrambler.decode(""), extra);
            }
        } catch (JSONException e) {
        }
        ((ApiRequest) HttpClient.newBuilder(context).setUrl(url).setBody(jsonRequest).setResponseListener(listener).setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postOptional(String extra, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(keyValue);
        // When extra is empty the body stays null, so the request is built with no JSON object at
        // all, unlike postEmpty, which always sends an empty object.
        JSONObject jsonRequest = null;
        if (!TextUtils.isEmpty(extra)) {
            jsonRequest = new JSONObject();
            try {
                jsonRequest.put(StringScrambler.decode(""), extra);
            } catch (JSONException e) {
            }
        }
        ((ApiRequest) HttpClient.newBuilder(context).setUrl(url).setBody(jsonRequest).setResponseListener(listener).setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postCounted(String name, String value, int subVal, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(keyType);
        JSONObject jsonRequest = new JSONObject();
        try {
            if (!TextUtils.isEmpty(name)) {
                jsonRequest.put(StringScrambler.decode(""), name);
            }
            jsonRequest.put(StringScrambler.decode(""), value);
            jsonRequest.put(StringScrambler.decode(""), subVal);
            // This fourth field is fixed at 1 whatever the arguments; otherwise the body matches
            // postDetailed without type and extra.
            jsonRequest.put(StringScrambler.decode(""), 1);
        } catch (JSONException e) {
        }
        ((ApiRequest) HttpClient.newBuilder(context).setUrl(url).setBody(jsonRequest).setResponseListener(listener).setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postNamed(String extra, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(logTag);
        // Same body rule as postOptional (null when extra is empty) but posted to the logTag path.
        JSONObject jsonRequest = null;
        if (!TextUtils.isEmpty(extra)) {
            jsonRequest = new JSONObject();
            try {
                jsonRequest.put(StringScrambler.decode(""), extra);
            } catch (JSONException e) {
            }
        }
        ((ApiRequest) HttpClient.newBuilder(context).setUrl(url).setBody(jsonRequest).setResponseListener(listener).setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postEmpty(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // The body is always a fresh empty JSONObject, never null.
        String url = buildUrl(keyParams);
        ((ApiRequest) HttpClient.newBuilder(context).setUrl(url).setBody(new JSONObject()).setResponseListener(listener).setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }
}
