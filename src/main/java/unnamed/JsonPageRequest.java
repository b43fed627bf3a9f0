/*
 * Builds a Volley string request that fetches a page with HTTP GET and passes the text reply or
 * the failure to listeners set on the request. A caller gets a Builder from create, which binds
 * the request queue for the given context; buildRequest then rejects a missing queue and
 * constructs the request from the builder's state. createRequest wires two lambdas so each Volley
 * callback first goes through onError or onResponse. Those log the request's method, address,
 * parameters and outcome when logging is enabled, then notify the matching listener if one is set.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class JsonPageRequest extends BaseRequest<JsonPageRequest, String> {

    /**
     * Runs on a Volley failure callback; the url parameter is the address given to createRequest,
     * logged next to the field this.url. A null error is logged with an empty message but is still
     * handed to the listener.
     */
    private void onError(final String url, final VolleyError error) {
        final long startTime = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText(""));
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText(""));
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + method);
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + this.url);
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + (params != null ? params.toString() : ""));
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + url);
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + (error != null ? error.getMessage() : ""));
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText(""));
        }
        // Without an error listener the failure is only logged, so a caller that must react to it
        // has to set one.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        // The elapsed time is printed to standard output only when it exceeds the fixed threshold.
        final long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1750412825650L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Mirrors onError for success: it logs the same request details plus the response body, with
     * null logged as empty, then passes the raw string to the response listener.
     */
    private void onResponse(final String url, final String response) {
        final long startTime = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText(""));
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText(""));
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + method);
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + this.url);
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + (params != null ? params.toString() : ""));
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + url);
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText("") + (response != null ? response : ""));
            Logger.verbose(TextResolver.resolveText(""),
                    TextResolver.resolveText(""));
        }
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
        final long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1750412825650L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * The builder receives the queue that VolleyQueues returns for this context, so the queue
     * check in buildRequest passes unless that lookup yields null.
     */
    public static BaseBuilder<JsonPageRequest, String> create(final Context context) {
        final long startTime = System.currentTimeMillis();
        JsonPageRequest.Builder result__ = new Builder(context, VolleyQueues.getRequestQueue(context));
        final long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1750412825650L) {
            System.out.println(endTime + "");
        }
        return result__;
    }

    /**
     * Takes its configuration from the builder through the base constructor; buildRequest calls
     * this only after the queue check.
     */
    public JsonPageRequest(final BaseBuilder<JsonPageRequest, String> builder) {
        super(builder);
    }

    @Override
    public Request<?> createRequest(final String url, final JSONObject jsonBody) {
        final long startTime = System.currentTimeMillis();
        // Each lambda captures the url argument, so the log lines in onResponse and onError show
        // the address given to this call.
        final Response.Listener<String> responseListener = (final String str) -> onResponse(url, str);

        final Response.ErrorListener errorListener = (final VolleyError error) -> onError(url, error);

        // The request always uses GET against the field this.url, and StringRequest delivers the
        // reply as a string.
        final Request<String> rq__ = new com.android.volley.toolbox.StringRequest(Request.Method.GET, this.url, responseListener, errorListener);
        final long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1750412825650L) {
            System.out.println(endTime + "");
        }
        return rq__;
    }

    public static class Builder extends BaseBuilder<JsonPageRequest, String> {

        @Override
        public BaseRequest build() {
            final long startTime = System.currentTimeMillis();
            JsonPageRequest result__ = buildRequest();
            final long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1750412825649L) {
                System.out.println(endTime + "");
            }
            return result__;
        }

        public JsonPageRequest buildRequest() {
            final long startTime = System.currentTimeMillis();
            // A request cannot be built without a queue; the exception is created before the
            // timing check so that check still runs before the throw.
            if (queue == null) {
                final IllegalArgumentException toThrow__ = new IllegalArgumentException(TextResolver.resolveText(""));
                final long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1750412825649L) {
                    System.out.println(endTime + "");
                }
                throw toThrow__;
            }
            final JsonPageRequest rq__ = new JsonPageRequest(this);
            final long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1750412825649L) {
                System.out.println(endTime + "");
            }
            return rq__;
        }

        /**
         * create uses this with the context's queue; a caller may also pass a queue of its own
         * here.
         */
        public Builder(final Context context, final RequestQueue queue) {
            super(context, queue);
        }

    }

}
