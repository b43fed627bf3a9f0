/*
 * Keeps ad caches for high-eCPM ad positions topped up. It reads the position config from the
 * local cache or the network, loads ads for positions whose available count is below the item's
 * minCacheCount, and retries with growing delays until that count is reached. A batch starts in
 * startLoading, fills pendingItems, and processPendingItems starts a bounded number of loads; each
 * finished load calls continueLoading to pull the next item, and the batch ends once the queue and
 * the in-flight set readyPoolIds are both empty. Single positions go through requestPosition and
 * loadPosition, or, from a timed retry, loadPositionAfterCheck, and all of these end in
 * loadAdForItem. After each load, scheduleItemLoad checks the cache again and, if it is still
 * short, queues retryLoad after computeDelay, guarded by loadingPoolIds and counted in
 * retryCounts. The running flag makes requestPosition back off while a batch is active.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 高 eCPM 广告位预加载管理：拉取配置，按配置加载广告，缓存不足时延迟重试。
 */
public final class HighEcpmPositionManager {

    /**
     * Log tag shared by most log calls in this class; its text comes from KeyedTextHelper.
     */
    private static final String TAG = KeyedTextHelper.resolveText("");
    /**
     * 上次拉取配置时间
     */
    private long lastFetchTime;
    /**
     * Time of the latest config request, set by fetchConfigFromNetwork and
     * requestConfigWithTimestamp; it is passed together with lastCacheTime to every
     * loader.loadItem call.
     */
    private long lastRequestTime;
    /**
     * Time the config was last taken into use: after a network success, after the cache fallback
     * of a failed fetch, or when an unexpired cache is used. isConfigExpired does not read it; it
     * reads lastFetchTime.
     */
    private long lastCacheTime;
    /**
     * Queue of the current batch. startLoading replaces it with a new list, processPendingItems
     * filters it, and startLoadingItem removes each item it handles from the head. It is changed
     * in place, which works because collectItems always returns a new ArrayList.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();
    /**
     * 按广告位类型记录正在加载的广告位
     */
    private final Set<String> readyPoolIds = new HashSet<>();
    /**
     * Retry attempt per position type string. It starts at 0 on first read and is written by
     * retryLoad just before a reload. It is reset to 0 after a successful load or when a retry
     * finds the cache full; scheduleItemLoad reads it plus one to pick the next delay.
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * 已安排延迟重试的广告位类型
     */
    private final Set<String> loadingPoolIds = Collections.synchronizedSet(new HashSet<>());
    /**
     * Guards readyPoolIds, a plain HashSet. It is touched only by isPoolReady, addLoadingPool,
     * removeReadyPool and hasReadyPools, which take the read lock to query and the write lock to
     * change it.
     */
    private final ReadWriteLock poolLock = new ReentrantReadWriteLock();

    /**
     * Receivers of successful loads; notifyListeners builds a new AdConfig4 for each one. The list
     * is a plain ArrayList, iterated directly.
     */
    private final List<ResultCallback<AdConfig4>> listeners = new ArrayList<>();

    /**
     * 是否正在执行批量加载
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Holder idiom: instance is created when SingletonHolder is first initialised. The outer
     * getInstance, and so the getInstance().loadPosition call in requestPosition, share that one
     * object.
     */
    public static class SingletonHolder {
        private static final HighEcpmPositionManager instance = new HighEcpmPositionManager();

