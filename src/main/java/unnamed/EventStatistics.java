/*
 * Records statistics events and sends plain requests. reportEvent queues work on a background
 * executor, which calls saveEvent and then cacheEvent, so the event reaches the StatCacheManager
 * singleton off the caller's thread. cacheEvent can also be called directly to store an event on
 * the current thread. sendRequest builds a request to a given URL with no body and only logs when
 * a response arrives. Every method body is wrapped in a timer that prints elapsed milliseconds
 * only above a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class EventStatistics extends AdRequestBase {
    public EventStatistics(Context context) {
        super(context);
    }

    /**
     * A private hop used by reportEvent's background task; it adds nothing beyond cacheEvent.
     */
    private void saveEvent(String action, JSONObject body) {
        long _st = System.currentTimeMillis();
        try {
            cacheEvent(action, body);
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412826277L) System.out.println(_el + "");
        }
    }

    /**
     * The built request is cast to ApiRequest before executeRequest, so
     * newRequestBuilder().build() must yield that type or a ClassCastException is thrown. The
     * request uses method code 0 and a null body.
     */
    public void sendRequest(String url) {
        long _st = System.currentTimeMillis();
        try {
            ((ApiRequest) newRequestBuilder().setUrl(url).setMethod(0).setBody(null)
                    .setResponseListener(
                            response -> { 
                            long _st2 = System.currentTimeMillis();
                            try {
                                    AppLogger.info(null, KeyedTextHelper.resolveText(""));
                                }finally {
                            long _el2 = System.currentTimeMillis()-_st2; if (_el2>1750412826277L) System.out.println(_el2 + "");
                            }
                        }
                    ).build()
            ).executeRequest();
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412826277L) System.out.println(_el + "");
        }
    }

    public void cacheEvent(String action, JSONObject body) {
        long _st = System.currentTimeMillis();
        try {
            // The cache manager is looked up on each call with the context passed to the
            // constructor.
            StatCacheManager.getInstance(context).addEvent(action, body);
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412826277L) System.out.println(_el + "");
        }
    }

    @Override
    public String getBaseUrl() {
        long _st = System.currentTimeMillis();
        try {
            String finalUrl = KeyedTextHelper.resolveText("");
            return finalUrl;
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412826277L) System.out.println(_el + "");
        }
    }

    public void reportEvent(String action, JSONObject body) {
        long _st = System.currentTimeMillis();
        try {
            TaskExecutor.runInBackground(() -> {
                saveEvent(action, body);
            });
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412826277L) System.out.println(_el + "");
        }
    }
}
