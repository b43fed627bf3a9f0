/*
 * Sends reporting and configuration requests through the request builder inherited from
 * AdRequestBase. Four endpoint paths and the base URL come from KeyedTextHelper, and buildUrl
 * signs each base-plus-path pair with a device status key through DeviceInfoHelper. The report and
 * batch methods build JSON bodies from their arguments, while config and settings send no body.
 * All requests pass method code 1, which matches Volley's Request.Method.POST, and hand the
 * caller's Volley listeners to the builder. Each method wraps its work in the same elapsed-time
 * print check.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter extends AdRequestBase {
    /**
     * Resolved once when the class loads; buildUrl later combines one of these with the base URL.
     */
    private static final String reportPath = KeyedTextHelper.resolveText("");
    private static final String configPath = KeyedTextHelper.resolveText("");
    private static final String settingsPath = KeyedTextHelper.resolveText("");
    private static final String batchPath = KeyedTextHelper.resolveText("");

    public EventReporter(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long startMs = System.currentTimeMillis();
		
		String fullMessage = KeyedTextHelper.resolveText("");
        
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412822419L) {
            System.out.println(durationMs + "");
        }
		
		return fullMessage;
    }

    public void postReport(String appId, String devId, String data, String sign, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Four fields are written, each under its own resolved key, in the order appId, devId,
        // data, sign.
        long startMs = System.currentTimeMillis();
		
		JSONObject body = new JSONObject();
        // If a put throws, the stack trace is printed and the request is still sent with only the
        // fields added before the failure.
        try {
            body.put(KeyedTextHelper.resolveText(""), appId);
            body.put(KeyedTextHelper.resolveText(""), devId);
            body.put(KeyedTextHelper.resolveText(""), data);
            body.put(KeyedTextHelper.resolveText(""), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cast requires the inherited builder to produce an ApiRequest; any other type fails
        // here with ClassCastException before anything is sent.
        ApiRequest request = (ApiRequest) newRequestBuilder().setUrl(buildUrl(reportPath))
                .setBody(body)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.executeRequest();
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412822419L) {
            System.out.println(durationMs + "");
        }
    }

	@Override
    public String buildUrl(String path) {
        long startMs = System.currentTimeMillis();
		
		// Argument order is status key, then base URL, then path; all four request methods reach
		// their endpoints through this call.
		String fullMessage = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getStatusKey(), getBaseUrl(), path);
        
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412822419L) {
            System.out.println(durationMs + "");
        }
		
		return fullMessage;
    }

    public void requestConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startMs = System.currentTimeMillis();
		
		
        // A null body is passed, so the request carries no JSON payload and only the endpoint and
        // listeners matter.
        ApiRequest request = (ApiRequest) newRequestBuilder().setUrl(buildUrl(configPath))
                .setBody(null)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.executeRequest();
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412822419L) {
            System.out.println(durationMs + "");
        }
    }

    public void requestSettings(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startMs = System.currentTimeMillis();
		
		
        // Identical to requestConfig apart from the endpoint path.
        ApiRequest request = (ApiRequest) newRequestBuilder().setUrl(buildUrl(settingsPath))
                .setBody(null)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.executeRequest();
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412822419L) {
            System.out.println(durationMs + "");
        }
    }

    public void postBatch(Map<String, String> map, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startMs = System.currentTimeMillis();
		
		JSONArray array = new JSONArray();
        // Each entry becomes its own object, so a map of {"a":"1","b":"2"} yields two objects,
        // each holding one key and its value. Array order follows the map's iteration order, and
        // an empty map still sends an empty array.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(KeyedTextHelper.resolveText(""), entry.getKey());
                obj.put(KeyedTextHelper.resolveText(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(obj);
        }

        ApiRequest request = (ApiRequest) newRequestBuilder().setUrl(buildUrl(batchPath))
                .setArrayBody(array)
                .setResponseListener(listener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.executeRequest();
		
		long durationMs = System.currentTimeMillis() - startMs;
        if (durationMs > 1750412822419L) {
            System.out.println(durationMs + "");
        }
    }
}
