package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个广告位的一次加载：取该广告位的位置配置，按瀑布流顺序交给各广告源；
 * 全部无填充时通过 AdEventListener 报告失败，加载成功后可展示到容器里。
 * 有配置项时，AdLoadUtil.loadBidAds 做出分层的瀑布流：各广告源的加载器由其启动时注册的工厂（AdLoaderFactory2）做出，
 * 同一优先级的在一层里同时加载，一层无填充就交给下一层，最后一层告诉监听。
 */
public class AdLoadManager3 {
    private final Context context;
    private final AdRequest3 request;
    private final AdState2 state;
    private AdEventListener listener;
    private final PositionConfigHolder positionConfig = new PositionConfigHolder();
    private boolean loaded;
    /** Where the load stands: loading until it ends in one of the other states. */
    public int status = STATUS_LOADING;
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_TIMEOUT = 2;
    public static final int STATUS_CANCELLED = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_INVALID = 5;
    public static final int STATUS_DESTROYED = 6;
    /** The loader whose ad this load holds for its position. */
    public AdLoader heldLoader;
    /** The cache timer of the ads this position pools (LoaderManager): off, paused or restarted on storing. */
    public boolean refreshDisabled;
    public boolean timerDisabled;
    public boolean pauseMode;
    public boolean restartMode;
    /** The pool this load fills (a high-price pool's id), and when that pool was last asked and filled. */
    public String poolId;
    public long lastRequestTime;
    public long lastCacheTime;
    /** The position's own loader pool, which a preload's price is also weighed against. */
    public AdNodeRegistry registry;
    /** A pooled loader with a linked fallback gets places from one. */
    public boolean sortFromOne;

    public AdLoadManager3(Context context, AdRequest3 request, AdState2 state, AdEventListener listener) {
        this.context = context;
        this.request = request;
        this.state = state;
        this.listener = listener;
    }

    public AdLoadManager3(Context context, AdRequest3 request, AdState2 state) {
        this(context, request, state, null);
    }

