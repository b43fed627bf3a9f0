/*
 * Routes JSON posts through one shared UrlPoster held by a lazily created singleton. postJson and
 * putJson replace any null listener with a callback that does nothing, then differ only in calling
 * sendPost or sendPostWithFlag. sendWithTag posts under a caller-given tag with its own listeners
 * that ignore both success and failure. Each method body and listener runs inside a timer that
 * prints elapsed milliseconds only above a fixed threshold.
 */
package unnamed;

import com.android.volley.Response;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class RequestManager {
    /**
     * Created once in the private constructor and shared by every request made through this
     * manager.
     */
    private UrlPoster client;
    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * manager.
     */
    private static volatile RequestManager instance;

    private RequestManager() {
        // Uses whatever SdkManager.getApplication() returns at the first getInstance call; later
        // calls reuse this poster.
        client = new UrlPoster(SdkManager.getApplication());
    }

    public static RequestManager getInstance() {
        long _st = System.currentTimeMillis();
        try {
            if (instance == null) {
                synchronized (RequestManager.class) {
                    // Rechecked under the lock so that two threads that both saw null build only
                    // one manager and one poster.
                    if (instance == null) {
                        instance = new RequestManager();
                    }
                }
            }
            return instance;
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412822397L) System.out.println(_el + "ms)");
        }
    }

    public void postJson(
            JSONObject jsonObject,
            Response.Listener<JSONObject> successListener,
            Response.ErrorListener errorListener) {
        long _st = System.currentTimeMillis();
        try {
            // A null success listener becomes a no-op, so callers can pass null when they do not
            // need the reply.
            Response.Listener<JSONObject> finalSuccessListener = successListener != null ? successListener : 
                (response) -> {
                    long _st2 = System.currentTimeMillis();
                    try {
                    } finally {
                        long _el2 = System.currentTimeMillis()-_st2; if (_el2>1750412822398L) System.out.println(_el2 + "ms)");
                    }
                };
            
            // The error listener gets the same substitution, so a caller may pass null for either
            // listener, both or neither.
            Response.ErrorListener finalErrorListener = errorListener != null ? errorListener : 
                (error) -> {
                    long _st2 = System.currentTimeMillis();
                    try {
                    } finally {
                        long _el2 = System.currentTimeMillis()-_st2; if (_el2>1750412822398L) System.out.println(_el2 + "ms)");
                    }
                };

            // Any exception thrown by sendPost reaches the caller after the finally block has run.
            client.sendPost(jsonObject, finalSuccessListener, finalErrorListener);
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412822397L) System.out.println(_el + "ms)");
        }
    }

    public void sendWithTag(String tag,JSONObject jsonObject) {
        long _st = System.currentTimeMillis();
        try {
            // Both listeners are new anonymous objects on each call and discard the outcome, so
            // callers of sendWithTag get no result or error back.
            client.sendPostWithAction(tag,jsonObject, new Response.Listener<JSONObject>() {
                public void handleResponse(JSONObject response) {
                    long _st2 = System.currentTimeMillis();
                    try {
                    } finally {
                        long _el2 = System.currentTimeMillis()-_st2; if (_el2>1750412822397L) System.out.println(_el2 + "ms)");
                    }
                }

                // Volley delivers a success through onResponse, which forwards to handleResponse,
                // whose body is empty.
                @Override
                public void onResponse(JSONObject response) {
                    long _st2 = System.currentTimeMillis();
                    try {
                        handleResponse(response);
                    } finally {
                        long _el2 = System.currentTimeMillis()-_st2; if (_el2>1750412822397L) System.out.println(_el2 + "ms)");
                    }
                }
            }, new Response.ErrorListener() {
                // The body is empty, so a failed tagged post has no effect beyond the timing
                // block.
                @Override
                public void onErrorResponse(VolleyError error) {
                    long _st2 = System.currentTimeMillis();
                    try {

                    } finally {
                        long _el2 = System.currentTimeMillis()-_st2; if (_el2>1750412822397L) System.out.println(_el2 + "ms)");
                    }
                }
            });
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412822397L) System.out.println(_el + "ms)");
        }
    }
    /**
     * Mirrors postJson, including the null-listener substitution, but sends through
     * sendPostWithFlag instead of sendPost.
     */
    public void putJson(JSONObject jsonObject,
                        Response.Listener<JSONObject> successListener,
                        Response.ErrorListener errorListener) {
        long _st = System.currentTimeMillis();
        try {
            Response.Listener<JSONObject> finalSuccessListener = successListener != null ? successListener : 
                (response) -> {
                    long _st2 = System.currentTimeMillis();
                    try {
                    } finally {
                        long _el2 = System.currentTimeMillis()-_st2; if (_el2>1750412822397L) System.out.println(_el2 + "ms)");
                    }
                };
            
            Response.ErrorListener finalErrorListener = errorListener != null ? errorListener : 
                (error) -> {
                    long _st2 = System.currentTimeMillis();
                    try {
                    } finally {
                        long _el2 = System.currentTimeMillis()-_st2; if (_el2>1750412822397L) System.out.println(_el2 + "ms)");
                    }
                };
            
                client.sendPostWithFlag(jsonObject, finalSuccessListener, finalErrorListener);
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412822397L) System.out.println(_el + "ms)");
        }
    }
}
