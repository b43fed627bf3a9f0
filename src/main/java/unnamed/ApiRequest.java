package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Sends an HTTP call through the OkHttp client from NetworkHelper while reporting back through
 * Volley listener types; settings are copied once from a Builder into final fields, and
 * parseResponse receives the raw body together with the listeners to call.
 */
public class ApiRequest<T> extends BaseRequest<ApiRequest<T>, T> {
    /**
     * When true and useJsonObject is false, the body is the plain JSON string rather than the
     * output of Convert.encode.
     */
    public final boolean plainBody;
    /**
     * When true, the header that carries the cache key is not added.
     */
    public final boolean skipHeaderEncoding;
    /**
     * When true, params itself is the body, sent as its JSON string with no Convert.encode and no
     * gzip, whatever plainBody and encodeBody say.
     */
    public final boolean useJsonObject;
    /**
     * When true and useJsonObject is false, the body bytes are gzip-compressed; the extra header
     * for it is added whenever this is true, even with useJsonObject.
     */
    public final boolean encodeBody;
    /**
     * Null unless Builder.setListener was called.
     */
    public final com.android.volley.Response.Listener<T> listener;

    /**
     * The base constructor runs first, then the builder's values are copied; the booleans are
     * copied by value, so later changes to the builder do not reach this request.
     */
    public ApiRequest(Builder<T, ?> builder) {
        super(builder);
        plainBody = Builder.getPlainBody(builder);
        skipHeaderEncoding = Builder.getSkipHeaderEncoding(builder);
        useJsonObject = Builder.getUseJsonObject(builder);
        encodeBody = Builder.getEncodeBody(builder);
        listener = Builder.getListener(builder);
    }

    /**
     * Called on an OkHttp callback thread with a non-null body and the same JSONObject that was
     * sent; anything it throws is caught by the caller and sent to the error listener.
     */
    public void parseResponse(@NonNull ResponseBody responseBody, JSONObject requestBody, com.android.volley.Response.Listener<T> responseListener, com.android.volley.Response.ErrorListener errorListener
    ) throws Throwable {
    }

