/*
 * Keeps ad settings in MMKV stores as fastjson JSON: the strategy, per-position configs, a
 * high-eCPM config, three show counters, per-platform source ids and extra parameters. Reads check
 * an in-memory copy first where one exists, then the store. Parse failures are reported through
 * EventReporter5 together with the raw text. Counter writes and some config writes run on
 * TaskExecutor or BackgroundExecutor, so the caller returns before the data reaches disk. Shared
 * state lives in static fields: the volatile strategy and high-eCPM copies, a 20-entry LRU of
 * position configs, and two plain collections. Catalog calls are passed through to
 * MmkvSessionCache.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置缓存管理类。提供广告策略、广告位配置、展示计数、SourceId等数据的存取和缓存。
 */
public class AdConfigCache {

    /**
     * Null until initDeviceId copies EventReporter5.getToken into it; it is fetched again only
     * while it is still empty.
     */
    private static String deviceId;
    /**
     * Name of a separate store that holds one JSON entry per position, keyed by the position id
     * itself.
     */
    private static final String positionStoreName = KeyedTextHelper.resolveText("");
    /**
     * Name of the shared store that holds the strategy, the counters, the source ids, the
     * high-eCPM config and the strategy save time.
     */
    private static final String mmkvName = KeyedTextHelper.resolveText("");
    private static final String strategyKey = KeyedTextHelper.resolveText("");
    private static final String showCountTimeKey = KeyedTextHelper.resolveText("");
    /**
     * Used both as a store name and as the key inside that same store, by saveExtraParams and
     * loadExtraParams.
     */
    private static final String extraParamsKey = KeyedTextHelper.resolveText("");
    private static final String adSourceIdKey = KeyedTextHelper.resolveText("");
    private static final String highEcpmConfigKey = KeyedTextHelper.resolveText("");
    private static final String positionShowCountKey = KeyedTextHelper.resolveText("");
    private static final String typeShowCountKey = KeyedTextHelper.resolveText("");
    private static final String showCountKey = KeyedTextHelper.resolveText("");
    public static final String defaultStoreKey = KeyedTextHelper.resolveText("");
    /**
     * Filled only by addKnownPositionId and queried only by containsPositionId; nothing here
     * removes entries.
     */
    private static final Set<String> knownPositionIds = new HashSet<>();
    /**
     * Memory-only fallback filled by cachePositionConfig; getPositionConfig reads it only when
     * loadPositionConfig returns null, and it is never written to disk.
     */
    private static final Map<String, PositionConfigBean> positionConfigMap = new HashMap<>();
    /**
     * Set by saveStrategy and by loadStrategy after a read; getStrategy reads it but never fills
     * it.
     */
    private static volatile AdConfig2 cachedStrategy = null;
    /**
     * Set by saveHighEcpmConfig as soon as the write is scheduled, and by loadHighEcpmConfig after
     * a read.
     */
    private static volatile HighEcpmPositionConfigBean cachedHighEcpmConfig = null;
    /**
     * Holds at most 20 configs and drops the least recently used one; loadPositionConfig refills
     * it from the position store on a miss.
     */
    private static volatile LruCache<String, PositionConfigBean> positionConfigCache = new LruCache<>(20);


