/*
 * Posts JSON to endpoints under its own base URL. Each method wraps the caller's data in a small
 * envelope and sends it as a POST ApiRequest from the inherited newRequestBuilder. All three
 * senders use the same retry policy and pass results only to the supplied Volley listeners.
 * sendPostWithAction is the one that encodes its payload with Convert, and it logs only when
 * AdSwitch reports config enabled; the other two always log the full body through Logger.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.talratra.guang.convert.Convert;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlPoster extends AdRequestBase {
    private static final String logTag = StringScrambler.decode("");

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String result = StringScrambler.decode("");
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822398L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
        return result;
    }

    public UrlPoster(Context context) {
        super(context);
    }

    public void sendPost(JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringScrambler.decode(""));
        JSONObject jsonRequest = new JSONObject();
        try {
            // params is nested as one JSON object under a single key, not merged into the top
            // level of the body.
            jsonRequest.put(StringScrambler.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(logTag, PackageNameUtils.formatForLog(jsonRequest.toString()));
        // A 15 s timeout, one retry and a multiplier of 1.0: Volley's DefaultRetryPolicy grows the
        // timeout by timeout times multiplier, so the single retry waits 15000 + 15000 = 30000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
        ((ApiRequest) newRequestBuilder().setUrl(url).setBody(jsonRequest).setRetryPolicy(retryPolicy).setResponseListener(listener)
                .setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822398L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void sendPostWithAction(String funcId, JSONObject data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringScrambler.decode(""));
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put(StringScrambler.decode(""), funcId);
            // When data is null only funcId is sent; otherwise data is serialized to a string,
            // encoded by Convert and stored as a string field beside a true flag.
            if (data != null) {
                String compressData = Convert.encode(data.toString());
                jsonRequest.put(StringScrambler.decode(""), compressData);
                jsonRequest.put(StringScrambler.decode(""), true);
            }
        } catch (Exception e) {
            // Any failure, including one thrown by Convert.encode, falls back to adding the raw
            // data object, so the payload still goes out unencoded; if encoding failed, the true
            // flag was never added.
            e.printStackTrace();
            try {
                jsonRequest.put(StringScrambler.decode(""), data);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // The readable funcId and data are logged only when AdSwitch.isConfigEnabled() and data is
        // present; any exception here is ignored, so logging cannot stop the request below.
        if (AdSwitch.isConfigEnabled()) {
            try {
                if (data != null) {
                    JSONObject originalJson = new JSONObject();
                    originalJson.put(StringScrambler.decode(""), funcId);
                    originalJson.put(StringScrambler.decode(""), data);
                    Logger.debug(logTag, PackageNameUtils.formatForLog(originalJson.toString()));
                }
            } catch (Exception e3) {
            }
        }
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
        ((ApiRequest) newRequestBuilder().setUrl(url).setBody(jsonRequest).setRetryPolicy(retryPolicy).setResponseListener(listener)
                .setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822398L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void sendPostWithFlag(JSONObject data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = buildUrl(StringScrambler.decode(""));
        JSONObject jsonRequest = new JSONObject();
        try {
            // Unlike sendPostWithAction, data is sent unencoded beside a true flag, and the whole
            // body is logged before sending.
            jsonRequest.put(StringScrambler.decode(""), true);
            jsonRequest.put(StringScrambler.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug(logTag, PackageNameUtils.formatForLog(jsonRequest.toString()));
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
        ((ApiRequest) newRequestBuilder().setUrl(url).setBody(jsonRequest).setRetryPolicy(retryPolicy).setResponseListener(listener)
                .setErrorListener(errorListener).setMethod(1).build()).executeRequest();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822398L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }
}
