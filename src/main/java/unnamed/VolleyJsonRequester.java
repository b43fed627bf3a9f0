/*
 * Sends JSON requests through a Volley RequestQueue, configured by the nested RequestBuilder,
 * which gathers the URL, query parameters, listeners, retry policy, method and flags.
 * RequestBuilder.build rejects a missing URL, and the constructor then copies each builder field
 * through the static getters. sendPlain and sendEncrypted differ only in the flag they pass to
 * buildBody: each builds a body string from device info, a timestamp and a converted copy, builds
 * query params with buildParams, wraps both in an ApiJsonRequest through buildRequest, and
 * enqueues it. Responses and errors are logged and then forwarded to the listeners held in the
 * shared fields.
 */
package unnamed;

import com.android.volley.RetryPolicy;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 串联各个模块，对外提供请求发起能力
 */
public class VolleyJsonRequester {

    /**
     * Resolved once when the class loads and used as the tag by every verbose log line below.
     */
    public static final String TAG = KeyedTextHelper.resolveText("");

    public JSONObject extraParams; // 额外请求参数
    @NonNull
    public String url; // 请求链接
    public JSONArray arrayParams; // 数组参数

    public Response.Listener<JSONObject> responseListener; // 响应监听器
    public Response.ErrorListener errorListener; // 错误监听器
    public Context context;
    /**
     * Optional; when null, buildRequest applies its own default policy instead.
     */
    public RetryPolicy retryPolicy;

    /**
     * Copied from the builder, where it defaults to 1, Volley's Request.Method.POST; passed
     * unchanged to ApiJsonRequest.
     */
    public int httpMethod; // Request Method 请求类型
    /**
     * Set only through RequestBuilder.create; both send methods enqueue into it.
     */
    public RequestQueue requestQueue; // Volley RequestQueue 队列
    /**
     * Defaults to 0 in the builder; passed through as the last ApiJsonRequest constructor argument
     * and not read anywhere else here.
     */
    public int extraFlags;

    /**
     * Copies references, not contents: reassigning a builder field after build leaves this object
     * unchanged, but the same JSONObject and JSONArray instances are shared, so mutating them
     * changes later sends. The public fields are read at send time, so changing them on this
     * object affects the next request.
     */
    public VolleyJsonRequester(RequestBuilder builder) {

        this.extraParams = RequestBuilder.getParams(builder);
        this.arrayParams = RequestBuilder.getArrayParams(builder);
        this.url = RequestBuilder.getUrl(builder);
        this.responseListener = RequestBuilder.getResponseListener(builder);
        this.errorListener = RequestBuilder.getErrorListener(builder);
        this.context = RequestBuilder.getContext(builder);
        this.retryPolicy = RequestBuilder.getRetryPolicy(builder);

        this.requestQueue = RequestBuilder.getRequestQueue(builder);
        this.httpMethod = RequestBuilder.getMethod(builder);
        this.extraFlags = RequestBuilder.getExtraFlags(builder);

    }

