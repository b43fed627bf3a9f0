/*
 * Keeps the ad configuration state that the SDK reads: a block list and sample rate for deciding
 * whether a port is sampled, items per slot, bid type, rate and ratio, and a map from product ids
 * to position ids. There are two load paths. fetchFromNetwork (ConfigLoader2) applies an AdConfig2
 * through applyConfig and saves it with AdConfigCache. requestConfig (AdStrategyManager) stores a
 * Catalog and stamps lastSyncTime. Position lookups use remotePositions when it is non-empty,
 * otherwise localPositions, which is filled from AdConfigCache or an asset file. init seeds the
 * local positions, then either schedules a remote position fetch after 3 s or leaves it pending
 * for scheduleSync.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.RomUtils;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

public class AdPositionConfigManager {

    /**
     * Reasons accepted by isAllowed; replaced only when a non-null config with a gate is applied.
     */
    private List<String> allowList;
    /**
     * Ports that shouldSample always accepts; set from each applied config, or to an empty list
     * when applyConfig receives null.
     */
    public List<String>  blockList;
    private String       cacheKey;
    /**
     * Answer given by isListed when the stored strategy has no listed ids; false until a gate sets
     * it.
     */
    @Deprecated private boolean fallbackEnabled;
    /**
     * Once setForceRefresh sets it, needsRefresh returns true for the rest of the instance's life;
     * nothing here clears it.
     */
    private boolean       forceRefresh;
    /**
     * 比率
     */
    private BigDecimal    rate;
    /**
     * 比例
     */
    private BigDecimal    ratio;
    /**
     * Cached from the source config by loadBidType; getBidType reports 1 while it is still null.
     */
    private Integer bidType;

    /**
     * Guards both position maps; lookups take the read lock, and the asset and remote loaders take
     * the write lock.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * Remote mapping; once it holds any entry it takes precedence over localPositions for every
     * lookup.
     */
    private final Map<String, String> remotePositions = new HashMap<String, String>();
    private final Map<String, String> localPositions  = new HashMap<String, String>();

    /**
     * Keyed by slotId; each applied config adds or overwrites entries but never removes any.
     */
    private final Map<Integer, AdConfig2.Item> itemsById = new HashMap<>();

    /**
     * Elapsed-realtime of the last applied fetch; -1 means none yet and disables the check in
     * shouldSample, 0 is set after a failed fetch.
     */
    private long lastFetchTime  = -1;
    /**
     * Elapsed-realtime of the last strategy load; -1 means never tried, 0 marks a failed load so
     * refreshIfStale retries on its next call.
     */
    private long lastSyncTime   = -1;
    /**
     * Threshold used by shouldSample; 100 accepts every port.
     */
    public  int  sampleRate     = 100;
    public  int  retryCount     = 3;
    /**
     * Set by init when the remote position fetch is not scheduled at once; scheduleSync consumes
     * it.
     */
    private boolean pendingSync = false;

    /**
     * True while an AdStrategyManager request is in flight, so at most one request runs at a time.
     */
    private final AtomicBoolean loading    = new AtomicBoolean(false);
    private final AtomicBoolean preloading = new AtomicBoolean(false);

    /**
     * Twelve hours, 12 * 60 * 60 * 1000 = 43,200,000 ms, the staleness limit for both
     * lastFetchTime and lastSyncTime.
     */
    private static final long REFRESH_INTERVAL_MS = 43200000L;
    private static final long RETRY_DELAY_MS      = 300000L;
    /**
     * Static, so each key recorded by recordProcessed triggers a request at most once per process.
     */
    private static final Set<String> processedKeys = new HashSet<String>();

    private AdPositionConfigManager() {
    }

    /**
     * Requests the strategy when the last load failed (0) or succeeded more than 12 hours ago;
     * with -1, meaning never loaded, nothing happens.
     */
    private void refreshIfStale() {
        if (lastSyncTime == 0
                || (lastSyncTime > 0 && SystemClock.elapsedRealtime() - lastSyncTime > REFRESH_INTERVAL_MS)) {
            AppLogger.info(StringDecoder.resolveText(""), StringDecoder.resolveText(""));
            requestConfig();
        }
    }

    /**
     * Copies an AdConfig2 into fields and downstream caches, then always posts a SlotHolder, even
     * for null. With null, only blockList and sampleRate are reset and all other fields keep their
     * previous values.
     */
    private void applyConfig(AdConfig2 c) {
        if (c != null) {
            blockList = c.blockList;

            // A missing sampleRate falls back to 100, which samples every port.
            sampleRate = c.sampleRate != null ? c.sampleRate : 100;

            AdConfig2.Gate gate = c.gate;
            if (gate != null) {
                allowList = gate.allowList;
                fallbackEnabled = gate.fallbackEnabled;
            }

            // Ratio is parsed first, so a bad rateText still leaves the new ratio set; a failure
            // keeps the earlier values, and the getters default nulls to 1.
            try {
                ratio = new BigDecimal(c.ratioText);
                rate = new BigDecimal(c.rateText);
            } catch (Exception ignore) {}

            String sourcesStr = c.sourceIds;
            cacheKey = c.key;
            // Only a non-empty source id string triggers saving, a repository reload, adapter
            // configs and bid type; exceptions from the last two are swallowed.
            if (!TextUtils.isEmpty(sourcesStr)) {
                AdConfigCache.saveAdSourceIds(sourcesStr);
                AdSourceRepository.reload();
                try {
                    AdPlatformManager.getInstance().loadAdapterConfigs();
                    loadBidType();
                } catch (Exception ignore) {}
            }

            List<AdConfig2.Item> items = c.items;
            if (items != null && !items.isEmpty()) {
                for (AdConfig2.Item item : c.items) {
                    itemsById.put(item.slotId, item);
                }
            }

            AdLoadCache.refresh(c);
            // Taken as is; getRetryCount replaces values below 1 with 3.
            retryCount = c.retryCount;
        } else {
            blockList = new ArrayList<String>();
            sampleRate = 100;
        }
        EventBus.getDefault().post(new SlotHolder(c));
    }

    /**
     * Leaves bidType unchanged when the repository has no matching config.
     */
    private void loadBidType() {
        AdSourceIDConfig sourceIDConfig = AdSourceRepository.getInstance().findConfig(StringDecoder.resolveText(""));
        if (sourceIDConfig != null) {
            bidType = sourceIDConfig.bidType;
        }
    }

    /**
     * Uses saved extra params when present; otherwise the asset mapping is read in a task posted
     * to TaskExecutor.
     */
    private void loadCachedPositions() {
        Map<String, String> cached = AdConfigCache.loadExtraParams();
        if (cached == null || cached.isEmpty()) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    loadAssetPositions();
                }
            });

        } else {
            localPositions.putAll(cached);
        }
    }

    /**
     * These static gate readers load the stored strategy on each call and return false when it or
     * its gate is missing.
     */
    public static boolean isFeatureEnabled() {
        final AdConfig2 c = AdConfigCache.loadStrategy();
        if (c != null && c.gate != null) {
            return c.gate.enabled;
        }
        return false;
    }

    /**
     * Returns null, not a default, when no gate is stored.
     */
    public static Double getWeight() {
        final AdConfig2 c = AdConfigCache.loadStrategy();
        if (c != null && c.gate != null) {
            return c.gate.weight;
        }
        return null;
    }

    public AdConfig2.PlacementSettings getPlacementSettings() {

        final AdConfig2 c = AdConfigCache.loadStrategy();
        return c != null ? c.cap : null;
    }

    /**
     * An empty reason, or a missing or empty allowList, gives false; otherwise membership is exact
     * and case-sensitive.
     */
    public boolean isAllowed(String reason) {
        if (TextUtils.isEmpty(reason)) {
            return false;
        }

        if (allowList != null && allowList.size() > 0) {
            final boolean result = allowList.contains(reason);
            AppLogger.debug(StringDecoder.resolveText(""), StringDecoder.resolveText("") + reason + StringDecoder.resolveText("") + result);
            return result;
        }
        return false;
    }

    /**
     * Reads listedIds from the stored strategy, not from allowList, and compares ignoring case.
     * With no list it returns fallbackEnabled, but an empty list gives false.
     */
    public boolean isListed(String id) {

        final AdConfig2 c = AdConfigCache.loadStrategy();
        List<String> ids = (c != null && c.gate != null) ? c.gate.listedIds : null;
        if (ids == null) return fallbackEnabled;
        for (String each : ids) if (each.equalsIgnoreCase(id)) return true;
        return false;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    /**
     * forceRefresh takes precedence over the stored gate value.
     */
    public boolean needsRefresh() {
        if (forceRefresh) {
            AppLogger.info(null, StringDecoder.resolveText(""));
            return true;
        }

        final AdConfig2 c = AdConfigCache.loadStrategy();
        if (c != null && c.gate != null) {
            return c.gate.refreshEnabled;
        }
        return false;
    }

    /**
     * Synchronized on the instance. A key is recorded only when a request is actually attempted,
     * so a key skipped because a load is running or the device is offline can trigger later.
     */
    public synchronized void recordProcessed(String key) {
        if (StringDecoder.resolveText("").equals(key)) return;
        if (processedKeys.contains(key)) return;
        if (loading.get()) return;

        if (!DeviceInfo2.isNetworkConnected(SdkManager.getApplication())) {
            AppLogger.debug(StringDecoder.resolveText(""), StringDecoder.resolveText("") + key + StringDecoder.resolveText(""));
            return;
        }

        AppLogger.warn(StringDecoder.resolveText(""), StringDecoder.resolveText("") + key + StringDecoder.resolveText(""));
        processedKeys.add(key);
        requestConfig();
    }

    /**
     * While bidType is null, each call retries the lookup.
     */
    public int getBidType() {
        if (bidType == null) {
            loadBidType();
        }
        return bidType != null ? bidType : 1;
    }

    public String getSourceName() {
        final AdConfig2 c = AdConfigCache.loadStrategy();
        return c != null ? c.sourceName : "";
    }

    public int getRetryCount() {
        return retryCount >= 1 ? retryCount : 3;
    }

    /**
     * The request is skipped only when config is ready and debug is off, and then either the
     * RomUtils check holds with the clock between 00:00 and 00:10, or the stored time is under two
     * hours old (7,200,000 ms). For example, a time stored 90 minutes ago skips the request. A
     * skip still stamps lastSyncTime, so refreshIfStale waits another 12 hours.
     */
    public void scheduleRefresh() {
        if (AdConfigCache.isAdConfigReady() && !SdkManager.isDebugEnabled()) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            if (RomUtils.isHuawei() && hour == 0 && minute >= 0 && minute <= 10) {
                AppLogger.debug(null, StringDecoder.resolveText(""));
                lastSyncTime = SystemClock.elapsedRealtime();
                return;
            }

            long configTime = MmkvFactory.getStore(StringDecoder.resolveText(""))
                    .decodeLong(StringDecoder.resolveText(""));
            if (configTime > 0 && System.currentTimeMillis() - configTime < 2 * 60 * 60 * 1000L) {
                AppLogger.debug(null, StringDecoder.resolveText(""));
                lastSyncTime = SystemClock.elapsedRealtime();
                return;
            }
        }

        requestConfig();
    }

    /**
     * Defaults to 1 and stores it, so later calls return that value until applyConfig parses a new
     * one.
     */
    public BigDecimal getRate() {
        if (rate == null) {
            rate = BigDecimal.valueOf(1L);
        }
        return rate;
    }

    public BigDecimal getRatio() {
        if (ratio == null) {
            ratio = BigDecimal.valueOf(1L);
        }
        return ratio;
    }

    /**
     * Runs the deferred remote fetch once for each time init set pendingSync.
     */
    public void scheduleSync() {
        if (pendingSync) {
            pendingSync = false;
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    refreshConfig(AdPositionConfigManager.this);
                }
            });
        }
    }

    /**
     * Searches only one map: remotePositions if it has any entry, else localPositions, so a key
     * present only in the other map gives false.
     */
    public boolean hasPosition(String siteId) {
        try {
            cacheLock.readLock().lock();
            Map<String, String> map = remotePositions != null && !remotePositions.isEmpty() ? remotePositions : localPositions;
            if (map == null) return false;
            return map.containsKey(siteId);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    public void setForceRefresh() {
        forceRefresh = true;
    }

    /**
     * Falls back to the key itself when there is no mapping or the mapped id is empty; for
     * example, a key mapped to "" returns the key.
     */
    public String getPositionId(String key) {
        try {
            cacheLock.readLock().lock();
            Map<String, String> map = remotePositions != null && !remotePositions.isEmpty() ? remotePositions : localPositions;
            if (map == null) return key;
            if (map.containsKey(key)) {
                String id = map.get(key);
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            }
            return key;
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    public boolean isBiddingEnabled() {
        final AdConfig2 c = AdConfigCache.loadStrategy();
        if (c != null && c.gate != null) {
            return c.gate.biddingEnabled;
        }
        return false;
    }

    /**
     * Local positions load before the enabled check, so lookups work even when the SDK is
     * disabled. During SDK start, before init finishes, the remote fetch runs after 3000 ms;
     * otherwise it waits for scheduleSync.
     */
    public void init() {
        AdSourceRepository.refresh();
        loadCachedPositions();

        if (!SdkManager.getSdkConfig().isEnabled()) {
            return;
        }

        if (SdkManager.isSdkStarting() && !SdkManager.getSdkConfig().isInitFinished()) {
            BackgroundExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchRemotePositions();
                }
            }, 3000L);
        } else {
            pendingSync = true;
        }
    }

    public String getChannel() {
        final AdConfig2 c = AdConfigCache.loadStrategy();
        return c != null ? c.channel : "";
    }

    public boolean isRemoteFallback() {
        final AdConfig2 c = AdConfigCache.loadStrategy();
        if (c != null && c.gate != null) {
            return c.gate.remoteFallback;
        }
        return false;
    }

    /**
     * Returns true to sample the port: blocked ports always, others when nextInt(99), which gives
     * 0 to 98, is below sampleRate. With sampleRate 30, draws 0 to 29 pass, 30 of 99. Before
     * deciding, it may start a network fetch when lastFetchTime is over 12 hours old, and a
     * strategy request through refreshIfStale.
     */
    public boolean shouldSample(final String port) {
        if (lastFetchTime >= 0) {
            final long now = SystemClock.elapsedRealtime();
            if ((now - lastFetchTime) > REFRESH_INTERVAL_MS) {
                fetchFromNetwork();
            }
        }

        refreshIfStale();

        if (blockList != null && blockList.contains(port)) {
            AppLogger.debug(null, port + StringDecoder.resolveText(""));
            return true;
        }

        final int random = new Random().nextInt(99);
        System.out.println(random);
        if (sampleRate != 100) {
            AppLogger.debug(null, port + StringDecoder.resolveText("") + sampleRate);
        }
        if (random < sampleRate) {
            if (sampleRate != 100) {
                AppLogger.debug(null, port + StringDecoder.resolveText(""));
            }
            return true;
        }

        if (sampleRate != 100) {
            AppLogger.debug(null, port + StringDecoder.resolveText(""));
        }
        return false;
    }

    /**
     * compareAndSet lets only the first caller start a request; both callbacks clear loading
     * afterwards.
     */
    public void requestConfig() {
        if (loading.compareAndSet(false, true)) {
            AdStrategyManager.getInstance().loadStrategy(
                    k -> onLoadSuccess(k),
                    e -> onLoadFailure(e));
        }
    }

    /**
     * Stores the Catalog and stamps lastSyncTime without passing through applyConfig.
     */
    private void onLoadSuccess(Catalog c) {
        if (AppLogger.isEnabled()) {
            AppLogger.debugLevel(StringDecoder.resolveText(""), StringDecoder.resolveText("") + JSON.toJSONString(c), 2);
        }
        loading.set(false);
        AdConfigCache.setAdConfig(c);
        lastSyncTime = SystemClock.elapsedRealtime();
    }

    /**
     * Zero makes refreshIfStale retry on its next call.
     */
    private void onLoadFailure(VolleyError e) {
        AppLogger.warnLevel(StringDecoder.resolveText(""), StringDecoder.resolveText("") + e.getMessage(), 2);
        loading.set(false);
        lastSyncTime = 0;
    }

    /**
     * A parse error is printed and leaves localPositions unchanged; when productIDs repeat, the
     * last entry wins.
     */
    private void loadAssetPositions() {
        String data = ResourceUtils.readAssets2String(StringDecoder.resolveText(""));
        if (data != null) {
            List<AdProdID2PosAdIDBean> siteConfigList = null;
            try {
                siteConfigList = JSON.parseArray(data, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (siteConfigList != null) {
                try {
                    cacheLock.writeLock().lock();
                    for (int i = 0; i < siteConfigList.size(); i++) {
                        final AdProdID2PosAdIDBean sites = siteConfigList.get(i);
                        localPositions.put(sites.productID, sites.positionId);
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }
        }
    }

    public static AdPositionConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The holder's class initialization creates INSTANCE on first access, and the JVM serializes
     * that initialization.
     */
    public static class InstanceHolder {
        private static final AdPositionConfigManager INSTANCE = new AdPositionConfigManager();

        private InstanceHolder() {
        }

        public static AdPositionConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Unknown slot ids return AdConfig2.Item.getDefault() rather than null.
     */
    public AdConfig2.Item getItem(int slotId) {
        if (itemsById.containsKey(slotId)) {
            return itemsById.get(slotId);
        }
        return AdConfig2.Item.getDefault();
    }

    public void onStart() {
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Applies the stored strategy without a network call when it exists, debug is off and
     * getShowCountTime is within 30 minutes (1,800,000 ms), and stamps lastFetchTime. A time saved
     * 45 minutes ago instead triggers fetchFromNetwork.
     */
    public void loadOrRefresh() {
        preloading.set(true);
        AdConfig2 config = AdConfigCache.loadStrategy();
        if (config == null || SdkManager.isDebugEnabled()) {
            preloading.set(false);
            fetchFromNetwork();
            return;
        }

        long saveTime = AdConfigCache.getShowCountTime();
        if (saveTime > 0 && System.currentTimeMillis() - saveTime < 30 * 60 * 1000L) {
            preloading.set(false);
            applyConfig(config);
            lastFetchTime = SystemClock.elapsedRealtime();
            AppLogger.debug(null, StringDecoder.resolveText(""));
        } else {
            preloading.set(false);
            fetchFromNetwork();
        }
    }

    /**
     * On success the response is applied, saved as the strategy, lastFetchTime is stamped and the
     * gate ids are reported. On failure the stored strategy is applied again; if it is null, that
     * resets blockList and sampleRate, and lastFetchTime becomes 0.
     */
    public void fetchFromNetwork() {
        ConfigLoader2.getInstance(SdkManager.getApplication()).load(new ConfigCallback() {
            @Override
            public void onSuccess(Object response) {
                applyResponse((AdConfig2) response);
            }

            @Override
            public void onFail(String errorMsg) {
                AdConfig2 config = AdConfigCache.loadStrategy();
                applyConfigOf(AdPositionConfigManager.this, config);
                setLastFetchTime(AdPositionConfigManager.this, 0L);
            }

            private void applyResponse(AdConfig2 res) {
                applyConfigOf(AdPositionConfigManager.this, res);
                AdConfigCache.saveStrategy(res);
                setLastFetchTime(AdPositionConfigManager.this, SystemClock.elapsedRealtime());
                if (res.gate != null) {
                    ReportFacade.submitIds(
                            res.gate.pageId,
                            res.gate.sourceId,
                            res.gate.slotId,
                            res.gate.positions);
                }
            }
        });
    }

    public static void refreshConfig(AdPositionConfigManager e) {
        e.fetchRemotePositions();
    }

    /**
     * Times the request in an AdPositionSettings and reports it with result code 0 or -1. Entries
     * are merged into remotePositions under the write lock; once that map is non-empty,
     * localPositions is cleared and the map is saved as extra params for the next
     * loadCachedPositions. An empty result reports nothing and changes nothing.
     */
    private void fetchRemotePositions() {
        AdPositionSettings i = new AdPositionSettings();
        i.setDeadlineMillis(SystemClock.uptimeMillis());
        AdPositionConfigLoader.getInstance(SdkManager.getApplication()).fetchProdPosMapping(new ConfigCallback() {
            private void applyPositions(List<AdProdID2PosAdIDBean> configs) {
                if (configs.isEmpty()){
                    return;
                }

                i.setCreatedMillis(SystemClock.uptimeMillis());
                i.setResultCode(0);
                EventReporter5.reportSerializedObject(i);

                try {
                    ReadWriteLock cacheLock = getCacheLock(AdPositionConfigManager.this);
                    cacheLock.writeLock().lock();
                    for (int i = 0; i < configs.size(); i++) {
                        final AdProdID2PosAdIDBean prodIdConfig = configs.get(i);
                        getRemotePositions(AdPositionConfigManager.this).put(prodIdConfig.productID, prodIdConfig.positionId);
                    }

                    if (!getRemotePositions(AdPositionConfigManager.this).isEmpty()) {
                        getLocalPositions(AdPositionConfigManager.this).clear();
                        AdConfigCache.saveExtraParams(getRemotePositions(AdPositionConfigManager.this));
                    }
                } finally {
                    getCacheLock(AdPositionConfigManager.this).writeLock().unlock();
                }
            }

            @Override
            public void onSuccess(Object configs) {
                applyPositions((List<AdProdID2PosAdIDBean>) configs);
            }

            @Override
            public void onFail(String errorMsg) {
                i.setResultCode(-1);
                i.setCreatedMillis(SystemClock.uptimeMillis());
                EventReporter5.reportSerializedObject(i);
            }
        });
    }

    /**
     * Static accessors through which the anonymous callbacks reach the private state of the given
     * instance.
     */
    public static Map getLocalPositions(AdPositionConfigManager e) { return e.localPositions; }
    public static ReadWriteLock getCacheLock(AdPositionConfigManager e) { return e.cacheLock; }
    public static Map getRemotePositions(AdPositionConfigManager e) { return e.remotePositions; }
    public static long setLastFetchTime(AdPositionConfigManager e, long time) { e.lastFetchTime = time; return time; }
    public static void applyConfigOf(AdPositionConfigManager e, AdConfig2 config) { e.applyConfig(config); }
}
