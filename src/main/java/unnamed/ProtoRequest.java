/*
 * Sends a protobuf message over OkHttp and hands the decoded reply back through Volley-style
 * listeners. A caller gets a Builder from create(), which stores the prototype used to decode
 * replies. On that Builder, withMessage() stores the message serialized as the request body, raw()
 * stops perform() from adding its header, and fromCacheOn() makes the whole response body decode
 * as the reply instead of an envelope. executeRequest() keeps perform() off the main thread, and
 * perform() builds and enqueues the call. Its callback decodes the body and passes the payload
 * through parseAndDeliver and deliverRaw, which parse it and post the listener on
 * BackgroundExecutor. The listener pair from buildListeners routes to deliverSuccess or
 * deliverError, which log and then call the inherited listeners.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;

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
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 二进制
 **/
public class ProtoRequest<T extends Message> extends BaseRequest<ProtoRequest<T>, T> {
    /**
     * Serialized as the HTTP body in perform(), filled from the builder's withMessage() value. It
     * may be null: logs then print empty text, and perform() throws while building the body and
     * reports through the error listener.
     */
    private final Message requestMessage;
    /**
     * Used only as a type template: deliverRaw asks it for a fresh builder and merges reply bytes
     * into it, so it must be non-null whenever a reply arrives and a listener is set.
     */
    private final T responsePrototype;
    /**
     * When true the whole response body is the reply message; when false the body is an envelope
     * whose code and data decide the outcome. Filled from the builder's fromCacheOn() flag.
     */
    private final boolean rawResponse;
    /**
     * Filled from the builder's raw() flag; when true perform() sends the call without the header
     * carrying the tag name.
     */
    private final boolean skipHeaders;

    /**
     * Builder state is read once here, so assigning builder fields after construction does not
     * change this request.
     */
    public ProtoRequest(Builder<T> builder) {
        super(builder);
        requestMessage = Builder.getResponseMessage(builder);
        responsePrototype = (T) Builder.getMessage(builder);
        rawResponse = Builder.isFromCache(builder);
        skipHeaders = Builder.isRawFlag(builder);
    }


