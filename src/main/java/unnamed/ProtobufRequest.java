/*
 * Builds Volley requests that send a protobuf message as the body and turn the reply into a
 * protobuf message of a caller-chosen type. newBuilder creates a Builder holding the response
 * prototype and a queue from VolleyQueues. setPrototype sets the request message, and enableCache
 * switches to direct parsing. create checks the url and constructs a ProtobufRequest, whose
 * createRequest wraps everything in a ProtoRequest. Its success and error callbacks log, then
 * forward to the responseListener or errorListener inherited from BaseRequest. ProtoRequest keeps
 * the reply as raw bytes until delivery, then either parses them directly or unwraps a
 * NetProtobuf.Response and checks its code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Protobuf请求
 */
public class ProtobufRequest<T extends Message> extends BaseRequest<ProtobufRequest<T>, T> {

    /**
     * Request body; ProtoRequest.getBody serializes it with toByteArray, and when it is null the
     * request goes out with no body.
     */
    private final Message requestMessage;
    /**
     * Only its type matters: parseBody calls newBuilderForType on it, so the reply is parsed into
     * a fresh message of the same class.
     */
    private final T responsePrototype;
    /**
     * Copied from the builder's cacheable flag. When true the reply bytes are parsed straight into
     * T; when false they are first unwrapped from NetProtobuf.Response.
     */
    private boolean useCache;

    /**
     * Reads builder state through the static accessors. The cast to T is unchecked; a builder from
     * newBuilder holds the T passed there, so the cast matches.
     */
    public ProtobufRequest(Builder<T> builder) {
        super(builder);
        requestMessage = Builder.getPrototype(builder);
        responsePrototype = (T) Builder.getMessage(builder);
        useCache = Builder.isCacheable(builder);
    }


