/*
 * Builds a Volley JSON request on top of the VolleyJsonRequester base and passes each successful
 * response to two optional listeners. The nested Builder keeps the two listeners itself and
 * forwards every other setting into the base class's RequestBuilder, which the constructor hands
 * to super. The constructor then installs its own response listener. After optional logging,
 * handleResponse calls that listener, which passes the object cached by buildParams to the parsed
 * listener and then the network response to the raw listener. buildRequest wires handleResponse
 * and handleError into an ApiJsonRequest and applies a default retry policy when none was given.
 */
package unnamed;

import com.android.volley.RetryPolicy;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParsedJsonRequest extends VolleyJsonRequester {
    /**
     * Receives parsedResponse, not the network response; when null it is skipped.
     */
    private final Response.Listener<JSONObject> parsedListener;
    private final Response.Listener<JSONObject> rawListener;
    /**
     * Set only by buildParams; it stays null until that runs, and the parsed listener then
     * receives that null.
     */
    private JSONObject parsedResponse;



    public static class Builder {

        private  Response.Listener<JSONObject> parsedListener;
        private  Response.Listener<JSONObject> rawListener;
        /**
         * The constructor hands this RequestBuilder to super, so all setters must be called before
         * build().
         */
        private final RequestBuilder options;

        public Builder(Context context) {

            this.options = VolleyJsonRequester.createBuilder(context);

        }

        /**
         * Stores the error listener that handleError calls when a request fails.
         */
        public Builder setOptions(Response.ErrorListener listener) {

            options.setErrorListener(listener);

            return this;

        }

        /**
         * Passes the value to setExtraFlags on the base builder, not to a retry policy; retries
         * are set only through setRetryPolicy.
         */
        public Builder setRetryCount(int size) {

            options.setExtraFlags(size);

            return this;

        }

        /**
         * Passes the value to setMethod on the base builder; in the code shown, a timeout is set
         * only through the retry policy.
         */
        public Builder setTimeoutMs(int size) {

            options.setMethod(size);

            return this;

        }

        public Builder setParsedListener(Response.Listener<JSONObject> listener) {

            this.parsedListener = listener;

            return this;

        }

        public Builder setRetryPolicy(RetryPolicy policy) {

            options.setRetryPolicy(policy);

            return this;

        }

        public Builder setJsonArray(JSONArray arr) {

            options.setArrayParams(arr);

            return this;

        }

        /**
         * Passes the string to setUrl on the base builder.
         */
        public Builder setTag(String tag) {

            options.setUrl(tag);

            return this;

        }

        public Builder setBody(JSONObject params) {

            options.setParams(params);

            return this;

        }

        public Builder setRawListener(Response.Listener<JSONObject> listener) {

            this.rawListener = listener;

            return this;

        }

        /**
         * The setters may run in any order, because the constructor reads all the builder's values
         * once, here.
         */
        public ParsedJsonRequest build() {

            return new ParsedJsonRequest(this);

        }

        /**
         * Static accessors let the outer class's constructor read the builder's private fields.
         */
        public static RequestBuilder getOptions(Builder builder) {



            return builder.options;

        }

        public static Response.Listener<JSONObject> getParsedListener(Builder builder) {



            return builder.parsedListener;

        }

        public static Response.Listener<JSONObject> getRawListener(Builder builder) {



            return builder.rawListener;

        }

    }

    public ParsedJsonRequest(Builder builder) {

        super(Builder.getOptions(builder));
        this.rawListener = Builder.getRawListener(builder);
        this.parsedListener = Builder.getParsedListener(builder);
        // Replaces the base class's response listener; handleResponse calls this field, so this is
        // what runs on success.
        this.responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                // Call parsed listener
                if (ParsedJsonRequest.getParsedListener(ParsedJsonRequest.this) != null) {



                    // The parsed listener runs first, so the raw listener is reached only after it
                    // returns; an exception thrown here skips the raw listener.
                    ParsedJsonRequest.getParsedListener(ParsedJsonRequest.this).onResponse(ParsedJsonRequest.getParsedResponse(ParsedJsonRequest.this));
                }

                // Call raw listener
                if (ParsedJsonRequest.getRawListener(ParsedJsonRequest.this) != null) {

                    ParsedJsonRequest.getRawListener(ParsedJsonRequest.this).onResponse(response);

                }



            }
        };


    }

    /**
     * Static accessors used by the anonymous listener built in the constructor.
     */
    public static JSONObject getParsedResponse(ParsedJsonRequest request) {



        return request.parsedResponse;

    }

    public static Response.Listener<JSONObject> getRawListener(ParsedJsonRequest request) {



        return request.rawListener;

    }

    public static Response.Listener<JSONObject> getParsedListener(ParsedJsonRequest request) {



        return request.parsedListener;

    }

    @Override
    public Request<?> buildRequest(String method, JSONObject params) {

        // The method string goes to ApiJsonRequest and is also captured by both lambdas, so the
        // success and error logs can show it.
        Request<JSONObject> request = new ApiJsonRequest(httpMethod, url, params, method,
                response -> handleResponse(method, response),
                error -> handleError(method, error), extraFlags

        );

        if (retryPolicy != null) {

            request.setRetryPolicy(retryPolicy);

        } else {

            // With no policy given, DefaultRetryPolicy uses a 30000 ms initial timeout, zero
            // retries and a backoff multiplier of 1, so the request is sent once.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));

        }



        Logger.verbose(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + httpMethod);
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);

        // Array parameters take precedence in the log; extraParams, or an empty value when it is
        // null, is logged only when no array was set.
        if (arrayParams != null) {

            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + arrayParams.toString());

        } else {

            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + (extraParams != null ? extraParams.toString() : ""));

        }

        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + method);
        Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));




        return request;

    }



    @Override
    public JSONObject buildParams() {

        // Caches the base result so the success listener can later hand it to the parsed listener.
        parsedResponse = super.buildParams();



        return parsedResponse;

    }

    private void handleError(String method, VolleyError error) {

        // Logging runs only when Logger.isEnabled; a null error logs an empty message instead of
        // throwing.
        if (Logger.isEnabled()) {

            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.verbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );

            Logger.verbose(StringDecoder.decode(""), (StringDecoder.decode("") + httpMethod));
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger.verbose(StringDecoder.decode(""), (StringDecoder.decode("") + (extraParams != null ? extraParams.toString() : "")));
            Logger.verbose(StringDecoder.decode(""), (StringDecoder.decode("") + method));
            Logger.verbose(
                    StringDecoder.decode(""),
                    (StringDecoder.decode("") + (error != null ? error.getMessage() : ""))
            );
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));

        }

        // Failures go only to the error listener; neither response listener is called.
        if (ParsedJsonRequest.super.errorListener != null) {

            ParsedJsonRequest.super.errorListener.onErrorResponse(error);

        }


    }




    private void handleResponse(String method, JSONObject response) {



        if (Logger.isEnabled()) {

            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger.verbose(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );

            Logger.verbose(StringDecoder.decode(""), (StringDecoder.decode("") + this.httpMethod));
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger.verbose(StringDecoder.decode(""), (StringDecoder.decode("") + (extraParams != null ? extraParams.toString() : "")));
            Logger.verbose(StringDecoder.decode(""), (StringDecoder.decode("") + method));
            Logger.verbose(StringDecoder.decode(""), (StringDecoder.decode("") + (response != null ? response.toString() : "")));
            Logger.verbose(StringDecoder.decode(""), StringDecoder.decode(""));

        }

        // The constructor set this field to its own listener, so a success reaches the parsed and
        // raw listeners through this call.
        if (ParsedJsonRequest.super.responseListener != null) {

            ParsedJsonRequest.super.responseListener.onResponse(response);

        }




    }
}