    /**
     * Runs as the Volley error callback set in buildRequest. It logs the method, URL, extra
     * params, the body sent and the error message, then passes the same error object to
     * errorListener. A null error logs an empty message instead of throwing.
     */
    private void handleError(String jsonBody, VolleyError error) {
        long startTime = System.currentTimeMillis();
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + httpMethod);
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + url);
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + (extraParams == null ? "" : extraParams.toString()));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + jsonBody);
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + (error == null ? "" : error.getMessage()));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));

        // With no error listener set, the failure is only logged and the caller gets no callback.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825652L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Entry point that binds the new builder to the queue VolleyQueues returns for this context,
     * so callers only need to set the URL, params and listeners before build.
     */
    public static RequestBuilder createBuilder(Context context) {
        long startTime = System.currentTimeMillis();
        RequestBuilder result = RequestBuilder.create(context, VolleyQueues.getRequestQueue(context));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825652L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Success counterpart of handleError: the same log sequence, with the response's JSON text in
     * place of the error message, then the response is forwarded to responseListener when one is
     * set.
     */
    private void handleResponse(String jsonBody, JSONObject response) {

        long startTime = System.currentTimeMillis();
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + httpMethod);
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + url);
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + (extraParams == null ? "" : extraParams.toString()));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + jsonBody);
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + (response == null ? "" : response.toString()));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825652L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Called by both send methods after the body and params are built. The lambdas capture
     * jsonBody, so the callbacks log exactly the body this request carried. The request is
     * returned, not enqueued, so the caller decides when it joins the queue.
     */
    public Request<?> buildRequest(String jsonBody, JSONObject httpParams) {
        long startTime = System.currentTimeMillis();
        Request<JSONObject> request = new ApiJsonRequest(
                httpMethod,
                url,
                httpParams,
                jsonBody,
                (response) -> {
                    handleResponse(jsonBody, response);
                },
                (error) -> {
                    handleError(jsonBody, error);
                }, this.extraFlags);
        // A policy from the builder wins. Otherwise the default uses a 10000 ms initial timeout,
        // one retry and a 1.0 backoff multiplier, so under Volley's DefaultRetryPolicy the retry
        // waits up to 10000 + 10000 × 1.0 = 20000 ms.
        if (this.retryPolicy != null) {
            request.setRetryPolicy(this.retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        }

        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + httpMethod);
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + url);
        if (arrayParams != null) {
            AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + arrayParams.toString());
        } else {
            AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + (extraParams == null ? "" : extraParams.toString()));
        }
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText("") + jsonBody);
        AppLogger.verbose(TAG, KeyedTextHelper.resolveText(""));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825652L) {
            System.out.println(elapsed + "");
        }
        return request;
    }

    /**
     * Builds the body with buildBody(false), so the converted field comes from
     * Convert.convertPlain, then enqueues the request.
     */
    public final void sendPlain() {

        long startTime = System.currentTimeMillis();
        try {
            // buildBody runs before buildParams because Java evaluates arguments left to right. If
            // it throws JSONException, the request is never created or enqueued and neither
            // listener is called; only the stack trace is printed.
            Request<?> request = buildRequest(buildBody(false), buildParams());
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825652L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same path as sendPlain except for buildBody(true), which takes the converted field from
     * Convert.convertEncrypted.
     */
    public final void sendEncrypted() {

        long startTime = System.currentTimeMillis();
        try {
            Request<?> request = buildRequest(buildBody(true), buildParams());
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825652L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Chooses the query parameter object passed to ApiJsonRequest: a non-empty arrayParams goes
     * through DeviceInfoHelper.wrapArray, and otherwise extraParams goes through wrapPayload.
     * Example: an array of length 0 counts as absent, so extraParams, which build defaults to an
     * empty JSONObject, is wrapped instead.
     */
    public JSONObject buildParams() {
        long startTime = System.currentTimeMillis();

        JSONObject result;
        if (arrayParams != null && arrayParams.length() > 0) {
            result = DeviceInfoHelper.wrapArray(arrayParams);
        } else {
            result = DeviceInfoHelper.wrapPayload(extraParams);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825652L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Produces the request body string, and the order of steps matters. The timestamp is added
     * first so the converted string covers it. The converted string is added after conversion so
     * it is not part of its own input. Signing comes last so it sees both added fields.
     */
    public String buildBody(boolean encode) throws JSONException {
        long startTime = System.currentTimeMillis();

        JSONObject data = DeviceInfoHelper.buildDeviceInfo(context);
        // Milliseconds since the epoch at body-build time, so sends made at different milliseconds
        // carry different bodies and different converted strings.
        data.put(KeyedTextHelper.resolveText(""), System.currentTimeMillis());
        String encrypted;

        if (encode) {
            encrypted = Convert.convertEncrypted(data);
        } else {
            encrypted = Convert.convertPlain(data);
        }
        data.put(KeyedTextHelper.resolveText(""), encrypted);
        // Called on the data object before serialization; whatever it changes in data ends up in
        // the returned string, since toString runs after it.
        RequestSigner.sign(data);

        String result = data.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412825652L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Fluent builder: each setter stores one value and returns this so calls chain. The static
     * getters exist so the VolleyJsonRequester constructor can read the private fields.
     */
    public static class RequestBuilder {

        private JSONObject params; // 额外请求参数
        private String url; // 请求链接
        private Response.Listener<JSONObject> responseListener; // 响应监听器
        /**
         * 1 is Volley's Request.Method.POST, used when setMethod is never called.
         */
        private int method = 1; // Request Method 请求类型
        private Context context;
        private RetryPolicy retryPolicy;
        private Response.ErrorListener errorListener; // 错误监听器
        private int extraFlags = 0;
        private JSONArray arrayParams; // 数组参数

        /**
         * Private, so instances come only from create, which also attaches the request queue.
         */
        private RequestBuilder(Context context) {
            this.context = context;
        }

        public static JSONObject getParams(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            JSONObject result = builder.params;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static Context getContext(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            Context result = builder.context;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static int getMethod(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            int result = builder.method;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static String getUrl(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            String result = builder.url;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static Response.ErrorListener getErrorListener(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            Response.ErrorListener result = builder.errorListener;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static JSONArray getArrayParams(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            JSONArray result = builder.arrayParams;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static int getExtraFlags(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            int result = builder.extraFlags;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static RequestQueue getRequestQueue(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            RequestQueue result = builder.requestQueue;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static RetryPolicy getRetryPolicy(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            RetryPolicy result = builder.retryPolicy;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        /**
         * No setter exists; create is the only place that assigns it.
         */
        private RequestQueue requestQueue;

        /**
         * Both send methods later enqueue into the queue given here; a builder from createBuilder
         * gets the VolleyQueues queue for its context.
         */
        public static RequestBuilder create(Context context, RequestQueue requestQueue) {

            long startTime = System.currentTimeMillis();
            RequestBuilder builder = new RequestBuilder(context);
            builder.requestQueue = requestQueue;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }

            return builder;
        }

        public static Response.Listener<JSONObject> getResponseListener(RequestBuilder builder) {
            long startTime = System.currentTimeMillis();
            Response.Listener<JSONObject> result = builder.responseListener;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        /**
         * Overrides the default retry policy that buildRequest would apply; passing null restores
         * that default.
         */
        public RequestBuilder setRetryPolicy(RetryPolicy retryPolicy) {
            long startTime = System.currentTimeMillis();

            this.retryPolicy = retryPolicy;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }

            return this;
        }

        public RequestBuilder setErrorListener(Response.ErrorListener errorListener) {
            long startTime = System.currentTimeMillis();

            this.errorListener = errorListener;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }

            return this;
        }

        public RequestBuilder setExtraFlags(int extraFlags) {
            long startTime = System.currentTimeMillis();

            this.extraFlags = extraFlags;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }

            return this;
        }

        public RequestBuilder setMethod(int method) {
            long startTime = System.currentTimeMillis();

            this.method = method;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }

            return this;
        }

        /**
         * When a non-empty array is set, buildParams uses it instead of the object set by
         * setParams.
         */
        public RequestBuilder setArrayParams(JSONArray array) {
            long startTime = System.currentTimeMillis();

            this.arrayParams = array;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }

            return this;
        }

        /**
         * Validates the builder and copies its state into a new VolleyJsonRequester. It can be
         * called again to produce further requesters that share the same parameter objects.
         */
        public VolleyJsonRequester build() {
            long startTime = System.currentTimeMillis();
            // Ensures extraParams is non-null on the result, so wrapPayload and the log lines
            // receive an object even when setParams was never called or was given null.
            if (this.params == null) {
                this.params = new JSONObject();
            }

            // Only null is rejected; the contents of the URL string are not checked here.
            if (this.url == null) {
                IllegalArgumentException illegalArgException = new IllegalArgumentException(KeyedTextHelper.resolveText(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412825651L) {
                    System.out.println(elapsed + "");
                }
                throw illegalArgException;
            }

            VolleyJsonRequester jsonRequest = new VolleyJsonRequester(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return jsonRequest;
        }

        public RequestBuilder setUrl(String url) {
            long startTime = System.currentTimeMillis();

            this.url = url;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Null is accepted here, because build replaces it with an empty JSONObject.
         */
        public RequestBuilder setParams(JSONObject params) {

            long startTime = System.currentTimeMillis();

            this.params = params;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }

            return this;
        }

        public RequestBuilder setResponseListener(Response.Listener<JSONObject> listener) {
            long startTime = System.currentTimeMillis();

            this.responseListener = listener;

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412825651L) {
                System.out.println(elapsed + "");
            }
            return this;
        }
    }
}
