package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK's requests (JSON, protobuf, plain pages): what a builder sets (address, method,
 * body, listeners, retry policy) and how a request is sent. By default {@link #executeRequest()}
 * adds the Volley request that {@link #createRequest} makes to the queue; a subclass that sends
 * through OkHttp overrides it.
 */
public abstract class BaseRequest<R extends BaseRequest<R, T>, T> {
    public final Context context;
    public final RequestQueue queue;
    public final int method;
    public final String url;
    public final JSONObject params;
    public final JSONArray rawData;
    public final Response.Listener<T> responseListener;
    public final Response.ErrorListener errorListener;
    public final DefaultRetryPolicy retryPolicy;

    public BaseRequest(BaseBuilder<R, T> builder) {
        context = builder.context;
        queue = builder.queue;
        method = builder.method;
        url = builder.url;
        params = builder.params;
        rawData = builder.rawData;
        responseListener = builder.responseListener;
        errorListener = builder.errorListener;
        retryPolicy = builder.retryPolicy;
    }

    /** The Volley request that carries this one; {@code header} is the request's signed device header. */
    public abstract Request<?> createRequest(String header, JSONObject body);

    /** The device header: the SDK's signed device report, encrypted when asked. */
    public String getCacheKey(boolean encrypted) {
        String report = SdkManager.buildReportJson(context);
        return encrypted ? Convert.encrypt(report) : report;
    }

    /** The body sent: the params (or the array body), with the device info. */
    public JSONObject buildRequestParams() {
        JSONObject body;
        try {
            body = rawData != null ? DeviceInfoHelper.wrapArray(rawData)
                    : new JSONObject(params == null ? "{}" : params.toString());
        } catch (JSONException e) {
            body = new JSONObject();
        }
        return DeviceInfoHelper.appendDeviceInfo(body, context);
    }

    public void executeRequest() {
        Request<?> request = createRequest(getCacheKey(false), buildRequestParams());
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        (queue != null ? queue : VolleyQueues.getRequestQueue(context)).add(request);
    }

    public abstract static class BaseBuilder<R extends BaseRequest<R, T>, T> {
        public final Context context;
        public RequestQueue queue;
        public int method = Request.Method.POST;
        public String url;
        public JSONObject params;
        public JSONArray rawData;
        public Response.Listener<T> responseListener;
        public Response.ErrorListener errorListener;
        public DefaultRetryPolicy retryPolicy;

        public BaseBuilder(Context context, RequestQueue queue) {
            this.context = context;
            this.queue = queue;
        }

        public BaseBuilder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> setBody(JSONObject params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<R, T> setArrayBody(JSONArray rawData) {
            this.rawData = rawData;
            return this;
        }

        public BaseBuilder<R, T> setResponseListener(Response.Listener<T> responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        public BaseBuilder<R, T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public BaseBuilder<R, T> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public abstract BaseRequest build();
    }
}
