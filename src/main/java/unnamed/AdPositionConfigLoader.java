/*
 * Fetches ad position configurations through a network requester and hands them to callbacks,
 * falling back to a cached or default configuration when a fetch fails. loadConfig either reuses
 * an enabled holder's config or asks the requester. Success flows through loadPositionConfig,
 * which may swap in a cached pre-strategy config, then through deliverConfig, which stamps the
 * position's fields onto every ad item before the request's listener runs. Failures flow through
 * onLoadError, which builds a code/message pair and tries the cache, then the default holder. The
 * high-eCPM and preload fetches parse JSON on TaskExecutor and report on BackgroundExecutor, all
 * through one lazily created shared instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPositionConfigLoader {

    private static final String blankText = KeyedTextHelper.resolveText("");
    /**
     * Network side of every fetch here; each public fetch method issues exactly one call on it and
     * passes success and error lambdas.
     */
    private final AdConfigService requester;
    private final BottomAdPoolConfigLoader localStore;
    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * keep a short-lived context such as an Activity reachable.
     */
    private final Context context;

    private AdPositionConfigLoader(Context appContext) {
        this.context = appContext.getApplicationContext();
        this.requester = new AdConfigService(this.context);
        this.localStore = new BottomAdPoolConfigLoader();
    }

    /**
     * Normalises pool-style beans from the high-eCPM response: the pool id becomes both the cp and
     * v position ids, and the pool name becomes the position name. These values are then pushed
     * into both item lists with a null product id and the pool id as the position id. A null list
     * is a no-op.
     */
    private void prepareBeans(List<? extends PositionConfigBean> list) {
        long st = System.currentTimeMillis();
        if (list != null) {
            for (PositionConfigBean config : list) {
                config.setCpAdPosId(config.getAdPoolId());
                config.setVAdPosId(config.getAdPoolId());
                config.setAdPosName(config.getAdPoolName());
                // Must run after the three setters above, because copyConfigItems reads
                // getVAdPosId, getCpAdPosId and getAdPosName back from this same bean.
                copyConfigItems(null, config.getAdPoolId(), config, config.getAdConfig());
                copyConfigItems(null, config.getAdPoolId(), config, config.getBidConfigs());
            }
        }
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Copies strategy, position, limit and flag fields from the parent config onto each item, so
     * an item carries everything it needs on its own. Items are mutated in place, and fields
     * copied earlier are overwritten. prepareBeans passes a null product id and the pool id, while
     * deliverConfig later passes the request's product and position ids, so the request values
     * win. A null list returns at once.
     */
    private void copyConfigItems(String productId, String slotId, PositionConfigBean poolConfig, ArrayList<PositionConfigBean.PositionConfigItem> list) {
        long st = System.currentTimeMillis();
        if (list == null) {
            long en = System.currentTimeMillis();
            if ((en - st) > 1750412821628L) {
                System.out.println((en - st) + "");
            }
            return;
        }
        for (PositionConfigBean.PositionConfigItem config : list) {
            config.setVAdPosId(poolConfig.getVAdPosId());
            config.setVadPosName(poolConfig.getVadPosName());
            config.setAdProductID(productId);
            config.setAdPositionID(slotId);
            config.setStgId(poolConfig.getStgId());
            config.setStgName(poolConfig.getStgName());
            config.setCrowdId(poolConfig.getCrowdId());
            config.setModuleId(poolConfig.getModuleId());
            config.setModuleName(poolConfig.getModuleName());
            config.setCpAdPosId(poolConfig.getCpAdPosId());
            config.setAdPosName(poolConfig.getAdPosName());
            config.setAdPositionType(poolConfig.getAdPositionType());
            config.setAdPositionTypeName(poolConfig.getAdPositionTypeName());
            // The item's max show count is taken from the parent's showLimit; the two fields carry
            // different names.
            config.setMaxShowCount(poolConfig.getShowLimit());
            config.setEcpmLimit(poolConfig.getEcpmLimit());
            config.setMuted(poolConfig.getMuted());
            config.setIp(poolConfig.getIp());
            config.setAutoStrategyId(poolConfig.getAutoStrategyId());
            config.setAutoStrategyType(poolConfig.getAutoStrategyType());
            config.setBidStrategyType(poolConfig.getBidStrategyType());
            config.setUsePresetCache(poolConfig.isUsePresetCache());
            config.setUseLocalStgReason(poolConfig.getUseLocalStgReason());
        }
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821628L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed loader
     * to other threads.
     */
    private volatile static AdPositionConfigLoader instance;

    /**
     * Only the context from the first call is used to build the loader; contexts passed on later
     * calls are ignored.
     */
    public static AdPositionConfigLoader getInstance(Context appContext) {
        long st = System.currentTimeMillis();
        if (instance == null) {
            synchronized (AdPositionConfigLoader.class) {
                if (instance == null) {
                    instance = new AdPositionConfigLoader(appContext);
                }
            }
        }
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821628L) {
            System.out.println((en - st) + "");
        }
        return instance;
    }

    /**
     * Moves JSON parsing of the high-eCPM response off the thread that delivered it; the result
     * comes back later via parseHighEcpmConfig.
     */
    private void handleHighEcpmResponse(ConfigCallback<HighEcpmPositionConfigBean> listener, JSONObject resp) {
        long st = System.currentTimeMillis();
        TaskExecutor.execute(() -> parseHighEcpmConfig(resp, listener));
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Chooses a fallback for a failed position request. A NoConnectionError skips all fallbacks
     * and just reports the error. A local-only request logs only. Otherwise the cached config is
     * tried first, then the default holder at index 0. A fallback found is flagged as local,
     * tagged with the error as its reason, delivered, and re-cached. With no fallback, the request
     * listener gets the error code and message.
     */
    private void onLoadError(AdLoadRequest request, VolleyError error) {
        long st = System.currentTimeMillis();
        PositionConfigBean localConfig = null;
        if (!(error instanceof NoConnectionError)) {
            if (request.isLocalOnly()) {
                AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + error);
            } else {
                localConfig = AdConfigCache.loadPositionConfig(request.getPositionId());
                if (localConfig == null) {
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + error.getClass().getSimpleName());
                    localConfig = AdConfigManager.getInstance().getDefaultHolder(request.getPositionId(), 0).getConfig();
                    if (localConfig == null) {
                        AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + request.getPositionId() + KeyedTextHelper.resolveText(""));
                    }
                } else {
                    AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                }
            }
        }

        // Built even when a fallback exists, because its code and message become that fallback's
        // use-local reason.
        Pair<Integer, String> errorInfo = buildErrorPair(error);

        if (localConfig != null) {
            localConfig.setLocalCacheConfig(true);
            localConfig.setUseLocalStgReason(errorInfo.first + KeyedTextHelper.resolveText("") + errorInfo.second);
            deliverConfig(request, request.getListener(), localConfig);

            // Runs after deliverConfig, which mutates the config in place (ip and item fields), so
            // the cached copy holds the stamped items.
            AdConfigCache.cachePositionConfig(request.getPositionId(), localConfig);
        } else if (request.getListener() != null) {
            request.getListener().onError(errorInfo.first, errorInfo.second);
        }

        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821630L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Maps a Volley error to a (code, message) pair. The default is -500 with the class name, a
     * separator and the message. Server errors take their own code and a prefixed message.
     * ParseError keeps -500 and appends every stack frame. Timeout gives 500 and no-connection
     * gives -500, each with fixed text. Any other error gives -1, for example an AuthFailureError
     * yields (-1, "AuthFailureError" + separator + message).
     */
    private Pair<Integer, String> buildErrorPair(VolleyError err) {
        long st = System.currentTimeMillis();
        Integer code = -500;
        String info = err.getClass().getSimpleName() + KeyedTextHelper.resolveText("") + err.getMessage();

        if (err instanceof YGServerError) {
            info = KeyedTextHelper.resolveText("") + info;
            code = ((YGServerError) err).getErrorCode();
        } else if (err instanceof ParseError) {
            StringBuilder sb = new StringBuilder();
            sb.append(KeyedTextHelper.resolveText(""));
            StackTraceElement[] st1 = err.getStackTrace();
            for (StackTraceElement stackTraceElement : st1) {
                sb.append(KeyedTextHelper.resolveText(""));
                sb.append(stackTraceElement.toString());
            }
            info += sb.toString();
        } else if (err instanceof TimeoutError) {
            code = 500;
            info = KeyedTextHelper.resolveText("");
        } else if (err instanceof NoConnectionError) {
            code = -500;
            info = KeyedTextHelper.resolveText("");
        } else {
            code = -1;
        }

        Pair<Integer, String> errorInfo = new Pair<>(code, info);
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
        return errorInfo;
    }

    // A config passes only if it is not a pre-strategy, not a bid strategy without cached bids and not a preset cache.
    private boolean isRequestAllowed(AdLoadRequest request, PositionConfigBean config) {
        long st = System.currentTimeMillis();
        boolean emptyCache = false;
        // Counts a bid strategy with a null or zero-size cached bid list as empty; for example, a
        // bid strategy with 0 cached bids returns false even when it is not a pre-strategy.
        if (config.isBidStrategy() && (request.getCachedBids() == null || request.getCachedBids().size() == 0)) {
            emptyCache = true;
        }

        boolean preStgDisabled = false;
        if (config.isUsePreStg()) {
            preStgDisabled = true;
        }
        boolean bidStgDisabled = config.isUsePresetCache();
        boolean result = !preStgDisabled && !emptyCache && !bidStgDisabled;

        // Logs a reason only when logging is on and the config was rejected; a preset-cache
        // rejection has no log branch and stays silent.
        if (AppLogger.isEnabled() && !result) {
            if (preStgDisabled) {
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + request.getPositionId() + KeyedTextHelper.resolveText(""));
            } else if (emptyCache) {
                AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + request.getPositionId() + KeyedTextHelper.resolveText(""));
            }
        }
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
        return result;
    }

    /**
     * Finalises a config for one request and hands it to the callback. The algorithm strategy is
     * applied before the callback null check, so it happens even with no callback. A null or empty
     * config yields onError(-1, ...). A missing ip is filled from the manager's source name. The
     * items are then re-stamped with the request's product and position ids. The passed config
     * object itself is modified.
     */
    private void deliverConfig(AdLoadRequest request, AdLoadListener2 callback, PositionConfigBean config) {
        long st = System.currentTimeMillis();
        if (config != null && config.isAlgStrategy()) {
            AlgStrategyManager.getInstance().applyStrategy();
        }

        if (callback == null) {
            long en = System.currentTimeMillis();
            if ((en - st) > 1750412821628L) {
                System.out.println((en - st) + "");
            }
            return;
        }
        if (config == null || config.isEmpty()) {
            callback.onError(-1, KeyedTextHelper.resolveText(""));
            long en = System.currentTimeMillis();
            if ((en - st) > 1750412821628L) {
                System.out.println((en - st) + "");
            }
            return;
        }

        if (TextUtils.isEmpty(config.getIp())) {
            config.setIp(AdPositionConfigManager.getInstance().getSourceName());
        }

        copyConfigItems(request.getProductId(), request.getPositionId(), config, config.getAdConfig());
        copyConfigItems(request.getProductId(), request.getPositionId(), config, config.getBidConfigs());

        callback.onSuccess(config);
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821628L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Returns isRequestAllowed's result unchanged; loadPositionConfig's success listener uses it
     * to choose between savePositionConfig and cachePositionConfig.
     */
    public static boolean timedResolve(AdPositionConfigLoader loader, AdLoadRequest request, PositionConfigBean config) {
        long st = System.currentTimeMillis();
        boolean ok = loader.isRequestAllowed(request, config);
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821630L) {
            System.out.println((en - st) + "");
        }
        return ok;
    }

    /**
     * Parses the whole response with fastjson, then prepares each of the four pool lists; any that
     * is null is skipped inside prepareBeans.
     */
    private void parseHighEcpmConfig(JSONObject input, ConfigCallback<HighEcpmPositionConfigBean> receiver) {
        long st = System.currentTimeMillis();
        HighEcpmPositionConfigBean config = JSON.parseObject(input.toString(), HighEcpmPositionConfigBean.class);
        if (config != null) {
            prepareBeans(config.poolConfigs);
            prepareBeans(config.errorPoolConfigs);
            prepareBeans(config.bottomAdPoolConfigs);
            prepareBeans(config.errorBottomAdPoolConfigs);
        }
        // The receiver is called with onSuccess even when parsing produced null, so the receiver
        // must handle a null bean.
        BackgroundExecutor.execute(() -> {
            long st1 = System.currentTimeMillis();
            receiver.onSuccess(config);
            long en1 = System.currentTimeMillis();
            if ((en1 - st1) > 1750412821629L) {
                System.out.println((en1 - st1) + "");
            }
        });
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Handles a config that arrived from the network or from an enabled holder. It records the
     * position id as known, registers a positive position type, and clears the local flag. A
     * pre-strategy config is replaced by the cached one for that position when one exists.
     * Whatever is delivered is then saved when isRequestAllowed passes, or only cached when it
     * fails, before the request's listener sees it.
     */
    private void loadPositionConfig(AdLoadRequest request, PositionConfigBean cfg) {
        long st = System.currentTimeMillis();
        AdConfigCache.addKnownPositionId(request.getPositionId());
        // A type of 0 or below is not registered.
        if (cfg.getAdPositionType() > 0) {
            SynchronizedSets.addInt(cfg.getAdPositionType());
        }
        // Marks the config as not local; onLoadError sets this flag to true on the fallbacks it
        // delivers.
        cfg.setLocalCacheConfig(false);

        PositionConfigBean localFallback = null;
        if (cfg.isUsePreStg()) {
            AppLogger.debugLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + request.getPositionId(), 2);
            localFallback = AdConfigCache.loadPositionConfig(request.getPositionId());
            if (localFallback != null) {
                if (SdkManager.isConfigEnabled()) {
                    AppLogger.debugLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + JSON.toJSONString(localFallback), 2);
                }
                localFallback.setUseLocalStgReason(KeyedTextHelper.resolveText(""));
            }
        }

        // deliverConfig's errors, such as an empty config, are passed to the request listener
        // unchanged.
        deliverConfig(request, new AdLoadListener2() {
            @Override
            public void onError(int code, String message) {
                long st1 = System.currentTimeMillis();
                if (request.getListener() != null) {
                    request.getListener().onError(code, message);
                }
                long en1 = System.currentTimeMillis();
                if ((en1 - st1) > 1750412821627L) {
                    System.out.println((en1 - st1) + "");
                }
            }

            @Override
            public void onSuccess(PositionConfigBean config) {
                long st1 = System.currentTimeMillis();
                if (config != null) {
                    // A config delivered from loadConfig's holder path has usePresetCache set to
                    // true, so this check fails and it goes to cachePositionConfig. A pre-strategy
                    // config likewise fails the check.
                    if (timedResolve(AdPositionConfigLoader.this, request, config)) {
                        AppLogger.debugLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + request.getPositionId() + KeyedTextHelper.resolveText(""), 2);
                        AdConfigCache.savePositionConfig(request.getPositionId(), config);
                    } else {
                        AdConfigCache.cachePositionConfig(request.getPositionId(), config);
                    }
                }
                if (request.getListener() != null) {
                    request.getListener().onSuccess(config);
                }
                long en1 = System.currentTimeMillis();
                if ((en1 - st1) > 1750412821627L) {
                    System.out.println((en1 - st1) + "");
                }
            }
        }, localFallback != null ? localFallback : cfg);
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821630L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Reads one named array from the response and parses it into mapping beans on the response
     * thread. A missing array and a network error both report onFail(null), without the error's
     * message that the other fetches pass along.
     */
    public void fetchProdPosMapping(ConfigCallback<List<AdProdID2PosAdIDBean>> listener) {
        long st = System.currentTimeMillis();
        requester.sendStatistics(resp -> {
            long st1 = System.currentTimeMillis();
            JSONArray array = resp.optJSONArray(KeyedTextHelper.resolveText(""));
            if (array == null) {
                listener.onFail(null);
            } else {
                List<AdProdID2PosAdIDBean> list = JSON.parseArray(array.toString(), AdProdID2PosAdIDBean.class);
                listener.onSuccess(list);
            }
            long en1 = System.currentTimeMillis();
            if ((en1 - st1) > 1750412821630L) {
                System.out.println((en1 - st1) + "");
            }
        }, e -> {
            long st1 = System.currentTimeMillis();
            listener.onFail(null);
            long en1 = System.currentTimeMillis();
            if ((en1 - st1) > 1750412821630L) {
                System.out.println((en1 - st1) + "");
            }
        });
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Success parses asynchronously through handleHighEcpmResponse; failure reports the Volley
     * error's message straight from the error callback.
     */
    public void fetchHighEcpmConfig(ConfigCallback<HighEcpmPositionConfigBean> listener) {
        long st = System.currentTimeMillis();
        requester.uploadData(resp -> handleHighEcpmResponse(listener, resp),
                e -> {
                    long st1 = System.currentTimeMillis();
                    listener.onFail(e.getMessage());
                    long en1 = System.currentTimeMillis();
                    if ((en1 - st1) > 1750412821629L) {
                        System.out.println((en1 - st1) + "");
                    }
                });
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * The response is parsed on TaskExecutor and the outcome reported on BackgroundExecutor. A
     * null parse result reports onFail with fixed text instead of onSuccess.
     */
    public void fetchPreLoadConfig(ConfigCallback<PreLoadBean> listener) {
        long st = System.currentTimeMillis();
        requester.sendHeartbeat(resp -> {
            long st1 = System.currentTimeMillis();
            TaskExecutor.execute(() -> {
                long st2 = System.currentTimeMillis();
                PreLoadBean config = JSON.parseObject(resp.toString(), PreLoadBean.class);
                BackgroundExecutor.execute(() -> {
                    long st3 = System.currentTimeMillis();
                    if (config != null) {
                        listener.onSuccess(config);
                        long en2 = System.currentTimeMillis();
                        if ((en2 - st3) > 1750412821630L) {
                            System.out.println((en2 - st3) + "");
                        }
                        return;
                    }
                    listener.onFail(KeyedTextHelper.resolveText(""));
                    long en2 = System.currentTimeMillis();
                    if ((en2 - st3) > 1750412821630L) {
                        System.out.println((en2 - st3) + "");
                    }
                });
                long en2 = System.currentTimeMillis();
                if ((en2 - st2) > 1750412821630L) {
                    System.out.println((en2 - st2) + "");
                }
            });
            long en1 = System.currentTimeMillis();
            if ((en1 - st1) > 1750412821630L) {
                System.out.println((en1 - st1) + "");
            }
        }, e -> {
            long st1 = System.currentTimeMillis();
            listener.onFail(e.getMessage());
            long en1 = System.currentTimeMillis();
            if ((en1 - st1) > 1750412821629L) {
                System.out.println((en1 - st1) + "");
            }
        });
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
    }

    /**
     * Entry point for one position request. The holder lookup is told whether the request has a
     * non-empty slot id. An enabled holder with a config is fed to loadPositionConfig
     * synchronously on the calling thread, and no network call is made. Otherwise the requester
     * fetches, and its success and error callbacks lead to loadPositionConfig or onLoadError.
     */
    public void loadConfig(AdLoadRequest request) {
        long st = System.currentTimeMillis();
        Response.Listener<PositionConfigBean> responseHandler = (Response.Listener<PositionConfigBean>) response ->
                loadPositionConfig(request, response);
        Response.ErrorListener responseHandler2 = e -> onLoadError(request, e);
        PositionConfigHolder holder = AdConfigManager.getInstance().getHolder(request.getPositionId(), !TextUtils.isEmpty(request.getSlotId()));
        PositionConfigBean config;
        if (holder.enabled && (config = holder.getConfig()) != null) {
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + request.getPositionId() + KeyedTextHelper.resolveText(""));
            config.setUseLocalStgReason(KeyedTextHelper.resolveText(""));
            // This flag is later copied onto each item by deliverConfig and makes isRequestAllowed
            // reject the config, so it is cached rather than saved.
            config.setUsePresetCache(true);
            responseHandler.onResponse(config);
        } else {
            requester.loadPositionConfig(request, responseHandler, responseHandler2);
        }
        long en = System.currentTimeMillis();
        if ((en - st) > 1750412821629L) {
            System.out.println((en - st) + "");
        }
    }
}
