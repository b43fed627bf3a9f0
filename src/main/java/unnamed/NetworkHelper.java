package unnamed;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkHelper {

    private static volatile OkHttpClient httpClient;
    /** Whether the retries and time-outs of each request are logged (the SDK config's debug switch). */
    public static volatile boolean enabled;
    
    /**
     * Returns the one shared client, building it on first use with 20-second connect, read and
     * write timeouts and connection-failure retry. Application interceptors run in the order
     * added, so ConnectTimeoutInterceptor runs first and hands its possibly adjusted chain on to
     * RetryInterceptor.
     */
    public static OkHttpClient getHttpClient() {
        
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new ConnectTimeoutInterceptor())
                    .addInterceptor(new RetryInterceptor());
            
            httpClient = builder.build();
        }
        
        return httpClient;
    }
    
    public static class RetryInterceptor implements Interceptor {
        
        /**
         * Base delay between attempts, scaled by the request's backoffFactor.
         */
        private static final long backoffUnitMillis = 2500;

        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            
            Request request = chain.request();
            // The first attempt is made for every request, whether or not it carries a
            // RetryConfig.
            Response response = chain.proceed(request);
            
            
            if (response != null && response.isSuccessful()) {
                return response;
            }
            
            try {
                
                // Retries apply only to requests tagged with a RetryConfig; without one, or with
                // maxRetries of zero or less, the first response is returned as is.
                RetryConfig retryConfig = request.tag(RetryConfig.class);
                if (retryConfig == null || retryConfig.maxRetries <= 0) {
                    return response;
                }
                
                // Up to maxRetries further attempts follow the first, so maxRetries 2 means at
                // most three calls in all; the first successful response ends the loop.
                for (int i = 1; i <= retryConfig.maxRetries; i++) {
                    if (enabled && AppLogger.isEnabled()) {
                        AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), 
                                KeyedTextHelper.resolveText("") + i + KeyedTextHelper.resolveText("") + retryConfig.maxRetries, 2);
                    }
                    
                    response = chain.proceed(request);
                    if (response.isSuccessful()) {
                        return response;
                    }
                    
                    // The wait comes only between attempts, not after the last one, and stays the
                    // same length each time. With backoffFactor 1.5 it is 2500 × 1.5 = 3750 ms;
                    // the cast to long drops any fraction.
                    if (i < retryConfig.maxRetries) {
                        long sleepDuration = (long) (backoffUnitMillis * retryConfig.backoffFactor);
                        TimeUnit.MILLISECONDS.sleep(sleepDuration);
                    }
                }
                
                
            } catch (Throwable t) {
               
            }
            // Any throwable raised during the retries is swallowed, so the caller gets the last
            // response this method held.
            return response;
        }
    }
    
    public static class ConnectTimeoutInterceptor implements Interceptor {
        @NonNull
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            
            Request request = chain.request();

            try {
                
                ConnectTimeoutConfig config = request.tag(ConnectTimeoutConfig.class);
                if (config != null && config.connectTimeoutMillis > 0) {
                    // Only a positive value overrides the client's 20-second connect timeout. The
                    // replaced chain is the one proceeded with below, so later interceptors and
                    // retries inherit the new timeout.
                    chain = chain.withConnectTimeout(config.connectTimeoutMillis, TimeUnit.MILLISECONDS);
                }
                
                
                if (enabled && AppLogger.isEnabled()) {
                    
                    RetryConfig retryConfig = request.tag(RetryConfig.class);
                    // A missing config or RetryConfig is logged as 0.
                    AppLogger.verboseLevel(KeyedTextHelper.resolveText(""), 
                            KeyedTextHelper.resolveText("") + (config != null ? config.connectTimeoutMillis : 0) + KeyedTextHelper.resolveText("") + (retryConfig != null ? retryConfig.maxRetries : 0), 2);
                }
            } catch (Throwable t) {
                
            }

            // If anything above throws, the exception is swallowed and the request still proceeds
            // on the chain as it was at that point.
            return chain.proceed(chain.request());
        }
    }
    
    
    /**
     * Per-request retry settings, read back with request.tag(RetryConfig.class), so they are
     * attached to a request as a tag keyed by this class.
     */
    public static class RetryConfig {
        public int maxRetries;
        public float backoffFactor;
        public RetryConfig(int maxRetries, float backoffFactor) {
            this.maxRetries = maxRetries;
            this.backoffFactor = backoffFactor;
        }
    }

    /**
     * Per-request connect timeout in milliseconds, read as a request tag keyed by this class.
     */
    public static class ConnectTimeoutConfig {
        public int connectTimeoutMillis;
        public ConnectTimeoutConfig(int connectTimeoutMillis) {
            this.connectTimeoutMillis = connectTimeoutMillis;
        }
    }

    
    /**
     * Codes 0, 2, 3, 4 and 7 each get their own text; any other code gets the default text.
     */
    public static String getErrorMessage(int errorCode) {

        return switch (errorCode) {
            case 0 -> KeyedTextHelper.resolveText("");
            case 7 -> KeyedTextHelper.resolveText("");
            case 2 -> KeyedTextHelper.resolveText("");
            case 3 -> KeyedTextHelper.resolveText("");
            case 4 -> KeyedTextHelper.resolveText("");
            default -> KeyedTextHelper.resolveText("");
        };
    }
    
    /**
     * Wraps t in a ParseError that carries t's stack trace and delivers it through
     * BackgroundExecutor. With a null listener, nothing is delivered and at most the trace is
     * printed.
     */
    public static void notifyParseError(final com.android.volley.Response.ErrorListener errorListener, Throwable t) {
        
        if (enabled && AppLogger.isEnabled()) {
            t.printStackTrace();
        }
        
        if (errorListener != null) {
            final VolleyError error = new ParseError(t);
            error.setStackTrace(t.getStackTrace());
            BackgroundExecutor.execute(() -> errorListener.onErrorResponse(error));
        }
    }
    
    /**
     * Delivers a YGServerError holding the given code and detail through BackgroundExecutor; a
     * null listener means nothing is sent.
     */
    public static void notifyError(final com.android.volley.Response.ErrorListener errorListener, int errorCode, String errorDetail) {
        
        if (errorListener != null) {
            final YGServerError error = new YGServerError();
            error.setErrorCode(errorCode);
            error.setMessage(errorDetail);
            BackgroundExecutor.execute(() -> errorListener.onErrorResponse(error));
        }
    }
    
}
