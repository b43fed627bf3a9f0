/*
 * Builds Volley requests whose JSON body is encrypted through Convert, and checks each reply's
 * result code before handing a JSONObject to the caller. create returns a Builder tied to the
 * queue from VolleyQueues; the Builder checks the url and constructs a VolleyJsonRequest, whose
 * createRequest wraps method, url, body and tag in an EncryptedRequest with tag-aware listeners
 * and a retry policy. A reply is optionally decrypted, then passes through deliverResponse,
 * deliverString and parseResponse. A code equal to successCode sends the message field on to be
 * parsed into a JSONObject, any other code becomes a YGServerError, and unparsable text becomes a
 * ParseError. Between steps the work is handed back and forth between TaskExecutor and
 * BackgroundExecutor.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BaseRequest that turns builder settings into a Volley request and reports outcomes to the
 * builder-supplied listeners, tagged by the caller's tag.
 */
public final class VolleyJsonRequest extends BaseRequest<VolleyJsonRequest, JSONObject> {
    /**
     * Result code that parseResponse treats as success; it is passed to EncryptedRequest as its
     * flag and defaults to MODE_DEFAULT (0).
     */
    public int requestFlag;
    /**
     * Only controls whether the response body is decrypted in parseNetworkResponse; the request
     * body is encrypted whatever this holds.
     */
    public boolean encrypt;

    /**
     * Only requestFlag is set here, so encrypt keeps its default of false unless a caller changes
     * it before createRequest.
     */
    public VolleyJsonRequest(BaseBuilder<VolleyJsonRequest, JSONObject> builder) {
        super(builder);
        requestFlag = EncryptedRequest.MODE_DEFAULT;
    }

