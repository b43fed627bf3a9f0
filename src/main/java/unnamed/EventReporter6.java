package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter6 extends BaseClient {
    private static final String keyExtra = StringScrambler.decode("");
    private static final String keyName = StringScrambler.decode("");
    private static final String keyParams = StringScrambler.decode("");
    private static final String keyType = StringScrambler.decode("");
    private static final String keyValue = StringScrambler.decode("");
    private static final String logTag = StringScrambler.decode("");
    private static final String valuePath = StringScrambler.decode("");

    @Override
    public String getEndpoint() {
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
    public String getVersionName() {
        long startTime = System.currentTimeMillis();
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
        String url = resolvePathUrl(valuePath);
        JSONObject jsonRequest = new JSONObject();
        try {
            if (!TextUtils.isEmpty(value)) {
                jsonRequest.put(StringScrambler.decode(""), value);
            }
        } catch (JSONException e) {
        }
        ((ApiRequest) HttpClient.newBuilder(context).url(url).body(jsonRequest).listener(listener).errorListener(errorListener).method(1).build()).send();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postText(String value, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = resolvePathUrl(keyExtra);
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put(StringScrambler.decode(""), value);
        } catch (JSONException e) {
        }
        ((ApiRequest) HttpClient.newBuilder(context).url(url).body(jsonRequest).listener(listener).errorListener(errorListener).method(1).build()).send();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postDetailed(String name, String value, int subVal, int type, String extra, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = resolvePathUrl(keyName);
        JSONObject jsonRequest = new JSONObject();
        try {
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
        ((ApiRequest) HttpClient.newBuilder(context).url(url).body(jsonRequest).listener(listener).errorListener(errorListener).method(1).build()).send();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postOptional(String extra, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = resolvePathUrl(keyValue);
        JSONObject jsonRequest = null;
        if (!TextUtils.isEmpty(extra)) {
            jsonRequest = new JSONObject();
            try {
                jsonRequest.put(StringScrambler.decode(""), extra);
            } catch (JSONException e) {
            }
        }
        ((ApiRequest) HttpClient.newBuilder(context).url(url).body(jsonRequest).listener(listener).errorListener(errorListener).method(1).build()).send();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postCounted(String name, String value, int subVal, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = resolvePathUrl(keyType);
        JSONObject jsonRequest = new JSONObject();
        try {
            if (!TextUtils.isEmpty(name)) {
                jsonRequest.put(StringScrambler.decode(""), name);
            }
            jsonRequest.put(StringScrambler.decode(""), value);
            jsonRequest.put(StringScrambler.decode(""), subVal);
            jsonRequest.put(StringScrambler.decode(""), 1);
        } catch (JSONException e) {
        }
        ((ApiRequest) HttpClient.newBuilder(context).url(url).body(jsonRequest).listener(listener).errorListener(errorListener).method(1).build()).send();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postNamed(String extra, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = resolvePathUrl(logTag);
        JSONObject jsonRequest = null;
        if (!TextUtils.isEmpty(extra)) {
            jsonRequest = new JSONObject();
            try {
                jsonRequest.put(StringScrambler.decode(""), extra);
            } catch (JSONException e) {
            }
        }
        ((ApiRequest) HttpClient.newBuilder(context).url(url).body(jsonRequest).listener(listener).errorListener(errorListener).method(1).build()).send();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }

    public void postEmpty(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = resolvePathUrl(keyParams);
        ((ApiRequest) HttpClient.newBuilder(context).url(url).body(new JSONObject()).listener(listener).errorListener(errorListener).method(1).build()).send();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412825602L) {
            String message = (endTime - startTime) + "";
            System.out.println(message);
        }
    }
}