        public static HighEcpmPositionManager getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            HighEcpmPositionManager manager = instance;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821961L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return manager;
        }
    }

    /**
     * Returns the single shared manager; every method here relies on that one instance owning the
     * shared sets, the queue and the flags.
     */
    public static HighEcpmPositionManager getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        HighEcpmPositionManager instance = SingletonHolder.getInstance();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821961L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return instance;
    }

    /**
     * 拉取广告配置
     */
    public void fetchConfigFromNetwork(ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // Fetches the config over the network through AdPositionConfigLoader and hands the
        // flattened item list to callback. If the network fails, it falls back to the cached copy
        // or reports the failure. Unlike loadConfigIfExpired, it never checks expiry first.
        long currentTimeMillis = System.currentTimeMillis();
        lastRequestTime = System.currentTimeMillis();
        // Read before the request so that the failure path can still fall back to it.
        HighEcpmPositionConfigBean cachedConfig = AdConfigCache.loadHighEcpmConfig();
        AdPositionConfigLoader.getInstance(SdkManager.getApplication()).fetchHighEcpmConfig(new ConfigCallback<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean config) {
                long currentTimeMillis = System.currentTimeMillis();
                handleConfig(config);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821960L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            private void handleConfig(HighEcpmPositionConfigBean config) {
                long currentTimeMillis = System.currentTimeMillis();
                // Only a successful network fetch moves lastFetchTime, which restarts the 12-hour
                // window that isConfigExpired checks.
                lastFetchTime = System.currentTimeMillis();
                lastCacheTime = System.currentTimeMillis();
                // The pool manager gets the config before callback runs, and the config is saved
                // to the cache only after callback returns.
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
                callback.onSuccess(collectItems(config));
                AdConfigCache.saveHighEcpmConfig(config);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821960L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                // lastCacheTime moves even on failure while lastFetchTime stays, so
                // isConfigExpired keeps reporting expired and a later request fetches again.
                lastCacheTime = System.currentTimeMillis();
                ErrorEvent er = new ErrorEvent();
                er.tag = KeyedTextHelper.resolveText("");
                er.message = msg;
                EventReporter5.reportSerializedObject(er);
                // With a cached copy the caller gets onSuccess with the old items, and the network
                // failure shows only in the reported ErrorEvent; callback.onFail runs only when
                // there is no cache.
                if (cachedConfig != null) {
                    Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
                    callback.onSuccess(collectItems(cachedConfig));
                } else {
                    Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                    callback.onFail(msg);
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821960L) {
                    String elapsedMsg = elapsed + "";
                    System.out.println(elapsedMsg);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 收集所有广告位配置，返回列表。
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean config) {
        long currentTimeMillis = System.currentTimeMillis();
        // Joins the two item lists into one new list, success items first and error items after. A
        // null or empty list adds nothing, so the result can be empty but is never null. Example:
        // 2 poolConfigs and 1 errorPoolConfig give a 3-item list with the error item last. config
        // itself must not be null.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positions = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> configs = config.poolConfigs;
        if (configs != null && !configs.isEmpty()) {
            positions.addAll(configs);
        }
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errors = config.errorPoolConfigs;
        if (errors != null && !errors.isEmpty()) {
            positions.addAll(errors);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return positions;
    }

    /**
     * 配置是否过期（超过 12 小时或为空）
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean config) {
        long currentTimeMillis = System.currentTimeMillis();
        // 43200000 ms is 12 h. lastFetchTime starts at 0 and only a successful network fetch sets
        // it, so until then every call returns true, even for a cached config. Example: a fetch 11
        // h ago with a non-null config gives false; 12 h and 1 ms ago gives true.
        boolean expired = System.currentTimeMillis() - lastFetchTime > 43200000L || config == null;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return expired;
    }

    /**
     * Duplicates are not rejected, so a listener added twice gets each result twice.
     */
    public void addListener(ResultCallback<AdConfig4> listener) {
        long currentTimeMillis = System.currentTimeMillis();
        listeners.add(listener);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821961L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * Removes one occurrence and returns false if the listener was not registered.
     */
    public boolean removeListener(ResultCallback<AdConfig4> listener) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean remove = listeners.remove(listener);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821961L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return remove;
    }

    /**
     * Loads one position type on demand. Nothing happens while a batch is running, or while a
     * delayed retry for this type is pending, since that retry will reload it. Otherwise it loads
     * when no unexpired cached item exists for the type or when that item's cache is short. source
     * only appears in the log line.
     */
    public void requestPosition(String adPositionType, String source) {
        long currentTimeMillis = System.currentTimeMillis();
        if (running.get()) {
            Logger.warn(TAG, KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return;
        }
        // The key format matches scheduleItemLoad, which uses String.valueOf of the item's numeric
        // type.
        if (loadingPoolIds.contains(adPositionType)) {
            Logger.warn(TAG, KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return;
        }
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = findItemByPositionType(adPositionType);
        if (item == null || !hasEnoughCache(item)) {
            Logger.debug(TAG, KeyedTextHelper.resolveText("") + source + KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText("")
            );
            // loadPosition always fetches config from the network, even when the item was just
            // found in the cache. A null item also leads here, for example before any successful
            // fetch in this process.
            getInstance().loadPosition(adPositionType);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * Starts a batch preload of every configured position, with at most taskCount loads started at
     * first. running is set first so requestPosition backs off. It stays set until
     * processPendingItems or continueLoading finds nothing left, or until config loading fails.
     */
    public void startLoading(int taskCount) {
        long currentTimeMillis = System.currentTimeMillis();
        // If a batch is already running, the flag stays true and this call still proceeds,
        // replacing pendingItems when its config arrives.
        running.compareAndSet(false, true);
        requestConfigWithTimestamp(new ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long currentTimeMillis = System.currentTimeMillis();
                handleList(list);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821957L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long currentTimeMillis = System.currentTimeMillis();
                // The list comes from collectItems, so it is a fresh mutable list that
                // processPendingItems may shrink.
                pendingItems = list;
                processPendingItems(taskCount);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821957L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + msg);
                // A config failure ends the batch without calling reportStatus, unlike the paths
                // where the queue runs out.
                running.compareAndSet(true, false);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821957L) {
                    String elapsedMsg = elapsed + "";
                    System.out.println(elapsedMsg);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821961L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 去掉缓存已足够的配置项，并按数量开始加载待处理的广告位
     */
    private void processPendingItems(int taskCount) {
        long currentTimeMillis = System.currentTimeMillis();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = pendingItems;
        // A null or empty queue skips to the end, which clears running and calls reportStatus
        // right away.
        if (items != null && !items.isEmpty()) {
            // Items are collected first and removed after the loop, since removing from
            // pendingItems while a for-each walks it would break the iteration.
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> enoughItems = new ArrayList<>();
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
                if (hasEnoughCache(item)) {
                    enoughItems.add(item);
                }
            }
            pendingItems.removeAll(enoughItems);
            // Every item already has enough cache, so the batch ends here without starting any
            // load.
            if (pendingItems.isEmpty()) {
                Logger.info(TAG, KeyedTextHelper.resolveText(""));
                PreLoadManager.getInstance().reportStatus();
                running.compareAndSet(true, false);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821961L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
                return;
            }
            // Clamps the starting count to the queue size. Example: 5 pending with taskCount 3
            // starts 3; 2 pending with taskCount 3 starts 2; taskCount 0 starts none and leaves
            // running set.
            if (pendingItems.size() < taskCount) {
                taskCount = pendingItems.size();
            }
            // Each startLoadingItem call removes the head, so get(0) moves on. If a type is
            // already in flight, startLoadingItem drops that item and continueLoading pulls
            // further items, so one pass can empty the queue; the isEmpty check stops the loop
            // then.
            for (int i = 0; i < taskCount; i++) {
                if (pendingItems.isEmpty()) {
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821962L) {
                        String msg = elapsed + "";
                        System.out.println(msg);
                    }
                    return;
                }
                startLoadingItem(pendingItems.get(0));
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return;
        }
        Logger.info(TAG, KeyedTextHelper.resolveText(""));
        running.compareAndSet(true, false);
        PreLoadManager.getInstance().reportStatus();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821961L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * Decides from the strategy's entries whether poolId may be used for the item's position type;
     * the entries act as a per-type block list. A missing item config, strategy or entries list
     * allows it. Only the first entry with the same type counts: with no poolIds it allows,
     * otherwise poolId is allowed only if it is not listed. Example: entry type 3 with [a, b]
     * makes b false and c true; a type with no entry gives true.
     */
    public boolean isPoolAllowed(String poolId, PositionConfigBean itemConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfig2 adStrategy = AdConfigCache.loadStrategy();
        if (itemConfig == null || adStrategy == null || adStrategy.entries == null || adStrategy.entries.size() == 0) {
            Logger.verboseLevel(TAG, KeyedTextHelper.resolveText(""), 2);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return true;
        }
        // The dump of types and pool ids is built only when SdkManager.isConfigEnabled() is true
        // and has no effect on the result.
        if (SdkManager.isConfigEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(KeyedTextHelper.resolveText(""));
            for (AdConfig2.AdPositionEntry e : adStrategy.entries) {
                sb.append(KeyedTextHelper.resolveText(""))
                        .append(e.adPositionType)
                        .append(KeyedTextHelper.resolveText(""));
                if (e.poolIds != null) {
                    for (String id : e.poolIds) {
                        sb.append(id).append(KeyedTextHelper.resolveText(""));
                    }
                }
                sb.append(KeyedTextHelper.resolveText(""));
            }
            Logger.debug(TAG, sb.toString());
        }
        int type = itemConfig.getAdPositionType();
        for (AdConfig2.AdPositionEntry e : adStrategy.entries) {
            if (type == e.adPositionType) {
                if (e.poolIds == null || e.poolIds.isEmpty()) {
                    Logger.debug(TAG, KeyedTextHelper.resolveText("") + type + KeyedTextHelper.resolveText(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821962L) {
                        String msg = elapsed + "";
                        System.out.println(msg);
                    }
                    return true;
                }
                boolean allow = !e.poolIds.contains(poolId);
                Logger.debug(TAG, KeyedTextHelper.resolveText("") + poolId + KeyedTextHelper.resolveText("") + type + KeyedTextHelper.resolveText("") + allow
                );
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821962L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
                return allow;
            }
        }
        Logger.debug(TAG, KeyedTextHelper.resolveText("") + type + KeyedTextHelper.resolveText(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821963L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return true;
    }

    /**
     * Reloads one position type using a freshly fetched config. Only the first item whose type, as
     * a string, equals adPositionType is used, and nothing loads if its cache is already enough.
     * An empty config, no matching item or a failed fetch only logs.
     */
    public void loadPosition(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.info(TAG, KeyedTextHelper.resolveText("") + adPositionType);
        fetchConfigFromNetwork(new ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long currentTimeMillis = System.currentTimeMillis();
                handleList(list);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821959L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long currentTimeMillis = System.currentTimeMillis();
                if (list == null || list.isEmpty()) {
                    Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821959L) {
                        String msg = elapsed + "";
                        System.out.println(msg);
                    }
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : list) {
                    // Types are compared as strings, so adPositionType must be the plain decimal
                    // form: "12" matches 12 but "012" does not.
                    if (adPositionType.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!hasEnoughCache(item)) {
                            loadAdForItem(item);
                        } else {
                            Logger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
                                    + adPositionType + KeyedTextHelper.resolveText("")
                            );
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1750412821959L) {
                            String msg = elapsed + "";
                            System.out.println(msg);
                        }
                        return;
                    }
                }
                Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText("")
                );
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821959L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + msg);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821959L) {
                    String elapsedMsg = elapsed + "";
                    System.out.println(elapsedMsg);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * Matches items the same way as loadPosition, but gets config through
     * requestConfigWithTimestamp, so an unexpired cache is reused and only an expired one is
     * fetched. It does nothing while PreLoadManager reports it is not running. retryLoad uses this
     * path.
     */
    public void loadPositionAfterCheck(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!PreLoadManager.getInstance().isRunning()) {
            Logger.warn(TAG, KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return;
        }
        Logger.info(TAG, KeyedTextHelper.resolveText("") + adPositionType);
        requestConfigWithTimestamp(new ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long currentTimeMillis = System.currentTimeMillis();
                handleList(list);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821958L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long currentTimeMillis = System.currentTimeMillis();
                if (list == null || list.isEmpty()) {
                    Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821958L) {
                        String msg = elapsed + "";
                        System.out.println(msg);
                    }
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : list) {
                    // Only the first matching item is considered; later items of the same type are
                    // ignored.
                    if (adPositionType.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!hasEnoughCache(item)) {
                            loadAdForItem(item);
                        } else {
                            Logger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("")
                                    + item.getAdPositionType() + KeyedTextHelper.resolveText("")
                            );
                        }
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1750412821958L) {
                            String msg = elapsed + "";
                            System.out.println(msg);
                        }
                        return;
                    }
                }
                Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText("")
                );
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821958L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + msg);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821958L) {
                    String elapsedMsg = elapsed + "";
                    System.out.println(elapsedMsg);
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * Loads one item outside a batch. It is skipped while the type is in flight; otherwise an
     * AdLoadManager3 with no state object starts and the type is marked in flight. Either outcome
     * clears the mark and hands over to scheduleItemLoad, which may queue a retry. Unlike
     * startLoadingItem, a failure always schedules, and neither outcome touches pendingItems.
     */
    private void loadAdForItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        String adPositionType = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        AdRequest3 request = new AdRequest3(poolId);
        if (isPoolReady(adPositionType)) {
            Logger.info(TAG, KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText("") + poolId);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return;
        }
        AdLoadManager3 loader = new AdLoadManager3(SdkManager.getApplication(), request, null);
        loader.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + poolId);
                removeReadyPool(adPositionType);
                // Listeners get the loader's cached AdLoader and the numeric type; the success
                // flag then makes scheduleItemLoad reset the retry count before checking the cache
                // again.
                notifyListeners(loader.getCachedLoader(), item.getAdPositionType());
                scheduleItemLoad(true, adPositionType, item);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821959L) {
                    String msg = elapsed + "";
                    System.out.println(msg);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + poolId);
                removeReadyPool(adPositionType);
                // A failure keeps the retry count, so the next delay from computeDelay is one step
                // longer than the last.
                scheduleItemLoad(false, adPositionType, item);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1750412821959L) {
                    String elapsedMsg = elapsed + "";
                    System.out.println(elapsedMsg);
                }
            }
        });
        Logger.info(TAG, KeyedTextHelper.resolveText("") + poolId);
        loader.loadItem(item, lastRequestTime, lastCacheTime);
        // hasReadyPools counts this mark as well, so a running batch waits for this single load
        // before it ends.
        addLoadingPool(adPositionType);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 分发广告加载结果给监听者
     */
    private void notifyListeners(AdLoader loader, int adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        // Listeners are called in registration order, each with its own new AdConfig4 built from
        // the same loader and type.
        for (ResultCallback<AdConfig4> listener : listeners) {
            listener.onResult(new AdConfig4(loader, 2, adPositionType));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821961L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 从未过期的缓存配置中查找指定广告位类型的配置项
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItemByPositionType(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();
        // Returns null when the cached config is missing or expired (isConfigExpired covers null),
        // so before the first successful fetch in this process the result is always null.
        // Otherwise it returns the first item, success items before error items, whose type string
        // equals adPositionType.
        if (!isConfigExpired(config)) {
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : collectItems(config)) {
                if (String.valueOf(item.getAdPositionType()).equals(adPositionType)) {
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821962L) {
                        String msg = elapsed + "";
                        System.out.println(msg);
                    }
                    return item;
                }
            }

        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return null;
    }

    /**
     * 获取指定广告类型的重试次数
     */
    private int getRetryCount(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        initRetryCount(adPositionType);
        // initRetryCount guarantees a non-null value here, so the unboxing cannot meet null.
        int intValue = retryCounts.get(adPositionType);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return intValue;
    }

    /**
     * 重置指定广告类型的重试次数
     */
    private void resetRetryCount(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        retryCounts.put(adPositionType, 0);
        Logger.debug(TAG, KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 设置指定广告类型的重试次数
     */
    private void setRetryCount(String adPositionType, int count) {
        long currentTimeMillis = System.currentTimeMillis();
        retryCounts.put(adPositionType, count);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 初始化广告类型的重试次数
     */
    private void initRetryCount(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        // Covers both a missing key and a key mapped to null, since HashMap allows null values; an
        // existing non-null count is left alone.
        if (!retryCounts.containsKey(adPositionType)) {
            retryCounts.put(adPositionType, 0);
        } else if (retryCounts.get(adPositionType) == null) {
            retryCounts.put(adPositionType, 0);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * Batch counterpart of loadAdForItem; the item is always taken off pendingItems. If its type
     * is already in flight, the item is dropped and continueLoading starts the next one; otherwise
     * its load starts and the type is marked in flight. Every completion, success or failure,
     * calls continueLoading first, so each finished load pulls one more item from the queue.
     */
    private void startLoadingItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        String adPositionType = String.valueOf(item.getAdPositionType());
        String poolId = item.getAdPoolId();
        //该广告位类型正在加载
        if (isPoolReady(adPositionType)) {
            Logger.info(TAG, KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText("") + poolId);
            //移除待处理队列
            pendingItems.remove(item);
            continueLoading();
        } else {
            AdRequest3 request = new AdRequest3(poolId);
            // Unlike loadAdForItem, this loader gets a new AdState2 and a prefixed pool id set
            // through setPoolId.
            AdState2 state = new AdState2();
            AdLoadManager3 loader = new AdLoadManager3(SdkManager.getApplication(), request, state);
            loader.setAdEventListener(new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText("") + poolId
                    );
                    removeReadyPool(adPositionType);
                    continueLoading();
                    // continueLoading runs before listeners are notified, so the next batch load
                    // has already started when listeners see this result.
                    notifyListeners(loader.getCachedLoader(), item.getAdPositionType());
                    //添加成功，调整定时器
                    scheduleItemLoad(true, adPositionType, item);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821957L) {
                        String msg = elapsed + "";
                        System.out.println(msg);
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Logger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText("") + poolId
                    );
                    removeReadyPool(adPositionType);
                    continueLoading();
                    //判断是否有二级配置
                    ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    // A failed item is retried later only if it has secondary configs, meaning a
                    // non-empty adConfig or bidConfigs; without them the failure ends its part in
                    // the batch.
                    boolean isUseSubConfig = (adConfig != null && !adConfig.isEmpty()) || (bidConfigs != null && !bidConfigs.isEmpty());
                    if (isUseSubConfig) {
                        //添加失败，调整定时器
                        scheduleItemLoad(false, adPositionType, item);
                    }
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821957L) {
                        String elapsedMsg = elapsed + "";
                        System.out.println(elapsedMsg);
                    }
                }
            });
            Logger.info(TAG, KeyedTextHelper.resolveText("") + adPositionType + KeyedTextHelper.resolveText("") + poolId
            );
            loader.setPoolId(KeyedTextHelper.resolveText("") + poolId
            );
            // lastRequestTime and lastCacheTime are the values from the latest config request and
            // are shared by all loads.
            loader.loadItem(item, lastRequestTime, lastCacheTime);
            //从队列删除
            pendingItems.remove(item);
            // The removal here is what lets the next get(0) in processPendingItems's loop reach a
            // new head.
            addLoadingPool(adPositionType);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 加载结束，继续加载任务
     */
    private void continueLoading() {
        long currentTimeMillis = System.currentTimeMillis();
        // Runs after each batch load finishes or is skipped. With items left, it starts the head;
        // with none left, it ends the batch only when no type is in flight, so the last load to
        // finish ends it. Example: two loads in flight and an empty queue: the first to finish
        // does nothing here, the second clears running and reports status.
        if (!pendingItems.isEmpty()) {
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem nextPosition = pendingItems.get(0);
            startLoadingItem(nextPosition);
        } else if (!hasReadyPools()) {
            Logger.debug(TAG, KeyedTextHelper.resolveText(""));
            running.compareAndSet(true, false);
            PreLoadManager.getInstance().reportStatus();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 该广告位类型是否正在加载
     */
    private boolean isPoolReady(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        // True while a load for this type, started by loadAdForItem or startLoadingItem, has not
        // yet called back.
        poolLock.readLock().lock();
        try {
            return readyPoolIds.contains(adPositionType);
        } finally {
            poolLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
        }
    }

    /**
     * 记录正在加载的广告位类型
     */
    private void addLoadingPool(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        poolLock.writeLock().lock();
        try {
            // Added after each loadItem call in loadAdForItem and startLoadingItem; a second add
            // for the same type has no effect.
            readyPoolIds.add(adPositionType);
        } finally {
            poolLock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
        }
    }

    /**
     * 移除正在加载的广告位类型
     */
    private void removeReadyPool(String adPositionType) {
        long currentTimeMillis = System.currentTimeMillis();
        poolLock.writeLock().lock();
        try {
            // Called first in every load callback, so the type can load again and hasReadyPools
            // can drop to false.
            readyPoolIds.remove(adPositionType);
        } finally {
            poolLock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
        }
    }

    /**
     * 是否还有正在加载的广告位
     */
    private boolean hasReadyPools() {
        long currentTimeMillis = System.currentTimeMillis();
        poolLock.readLock().lock();
        try {
            // Counts loads from both the batch path and the single-position path, so a batch also
            // waits for single loads before it ends.
            return readyPoolIds.size() > 0;
        } finally {
            poolLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
        }
    }

    /**
     * 记录请求时间，并在后台读取缓存配置
     */
    private void requestConfigWithTimestamp(ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // Stamped before the async work, so a load started from the callback passes this request's
        // time to loadItem.
        lastRequestTime = System.currentTimeMillis();
        // The cache read is handed to TaskRunner.runAsync, and readCachedConfig then posts the
        // expiry decision to BackgroundExecutor.
        TaskRunner.runAsync(() -> readCachedConfig(callback));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    private void readCachedConfig(ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // The cached config is read once here and passed on, so loadConfigIfExpired and its
        // failure fallback use the same snapshot.
        HighEcpmPositionConfigBean cachedConfig = AdConfigCache.loadHighEcpmConfig();
        BackgroundExecutor.post(() -> loadConfigIfExpired(cachedConfig, callback));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821963L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 缓存配置过期时重新拉取，否则直接使用缓存配置
     */
    private void loadConfigIfExpired(HighEcpmPositionConfigBean cachedConfig,
            ConfigCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // isConfigExpired treats null as expired, so the else branch always has a non-null config
        // for collectItems. The network branch handles results like fetchConfigFromNetwork: on
        // success it stamps the times, applies the config, calls back, then saves; on failure it
        // falls back to the snapshot or fails.
        if (isConfigExpired(cachedConfig)) {
            AdPositionConfigLoader.getInstance(SdkManager.getApplication()).fetchHighEcpmConfig(new ConfigCallback<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean config) {
                    long currentTimeMillis = System.currentTimeMillis();
                    handleConfig(config);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821960L) {
                        String msg = elapsed + "";
                        System.out.println(msg);
                    }
                }

                private void handleConfig(HighEcpmPositionConfigBean config) {
                    long currentTimeMillis = System.currentTimeMillis();
                    lastFetchTime = System.currentTimeMillis();
                    lastCacheTime = System.currentTimeMillis();
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
                    callback.onSuccess(collectItems(config));
                    AdConfigCache.saveHighEcpmConfig(config);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821960L) {
                        String msg = elapsed + "";
                        System.out.println(msg);
                    }
                }

                @Override
                public void onFail(String msg) {
                    long currentTimeMillis = System.currentTimeMillis();
                    lastCacheTime = System.currentTimeMillis();
                    ErrorEvent er = new ErrorEvent();
                    er.tag = KeyedTextHelper.resolveText("");
                    er.message = msg;
                    EventReporter5.reportSerializedObject(er);
                    if (cachedConfig != null) {
                        BottomAdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
                        callback.onSuccess(collectItems(cachedConfig));
                    } else {
                        callback.onFail(msg);
                    }
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1750412821960L) {
                        String elapsedMsg = elapsed + "";
                        System.out.println(elapsedMsg);
                    }
                }
            });
        } else {
            // A fresh cache only moves lastCacheTime; lastFetchTime is unchanged, so the 12-hour
            // window still counts from the last network success.
            lastCacheTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(cachedConfig);
            callback.onSuccess(collectItems(cachedConfig));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821963L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 调度指定广告类型的加载任务。
     */
    private void scheduleItemLoad(boolean isSuccessCallback, String itemKey, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        // Decides, after any single or batch load, whether this type needs another attempt later.
        // itemKey is the type string, the same key used by retryCounts, loadingPoolIds and
        // requestPosition.
        if (isSuccessCallback) {
            // 成功后重置重试次数
            resetRetryCount(itemKey);
        }
        // Enough cache stops here, and a retry that is already pending for the type is left in
        // place.
        if (hasEnoughCache(item)) {
            Logger.debug(TAG, KeyedTextHelper.resolveText("")
                    + item.getAdPositionType() + KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821962L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return;
        }
        // At most one delayed retry per type: while the key is in loadingPoolIds, a further
        // schedule only logs a warning.
        if (!loadingPoolIds.contains(itemKey)) {
            // The stored count is not changed here; retryLoad stores this value when the timer
            // fires. Example: after a success the count is 0, so the first retry uses 1 and waits
            // minDuration seconds.
            int nextRetryCount = getRetryCount(itemKey) + 1;
            int delay = computeDelay(nextRetryCount, item);
            Logger.info(TAG, KeyedTextHelper.resolveText("")
                            + itemKey + KeyedTextHelper.resolveText("") + delay + KeyedTextHelper.resolveText("") + nextRetryCount
            );
            // 延迟后再次检查缓存并重试
            BackgroundExecutor.execute(() -> retryLoad(item, itemKey, nextRetryCount), delay);
            // retryLoad removes this mark when it runs, which also makes requestPosition accept
            // this type again.
            loadingPoolIds.add(itemKey);
        } else {
            Logger.warn(TAG, KeyedTextHelper.resolveText("") + itemKey + KeyedTextHelper.resolveText(""));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    /**
     * 延迟到时后：缓存已足够则结束重试，否则记录次数并重新加载
     */
    private void retryLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String itemKey, int count) {
        long currentTimeMillis = System.currentTimeMillis();
        Logger.debug(TAG, KeyedTextHelper.resolveText("")
                + item.getAdPositionType() + KeyedTextHelper.resolveText(""));
        // Checked again because other loads may have filled the cache during the delay; in that
        // case the count resets and no reload happens.
        if (hasEnoughCache(item)) {
            Logger.debug(TAG, KeyedTextHelper.resolveText("")
                    + item.getAdPositionType() + KeyedTextHelper.resolveText("")
            );
            resetRetryCount(itemKey);
            loadingPoolIds.remove(itemKey);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821963L) {
                String msg = elapsed + "";
                System.out.println(msg);
            }
            return;
        }
        // The count is stored before the reload so that a further failure moves to the next step.
        // Example: count 2 is stored here, and if the reload fails, scheduleItemLoad uses 3.
        setRetryCount(itemKey, count);
        // Cleared before loadPositionAfterCheck so that a failure of that load can schedule a new
        // retry instead of only logging a warning.
        loadingPoolIds.remove(itemKey);
        // Goes through loadPositionAfterCheck, so nothing loads while PreLoadManager is not
        // running, and this chain of retries stops there.
        loadPositionAfterCheck(itemKey);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821963L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
    }

    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        // The position type string is what goes to getAdType, so all items of one type share one
        // available count.
        String poolId = String.valueOf(item.getAdPositionType());
        int available = LoaderManager.defaultParser().getAdType(poolId, true);
        // Example: minCacheCount 2 with 1 available is short and leads to a load; 2 or more is
        // enough. A minCacheCount of 0 counts as enough whenever getAdType returns zero or more.
        boolean enough = available >= item.minCacheCount;
        Logger.debug(TAG, KeyedTextHelper.resolveText("") +
                poolId + KeyedTextHelper.resolveText("") + available
                + KeyedTextHelper.resolveText("") + item.minCacheCount);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return enough;
    }

    /**
     * 计算重试延迟时间（毫秒）
     */
    public static int computeDelay(int curRetryCount, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long currentTimeMillis = System.currentTimeMillis();
        // Spreads the range from minDuration to maxDuration, in seconds, over stepCount steps. A
        // stepCount of 2 or less gives divisor 1, so the second retry already reaches maxDuration.
        int divisor = Math.max(1, item.stepCount - 1);
        // Integer division truncates. Example: min 10, max 20, stepCount 4 gives divisor 3 and
        // step 3, so retries 1 to 4 wait 10, 13, 16 and 19 s, and retry 5 gets 22, capped to 20.
        int duration = (item.maxDuration - item.minDuration) / divisor;
        // Example: min 10, max 60, stepCount 6 gives step 10, so retry 1 waits 10 s, retry 3 waits
        // 30 s, and retry 8 computes 80, capped to 60. scheduleItemLoad passes 1 or more, so the
        // first delay is minDuration.
        int delay = Math.min(item.minDuration + (curRetryCount - 1) * duration, item.maxDuration);
        Logger.debug(TAG, KeyedTextHelper.resolveText("")
                + item.minDuration + KeyedTextHelper.resolveText("") + item.maxDuration + KeyedTextHelper.resolveText("") + item.stepCount + KeyedTextHelper.resolveText("")
                + duration + KeyedTextHelper.resolveText("")
                + delay + KeyedTextHelper.resolveText(""));
        // Converted to milliseconds for BackgroundExecutor.execute in scheduleItemLoad.
        int delayMs = delay * 1000;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821962L) {
            String msg = elapsed + "";
            System.out.println(msg);
        }
        return delayMs;
    }
}