    /**
     * Returns a Builder bound to the queue given by VolleyQueues.getRequestQueue for this context;
     * call build on it to get the request.
     */
    public static BaseBuilder<VolleyJsonRequest, JSONObject> create(Context context) {
        long startTime = System.currentTimeMillis();
        BaseBuilder<VolleyJsonRequest, JSONObject> builder = new Builder(context, VolleyQueues.getRequestQueue(context));
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1750412825660L) {
            System.out.println(elapsedTime + "");
        }
        return builder;
    }



    /**
     * Wraps the builder's settings in an EncryptedRequest, so the reply must pass that class's
     * code check before deliverResponse below sees it. The logging block runs only when AppLogger
     * is enabled and has no effect on the request.
     */
    @Override
    public Request<?> createRequest(final String tag, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        // Both listeners capture tag, so the log lines in deliverResponse and deliverError can
        // name the request they belong to.
        Response.Listener<JSONObject> responseListener = (JSONObject response) -> {
            deliverResponse(tag, response);
        };
        Response.ErrorListener errorListener = (VolleyError error) -> {
            deliverError(tag, error);
        };
        // The tag goes into the jsonStr parameter, so it becomes EncryptedRequest.requestBody and,
        // when non-empty, the single header value sent by getHeaders.
        Request<String> request = new EncryptedRequest(method, url, jsonObject, tag, encrypt, responseListener, errorListener, requestFlag);
        DefaultRetryPolicy retryPolicy = this.retryPolicy;
        // Without a builder policy the default is a 10000 ms timeout, one retry and a backoff
        // multiplier of 1.0, so a hung request fails after about two timeouts.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        }
        // 请求参数打印
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + method);
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + url);
            // rawData wins over params when both are set; a null params logs as an empty string
            // instead of throwing.
            if (rawData != null) {
                String jsonStrPayload = rawData.toString();
                AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + jsonStrPayload);
            } else {
                String jsonStr = params != null ? params.toString() : "";
                AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + jsonStr);
            }
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + tag);
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
        }
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        if (elapsedTime > 1750412825660L) {
            System.out.println(elapsedTime + "");
        }
        return request;
    }

    /**
     * Logs the failure when logging is on, then forwards the error unchanged to the builder's
     * error listener.
     */
    private void deliverError(String tag, VolleyError error) {
        long startTimeTotal = System.currentTimeMillis(); // 获取起始时间

        // 请求失败信息打印
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + method);
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + url);
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + (params != null ? params.toString() : ""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + tag);
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + (error != null ? error.getMessage() : ""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
        }

        // With no error listener registered the failure is logged and then dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }

        // 记录方法耗时并打印
        long endTimeTotal = System.currentTimeMillis();
        long timeCostTotal = endTimeTotal - startTimeTotal;
        if (timeCostTotal > 1750412825660L) {
            System.out.println(timeCostTotal + "");
        }
    }


    /**
     * Final success step: logs the parsed reply and hands it to the builder's response listener,
     * which may be absent.
     */
    private void deliverResponse(String tag, JSONObject response) {
        long startTimeTotal = System.currentTimeMillis(); // 获取起始时间

        // 请求成功信息打印
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + method);
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + url);
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + (params != null ? params.toString() : ""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + tag);
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + (response != null ? response.toString() : ""));
            AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText(""));
        }

        // A null listener silently discards the response.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }

        // 记录方法耗时并打印
        long endTimeTotal = System.currentTimeMillis();
        long timeCostTotal = endTimeTotal - startTimeTotal;
        if (timeCostTotal > 1750412825660L) {
            System.out.println(timeCostTotal + "");
        }
    }


    /**
     * A Volley request typed as String on the wire. Its own deliverResponse reroutes delivery
     * through a result-code check, and only the message field of a successful reply reaches the
     * JSONObject listener.
     */
    public static class EncryptedRequest extends JsonRequest<String> {

        /**
         * Creates a request whose body is the encrypted form of the given JSON object.
         *
         * @param method        Request method
         * @param url           Request URL
         * @param jsonObject    Body, sent encrypted
         * @param errorListener Callback to be called if the request encounters an error
         */
        public EncryptedRequest(int method, String url, JSONObject jsonObject, String jsonStr,
                                boolean encrypted, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener
                , int flag) {
            // The body is always Convert.encrypt of the JSON text, so jsonObject must not be null.
            // The listener given to super is what super.deliverResponse later calls: it parses the
            // string it receives into a JSONObject on TaskExecutor, then delivers the result from
            // BackgroundExecutor.
            super(method, url, Convert.encrypt(jsonObject.toString()), response -> {
                long startTimeTotal = System.currentTimeMillis(); // 获取起始时间

                // 耗时操作分发至后台线程
                TaskExecutor.post(() -> {
                    long startTime = System.currentTimeMillis(); // 获取起始时间
                    JSONObject jsonObject1 = null;
                    JSONException jsonException = null;
                    try {
                        // A reply that is not a JSON object leaves jsonObject1 null and keeps the
                        // exception for the error branch below.
                        jsonObject1 = new JSONObject(response);
                    } catch (JSONException exception) {
                        jsonException = exception;
                    }
                    final JSONException finalJsonException = jsonException;
                    final JSONObject finalJsonObject = jsonObject1;
                    BackgroundExecutor.execute(() -> {
                        long startTime1 = System.currentTimeMillis(); // 获取起始时间

                        // When parsing failed but no error listener exists, the else branch also
                        // finds a null object, so nothing is delivered at all.
                        if (finalJsonException != null && errorListener != null) {
                            VolleyError error = new VolleyError(finalJsonException);
                            errorListener.onErrorResponse(error);
                        } else {
                            if (responseListener != null) {
                                if (finalJsonObject != null) {
                                    responseListener.onResponse(finalJsonObject);
                                }
                            }
                        }

                        long endTime1 = System.currentTimeMillis();
                        long elapsedTime1 = endTime1 - startTime1;
                        if (elapsedTime1 > 1750412825659L) {
                            System.out.println(elapsedTime1 + "");
                        }
                    });

                    long endTime = System.currentTimeMillis();
                    long elapsedTime = endTime - startTime;
                    if (elapsedTime > 1750412825659L) {
                        System.out.println(elapsedTime + "");
                    }
                });

                // 记录方法耗时并打印
                long endTimeTotal = System.currentTimeMillis();
                long timeCostTotal = endTimeTotal - startTimeTotal;
                if (timeCostTotal > 1750412825659L) {
                    System.out.println(timeCostTotal + "");
                }
            }, errorListener);
            // Set after super returns, so parseNetworkResponse, which only runs once the request
            // is queued, sees the caller's choice.
            EncryptedRequest.this.encrypted = encrypted;

            if (AppLogger.isEnabled()) {
                AppLogger.verbose(UrlStrings.resolveText(""), UrlStrings.resolveText("") + Convert.encrypt(jsonObject.toString()));
            }

            // The field initializer successCode = 0 runs before this body, so flag overrides it;
            // for example, a flag of 0 keeps the default.
            successCode = flag;
            requestBody = jsonStr;
            // 若存在指定键，则将其从 JSONObject 中移除
            try {
                // Drops one key from jsonStr when it parses as a JSON object; text that is not
                // JSON stays as given, because the exception is swallowed.
                JSONObject jsonObject2 = new JSONObject(jsonStr);
                if (jsonObject2.has(UrlStrings.resolveText(""))) {
                    jsonObject2.remove(UrlStrings.resolveText(""));
                    requestBody = jsonObject2.toString();
                }
            } catch (JSONException je) {
                // JSON 解析异常，忽略即可
            }
        }

        /**
         * Holds the header value sent by getHeaders; not the HTTP body, which super holds in
         * encrypted form.
         */
        private String requestBody;

        /**
         * Returns the body content type.
         */
        @Override
        public String getBodyContentType() {
            // Overrides JsonRequest's content type with a resolved constant string.
            long startTime = System.currentTimeMillis(); // 获取起始时间

            String result = UrlStrings.resolveText("");
            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
            return result;
        }


        /**
         * Copied from the constructor argument; false leaves response bytes as plain text.
         */
        private boolean encrypted;

        /**
         * Runs before delivery. It turns the raw bytes into the string later passed to
         * deliverResponse and converts any exception into a ParseError response.
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            long startTime = System.currentTimeMillis(); // 获取起始时间

            Response<String> result = null;
            try {
                // new String(byte[]) decodes with the platform default charset, both before and
                // after decryption.
                String json = encrypted ? Convert.decrypt(new String(response.data)) : new String(response.data);
                // If decryption yields null for a non-empty body, the undecrypted text is used; an
                // empty body can still pass null on to deliverString.
                if (response.data.length > 0 && json == null) {
                    json = new String(response.data);
                }
                // Cache headers come from Volley's HttpHeaderParser, so the server's cache
                // directives apply to the decoded string.
                result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception pe) {
                // 异常保护
                Response<String> errorResult = Response.error(new ParseError(pe));
                long endTime = System.currentTimeMillis();
                long elapsedTime = endTime - startTime;
                if (elapsedTime > 1750412825659L) {
                    System.out.println(elapsedTime + "");
                }
                return errorResult;
            }
            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
            return result;
        }

        /**
         * 返回请求头
         *
         * @return Map
         * @throws AuthFailureError
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime = System.currentTimeMillis(); // 获取起始时间

            // 外部传入， 直接塞入
            if (!TextUtils.isEmpty(requestBody)) {
                // A non-empty requestBody replaces every default header with a single fresh entry;
                // super.getHeaders is not merged in.
                Map<String, String> map = new HashMap<>();
                map.put(UrlStrings.resolveText(""), requestBody);
                // 记录方法耗时并打印
                long endTime = System.currentTimeMillis();
                long elapsedTime = endTime - startTime;
                if (elapsedTime > 1750412825659L) {
                    System.out.println(elapsedTime + "");
                }
                return map;
            }
            // Only reached when requestBody is null or empty.
            Map<String, String> map = super.getHeaders();

            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
            return map;
        }

        /**
         * Wraps the exception in a ParseError that keeps the original stack trace, then goes
         * through Volley's deliverError to the error listener given at construction.
         */
        private void deliverParseError(Exception e) {
            long startTime = System.currentTimeMillis(); // 获取起始时间

            ParseError parseError = new ParseError(e);
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * Compared against the reply's code in parseResponse; the constructor overwrites it with
         * flag.
         */
        private int successCode = 0;

        /**
         * Called by Volley with the string from parseNetworkResponse; it routes into deliverString
         * instead of straight to the listener.
         */
        @Override
        public void deliverResponse(String object) {
            long startTime = System.currentTimeMillis(); // 获取起始时间

            deliverString((String) object);

            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * Passes the reply's message field, not the whole reply, to the listener given to super;
         * that listener must then parse it as a JSON object.
         */
        private void deliverSuccess(String message) {
            long startTime = System.currentTimeMillis(); // 获取起始时间

            // 消息为空时传递默认文本
            if (message == null || UrlStrings.resolveText("") .equals(message) || "" .equals(message)) {
                // A null, empty or placeholder message is replaced by a resolved default text, so
                // the listener never receives null from here.
                super.deliverResponse(UrlStrings.resolveText(""));
            } else {
                super.deliverResponse(message);
            }

            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * 解析返回码与消息，按返回码分发成功或错误
         *
         * @param response
         */
        private void parseResponse(String response) {
            long startTime = System.currentTimeMillis(); // 获取起始时间

            // Reads a numeric code with optInt, which yields 0 when the key is missing or not
            // numeric. With successCode 0, a reply lacking the code therefore counts as success.
            try {
                JSONObject object = new JSONObject(response);
                int code = object.optInt(UrlStrings.resolveText(""));
                if (code == successCode) {
                    final String message = object.optString(UrlStrings.resolveText(""));
                    // The message is read with optString, which gives an empty string when absent,
                    // and deliverSuccess then maps that to the default text.
                    BackgroundExecutor.execute(() -> {
                        deliverSuccess(message);
                    });
                } else {
                    final String message = object.optString(UrlStrings.resolveText(""));
                    // YGServerError is passed to Volley's deliverError, so it is a VolleyError
                    // subtype carrying the server's code and message.
                    YGServerError serverError = new YGServerError();
                    serverError.setErrorCode(code);
                    serverError.setMessage(message);
                    BackgroundExecutor.execute(()-> {
                        deliverServerError(serverError);
                    });
                }
            } catch (final Exception e) {
                // Any failure here, including a non-JSON reply, ends in a ParseError; the stack
                // trace prints only when logging is on.
                if (AppLogger.isEnabled()) {
                    e.printStackTrace();
                }
                BackgroundExecutor.execute(()-> {
                    deliverParseError(e);
                });
            }
            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * Hands a non-success server reply to the error listener through Volley's deliverError.
         */
        private void deliverServerError(YGServerError error) {
            long startTime = System.currentTimeMillis(); // 获取起始时间
            deliverError(error);
            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * 传递
         *
         * @param response
         */
        public void deliverString(String response) {
            // Entry point from deliverResponse. The info log runs before the null check, so null
            // replies are logged too.
            long startTime = System.currentTimeMillis(); // 获取起始时间

            AppLogger.info(UrlStrings.resolveText(""), UrlStrings.resolveText("") + response + UrlStrings.resolveText("") + toString());
            // A null reply skips the code check and goes straight to the JSON listener as the
            // default text.
            if (response == null) {
                super.deliverResponse(UrlStrings.resolveText(""));
                // 记录方法耗时并打印
                long endTime = System.currentTimeMillis();
                long elapsedTime = endTime - startTime;
                if (elapsedTime > 1750412825659L) {
                    System.out.println(elapsedTime + "");
                }
                return;
            }
            String result = response;
            // Non-null text is checked on TaskExecutor, and each outcome of parseResponse is then
            // posted on to BackgroundExecutor.
            TaskExecutor.post(() -> parseResponse(result));
            // 记录方法耗时并打印
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
        }


        /**
         * Default success code assigned by the VolleyJsonRequest constructor.
         */
        public static final int MODE_DEFAULT = 0;
    }

    /**
     * Raw subtype of BaseBuilder whose build always produces a VolleyJsonRequest.
     */
    public static class Builder extends BaseBuilder {
        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Delegates to buildVolleyJsonRequest so callers of the generic build get the same checks.
         */
        @Override
        public BaseRequest build() {
            long startTime = System.currentTimeMillis();
            BaseRequest request = buildVolleyJsonRequest();
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
            return request;
        }

        public VolleyJsonRequest buildVolleyJsonRequest() {
            long startTime = System.currentTimeMillis();
            // A missing params becomes an empty JSONObject, so later toString calls on it cannot
            // fail on null.
            if (params == null) {
                params = new JSONObject();
            }
            // url is the only required setting; without it building fails with
            // IllegalArgumentException before any request exists.
            if (url == null) {
                IllegalArgumentException exception = new IllegalArgumentException(UrlStrings.resolveText(""));
                long endTime = System.currentTimeMillis();
                long elapsedTime = endTime - startTime;
                if (elapsedTime > 1750412825659L) {
                    System.out.println(elapsedTime + "");
                }
                throw exception;
            }
            // The new request reads its settings from this builder, so later changes to the
            // builder do not go through these checks.
            VolleyJsonRequest request = new VolleyJsonRequest(this);
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - startTime;
            if (elapsedTime > 1750412825659L) {
                System.out.println(elapsedTime + "");
            }
            return request;
        }
    }

}
