/*
 * Fans reporting calls out to a fixed chain of two reporters, a rate limiter first and a sampled
 * reporter second, reached through a lazily created shared instance. Event and track calls go to
 * every reporter, tryHandle stops at the first reporter that returns a positive value, and
 * dispatchStatus pushes limits to each reporter according to its concrete type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class HandlerDispatcher {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile HandlerDispatcher instance;
    /**
     * The list is filled only in the constructor, and its order decides which reporter tryHandle
     * consults first.
     */
    private ArrayList<AdReporter> handlers;

    public HandlerDispatcher() {
        handlers = new ArrayList<>();
        handlers.add(new DefaultRateLimiter());
        handlers.add(new SampledStatReporter());
    }

    public static HandlerDispatcher getInstance() {
        long _st = System.currentTimeMillis();
        try {
            if (instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two instances.
                synchronized (HandlerDispatcher.class) {
                    if (instance == null) {
                        instance = new HandlerDispatcher();
                    }
                }
            }

            return instance;
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821928L) System.out.println(_el + "");
        }
    }

    public void dispatchEvent(String eventType, String action, String detail, int code, String message) {
        long _st = System.currentTimeMillis();
        try {
            for (AdReporter handler : handlers) {
                handler.reportDetail(eventType, action, detail, code, message);
            }
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821928L) System.out.println(_el + "");
        }
    }

    public void dispatchTrack(String eventType, String action, String detail) {
        long _st = System.currentTimeMillis();
        try {
            for (AdReporter handler : handlers) {
                handler.reportError(eventType, action, detail);
            }
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821928L) System.out.println(_el + "");
        }
    }

    public void log(String tag, String message) {
        long _st = System.currentTimeMillis();
        try {
            String TAG = KeyedTextHelper.resolveText("") + tag;
            AppLogger.info(TAG,message);
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821928L) System.out.println(_el + "");
        }
    }

    /**
     * For example, if the rate limiter returns 2, the sampled reporter is never asked and 2 is
     * returned. If it returns 0 or a negative value, the sampled reporter decides, and 0 comes
     * back when neither result is positive.
     */
    public int tryHandle(String eventType, String action, String detail, boolean isVip, boolean flag) {
        long _st = System.currentTimeMillis();
        try {
            for (AdReporter handler : handlers) {
                int result = handler.reportStatus(eventType, action, detail, isVip, flag);
                if (result > 0) {
                    return result;
                }
            }
            return 0;
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821928L) System.out.println(_el + "");
        }
    }

    /**
     * Reporters of any other type are skipped. The rate limiter gets the show and click limits,
     * and the sampled reporter gets the error limit and codes.
     */
    public void dispatchStatus(int showLimit, int clickLimit, int errorLimit, List<String> errorCodes) {
        long _st = System.currentTimeMillis();
        try {
            for (AdReporter handler : handlers) {
                if (handler instanceof DefaultRateLimiter) {
                    ((DefaultRateLimiter) handler).setLimits(showLimit, clickLimit);
                } else if (handler instanceof SampledStatReporter) {
                    ((SampledStatReporter) handler).updateConfig(errorLimit, errorCodes);
                }
            }
        } finally {
            long _el = System.currentTimeMillis()-_st; if (_el>1750412821928L) System.out.println(_el + "");
        }
    }
}