    /**
     * Runs through the wrapped listener from createListeners: it logs elapsed time since that
     * call, the method code and name, url, params, cache key and result, then casts the result to
     * T unchecked and passes it on if responseListener is set.
     */
    private void deliverResponse(long requestTime, String requestMethod, String cacheKey, Object result) {
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(Core.getKey(""), Core.getKey(""));
            AppLogger.verboseLevel(Core.getKey(""), Core.getKey("") + (SystemClock.elapsedRealtime() - requestTime), 2);
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + method + Core.getKey("") + requestMethod);
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + url);
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + (params != null ? params.toString() : ""));
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + cacheKey);
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + (result != null ? result.toString() : ""));
            AppLogger.verbose(Core.getKey(""), Core.getKey(""));
        }
        if (responseListener != null) {
            responseListener.onResponse((T) result);
        }
    }

    /**
     * Failure twin of deliverResponse, with the same log block, the error message in place of the
     * result (empty for a null error), then errorListener if it is set.
     */
    private void deliverError(long requestTime, String requestMethod, String cacheKey, VolleyError error) {
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(Core.getKey(""), Core.getKey(""));
            AppLogger.verboseLevel(Core.getKey(""), Core.getKey("") + (SystemClock.elapsedRealtime() - requestTime), 2);
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + method + Core.getKey("") + requestMethod);
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + url);
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + (params != null ? params.toString() : ""));
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + cacheKey);
            AppLogger.verbose(Core.getKey(""), Core.getKey("") + (error != null ? error.getMessage() : ""));
            AppLogger.verbose(Core.getKey(""), Core.getKey(""));
        }
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public Request<?> createRequest(String cacheKey, JSONObject requestBody) {
        // Builds a Volley JsonObjectRequest from method, url and buildRequestParams() with only
        // the error listener attached; performRequest does not use it.
        return new com.android.volley.toolbox.JsonObjectRequest(method, url, buildRequestParams(), null, errorListener);
    }


    @Override
    public void executeRequest() {
        // performRequest is worker-thread code, so a call from the main looper's thread is moved
        // to TaskExecutor; a thread with no looper, or with another looper, runs it inline.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.runInBackground(this::performRequest);
        } else {
            performRequest();
        }
    }

    public Pair<com.android.volley.Response.Listener<T>, com.android.volley.Response.ErrorListener> createListeners(String cacheKey, String requestMethod) {
        // Captured once so both callbacks measure from the same start; for example, a start at
        // 1000 ms and an answer at 1350 ms logs 350.
        long requestTime = SystemClock.elapsedRealtime();
        com.android.volley.Response.Listener<T> responseListener = response -> deliverResponse(requestTime, requestMethod, cacheKey, response);
        com.android.volley.Response.ErrorListener errorListener = error -> deliverError(requestTime, requestMethod, cacheKey, error);
        if (AppLogger.isEnabled()) {
            AppLogger.verboseLevel(Core.getKey(""), Core.getKey(""), 2);
            AppLogger.verboseLevel(Core.getKey(""), Core.getKey(""), 2);
            AppLogger.verboseLevel(Core.getKey(""), Core.getKey("") + method + Core.getKey("") + requestMethod, 2);
            AppLogger.verboseLevel(Core.getKey(""), Core.getKey("") + url, 2);
            // When rawData is set it is logged in place of params; this logging happens before the
            // call is sent.
            if (rawData != null) {
                AppLogger.verboseLevel(Core.getKey(""), Core.getKey("") + rawData.toString(), 2);
            } else {
                AppLogger.verboseLevel(Core.getKey(""), Core.getKey("") + (params != null ? params.toString() : ""), 2);
            }
            AppLogger.verboseLevel(Core.getKey(""), Core.getKey("") + cacheKey, 2);
            AppLogger.verboseLevel(Core.getKey(""), Core.getKey(""), 2);
        }
        return new Pair<>(responseListener, errorListener);
    }

    @WorkerThread
    public void performRequest() {
        try {
            // The key is logged and, unless skipHeaderEncoding is set, sent as a header.
            String cacheKey = getCacheKey(false);
            // The string returned here serves as the OkHttp method name below and in the logs.
            String requestMethod = NetworkHelper.getErrorMessage(method);
            Pair<com.android.volley.Response.Listener<T>, com.android.volley.Response.ErrorListener> listeners = createListeners(cacheKey, requestMethod);
            com.android.volley.Response.Listener<T> responseListener = listeners.first;
            com.android.volley.Response.ErrorListener errorListener = listeners.second;
            // The object chosen here is also what parseResponse later receives as the request
            // body.
            JSONObject requestBody = useJsonObject ? params : buildRequestParams();
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(url);
            // Only method codes 1, 2 and 7 carry a request body
            if (method == 1 || method == 2 || method == 7) {
                MediaType mediaType = MediaType.parse(Core.getKey(""));
                if (useJsonObject) {
                    requestBuilder.method(requestMethod, RequestBody.create(mediaType, requestBody.toString()));
                } else {
                    // The text is chosen before compression, so with plainBody and encodeBody the
                    // raw JSON is gzipped, and with neither the encoded text is sent uncompressed.
                    String bodyText = plainBody ? requestBody.toString() : Convert.encode(requestBody.toString());
                    // Gzip works on the UTF-8 bytes; the media type is the same whether or not the
                    // body is compressed.
                    RequestBody requestBody1 = encodeBody ? RequestBody.create(mediaType, FileUtils2.gzipCompress(bodyText.getBytes(StandardCharsets.UTF_8))) : RequestBody.create(mediaType, bodyText);
                    requestBuilder.method(requestMethod, requestBody1);
                }
            } else {
                // Other codes pass a null body, which OkHttp requires for bodiless methods such as
                // GET.
                requestBuilder.method(requestMethod, null);
            }
            // Two fixed headers are always present; requestBuilder.headers() below replaces any
            // headers set earlier on the request builder.
            Headers.Builder headerBuilder = new Headers.Builder().add(Core.getKey(""), Core.getKey("")).add(Core.getKey(""), Core.getKey(""));
            if (!skipHeaderEncoding) {
                // addUnsafeNonAscii lets the cache key hold non-ASCII characters, which add()
                // would reject.
                headerBuilder.addUnsafeNonAscii(Core.getKey(""), cacheKey);
            }
            if (encodeBody) {
                headerBuilder.add(Core.getKey(""), Core.getKey(""));
            }
            if (retryPolicy != null) {
                // A positive timeout is attached as a ConnectTimeoutConfig tag for the client to
                // read; zero or less attaches none.
                if (retryPolicy.getCurrentTimeout() > 0) {
                    requestBuilder.tag(NetworkHelper.ConnectTimeoutConfig.class, new NetworkHelper.ConnectTimeoutConfig(retryPolicy.getCurrentTimeout()));
                }
                // Stays 1 if the reflective read throws; a read that yields null attaches no retry
                // tag because of the check below.
                Integer tryCount = 1;
                try {
                    tryCount = ReflectUtils.reflect(retryPolicy).field(Core.getKey("")).get();
                } catch (Throwable ignored) {
                }
                // For example, a count of 2 with multiplier 1.0 attaches RetryConfig(2, 1.0); a
                // count of 0 attaches nothing.
                if (tryCount != null && tryCount > 0) {
                    requestBuilder.tag(NetworkHelper.RetryConfig.class, new NetworkHelper.RetryConfig(tryCount, retryPolicy.getBackoffMultiplier()));
                }
            }
            requestBuilder.headers(headerBuilder.build());
            // Final copy so the anonymous Callback can capture it.
            JSONObject finalRequestBody = requestBody;
            // enqueue returns at once; the callbacks run on OkHttp's dispatcher threads, not the
            // caller's.
            NetworkHelper.getHttpClient().newCall(requestBuilder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Transport failures such as connect errors or timeouts go to the wrapped
                    // listener, so they get the timing log.
                    NetworkHelper.notifyParseError(errorListener, e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                    if (response.body() == null) {
                        // A response with no body is reported with code -1.
                        NetworkHelper.notifyError(errorListener, -1, Core.getKey(""));
                        return;
                    }
                    try {
                        parseResponse(response.body(), finalRequestBody, responseListener, errorListener);
                    } catch (Throwable error) {
                        // Errors thrown by parseResponse go to the request's own errorListener,
                        // not the wrapped one, so no timing log is written for them.
                        NetworkHelper.notifyParseError(ApiRequest.getErrorListener(ApiRequest.this), error);
                    }
                }
            });
        } catch (Throwable error) {
            // Any exception while building or enqueuing the call is reported straight to the
            // field's error listener, without the wrapped listener's log.
            NetworkHelper.notifyParseError(this.errorListener, error);
        }
    }

    /**
     * Self-typed builder: InstBuilder lets each setter return the concrete subclass so chained
     * calls keep subclass methods; every flag starts false and each setter can only turn one on.
     */
    public static abstract class Builder<T, InstBuilder extends Builder<T, InstBuilder>> extends
            BaseRequest.BaseBuilder<ApiRequest<T>, T> {
        private boolean plainBody;
        private boolean skipHeaderEncoding;
        private boolean encodeBody;
        private boolean useJsonObject;
        private com.android.volley.Response.Listener<T> listener;

        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
            plainBody = false;
            skipHeaderEncoding = false;
            encodeBody = false;
            useJsonObject = false;
        }

        public InstBuilder setPlainBody() {
            plainBody = true;
            return (InstBuilder) this;
        }

        public InstBuilder setSkipHeaderEncoding() {
            skipHeaderEncoding = true;
            return (InstBuilder) this;
        }

        public InstBuilder setUseJsonObject() {
            useJsonObject = true;
            return (InstBuilder) this;
        }

        public InstBuilder setListener(com.android.volley.Response.Listener<T> listener) {
            this.listener = listener;
            return (InstBuilder) this;
        }

        public InstBuilder setEncodeBody() {
            encodeBody = true;
            return (InstBuilder) this;
        }

        /**
         * An absent params becomes an empty JSONObject so later toString and buildRequestParams
         * calls have a value; a missing url throws IllegalArgumentException.
         */
        public void validate() {
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(Core.getKey(""));
            }
        }

        /**
         * Raw-typed static accessors through which the ApiRequest constructor reads the builder's
         * private fields.
         */
        public static com.android.volley.Response.Listener getListener(Builder builder) {
            return builder.listener;
        }

        public static boolean getUseJsonObject(Builder builder) {
            return builder.useJsonObject;
        }

        public static boolean getEncodeBody(Builder builder) {
            return builder.encodeBody;
        }

        public static boolean getSkipHeaderEncoding(Builder builder) {
            return builder.skipHeaderEncoding;
        }

        public static boolean getPlainBody(Builder builder) {
            return builder.plainBody;
        }
    }

    /**
     * Lets the anonymous Callback reach the enclosing request's errorListener field.
     */
    public static com.android.volley.Response.ErrorListener getErrorListener(ApiRequest request) {
        return request.errorListener;
    }
}