    /** A new load of the same position and state, for a preload that runs apart from the first (PreLoadManager). */
    public static AdLoadManager3 cloneManager(AdLoadManager3 source) {
        return new AdLoadManager3(source.context, source.request, source.state == null ? null : source.state.copy());
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public String getPlacementId() {
        return request == null ? null : request.getSlotId();
    }

    /** The forms PreLoadManager starts a preload or its clone's load in (with or without a virtual position, auto-push or not): each runs loadAd. */
    public void markDismissed() { loadAd(); }
    public void refreshState() { loadAd(); }
    public void resetLoadState() { loadAd(); }
    public void markExpired() { loadAd(); }
    public void startLoad() { loadAd(); }
    public void startLoadNow() { loadAd(); }

    public void loadAd() {
        loaded = false;
        status = STATUS_LOADING;
        PositionConfigBean config = positionConfig.getConfig();
        if (config == null) {
            // 还没有位置配置：向配置加载器（本地预置或服务端）要，回到主线程按它加载，出错则无填充
            Handler main = new Handler(Looper.getMainLooper());
            AdPositionConfigLoader.getInstance(context.getApplicationContext()).loadConfig(AdLoadRequest.newBuilder()
                    .setPositionKey(getPlacementId())
                    .setListener(new AdLoadListener2() {
                        @Override
                        public void onSuccess(PositionConfigBean answer) {
                            if (answer == null) {
                                onError(0, null);
                                return;
                            }
                            main.post(() -> {
                                positionConfig.setConfig(answer);
                                loadAd();
                            });
                        }

                        @Override
                        public void onError(int code, String message) {
                            main.post(() -> endWithoutAd(STATUS_FAILED));
                        }
                    }).build());
            return;
        }
        ArrayList<PositionConfigBean.PositionConfigItem> items = config.getAdConfig();
        if (items == null || items.isEmpty()) {
            // 没有位置配置：这个广告位无填充
            endWithoutAd(STATUS_EMPTY);
            return;
        }
        // 广告位的分层瀑布流（AdLoadUtil.loadBidAds）：按位置配置做出各层（竞价层、按优先级分层）与各广告源的加载器，
        // 交回首层，首层开始加载（onRelease）；一层无填充就交给下一层，最后一层告诉广告位的监听
        AdLoadUtil.LoadParams params = new AdLoadUtil.LoadParams();
        params.positionId = getPlacementId();
        params.positionConfig = config;
        params.positionData = this;
        params.context = context;
        params.listener = request;
        // 每层等其加载器的时长（各层的 timestamp：AdLoaderManager3.scheduleRetry 到时交给下一层），用 SDK 的等待时长
        params.timeout = AdBidController.TIMEOUT_MS;
        AdLoadUtil.loadBidAds(params, head -> {
            if (head == null) {
                // 没有一个广告源做出加载器
                endWithoutAd(STATUS_EMPTY);
                return;
            }
            firstLayer = (AdWaterfallLayer) head;
            head.onRelease();
        });
    }

    /** The load ends with no ad (no config, or no source for it): the position's listener hears the failure. */
    private void endWithoutAd(int endStatus) {
        status = endStatus;
        if (listener != null) listener.onAdFailed(getPlacementId());
    }

    public void showAdWithListener(Activity activity, AdState2 container) {
        if (!loaded && listener != null) listener.onAdError(null);
    }

    /** The position's group in the loader pools. */
    public String getGroupName() {
        return getPlacementId();
    }

    public String getGroupTag() {
        return getPlacementId();
    }

    public String getPrimaryKey() {
        return getPlacementId();
    }

    /** The position's ad unit, as its state names it. */
    public String getSecondaryKey() {
        return state == null ? null : state.getAdUnitId();
    }

    public String getDescription() {
        return getSummary();
    }

    public String getSummary() {
        return getPlacementId() + "/" + status;
    }

    public boolean isHolding(AdLoader loader) {
        return loader != null && loader == heldLoader;
    }

    /** A load still running takes a ready ad of another for its position. */
    public boolean accepts(AdLoader loader) {
        return status == STATUS_LOADING && loader != null && loader.isReady();
    }

    public boolean isRefreshDisabled() {
        return refreshDisabled;
    }

    public boolean isTimerDisabled() {
        return timerDisabled;
    }

    public boolean isPauseMode() {
        return pauseMode;
    }

    public boolean isRestartMode() {
        return restartMode;
    }

    public boolean isSortFromOne() {
        return sortFromOne;
    }

    public boolean isFailed() {
        return status == STATUS_FAILED;
    }

    public boolean isTimeout() {
        return status == STATUS_TIMEOUT;
    }

    public boolean isCancelled() {
        return status == STATUS_CANCELLED;
    }

    public boolean isEmpty() {
        return status == STATUS_EMPTY;
    }

    public boolean isInvalid() {
        return status == STATUS_INVALID;
    }

    public boolean isDestroyed() {
        return status == STATUS_DESTROYED;
    }

    public AdNodeRegistry adEventDispatcher() {
        return registry;
    }

    /** Loaders of this position preload into the pools when its config is enabled. */
    public boolean isPreloadEnabled() {
        return positionConfig.enabled;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    /** Loads a pool's item: its config is this position's. */
    public void loadItem(PositionConfigBean item, long lastRequestTime, long lastCacheTime) {
        this.lastRequestTime = lastRequestTime;
        this.lastCacheTime = lastCacheTime;
        positionConfig.setConfig(item);
        loadAd();
    }

    /** The loader whose ad this load holds. */
    public AdLoader getCachedLoader() {
        return heldLoader;
    }

    /** A pool's item is handed in: the load runs with it as its config. */
    public void setListener(PoolItemLoadListener poolItem) {
        loadItem(poolItem.item, lastRequestTime, lastCacheTime);
    }

    /**
     * The custom tags that the SDK's config requests carry (AdConfigService, ConfigFetcher): when there
     * are any, they go into the request. The app sets none, so the requests go without.
     */
    public static final class AdLoadFacade {
        private static final Map<String, String> TAGS = new ConcurrentHashMap<>();

        private final AdLoadManager3 manager;

        private AdLoadFacade() {
            manager = null;
        }

        // members used by AdWaterfallManager
        /** The timing of one position load. */
        public AdLoadFacade(AdLoadManager3 manager) {
            this.manager = manager;
        }

        /** The load's loaders have started: its time runs from now. */
        public void start() {
            if (manager != null) {
                manager.loadStartTime = SystemClock.uptimeMillis();
            }
        }

        public static boolean isReady() {
            return !TAGS.isEmpty();
        }

        // members used by AdPreloader
        /** The load runs against a cached ad of its position. */
        public boolean hasCache() {
            return manager != null && manager.cachedAdInfo != null;
        }

        public static Map<String, String> getStatsMap() {
            return new HashMap<>(TAGS);
        }

        public static void applyConfig(JSONObject body) {
            for (Map.Entry<String, String> tag : TAGS.entrySet()) {
                try {
                    body.put(tag.getKey(), tag.getValue());
                } catch (JSONException ignored) {
                }
            }
        }

        // members used by AdBidController, AdLoadController3
        /** The load's bidding has ended: how long it ran since its loaders started. */
        public void stop() {
            if (manager != null && manager.loadStartTime > 0) {
                manager.loadMillis = SystemClock.uptimeMillis() - manager.loadStartTime;
            }
        }

        /** A source's band in the automatic strategy, from the bidding's prices (AdWaterfallLayer.computeBids). */
        public void loadAd(RangeLookup.RangeMatch match) {
            if (manager != null && match != null) {
                manager.strategyRanges.add(match);
            }
        }

        /** The bidding's best price and its source, as the bid controller collected them for the position. */
        public void updateDuration(double bestPrice, String bestSource, String adKey) {
            if (manager != null) {
                manager.bestPrice = bestPrice;
                manager.bestSource = bestSource;
            }
            stop();
        }
    }

    // members used by PreLoadManager, AdBidController, AdLoadController3
    /** The bidding source and the count of bids the position's config request carries. */
    public int bidSource;
    public int bidCount;
    /** How long the load ran until its bidding ended, its best bid and that bid's source (AdLoadFacade). */
    public long loadMillis;
    public double bestPrice;
    public String bestSource;
    /** Whether the automatic strategy has a price band for the position (AdLoadController3). */
    public boolean strategyMatched;
    /** The cached ad of the position that this load bids against (PreLoadManager.loadFromCache). */
    public AdReportInfo cachedAdInfo;
    /** The automatic strategy's bands of the sources, and the chosen band per position (AdWaterfallLayer.computeBids). */
    public final List<RangeLookup.RangeMatch> strategyRanges = new ArrayList<>();
    public final Map<String, RangeLookup.RangeMatch> positionRanges = new HashMap<>();

    public void putCache(String positionId, RangeLookup.RangeMatch range) {
        positionRanges.put(positionId, range);
    }

    public boolean hasFlag8() {
        return (flags & 8) != 0;
    }

    public String getFlagsBinary() {
        return Integer.toBinaryString(flags);
    }

    public int getBidSource() {
        return bidSource;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void updateState(String adKey, boolean strategyMatched) {
        this.strategyMatched = strategyMatched;
    }

    /** The load runs against a cached ad of its position. */
    public void setCallback(AdReportInfo cachedAdInfo) {
        this.cachedAdInfo = cachedAdInfo;
        loadAd();
    }

    // members used by AdWaterfallManager
    /** What this load went through, for its report. */
    public final StringBuilder details = new StringBuilder();
    /** The position's floor price: a bid below it does not compete (null: none set). */
    public Double floorPrice;
    /** When this load's loaders were started (uptime). */
    public long loadStartTime;
    /** How often each layer (by its event key) started a loader, and asked to hand on its result. */
    public final Map<String, Integer> loadCounts = new HashMap<>();
    public final Map<String, Integer> requestCounts = new HashMap<>();

    public void appendDetail(String text) {
        details.append(text).append('\n');
    }

    public boolean hasFloorPrice() {
        return floorPrice != null;
    }

    public Double getFloorPrice() {
        return floorPrice;
    }

    public void recordLoad(String eventKey) {
        Integer count = loadCounts.get(eventKey);
        loadCounts.put(eventKey, count == null ? 1 : count + 1);
    }

    public void recordRequest(String eventKey) {
        Integer count = requestCounts.get(eventKey);
        requestCounts.put(eventKey, count == null ? 1 : count + 1);
    }

    /** A layer of this load (by its tag) has handed on its result. */
    public void finishLoad(String sourceTag) {
        appendDetail(sourceTag);
    }

    // members used by AdLoaderManager3 and AdLoaderManager2
    /** The first layer of this load's waterfall; the layers go on by their next layer. */
    public AdWaterfallLayer firstLayer;
    /** The load's flags (1024: it is not to be restarted by a pool's sweep, AdLoaderManager2). */
    public int flags;

    public AdWaterfallLayer getFirstLayer() {
        return firstLayer;
    }

    public boolean hasFlag1024() {
        return (flags & 1024) != 0;
    }

    /** The position's ad state. */
    public AdState2 getAdListener() {
        return state;
    }

    // members used by the layered waterfall (AdFallback, AdLoadUtil)
    /** The position's tag its layers and loaders are logged and pooled under. */
    public String getTag() {
        return getPlacementId();
    }

    /** The listener the position's loaders and layers report to (AdLoadUtil hands it to each loader and layer it makes). */
    public AdEventListener2 getSettings() {
        return loadListener;
    }

    /**
     * The position's listener as its loaders and layers hear it: the load ends once, with its ad or without
     * (STATUS_FAILED); an end that comes after it (another layer's) is not passed on. The other events go through.
     */
    private final AdEventListener2 loadListener = new AdEventListener2() {
        @Override public void onAdLoaded() {
            if (status != STATUS_LOADING || loaded) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        }
        @Override public void onAdFailed(String msg) {
            if (status != STATUS_LOADING || loaded) return;
            status = STATUS_FAILED;
            if (listener != null) listener.onAdFailed(msg);
        }
        @Override public void onAdLoaded2(ApiResult result) { if (listener != null) listener.onAdLoaded2(result); }
        @Override public void onAdError(ApiResult result) { if (listener != null) listener.onAdError(result); }
        @Override public void onAdReady(AdData2 data) { if (listener != null) listener.onAdReady(data); }
        @Override public void onAdClicked() { if (listener != null) listener.onAdClicked(); }
        @Override public void onAdClosed() { if (listener != null) listener.onAdClosed(); }
        @Override public void onSkippedVideo() { if (listener != null) listener.onSkippedVideo(); }
        @Override public void onAdPlayStart() { if (listener != null) listener.onAdPlayStart(); }
        @Override public void onAdPlayEnd() { if (listener != null) listener.onAdPlayEnd(); }
        @Override public void onAdReward() { if (listener != null) listener.onAdReward(); }
        @Override public void onAdCompleted() { if (listener != null) listener.onAdCompleted(); }
        @Override public void onAdPause() { if (listener != null) listener.onAdPause(); }
        @Override public void onAdShowed() { if (listener != null) listener.onAdShowed(); }
    };

    /** The highest price this position's load has seen (null: none): after a failed load, a source priced no higher is not asked again. */
    public Double getHighEcpm() {
        return bestPrice > 0 ? bestPrice : null;
    }

    /** The load still runs. */
    public boolean isInitialized() {
        return status == STATUS_LOADING;
    }

    /** A layer's event about one of its loaders, for the load's report. */
    public void logEvent(String tag, AdLoader loader) {
        appendDetail(tag + (loader == null ? "" : loader.getPositionId()));
    }

    /** The load holds this loader's ad for its position in place of the one it held. */
    public void replaceChild(String code, AdLoader loader) {
        heldLoader = loader;
    }

    // members used by PriceAdLoader
    /** The position's config request carries bids. */
    public boolean isBiddingEnabled() {
        return bidCount > 0;
    }

    /** The load holds a loader's ad for its position. */
    public boolean hasCurrentLoader() {
        return heldLoader != null;
    }

    /** The price of the band the automatic strategy chose for the position (null: none chosen). */
    public Double refreshAd() {
        for (RangeLookup.RangeMatch range : positionRanges.values()) {
            if (range != null) {
                return range.position;
            }
        }
        return null;
    }

    // members used by AdShowChain and WaterfallAdManager
    /** The layers (by their tag) whose loader was put aside unshown: the load shows no copy of their ads. */
    public final Set<String> disabledTags = new HashSet<>();

    public void disablePosition(String tag) {
        disabledTags.add(tag);
    }

    /** A loader's ad is not shown through a copy: its layer's loader was put aside unshown. */
    public boolean hasAutoShow(AdLoader current, AdLoader loader) {
        AdWaterfallLayer owner = loader == null ? null : loader.getOwnerLayer();
        return owner != null && isBlocked(owner.sourceTag);
    }

    /** The layer (by its tag) had its loader put aside unshown. */
    public boolean isBlocked(String tag) {
        return disabledTags.contains(tag);
    }

    // members used by AdPreloader
    /** The records of this load by key (a layer's slot), each made on first asking. */
    public final Map<String, Record> records = new HashMap<>();

    public Record getRecord(String key) {
        Record record = records.get(key);
        if (record == null) {
            record = new Record();
            record.setLabel(key);
            records.put(key, record);
        }
        return record;
    }
}
