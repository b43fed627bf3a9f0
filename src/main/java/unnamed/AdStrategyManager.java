/*
 * Coordinates loading of ad strategy data through a requester, a loader and a shared strategy
 * cache, exposed as a lazily created singleton. requestStrategy fetches the auto strategy,
 * converts it into a Catalog for the caller, records the outcome in status, then releases queued
 * result callbacks on a background executor. addCallback either queues a callback until that first
 * outcome or answers at once. loadStrategy and loadCachedStrategy fetch strategy lists, prepare
 * entries in the cache, and report the merged Catalog only after the cache's asynchronous load
 * finishes.
 */
package unnamed;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告策略管理
 */
public class AdStrategyManager {

    public static final boolean DEBUG_ENABLED = false;
    private static final String TAG = KeyedTextHelper.resolveText("");
    /**
     * Status 1 is set by every successful auto-strategy response, and status 2 only by a failure
     * while status is still 0. addCallback and notifyCallbacks report true only for 1, while
     * isReady treats both 1 and 2 as settled.
     */
    public static final int STATUS_NONE = 0;// 未加载
    public static final int STATUS_LOADING = 1;// 加载成功
    public static final int STATUS_LOADED = 2;// 加载失败

    /**
     * Built from SdkManager.getApplication() when the singleton is first created, so it uses
     * whatever application SdkManager holds at that moment.
     */
    private final StrategyRequester requester = new StrategyRequester(SdkManager.getApplication());

    /**
     * Holds callbacks registered before the first outcome. Every access is synchronized on the
     * list itself, and notifyCallbacks empties it after dispatch.
     */
    private final List<ResultCallback<Boolean>> pendingCallbacks = new ArrayList<>();

    private int status = STATUS_NONE;

    private final StrategyCacheManager cache = StrategyCacheManager.getInstance();

    private final StrategyLoader loader;

    /**
     * The cache is handed this manager before the loader is built around the same cache, so the
     * cache and the loader are both wired up when construction returns.
     */
    public AdStrategyManager() {
        cache.setLoader(this);

        loader = new StrategyLoader(cache);

    }

