/*
 * Process-wide singleton over RequestManager that forwards JSON requests and reports an event
 * payload. reportEvent posts AdPriority(1) to the default EventBus before sending, then
 * AdPriority(2) on a response or AdPriority(3) on an error. EventBus subscribers can use these
 * events to follow the request's progress. sendRequest passes its arguments straight through
 * without posting any events.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
    /**
     * Resolved once in the static initializer and used as the log tag when building the request
     * JSON fails.
     */
    public static final String TAG;
    private static volatile UploadManager instance;
    private Context appContext;
    private RequestManager requester;

    static {
        TAG = KeyedTextHelper.resolveText("");
    }

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not held by the singleton.
     */
    private UploadManager(Context context) {
        appContext = context.getApplicationContext();
        requester = RequestManager.getInstance();
    }

    /**
     * Uses double-checked locking. The volatile field publishes the fully constructed instance to
     * other threads. Only the first caller's context is used, and later context arguments are
     * ignored.
     */
    public static UploadManager getInstance(Context context) {
        long start = System.currentTimeMillis();
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }

        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412821639L) {
            System.out.println(duration + "");
        }
        return instance;
    }

    /**
     * Delegates to RequestManager.sendWithTag on the caller's thread with no events posted.
     */
    public void sendRequest(String url, JSONObject json) {
        long start = System.currentTimeMillis();
        requester.sendWithTag(url, json);
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412821639L) {
            System.out.println(duration + "");
        }
    }

    public void reportEvent(String payload) {
        long start = System.currentTimeMillis();
        // Posted before the JSON is built, so subscribers see 1 even when put fails and neither 2
        // nor 3 ever follows.
        EventBus.getDefault().post(new AdPriority(1));
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put(KeyedTextHelper.resolveText(""), payload);
            requester.postJson(json,
                    new Response.Listener() {
                        // Reached only through onResponse, which casts the raw Volley response to
                        // JSONObject before calling it.
                        public void handleResponse(JSONObject response) {
                            long start = System.currentTimeMillis();
                            EventBus.getDefault().post(new AdPriority(2));
                            long end = System.currentTimeMillis();
                            long duration = end - start;
                            if (duration > 1750412821638L) {
                                System.out.println(duration + "");
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            long start = System.currentTimeMillis();
                            handleResponse((JSONObject) response);
                            long end = System.currentTimeMillis();
                            long duration = end - start;
                            if (duration > 1750412821638L) {
                                System.out.println(duration + "");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            long start = System.currentTimeMillis();
                            // Any Volley failure maps to AdPriority 3, and the error itself is not
                            // inspected.
                            EventBus.getDefault().post(new AdPriority(3));
                            long end = System.currentTimeMillis();
                            long duration = end - start;
                            if (duration > 1750412821638L) {
                                System.out.println(duration + "");
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            // A failed put is logged under TAG and the request is skipped.
            AppLogger.logException(TAG, e);
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        long duration = end - start;
        if (duration > 1750412821639L) {
            System.out.println(duration + "");
        }
    }
}