    /**
     * Never returns null: a missing, empty or unreadable value yields a fresh object stamped with
     * the current time and an empty map. For example, an empty store makes TextUtils.isEmpty true,
     * parsing is skipped, and the default object is built below.
     */
    @NonNull
    public static PositionShowCountData loadPositionShowCount() {
        long l = System.currentTimeMillis();
        PositionShowCountData data = null;
        String jsonStr = null;
        try {
            MMKV mmkv = StoreProvider.openStore(mmkvName);
            jsonStr = mmkv.decodeString(positionShowCountKey);
            if (!TextUtils.isEmpty(jsonStr)) {
                data = JSON.parseObject(jsonStr, PositionShowCountData.class);
            }
        } catch (Exception e) {

            // Reports the raw text that failed to parse or read, then falls through to the default
            // object below.
            AdResultInfo info = new AdResultInfo();
            info.resultInfo = jsonStr;
            info.errorType = KeyedTextHelper.resolveText("");
            EventReporter5.reportSerializedObject(info);
        }
        if (data == null) {
            data = new PositionShowCountData();
            data.createdTime = System.currentTimeMillis();
            data.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        // A stored object without the map field parses with a null map; replacing it lets callers
        // count without null checks.
        if (data.adPositionCurrentShowCountMap == null) {
            data.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        // The elapsed milliseconds are printed only above a fixed constant; this check never
        // changes what is returned.
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822043L) {
            System.out.println(l2 + "");
        }
        return data;
    }

    /**
     * Only updates the in-memory fallback map; getPositionConfig uses it only when neither the LRU
     * nor the position store has an entry.
     */
    public static void cachePositionConfig(String positionId, PositionConfigBean config) {
        long l = System.currentTimeMillis();
        positionConfigMap.put(positionId, config);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Puts the config in the LRU right away, so an immediate loadPositionConfig sees it, and
     * writes it to the position store later on TaskExecutor. Write failures are dropped silently.
     */
    public static void savePositionConfig(String positionId, PositionConfigBean config) {
        long l = System.currentTimeMillis();
        positionConfigCache.put(positionId, config);
        TaskExecutor.execute(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = StoreProvider.openStore(positionStoreName);
                // Serialization happens on the worker thread, so any change the caller makes to
                // config before the task runs ends up on disk.
                String positionJson = JSON.toJSONString(config);
                AppLogger.debugLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + positionJson, 2);
                mmkv.encode(positionId, positionJson);
            } catch (Exception exception) {
            }
            long l2 = System.currentTimeMillis() - l1;
            if (l2 > 1750412822043L) {
                System.out.println(l2 + "");
            }
        });
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1750412822042L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Passes the catalog to MmkvSessionCache.putSession; no copy is kept in this class.
     */
    public static void setAdConfig(Catalog adConfig2) {
        long l = System.currentTimeMillis();
        MmkvSessionCache.putSession(adConfig2);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822043L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Writes asynchronously and drops failures silently; the object is serialized when the task
     * runs, not when this method is called.
     */
    public static void saveSourceShowCount(SourceShowCountData showCountData) {
        long l = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = StoreProvider.openStore(mmkvName);
                String json = JSON.toJSONString(showCountData);
                mmkv.encode(showCountKey, json);
            } catch (Exception e) {
            }
            long l2 = System.currentTimeMillis() - l1;
            if (l2 > 1750412822043L) {
                System.out.println(l2 + "");
            }
        });
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1750412822043L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * The stored text was encrypted by saveAdSourceIds, so it is decrypted before being parsed as
     * a list. Each entry is keyed by its platform in upper case, e.g. "abc" becomes "ABC". Entries
     * without a platform are skipped, and for duplicate platforms the later entry wins. Any
     * exception is swallowed without a report, and the map built so far is returned.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdMap() {
        long l = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> map = new HashMap<>();
        try {
            MMKV store = StoreProvider.openStore(mmkvName);
            String str = TextCodec.decrypt(store.decodeString(adSourceIdKey));
            List<AdSourceIDConfig> list = JSON.parseArray(str, AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig item : list) {
                    if (item.platform != null) {
                        map.put(item.platform.toUpperCase(), item);
                    }
                }
            }
        } catch (Exception e) {
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822042L) {
            System.out.println(l2 + "");
        }
        return map;
    }

    /**
     * Never returns null. With no isEmpty check here, an absent value either parses to null or
     * throws, and both paths end in the default object with an empty map.
     */
    public static SourceShowCountData loadSourceShowCount() {
        long l = System.currentTimeMillis();
        SourceShowCountData data = null;
        String str = null;
        try {
            MMKV mmkv = StoreProvider.openStore(mmkvName);
            str = mmkv.decodeString(showCountKey);
            data = JSON.parseObject(str, SourceShowCountData.class);
        } catch (Exception e) {

            AdResultInfo info = new AdResultInfo();
            info.resultInfo = str;
            info.errorType = KeyedTextHelper.resolveText("");
            EventReporter5.reportSerializedObject(info);
        }
        if (data == null) {
            data = new SourceShowCountData();
            data.createdTime = System.currentTimeMillis();
            data.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        if (data.todaySourcesShowCountMap == null) {
            data.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822043L) {
            System.out.println(l2 + "");
        }
        return data;
    }

    /**
     * Returns the memoized copy when there is one. Otherwise it reads and parses the store,
     * keeping even a null result, so a missing value is looked up again on the next call. May
     * return null.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        long l = System.currentTimeMillis();
        HighEcpmPositionConfigBean bean;
        if (cachedHighEcpmConfig != null) {
            bean = cachedHighEcpmConfig;
        } else {
            String json = null;
            bean = null;
            try {
                MMKV mmkv = StoreProvider.openStore(mmkvName);
                json = mmkv.decodeString(highEcpmConfigKey, null);
                bean = JSON.parseObject(json, HighEcpmPositionConfigBean.class);
                cachedHighEcpmConfig = bean;
            } catch (Exception e) {

                AdResultInfo info = new AdResultInfo();
                info.resultInfo = json;
                info.errorType = KeyedTextHelper.resolveText("");
                EventReporter5.reportSerializedObject(info);
            }
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822043L) {
            System.out.println(l2 + "");
        }
        return bean;
    }


    /**
     * Returns stgId only when the position has a config and its limitStg is empty; a config with
     * any limitStg returns null even if stgId is set.
     */
    public static String getStgId(String positionId) {
        long l = System.currentTimeMillis();
        PositionConfigBean bean = loadPositionConfig(positionId);
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getLimitStg())) {
                String adStrategyId = bean.getStgId();
                long l1 = System.currentTimeMillis() - l;
                if (l1 > 1750412822042L) {
                    System.out.println(l1 + "");
                }
                return adStrategyId;
            }
        }
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
        return null;
    }

    /** The id of this process's first ad session, which every config request carries. */
    private static final String firstSessionId = java.util.UUID.randomUUID().toString();

    public static String getFirstSessionId() {
        return firstSessionId;
    }

    /**
     * Checks only ids added through addKnownPositionId during this process; nothing here persists
     * the set.
     */
    public static boolean containsPositionId(String positionId) {
        long l = System.currentTimeMillis();
        boolean result = knownPositionIds.contains(positionId);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
        return result;
    }


    /**
     * Unlike getStrategy, this stores what it reads in cachedStrategy and reports failures with
     * the raw text. A missing value leaves the copy null, so the next call reads the store again.
     */
    public static AdConfig2 loadStrategy() {
        long l = System.currentTimeMillis();
        AdConfig2 result;
        if (cachedStrategy != null) {
            result = cachedStrategy;
        } else {
            String jsonStr = null;
            result = null;
            try {
                MMKV mmkv = StoreProvider.openStore(mmkvName);
                jsonStr = mmkv.decodeString(strategyKey, null);
                result = JSON.parseObject(jsonStr, AdConfig2.class);
                cachedStrategy = result;
            } catch (Exception e) {

                AdResultInfo info = new AdResultInfo();
                info.resultInfo = jsonStr;
                info.errorType = KeyedTextHelper.resolveText("");
                EventReporter5.reportSerializedObject(info);
            }
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822042L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * Never fills cachedStrategy, so each call made while it is null parses the store again.
     * Failures are only logged, and only when AppLogger is enabled.
     */
    public static AdConfig2 getStrategy() {
        long l = System.currentTimeMillis();
        AdConfig2 result = null;
        if (cachedStrategy != null) {
            result = cachedStrategy;
        } else {
            try {
                MMKV mmkv = StoreProvider.openStore(mmkvName);
                String jsonStr = mmkv.decodeString(strategyKey, null);
                result = JSON.parseObject(jsonStr, AdConfig2.class);
            } catch (Exception e) {
                if (AppLogger.isEnabled()) {
                    e.printStackTrace();
                    AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + e.getMessage());
                }
            }
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822042L) {
            System.out.println(l2 + "");
        }
        return result;
    }

    /**
     * Nothing removes ids once added, so the set only grows for the life of the process.
     */
    public static void addKnownPositionId(String positionId) {
        long l = System.currentTimeMillis();
        knownPositionIds.add(positionId);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Looks in the LRU first; on a miss it reads the position store and returns null at once when
     * there is no entry. A parse failure is reported and also gives null.
     */
    public static PositionConfigBean loadPositionConfig(String positionId) {
        long l = System.currentTimeMillis();
        PositionConfigBean config = positionConfigCache.get(positionId);
        if (config == null) {
            String json = null;
            try {
                MMKV mmkv = StoreProvider.openStore(positionStoreName);
                json = mmkv.decodeString(positionId, null);
                if (json == null) {
                    long l1 = System.currentTimeMillis() - l;
                    if (l1 > 1750412822042L) {
                        System.out.println(l1 + "");
                    }
                    return null;
                }
                config = JSON.parseObject(json, PositionConfigBean.class);
            } catch (Exception e) {
                AdResultInfo info = new AdResultInfo();
                info.adposId = positionId;
                info.resultInfo = json;
                info.errorType = KeyedTextHelper.resolveText("");
                EventReporter5.reportSerializedObject(info);
            }
        }
        // Every hit, including one placed by savePositionConfig, is marked as coming from cache
        // and tagged with the lookup id. The LRU holds the same instance the caller saved, so
        // these setters also change that caller's object.
        if (config != null) {
            config.setConfigFromCache(true);
            config.setAdPosId(positionId);
            positionConfigCache.put(positionId, config);
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822042L) {
            System.out.println(l2 + "");
        }
        return config;
    }

    /**
     * Writes synchronously on the caller's thread and drops failures silently; loadExtraParams
     * reads the same key.
     */
    public static void saveExtraParams(Map<String, String> params) {
        long l = System.currentTimeMillis();
        try {
            MMKV mmkv = StoreProvider.openStore(extraParamsKey);
            mmkv.encode(extraParamsKey, JSON.toJSONString(params));
        } catch (Exception e) {
        }
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Passes the entry to MmkvSessionCache.saveItemAsync; compare setAdConfigSnapshot, which calls
     * updateItem.
     */
    public static void saveAdConfigSnapshot(Catalog.Entry adConfig2) {
        long l = System.currentTimeMillis();
        MmkvSessionCache.saveItemAsync(adConfig2);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822043L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Asynchronous like the other counter writes; the object is serialized when the task runs, and
     * failures are dropped silently.
     */
    public static void saveTypeShowCount(TypeShowCountData data) {
        long l = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = StoreProvider.openStore(mmkvName);
                mmkv.encode(typeShowCountKey, JSON.toJSONString(data));
            } catch (Exception e) {
            }
            long l2 = System.currentTimeMillis() - l1;
            if (l2 > 1750412822043L) {
                System.out.println(l2 + "");
            }
        });
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1750412822043L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Fetches the token only while deviceId is empty. If it comes back empty, the next call tries
     * again; once set, later calls only log.
     */
    public static void initDeviceId() {
        long l = System.currentTimeMillis();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = EventReporter5.getToken();
            AppLogger.infoLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + deviceId, 2);
        } else {
            AppLogger.infoLevel(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), 2);
        }
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Returns null if initDeviceId has not yet stored a token.
     */
    public static String getDeviceId() {
        long l = System.currentTimeMillis();
        String result = deviceId;
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
        return result;
    }

    /**
     * Returns whatever MmkvSessionCache.getSession holds; no copy is kept in this class.
     */
    public static Catalog getAdConfig() {
        long l = System.currentTimeMillis();
        Catalog catalog = MmkvSessionCache.getSession();
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822043L) {
            System.out.println(l1 + "");
        }
        return catalog;
    }

    /**
     * Unlike savePositionConfig, this leaves the LRU alone, so loadPositionConfig may keep
     * returning an older cached entry. The callback goes through BackgroundExecutor.runCallback in
     * the finally block, so it runs even when serializing or writing fails.
     */
    public static void savePositionConfigAsync(String positionId, PositionConfigBean config, Runnable callback) {
        long l = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = StoreProvider.openStore(positionStoreName);
                mmkv.encode(positionId, JSON.toJSONString(config));
            } catch (Exception e) {
            } finally {
                BackgroundExecutor.runCallback(callback);
                long l2 = System.currentTimeMillis() - l1;
                if (l2 > 1750412822043L) {
                    System.out.println(l2 + "");
                }
            }

        });
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1750412822042L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * A null or empty input leaves the stored value unchanged. The JSON is encrypted before
     * writing, and loadAdSourceIdMap decrypts it.
     */
    public static void saveAdSourceIds(String json) {
        long l = System.currentTimeMillis();
        if (!TextUtils.isEmpty(json)) {
            try {
                MMKV mmkv = StoreProvider.openStore(mmkvName);
                String encrypt = TextCodec.encrypt(json);
                mmkv.encode(adSourceIdKey, encrypt);
            } catch (Exception e) {
            }
        }
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Prefers the LRU and position store through loadPositionConfig, then the memory-only map;
     * returns null when neither has the id.
     */
    public static PositionConfigBean getPositionConfig(String positionId) {
        long l = System.currentTimeMillis();
        PositionConfigBean cacheConfig = loadPositionConfig(positionId);
        if (cacheConfig != null) {
            long l1 = System.currentTimeMillis() - l;
            if (l1 > 1750412822042L) {
                System.out.println(l1 + "");
            }
            return cacheConfig;
        } else {
            PositionConfigBean config = positionConfigMap.get(positionId);
            if (config != null) {
                long l1 = System.currentTimeMillis() - l;
                if (l1 > 1750412822042L) {
                    System.out.println(l1 + "");
                }
                return config;
            } else {
                long l1 = System.currentTimeMillis() - l;
                if (l1 > 1750412822042L) {
                    System.out.println(l1 + "");
                }
                return config;
            }
        }
    }

    /**
     * Only a strategy whose requestOptions is non-null and non-empty is kept; anything else is
     * ignored and the previous strategy stays. The memory copy is replaced after serialization but
     * before the write, so a failed write leaves memory newer than disk.
     */
    public static void saveStrategy(AdConfig2 strategy) {
        long l = System.currentTimeMillis();
        if (strategy != null) {
            if (strategy.requestOptions != null) {
                if (!strategy.requestOptions.isEmpty()) {
                    try {
                        MMKV mmkv = StoreProvider.openStore(mmkvName);
                        String jsonStr = JSON.toJSONString(strategy);
                        cachedStrategy = strategy;
                        mmkv.encode(strategyKey, jsonStr);
                        // Records when the strategy was saved; getShowCountTime reads this value.
                        mmkv.encode(showCountTimeKey, System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                    long l2 = System.currentTimeMillis() - l;
                    if (l2 > 1750412822042L) {
                        System.out.println(l2 + "");
                    }
                    return;
                }
            }
        }

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822042L) {
            System.out.println(l2 + "");
        }
    }

    /**
     * Calls initDeviceId, so an id that is already set is not replaced.
     */
    public static void refreshDeviceId() {
        long l = System.currentTimeMillis();
        initDeviceId();
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822042L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * Asynchronous like the other counter writes; the object is serialized when the task runs, and
     * failures are dropped silently.
     */
    public static void savePositionShowCount(PositionShowCountData data) {
        long l = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long l1 = System.currentTimeMillis();
            try {
                MMKV mmkv = StoreProvider.openStore(mmkvName);
                String json = JSON.toJSONString(data);
                mmkv.encode(positionShowCountKey, json);
            } catch (Exception e) {
            }
            long l2 = System.currentTimeMillis() - l1;
            if (l2 > 1750412822043L) {
                System.out.println(l2 + "");
            }
        });
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1750412822043L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Serializes on TaskExecutor, then hands the write to BackgroundExecutor.runCallback. The
     * memory copy is set right away, so loadHighEcpmConfig returns the new value before it reaches
     * disk. The surrounding try covers only the scheduling, not the work inside the lambdas.
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long l = System.currentTimeMillis();
        try {
            TaskExecutor.execute(() -> {
                long l1 = System.currentTimeMillis();
                String json = JSON.toJSONString(config);
                BackgroundExecutor.runCallback(() -> {
                    long l2 = System.currentTimeMillis();
                    MMKV mmkv = StoreProvider.openStore(mmkvName);
                    mmkv.encode(highEcpmConfigKey, json);
                    long l3 = System.currentTimeMillis() - l2;
                    if (l3 > 1750412822043L) {
                        System.out.println(l3 + "");
                    }
                });
                long l2 = System.currentTimeMillis() - l1;
                if (l2 > 1750412822043L) {
                    System.out.println(l2 + "");
                }
            });
            cachedHighEcpmConfig = config;
        } catch (Exception e) {
        }
        long l3 = System.currentTimeMillis() - l;
        if (l3 > 1750412822043L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Passes through to MmkvSessionCache.hasCachedData; this class keeps no flag of its own.
     */
    public static boolean isAdConfigReady() {
        long l = System.currentTimeMillis();
        boolean ready = MmkvSessionCache.hasCachedData();
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822043L) {
            System.out.println(l1 + "");
        }
        return ready;
    }

    /**
     * Returns null when nothing is stored or reading fails; failures are reported with the raw
     * text.
     */
    public static Map<String, String> loadExtraParams() {
        long l = System.currentTimeMillis();
        Map<String, String> map = null;
        String jsonStr = null;
        try {
            MMKV mmkv = StoreProvider.openStore(extraParamsKey);
            jsonStr = mmkv.decodeString(extraParamsKey, null);
            map = JSON.parseObject(jsonStr, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {

            AdResultInfo info = new AdResultInfo();
            info.resultInfo = jsonStr;
            info.errorType = KeyedTextHelper.resolveText("");
            EventReporter5.reportSerializedObject(info);
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822042L) {
            System.out.println(l2 + "");
        }
        return map;
    }

    /**
     * Never returns null; each of the three maps is filled on its own, so a stored object missing
     * only one of them keeps the other two.
     */
    public static TypeShowCountData loadTypeShowCount() {
        long l = System.currentTimeMillis();
        TypeShowCountData data = null;
        String jsonStr = null;
        try {
            MMKV mmkv = StoreProvider.openStore(mmkvName);
            jsonStr = mmkv.decodeString(typeShowCountKey);
            data = JSON.parseObject(jsonStr, TypeShowCountData.class);
        } catch (Exception e) {

            AdResultInfo info = new AdResultInfo();
            info.resultInfo = jsonStr;
            info.errorType = KeyedTextHelper.resolveText("");
            EventReporter5.reportSerializedObject(info);
        }
        if (data == null) {
            data = new TypeShowCountData();
            data.createdTime = System.currentTimeMillis();
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
            data.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            data.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (data.todayTypeShowCountMap == null) {
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (data.totalTypeShowCountMap == null) {
            data.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (data.todayTypeShowCountMapExcludeBingomobi == null) {
            data.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822043L) {
            System.out.println(l2 + "");
        }
        return data;
    }

    /**
     * Passes the entry to MmkvSessionCache.updateItem, unlike saveAdConfigSnapshot, which calls
     * saveItemAsync.
     */
    public static void setAdConfigSnapshot(Catalog.Entry entry) {
        long l = System.currentTimeMillis();
        MmkvSessionCache.updateItem(entry);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1750412822043L) {
            System.out.println(l1 + "");
        }
    }

    /**
     * The time in milliseconds of the last saveStrategy write; MMKV returns 0 when it was never
     * written.
     */
    public static long getShowCountTime() {
        long l = System.currentTimeMillis();
        MMKV mmkv = StoreProvider.openStore(mmkvName);
        long l1 = mmkv.decodeLong(showCountTimeKey);
        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1750412822042L) {
            System.out.println(l2 + "");
        }
        return l1;
    }

    /**
     * The JSON key is creationTime, not the Java field name, so renaming the field keeps stored
     * data readable but changing the annotation does not.
     */
    public static class PositionShowCountData {
        @JSONField(name = "creationTime")
        public long createdTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * Keyed by integer type; loadTypeShowCount replaces any map that is missing with an empty one.
     */
    public static class TypeShowCountData {
        @JSONField(name = "creationTime")
        public long createdTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
    }

    /**
     * Keyed by source string; loadSourceShowCount builds an empty map when it is missing.
     */
    public static class SourceShowCountData {
        @JSONField(name = "creationTime")
        public long createdTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }
}