    /**
     * The path argument is passed to ProtoRequest, where it becomes the value of a request header
     * rather than part of the URL.
     */
    @Override
    public Request<?> createRequest(final String path, JSONObject params) {
        long startTime = System.currentTimeMillis();
        // Listener
        Response.Listener<Message> listener = new Response.Listener<Message>() {

            @Override
            public void onResponse(Message message) {
                // Success path: logs, then hands the message to responseListener through
                // logRequest.
                logRequest(path, message);
            }
        };
        // 创建请求
        Request retrofitRequest = new ProtoRequest<>(method, url, path, requestMessage, responsePrototype, useCache, listener, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure path: logs, then hands the error to errorListener through logError.
                logError(path, error);
            }
        });
        // A retry policy set on the builder wins. Otherwise DefaultRetryPolicy(10000, 1, 1.0F)
        // gives a 10000 ms first attempt and one retry, whose timeout grows by 10000 * 1.0 to
        // 20000 ms.
        if (retryPolicy != null) {
            // 设置重试
            retrofitRequest.setRetryPolicy(retryPolicy);
        } else {
            // 设置重试
            retrofitRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        }
        // Verbose logging runs only when AppLogger is enabled. rawData, if present, is logged in
        // place of the JSON form of requestMessage.
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + method);
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + url);
            if (rawData != null) {
                AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + rawData.toString());
            } else {
                AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            }
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + path);
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1750412825674L) {
            System.out.println((endTime - startTime) + "");
        }
        return retrofitRequest;
    }


    /**
     * 请求完成，记录请求日志
     */
    private void logRequest(final String path, final Message message) {
        long startTime = System.currentTimeMillis();
        // 请求日志
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));

            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + method);
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + url);
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));

            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + path);
            // The reply is printed as JSON only when it is non-null and its simple class name
            // differs from both resolved names; otherwise the else branch logs a single fixed
            // line.
            if (message != null && !message.getClass().getSimpleName().equals(StringResolver.resolveText("")) && !message.getClass().getSimpleName().equals(StringResolver.resolveText(""))) {
                AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + JsonFormat.printToString(message));
            } else {
                AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));
            }
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));
        }
        // 监听
        if (responseListener != null) {
            // The unchecked cast holds because parseBody builds the message from
            // responsePrototype's own type.
            responseListener.onResponse((T) message);
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1750412825674L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 请求完成，记录错误日志
     */
    private void logError(final String path, final VolleyError error) {
        long startTime = System.currentTimeMillis();
        // 请求日志
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));

            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + method);
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + url);
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));

            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + path);
            // A null error still logs a line, with an empty message.
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText("") + (error != null ? error.getMessage() : ""));
            AppLogger.verbose(StringResolver.resolveText(""), StringResolver.resolveText(""));
        }
        // 错误返回
        if (errorListener != null) {
            // The error can be a Volley error, a ParseError from ProtoRequest, or a YGServerError
            // carrying a nonzero server code.
            errorListener.onErrorResponse(error);
        }
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1750412825674L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 创建Builder，并设置响应消息原型
     */
    public static <T extends Message> Builder<T> newBuilder(Context context, T message) {
        long startTime = System.currentTimeMillis();
        // The static message helper stores the response prototype through raw types, so the
        // generic T is not checked here.
        Builder builder = Builder.message(new Builder<>(context, VolleyQueues.getRequestQueue(context)), message);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1750412825674L) {
            System.out.println((endTime - startTime) + "");
        }
        return builder;
    }


    /**
     * Collects the request message, the response prototype and the parsing mode on top of the base
     * builder's url, method, params and retry settings.
     */
    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder<ProtobufRequest<T>, T> {

        private T message; // 响应消息原型
        private Message prototype; // 请求消息
        /**
         * Only enableCache sets this to true.
         */
        private boolean cacheable = false; // 是否直接解析响应数据,默认否

        // 是否直接解析响应数据
        public static boolean isCacheable(Builder builder) {
            long startTime = System.currentTimeMillis();
            // Static accessors let the ProtobufRequest constructor read the private fields.
            boolean output = builder.cacheable;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return output;
        }

        public static Message getMessage(Builder builder) {
            long startTime = System.currentTimeMillis();
            Message output = builder.message;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return output;
        }

        public static Message getPrototype(Builder builder) {
            long startTime = System.currentTimeMillis();
            Message output = builder.prototype;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return output;
        }


        private Builder<T> setMessage(T message) {
            long startTime = System.currentTimeMillis();
            this.message = message;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return this;
        }

        /**
         * Takes a raw Builder and any Message, so the type of the stored prototype is not checked
         * against T.
         */
        public static Builder message(Builder builder, Message message) {
            long startTime = System.currentTimeMillis();
            Builder output = builder.setMessage(message);
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return output;
        }

        /**
         * Private, so outside code gets a builder only through newBuilder, which wires in the
         * shared request queue.
         */
        private Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Parse response data directly, without the NetProtobuf.Response wrapper.
         */
        public Builder<T> enableCache() {
            long startTime = System.currentTimeMillis();
            // One-way switch: no method sets it back to false.
            this.cacheable = true;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return this;
        }

        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            BaseRequest request = create();
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return request;
        }

        public ProtobufRequest<T> create() {
            long startTime = System.currentTimeMillis();
            // A request built without params gets an empty JSONObject instead of null.
            if (params == null) {
                params = new JSONObject();
            }
            // The url is the only required setting; without it no request object is built and
            // IllegalArgumentException is thrown.
            if (url == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringResolver.resolveText(""));
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1750412825673L) {
                    System.out.println((endTime - startTime) + "");
                }
                throw illegalArgumentException;
            }
            ProtobufRequest request = new ProtobufRequest<T>(this);
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return request;
        }

        /**
         * Set the request message.
         */
        public <M extends Message> Builder<T> setPrototype(M message) {
            long startTime = System.currentTimeMillis();
            // Any message type is accepted and is independent of T; null means the request has no
            // body.
            this.prototype = message;
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825673L) {
                System.out.println((endTime - startTime) + "");
            }
            return this;
        }

    }

    /**
     * Extends Request<byte[]>, so parseNetworkResponse keeps the reply as raw bytes. Conversion to
     * T, and the check of the server code, happen later in deliverResponse.
     */
    public static class ProtoRequest<T extends Message> extends Request<byte[]> {

        /**
         * Guards the read of responseListener in parseBody.
         */
        private final Object lock = new Object();

        private final Response.Listener<T> responseListener;

        private final MessageLite requestBody;

        private final T responseTemplate;

        /**
         * Holds the path passed by createRequest; getHeaders sends it as a header value.
         */
        private final String authToken;

        private final boolean useRawParsing;

        public ProtoRequest(int method,
                            String baseUrl,
                            String path,
                            MessageLite requestBody,
                            T responseMessage,
                            boolean useCache,
                            Response.Listener<T> responseListener,
                            @Nullable Response.ErrorListener errorListener) {
            super(method, baseUrl, errorListener);
            // path is stored as authToken; getHeaders puts it in a header.
            this.authToken = path;
            this.requestBody = requestBody;
            this.responseListener = responseListener;
            this.responseTemplate = responseMessage;
            this.useRawParsing = useCache;
        }

        @Override
        public void deliverResponse(byte[] response) {
            long startTime = System.currentTimeMillis();
            // Delivery is routed through processResponse, so a reply that fails to parse, or that
            // carries a server error code, becomes an error callback at this stage.
            processResponse(response);
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825674L) {
                System.out.println((endTime - startTime) + "");
            }
        }

        /**
         * Parses the raw response bytes and delivers the result or an error.
         */
        public void processResponse(byte[] response) {
            long startTime = System.currentTimeMillis();
            try {
                if (useRawParsing) {
                    parseBody(ByteString.copyFrom(response));
                } else {
                    // Wrapped replies carry a code, a msg and a data ByteString, and only data
                    // holds the T payload.
                    NetProtobuf.Response resp = NetProtobuf.Response.parseFrom(response);
                    if (AppLogger.isEnabled()) {
                        // Integer division by 1000 gives the payload size in thousands of bytes.
                        // For example, 8500 bytes gives 8, which is above 7, so only the count is
                        // logged; 7999 bytes gives 7, so the whole response and the URL are logged
                        // as JSON.
                        int len = resp.getData().size();
                        int max = len / 1000;
                        if (max > 7) {
                            AppLogger.info(StringResolver.resolveText(""), StringResolver.resolveText("") + max + StringResolver.resolveText(""));
                        } else {
                            AppLogger.info(StringResolver.resolveText(""), StringResolver.resolveText("") + JsonFormat.printToString(resp) + StringResolver.resolveText("") + getUrl());
                        }
                    }
                    // Code 0 is the only success value; the data bytes are then parsed into T.
                    if (resp.getCode() == 0) {
                        parseBody(resp.getData());
                    } else {
                        // Any other code is reported as a YGServerError with the server's code and
                        // msg. No T is parsed, so the response listener is not called.
                        YGServerError error = new YGServerError();
                        error.setErrorCode(resp.getCode());
                        error.setMessage(resp.getMsg());
                        deliverError(error);
                    }
                }
            } catch (final Throwable t) {
                if (AppLogger.isEnabled()) {
                    // The stack trace is printed only when logging is enabled; the error is
                    // delivered either way.
                    t.printStackTrace();
                }
                // Every Throwable becomes a ParseError, including one thrown by the response
                // listener inside parseBody. In that case the error listener can fire after the
                // success listener has already run.
                ParseError parseError = new ParseError(t);
                // Copies the original stack trace so the ParseError points at the real failure
                // site.
                parseError.setStackTrace(t.getStackTrace());
                deliverError(parseError);
            }
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825674L) {
                System.out.println((endTime - startTime) + "");
            }
        }

        /**
         * Parse the body and deliver it to the {@link Response.Listener}.
         */
        private void parseBody(ByteString body) throws InvalidProtocolBufferException {
            long startTime = System.currentTimeMillis();
            // With no listener the body is not parsed at all, so malformed data then produces no
            // error.
            if (responseListener != null) {
                Response.Listener listener;
                synchronized (lock) {
                    listener = responseListener;
                }
                // newBuilderForType starts empty, so only the bytes in body make up the result;
                // the template's field values are not carried over. mergeFrom throws
                // InvalidProtocolBufferException on malformed bytes, which processResponse
                // catches.
                listener.onResponse(
                        responseTemplate.newBuilderForType().mergeFrom(body).build());
            }
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825674L) {
                System.out.println((endTime - startTime) + "");
            }
        }

        @Override
        public byte[] getBody() {
            long startTime = System.currentTimeMillis();
            // Serialized fresh on each call from the stored message.
            if (requestBody != null) {
                byte[] bytes = requestBody.toByteArray();
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1750412825674L) {
                    System.out.println((endTime - startTime) + "");
                }
                return bytes;
            }
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825674L) {
                System.out.println((endTime - startTime) + "");
            }
            return null;
        }

        @Override
        public String getBodyContentType() {
            long startTime = System.currentTimeMillis();
            // The content type comes from resolveText, not from the message.
            String body = StringResolver.resolveText("");
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825674L) {
                System.out.println((endTime - startTime) + "");
            }
            return body;
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            long startTime = System.currentTimeMillis();
            Response respon;
            try {
                // Cache metadata comes from the HTTP headers, while the body bytes pass through
                // untouched for deliverResponse to parse.
                respon = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // A failure here, for example while reading cache headers, is returned as a
                // ParseError response instead of being thrown.
                Response errorResponse = Response.error(new ParseError(e));
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1750412825674L) {
                    System.out.println((endTime - startTime) + "");
                }
                return errorResponse;
            }
            long endTime = System.currentTimeMillis();
            if ((endTime - startTime) > 1750412825674L) {
                System.out.println((endTime - startTime) + "");
            }
            return respon;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime = System.currentTimeMillis();
            Map<String, String> headers;
            // A non-empty path yields a map with just that one header. The base class headers are
            // used only when the path is null or empty.
            if (!TextUtils.isEmpty(authToken)) {
                headers = new HashMap<String, String>();
                headers.put(StringResolver.resolveText(""), authToken);
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1750412825674L) {
                    System.out.println((endTime - startTime) + "");
                }
                return headers;
            } else {
                headers = super.getHeaders();
                long endTime = System.currentTimeMillis();
                if ((endTime - startTime) > 1750412825674L) {
                    System.out.println((endTime - startTime) + "");
                }
                return headers;
            }
        }

        public static final int NO_FLAGS = 0;

    }
}