    /**
     * Static accessor that the anonymous callback in requestStrategyText uses to reach the cache
     * through AdStrategyManager.this.
     */
    public static StrategyCacheManager getCache(AdStrategyManager adStrategyManager) {
        long begin = System.currentTimeMillis();
        StrategyCacheManager ret = adStrategyManager.cache;
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821618L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    public static AdStrategyManager getInstance() {
        long begin = System.currentTimeMillis();
        AdStrategyManager ret = Holder.getInstance();
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821616L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    /**
     * Status is set before either callback runs, so a callback that calls isReady or addCallback
     * already sees the settled state. The caller's callback receives the converted Catalog before
     * the queued callbacks are dispatched with true.
     */
    private void onStrategyResponse(final ConfigCallback<Catalog> configCallback, AdAutoStrategyProto.AdAutoStrategyResponse response) {
        long begin = System.currentTimeMillis();
        status = STATUS_LOADING;
        configCallback.onSuccess(AdAutoStrategyConverter.fromResponse(response));
        notifyCallbacks(true);
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821618L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * A failure after an earlier success leaves status at 1, so later addCallback calls still get
     * true. Queued callbacks are released with false either way.
     */
    private void onStrategyError(final ConfigCallback<Catalog> configCallback, VolleyError e) {
        long begin = System.currentTimeMillis();
        configCallback.onFail(e.getMessage());
        if (status == STATUS_NONE) {
            status = STATUS_LOADED;
        }
        notifyCallbacks(false);
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821618L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * Each callback runs on BackgroundExecutor rather than on the calling thread, and all of them
     * receive the same b. The list is cleared while the lock is still held, so a queued callback
     * is dispatched at most once.
     */
    private void notifyCallbacks(final boolean b) {
        long begin = System.currentTimeMillis();
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            }
            for (final ResultCallback<Boolean> callback : pendingCallbacks) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        long begin = System.currentTimeMillis();
                        callback.onResult(b);
                        long end = System.currentTimeMillis();
                        if ((end - begin) > 1750412821618L) {
                            System.out.println((end - begin) + "");
                        }
                    }
                });
            }
            pendingCallbacks.clear();
        }
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * Only successful responses pass through handleFileResponse; errors go straight to the
     * caller's errorListener. This path never touches status or the queued callbacks.
     */
    public void loadStrategy(final Response.Listener<Catalog> listener, Response.ErrorListener errorListener) {
        long begin = System.currentTimeMillis();
        requester.requestAutoStrategyFile(new Response.Listener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse>() {
            @Override
            public void onResponse(AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
                handleFileResponse(listener, response);
            }
        }, errorListener);
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * The loaded text itself is not used. Success only asks the cache to apply the strategy for
     * the same eventName and key, and failure is ignored.
     */
    public void requestStrategyText(String eventName, String key) {
        long begin = System.currentTimeMillis();
        loader.load(eventName, key, new ConfigCallback<String>() {
            @Override
            public void onSuccess(String s) {
                long begin = System.currentTimeMillis();
                handleSuccess(s);
                long end = System.currentTimeMillis();
                if ((end - begin) > 1750412821615L) {
                    System.out.println((end - begin) + "");
                }
            }

            @Override
            public void onFail(String message) {
                long begin = System.currentTimeMillis();
                long end = System.currentTimeMillis();
                if ((end - begin) > 1750412821615L) {
                    System.out.println((end - begin) + "");
                }
            }

            public void handleSuccess(String text) {
                long begin = System.currentTimeMillis();
                getCache(AdStrategyManager.this).applyStrategy(eventName, key);
                long end = System.currentTimeMillis();
                if ((end - begin) > 1750412821615L) {
                    System.out.println((end - begin) + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }

    public boolean isReady() {
        long begin = System.currentTimeMillis();
        boolean ret = status != STATUS_NONE;
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
        return ret;
    }

    public void putCache(String s, String s2) {
        long begin = System.currentTimeMillis();
        loader.putCache(s, s2);
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * Responses and errors are routed through onStrategyResponse and onStrategyError, the only
     * places that change status.
     */
    public void requestStrategy(final ConfigCallback<Catalog> configCallback) {
        long begin = System.currentTimeMillis();
        requester.requestAutoStrategy(response -> onStrategyResponse(configCallback, response), e -> onStrategyError(configCallback, e));
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821616L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * Entries already in the file response are kept in loadedUrls and removed from the cache, and
     * then the pending items are loaded. The listener gets the catalog only inside the cache
     * callback. By then the catalog's entries are the old entries followed by the newly loaded
     * ones; for example, two existing entries and three loaded ones give five entries in that
     * order.
     */
    private void handleFileResponse(final Response.Listener<Catalog> listener, final AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        long begin = System.currentTimeMillis();
        final Catalog catalog = AdAutoStrategyConverter.fromFileResponse(response);
        final ArrayList loadedUrls = new ArrayList<>();
        List<Catalog.Entry> entries = catalog.getEntries();
        loadedUrls.addAll(entries);

        for (Catalog.Entry e : entries) {
            cache.removeStrategy(e);
        }

        cache.loadStrategies(catalog.getPendingItems(), entries1 -> {
            long begin1 = System.currentTimeMillis();
            loadedUrls.addAll(entries1);
            catalog.setEntries(loadedUrls);
            if (listener != null)
                listener.onResponse(catalog);
            long end1 = System.currentTimeMillis();
            if ((end1 - begin1) > 1750412821618L) {
                System.out.println((end1 - begin1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * 加载策略数据
     *
     * @param listener 加载结果监听
     */
    public void loadCachedStrategy(final Response.Listener<Catalog> listener, Response.ErrorListener errorListener) {
        long begin = System.currentTimeMillis();
        requester.postStrategyJson(jsonObject -> handleJsonResponse(listener,jsonObject), errorListener);
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * Both arrays must be present, since optJSONArray yields null for a missing key and the
     * toString call on the first one would then throw. Entries parsed directly from the first
     * array come first in loadedUrls. Entries the cache produces from the second array are
     * appended before the listener is called.
     */
    private void handleJsonResponse(Response.Listener<Catalog> listener,JSONObject jsonObject) {
        long begin = System.currentTimeMillis();
        final Catalog catalog = new Catalog();
        final ArrayList loadedUrls = new ArrayList<>();
        catalog.setEntries(loadedUrls);
        String itemsJson = jsonObject.optJSONArray(KeyedTextHelper.resolveText("")).toString();
        loadedUrls.addAll(JSON.parseArray(itemsJson, Catalog.Entry.class));
        JSONArray itemsJsonArray = jsonObject.optJSONArray(KeyedTextHelper.resolveText(""));
        cache.parseAndLoad(itemsJsonArray, entries -> {
            long begin1 = System.currentTimeMillis();
            loadedUrls.addAll(entries);
            if (listener != null)
                listener.onResponse(catalog);
            long end1 = System.currentTimeMillis();
            if ((end1 - begin1) > 1750412821618L) {
                System.out.println((end1 - begin1) + "");
            }
        });
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821618L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * Unlike requestStrategyText, the caller's listener receives the loader's result directly, and
     * the cache is not asked to apply anything.
     */
    public void loadFromNetwork(String url, String eventKey, ConfigCallback<String> listener) {
        long begin = System.currentTimeMillis();
        loader.load(url, eventKey, listener);
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }


    /**
     * Before the first outcome the callback is queued and fired later from notifyCallbacks.
     * Afterwards it runs at once on the calling thread, with true only if the recorded status is
     * 1.
     */
    public void addCallback(ResultCallback<Boolean> callback) {
        long begin = System.currentTimeMillis();
        if (status == STATUS_NONE) {
            synchronized (pendingCallbacks) {
                AppLogger.warn(null, KeyedTextHelper.resolveText(""));
                pendingCallbacks.add(callback);
            }
        } else {
            callback.onResult(status == STATUS_LOADING);
        }
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }

    /**
     * Removing a callback that is not queued, or was already dispatched, leaves the list
     * unchanged.
     */
    public void removeCallback(ResultCallback<Boolean> callback) {
        long begin = System.currentTimeMillis();
        synchronized (pendingCallbacks) {
            pendingCallbacks.remove(callback);
        }
        long end = System.currentTimeMillis();
        if ((end - begin) > 1750412821617L) {
            System.out.println((end - begin) + "");
        }
    }

    // 懒加载的持有者类
    public static final class Holder {
        /**
         * The JVM creates INSTANCE when Holder is first initialized, which happens on the first
         * getInstance call. Class initialization guarantees the creation happens once across
         * threads.
         */
        private static final AdStrategyManager INSTANCE = new AdStrategyManager();

        private Holder() {}

        public static AdStrategyManager getInstance() {
            long begin = System.currentTimeMillis();
            AdStrategyManager ret = INSTANCE;
            long end = System.currentTimeMillis();
            if ((end - begin) > 1750412821616L) {
                System.out.println((end - begin) + "");
            }
            return ret;
        }
    }
}