    /**
     * Delegates to deliverRaw; a malformed payload throws InvalidProtocolBufferException to the
     * caller, which in perform() becomes an error-listener call.
     */
    public static void parseAndDeliver(ProtoRequest rawRequest,
                                       Response.Listener responseListener,
                                       ByteString data) throws InvalidProtocolBufferException {
        long ___startTime = System.currentTimeMillis();
        ProtoRequest request = rawRequest;
        request.deliverRaw(responseListener, data);
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L)
            System.out.println((___endTime - ___startTime) + "");
    }

    /**
     * The given message becomes the decoding prototype, and the builder starts with a null request
     * queue.
     */
    public static <T extends Message> Builder<T> create(Context context, T message) {
        long ___startTime = System.currentTimeMillis();
        Builder<T> result = Builder.message(new Builder<T>(context, null), message);
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
        return result;
    }

    /**
     * Reached through the success listener made in buildListeners. With logging enabled it prints
     * elapsed milliseconds since the listeners were built, method, url, request as JSON and tag,
     * then calls the inherited responseListener if one is set.
     */
    private void deliverSuccess(long startTime, String logTagName, Message message) {
        long ___startTime = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + (SystemClock.elapsedRealtime() - startTime), 2);
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + method);
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + url);
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + logTagName);
            // The reply is printed as JSON unless it is null or its simple class name equals
            // either of two resolved names; those cases print a fixed line instead.
            if (message != null && !message.getClass().getSimpleName().equals(KeyedTextHelper.resolveText(""))
                    && !message.getClass().getSimpleName().equals(KeyedTextHelper.resolveText(""))) {
                AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + JsonFormat.printToString(message));
            } else
                AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        }
        // Raw cast because the reply is typed as Message here while the listener is typed on T.
        if (responseListener != null) ((Response.Listener) responseListener).onResponse(message);
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
    }

    /**
     * Failure counterpart of deliverSuccess: the error text is logged only for a non-null error,
     * but errorListener receives the error as given, null included.
     */
    private void deliverError(long startTime, String logTagName, VolleyError error) {
        long ___startTime = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + (SystemClock.elapsedRealtime() - startTime));
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + method);
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + url);
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + logTagName);
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + (error != null ? error.getMessage() : ""));
            AppLogger.verbose(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        }
        if (errorListener != null) errorListener.onErrorResponse(error);
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
    }

    /**
     * Static accessor that perform()'s anonymous callback uses to choose between raw and envelope
     * decoding.
     */
    public static boolean isRawResponse(ProtoRequest request) {
        long ___startTime = System.currentTimeMillis();
        boolean rawResponse = request.rawResponse;
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
        return rawResponse;
    }

    @SuppressWarnings("unchecked")
    private void deliverRaw(Response.Listener<T> responseListener, ByteString data) throws InvalidProtocolBufferException {
        long ___startTime = System.currentTimeMillis();
        // With no listener the payload is neither parsed nor checked, so malformed bytes raise
        // nothing.
        if (responseListener != null) {
            // Parsing runs on the calling thread before posting, so InvalidProtocolBufferException
            // reaches the caller rather than the executor task.
            Message message = responsePrototype.newBuilderForType().mergeFrom(data).build();
            // In perform() this listener is the wrapper from buildListeners, so deliverSuccess and
            // the user listener run inside this executor task.
            BackgroundExecutor.execute(() -> {
                long ___callbackStartTime = System.currentTimeMillis();
                ((Response.Listener) responseListener).onResponse(message);
                long ___callbackEndTime = System.currentTimeMillis();
                if (___callbackEndTime - ___callbackStartTime > 1750412825664L) System.out.println((___callbackEndTime - ___callbackStartTime) + "");
            });
        }
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
    }


    /**
     * Builds a Volley request carrying the same method, url, messages, raw flag and inherited
     * listeners, a separate path from the OkHttp call in perform().
     */
    @Override
    public Request<?> createRequest(String logTagName, JSONObject retryCountJson) {
        long ___startTime = System.currentTimeMillis();

        Request<?> result = new ProtobufRequest.ProtoRequest<>(method, url, logTagName, requestMessage, responsePrototype, rawResponse, responseListener, errorListener);
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
        return result;
    }

    @Override
    public void executeRequest() {
        long ___startTime = System.currentTimeMillis();
        // myLooper() is null on threads without a looper, so those threads and worker loopers run
        // perform() inline; only the main thread defers it through TaskExecutor, keeping
        // serialization and call setup off that thread.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.post(this::perform);
        } else {
            perform();
        }
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
    }

    /**
     * 创建监听
     *
     * @return 第一个是回调监听，另一个是错误监听
     */
    @SuppressWarnings("all")
    public Pair<Response.Listener<T>, Response.ErrorListener> buildListeners(String logTagName, JSONObject requestJson) {
        long ___startTime = System.currentTimeMillis();
        // Captured once here, so the elapsed time logged on success or failure covers everything
        // from listener creation to delivery.
        long startTime = SystemClock.elapsedRealtime();
        Response.Listener<T> resp = (Response.Listener<T>) response -> {
            this.deliverSuccess(startTime, logTagName, response);
        };
        Response.ErrorListener err = (VolleyError error) -> {
            this.deliverError(startTime, logTagName, error);
        };
        if (AppLogger.isEnabled()) {
            AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), 2);
            AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), 2);
            AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + method, 2);
            AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + url, 2);
            // The inherited rawData takes precedence over the request message in the log; this
            // choice affects logging only.
            if (rawData != null)
                AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + rawData.toString(), 2);
            else
                AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""), 2);
            AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + logTagName, 2);
            AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), 2);
        }
        Pair<Response.Listener<T>, Response.ErrorListener> result = new Pair<>(resp, err);
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
        return result;
    }

    /**
     * Any throwable during setup lands in the outer catch, which uses the inherited errorListener
     * field because the local listeners are out of scope there.
     */
    @WorkerThread
    public void perform() {
        long ___startTime = System.currentTimeMillis();
        try {
            // The cache key serves both as the log tag and as the value of the added header.
            String logTagName = getCacheKey(false);
            Pair<Response.Listener<T>, Response.ErrorListener> listeners = buildListeners(logTagName, null);
            Response.Listener<T> responseListener = listeners.first;
            Response.ErrorListener errorListener = listeners.second;

            // A null requestMessage throws a NullPointerException here, reported through the outer
            // catch.
            RequestBody body = RequestBody.create(MediaType.parse(KeyedTextHelper.resolveText("")), requestMessage.toByteArray());

            // The HTTP method string comes from NetworkHelper.getErrorMessage applied to the
            // numeric method code.
            final okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(url)
                    .method(NetworkHelper.getErrorMessage(method), body);

            // builder.headers replaces the whole header set, so this single header is the only one
            // set here; addUnsafeNonAscii lets a tag with non-ASCII characters pass instead of
            // throwing.
            if (!skipHeaders) {
                Headers.Builder headerBuilder = new Headers.Builder();
                headerBuilder.addUnsafeNonAscii(KeyedTextHelper.resolveText(""), logTagName);
                builder.headers(headerBuilder.build());
            }
            DefaultRetryPolicy retryPolicy = this.retryPolicy;
            if (retryPolicy != null) {
                // The timeout tag is attached only for a positive timeout, so a zero timeout
                // leaves the client's default in place.
                if (retryPolicy.getCurrentTimeout() > 0) {
                    builder.tag(NetworkHelper.ConnectTimeoutConfig.class, new NetworkHelper.ConnectTimeoutConfig(retryPolicy.getCurrentTimeout()));
                }
                // The count is read by reflection from a policy field named by resolved text; 1
                // stays if reflection throws, while a null or non-positive result adds no retry
                // tag. Example: field value 2 with multiplier 1.0 tags RetryConfig(2, 1.0).
                Integer retry = 1;
                try {
                    retry = (Integer) ReflectUtils.reflect(retryPolicy).field(KeyedTextHelper.resolveText("")).get();
                } catch (Throwable ignored) {
                }
                if (retry != null && retry > 0) {
                    builder.tag(NetworkHelper.RetryConfig.class, new NetworkHelper.RetryConfig(retry, retryPolicy.getBackoffMultiplier()));
                }
            }
            // enqueue returns at once; both callbacks run later on OkHttp's dispatcher threads.
            NetworkHelper.getHttpClient().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    long ___startTime = System.currentTimeMillis();
                    // Transport failures such as a refused connection or timeout go to the local
                    // error listener.
                    NetworkHelper.notifyParseError(errorListener, e);
                    long ___endTime = System.currentTimeMillis();
                    if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                    long ___startTime = System.currentTimeMillis();
                    ResponseBody rb = response.body();
                    // A missing body is reported with code -1 and no parsing is tried.
                    if (rb == null) {
                        NetworkHelper.notifyError(errorListener, -1, KeyedTextHelper.resolveText(""));
                        long ___endTime = System.currentTimeMillis();
                        if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
                        return;
                    }
                    try {
                        // Raw mode decodes the entire body as the reply type, bypassing the
                        // envelope.
                        if (isRawResponse(ProtoRequest.this)) {
                            parseAndDeliver(ProtoRequest.this, responseListener, ByteString.copyFrom(rb.bytes()));
                        } else {
                            // Envelope mode: the body is a NetProtobuf.Response whose code and
                            // data decide the outcome.
                            NetProtobuf.Response resp = NetProtobuf.Response.parseFrom(rb.bytes());
                            if (AppLogger.isEnabled()) {
                                // payload size in thousands of bytes; large payloads are not dumped
                                int len = resp.getData().size() / 1000;
                                // Integer division means 7999 bytes gives 7 and the full envelope
                                // is printed with the url, while 8000 bytes gives 8 and only the
                                // size is printed.
                                if (len <= 7) {
                                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + JsonFormat.printToString(resp) + KeyedTextHelper.resolveText("") + url);
                                } else
                                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + len + KeyedTextHelper.resolveText(""));
                            }
                            // Code 0 is success; only then is the envelope's data decoded as the
                            // reply type.
                            if (resp.getCode() == 0) {
                                parseAndDeliver(ProtoRequest.this, responseListener, resp.getData());
                            } else {
                                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                                // A non-zero code reaches the error listener with the server's
                                // code and message, and the success listener is not called.
                                NetworkHelper.notifyError(errorListener, resp.getCode(), resp.getMsg());
                            }
                        }
                    } catch (Throwable t) {
                        // Throwables raised synchronously while reading or parsing, including
                        // InvalidProtocolBufferException from deliverRaw, are reported here
                        // instead of escaping to OkHttp.
                        NetworkHelper.notifyParseError(errorListener, t);
                    }
                    long ___endTime = System.currentTimeMillis();
                    if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
                }
            });
        } catch (Throwable t) {
            NetworkHelper.notifyParseError(errorListener, t);
        }
        long ___endTime = System.currentTimeMillis();
        if (___endTime - ___startTime > 1750412825664L) System.out.println((___endTime - ___startTime) + "");
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder<ProtoRequest<T>, T> {
        /**
         * Ends up as requestMessage, the message serialized as the request body.
         */
        private Message responseMessage;
        /**
         * Ends up as responsePrototype, the template for decoding replies.
         */
        private T message;
        /**
         * Ends up as skipHeaders.
         */
        private boolean rawFlag;
        /**
         * Ends up as rawResponse; false means replies are unwrapped from the envelope.
         */
        private boolean fromCache = false;

        /**
         * Private, so create() is the way to obtain a builder.
         */
        private Builder(Context context, RequestQueue defaultRequestQueue) {
            super(context, defaultRequestQueue);
        }

        /**
         * Static wrapper around the private setter, used by create() with raw types.
         */
        public static ProtoRequest.Builder message(ProtoRequest.Builder builder, Message message) {
            long ___startTime = System.currentTimeMillis();
            ProtoRequest.Builder result = builder.setMessage(message);
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return result;
        }

        public static boolean isFromCache(ProtoRequest.Builder builder) {
            long ___startTime = System.currentTimeMillis();
            boolean fromCache = builder.fromCache;
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return fromCache;
        }

        private Builder<T> setMessage(T message) {
            long ___startTime = System.currentTimeMillis();
            this.message = message;
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return this;
        }

        public static boolean isRawFlag(ProtoRequest.Builder builder) {
            long ___startTime = System.currentTimeMillis();
            boolean rawFlag = builder.rawFlag;
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return rawFlag;
        }

        public static Message getMessage(ProtoRequest.Builder builder) {
            long ___startTime = System.currentTimeMillis();
            Message message = builder.message;
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return message;
        }

        public static Message getResponseMessage(ProtoRequest.Builder builder) {
            long ___startTime = System.currentTimeMillis();
            Message responseMessage = builder.responseMessage;
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return responseMessage;
        }

        /**
         * After this, perform() sends the request without the tag header.
         */
        public Builder<T> raw() {
            long ___startTime = System.currentTimeMillis();
            rawFlag = true;
            Builder<T> result = this;
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return result;
        }

        /**
         * An empty params object replaces null so later code sees a non-null value; a null url
         * throws IllegalArgumentException before any request exists.
         */
        public ProtoRequest<T> build3() {
            long ___startTime = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                IllegalArgumentException e = new IllegalArgumentException(KeyedTextHelper.resolveText(""));
                long ___endTime = System.currentTimeMillis();
                if (___endTime - ___startTime > 1750412825663L)
                    System.out.println((___endTime - ___startTime) + "");
                throw e;
            }
            ProtoRequest<T> request = new ProtoRequest<>(this);
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return request;
        }

        @Override
        public BaseRequest build() {
            long ___startTime = System.currentTimeMillis();
            BaseRequest result = build3();
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return result;
        }

        /**
         * After this, replies are decoded from the whole body rather than from an envelope's data
         * field.
         */
        public Builder<T> fromCacheOn() {
            long ___startTime = System.currentTimeMillis();
            this.fromCache = true;
            Builder<T> result = this;
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return result;
        }

        /**
         * Stores the message sent as the request body; its type is independent of the reply type
         * T.
         */
        public <M extends Message> Builder<T> withMessage(M responseMessage) {
            long ___startTime = System.currentTimeMillis();
            this.responseMessage = responseMessage;
            Builder<T> result = this;
            long ___endTime = System.currentTimeMillis();
            if (___endTime - ___startTime > 1750412825663L) System.out.println((___endTime - ___startTime) + "");
            return result;
        }
    }
}
