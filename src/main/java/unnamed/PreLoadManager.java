/*
 * Fetches a preload config, then loads the ad positions it lists a bounded number at a time,
 * chaining each next load from the completion callback of an earlier one, and hands over to
 * high-eCPM loading once no config load is left. The call order is fetchConfig, then the success
 * callback storing the bean and running handleConfig, then loadPosition for up to loadQueueSize
 * heads of a private copy of the position list. Each load's callback releases its key, drops its
 * config from loadingConfigs, starts the next head and then calls dispatchPreload. In-flight keys
 * live in one lock-guarded set that requestAdOrFallback also uses, so both paths refuse to start a
 * second load for the same key string. Atomic flags make the config request, the high-eCPM start
 * and the status report each begin at most once while set.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Preloads the ad positions listed in the preload config and keeps track of
 * the positions whose loads are still in flight.
 */
public class PreLoadManager {
    private static final String TAG = KeyedTextHelper.resolveText("");
    /**
     * Set by fetchConfig's compareAndSet so only one config request runs at a time; in this class
     * only the fetch failure callback clears it, so after a successful fetch later fetchConfig
     * calls only log a warning. isFetching reads it.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set by reportStatus and never cleared here, so BottomAdPoolManager.requestConfig is called
     * at most once per instance.
     */
    private final AtomicBoolean reporting = new AtomicBoolean(false);

    /**
     * Last config received; null until the first successful fetch. getVAdPosId reads its original
     * position list, not the copy that handleConfig consumes.
     */
    private PreLoadBean preLoadBean;

    // Position ids currently being loaded; guarded by lock.
    private final Set<String> loadedPositions = new HashSet();

    /**
     * Configs whose load has started but whose callback has not yet fired. dispatchPreload starts
     * high-eCPM loading only when this is empty. Copy-on-write lets the callbacks add, remove and
     * call toString without a lock.
     */
    private final List<PreLoadBean.AdConfigBean> loadingConfigs = new CopyOnWriteArrayList();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Set once by startPreload and never cleared here, so HighEcpmPositionManager.startLoading
     * runs at most once per instance.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Defaults to 3 and is replaced by the config's adLoadQueueSize in handleConfig. It caps how
     * many loads handleConfig starts at once and is also passed to startLoading.
     */
    private int loadQueueSize = 3;

    /**
     * Static so the anonymous callback in fetchConfig can set the private field; returns its
     * argument unchanged.
     */
    public static PreLoadBean setPreLoadBean(PreLoadManager manager, PreLoadBean preLoadBean) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.preLoadBean = preLoadBean;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
        return preLoadBean;
    }

    /**
     * Starts high-eCPM loading only when the flag is true and no config load is in flight. With
     * two loads running, the first callback finds one entry left and only logs; the second finds
     * none and calls startPreload. With the flag false it only logs.
     */
    private void dispatchPreload(boolean preloadHighEcpm) {
        long currentTimeMillis = System.currentTimeMillis();
        if (preloadHighEcpm && this.loadingConfigs.isEmpty()) {
            startPreload();
        } else if (!preloadHighEcpm) {
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
        } else {
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The compareAndSet makes a concurrent or repeated call return without sending a second
     * request.
     */
    public void fetchConfig(final boolean preloadHighEcpm) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!requesting.compareAndSet(false, true)) {
            AppLogger.warn(TAG, KeyedTextHelper.resolveText(""));
        } else {
            ReportHelper.logStartup();
            AdPositionConfigLoader.getInstance(SdkManager.getApplication()).fetchPreLoadConfig(new ConfigCallback<PreLoadBean>() {
                @Override
                public void onSuccess(PreLoadBean bean) {
                    long start = System.currentTimeMillis();
                    // The bean is stored before the config is applied, so getVAdPosId already sees
                    // the new position list while the loads it triggers are running.
                    PreLoadManager.setPreLoadBean(PreLoadManager.this, bean);
                    PreLoadManager.applyConfig(PreLoadManager.this, bean, preloadHighEcpm);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1750412821991L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onFail(String msg) {
                    long start = System.currentTimeMillis();
                    // Clearing the flag only on failure lets a later fetchConfig retry.
                    PreLoadManager.getRequestingFlag(PreLoadManager.this).set(false);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1750412821991L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821992L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The holder class is initialised by the JVM on first access, so the instance is created on
     * the first call and shared afterwards.
     */
    public static PreLoadManager getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        PreLoadManager instance = SingletonHolder.getInstance();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821992L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    /**
     * This and the following static bridges exist so the anonymous callbacks can reach private
     * members of the enclosing instance.
     */
    public static AtomicBoolean getRequestingFlag(PreLoadManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        AtomicBoolean flag = manager.requesting;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
        return flag;
    }

    public static void continuePreload(PreLoadManager manager, boolean preloadHighEcpm) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.dispatchPreload(preloadHighEcpm);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    public static void applyConfig(PreLoadManager manager, PreLoadBean preLoadBean, boolean preloadHighEcpm) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.handleConfig(preLoadBean, preloadHighEcpm);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the live list, not a copy, so the callbacks' remove calls change the manager's
     * state.
     */
    public static List getLoadingConfigs(PreLoadManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        List<PreLoadBean.AdConfigBean> configs = manager.loadingConfigs;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
        return configs;
    }

    /**
     * Starts the first batch of position loads from a fetched config. If the SDK is not ready it
     * returns with nothing changed, and the requesting flag stays set.
     */
    private void handleConfig(PreLoadBean preLoadBean, boolean preloadHighEcpm) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!SdkManager.isReady()) {
            AppLogger.warn((String) null, KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821993L) {
                System.out.println(elapsed + "");
                return;
            }
            return;
        }
        // A zero or negative size makes min below 1, so no load starts and dispatchPreload is not
        // called either. With 4 positions and size 0, nothing happens.
        this.loadQueueSize = preLoadBean.adLoadQueueSize;
        AppLogger.infoLevel(TAG, KeyedTextHelper.resolveText("") + this.loadQueueSize, 2);
        // The copy is consumed by loadPosition and its callbacks, so removals never touch
        // preLoadBean.positionList, which getVAdPosId still reads.
        List<PreLoadBean.AdConfigBean> list = preLoadBean.positionList == null ? null : new ArrayList<>(preLoadBean.positionList);
        if (AppLogger.isEnabled()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + list);
        }
        // With no positions, control goes straight to dispatchPreload; loadingConfigs is then
        // empty, so with the flag true high-eCPM loading starts at once.
        if (list == null || list.isEmpty()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
            dispatchPreload(preloadHighEcpm);
        } else {
            // Example: 5 positions with size 3 gives 3 iterations; with 2 positions and size 3 it
            // gives 2.
            int min = list.size() < this.loadQueueSize ? list.size() : this.loadQueueSize;
            for (int i = 0; i < min; i++) {
                // A skipped head makes loadPosition recurse and may use up several entries, so the
                // list can run empty before min iterations; the loop stops there.
                if (list.isEmpty()) {
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed <= 1750412821993L) {
                        return;
                    }
                    System.out.println(elapsed + "");
                    return;
                }
                // Always the head, because each loadPosition call removes at least the entry it
                // was given.
                loadPosition(list, list.get(0), preloadHighEcpm);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The read lock lets concurrent checks proceed while markLoaded and removeLoaded take the
     * write lock.
     */
    private boolean isLoaded(String positionId) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            this.lock.readLock().lock();
            return this.loadedPositions.contains(positionId);
        } finally {
            this.lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821993L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Starts or skips the current head; an empty list ends a chain of recursive skips or
     * callback-driven loads.
     */
    private void loadHead(List<PreLoadBean.AdConfigBean> list, boolean preloadHighEcpm) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!list.isEmpty()) {
            loadPosition(list, list.get(0), preloadHighEcpm);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts at most one load per call. Heads that already have a loader or an in-flight key are
     * dropped, and the next head is tried recursively, so the depth is bounded by the list length.
     * A started load gets callbacks that continue with the same shared list.
     */
    private void loadPosition(final List<PreLoadBean.AdConfigBean> list, final PreLoadBean.AdConfigBean adConfigBean, final boolean preloadHighEcpm) {
        long currentTimeMillis = System.currentTimeMillis();
        final String posId = adConfigBean.adPosId;
        final String vPosId = adConfigBean.vAdPosId;
        // The virtual position id takes precedence when present
        final String loadKey;
        if (TextUtils.isEmpty(vPosId)) {
            loadKey = posId;
        } else {
            loadKey = vPosId;
        }
        // A registry loader already exists for the key, so this config is dropped and the next
        // head is tried without marking anything.
        if (LoaderManager.defaultRegistry().hasLoader(loadKey)) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + posId + KeyedTextHelper.resolveText("") + vPosId);
            list.remove(adConfigBean);
            loadHead(list, preloadHighEcpm);
        } else if (isLoaded(loadKey)) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + posId + KeyedTextHelper.resolveText("") + vPosId);
            list.remove(adConfigBean);
            loadHead(list, preloadHighEcpm);
        } else {
            // The key is marked before the load starts, so a repeat request for it made meanwhile
            // is refused by isLoaded.
            markLoaded(loadKey);
            AdRequest3 adRequest3 = new AdRequest3(posId);
            AdLoadManager3 adLoadManager3 = new AdLoadManager3(SdkManager.getApplication(), adRequest3, new AdState2(), new AdEventListener() {
                @Override
                public void onAdFailed(String msg) {
                    long start = System.currentTimeMillis();
                    super.onAdFailed(msg);
                    // Failure and success take the same steps in the same order: release the key,
                    // drop the config, start the next head, then dispatch. Because the next load
                    // joins loadingConfigs before dispatchPreload checks it, high-eCPM loading
                    // waits for the last config load.
                    PreLoadManager.onLoadFinished(PreLoadManager.this, loadKey);
                    PreLoadManager.getLoadingConfigs(PreLoadManager.this).remove(adConfigBean);
                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + posId + KeyedTextHelper.resolveText("") + vPosId);
                    StringBuilder sb = new StringBuilder(KeyedTextHelper.resolveText(""));
                    sb.append(PreLoadManager.getLoadingConfigs(PreLoadManager.this).size());
                    sb.append(KeyedTextHelper.resolveText(""));
                    sb.append(PreLoadManager.getLoadingConfigs(PreLoadManager.this).toString());
                    AppLogger.info(KeyedTextHelper.resolveText(""), sb.toString());
                    // Each completion starts at most one new load from the shared list, so the
                    // number in flight never grows past what handleConfig started.
                    PreLoadManager.loadPositions(PreLoadManager.this, list, preloadHighEcpm);
                    PreLoadManager.continuePreload(PreLoadManager.this, preloadHighEcpm);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed <= 1750412821991L) {
                        return;
                    }
                    System.out.println(elapsed + "");
                }

                @Override
                public void onAdLoaded() {
                    long start = System.currentTimeMillis();
                    super.onAdLoaded();
                    // The same steps as the failure path, so the chain continues whether the ad
                    // loaded or not.
                    PreLoadManager.onLoadFinished(PreLoadManager.this, loadKey);
                    PreLoadManager.getLoadingConfigs(PreLoadManager.this).remove(adConfigBean);
                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + posId + KeyedTextHelper.resolveText("") + vPosId);
                    StringBuilder sb = new StringBuilder(KeyedTextHelper.resolveText(""));
                    sb.append(PreLoadManager.getLoadingConfigs(PreLoadManager.this).size());
                    sb.append(KeyedTextHelper.resolveText(""));
                    sb.append(PreLoadManager.getLoadingConfigs(PreLoadManager.this).toString());
                    AppLogger.info(KeyedTextHelper.resolveText(""), sb.toString());
                    PreLoadManager.loadPositions(PreLoadManager.this, list, preloadHighEcpm);
                    PreLoadManager.continuePreload(PreLoadManager.this, preloadHighEcpm);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed <= 1750412821991L) {
                        return;
                    }
                    System.out.println(elapsed + "");
                }
            });
            // The entry leaves the shared list only after its request is built, so a later
            // loadHead moves on to the next position.
            list.remove(adConfigBean);
            this.loadingConfigs.add(adConfigBean);
            // The follow-up call depends only on whether the config carries a virtual position id.
            if (!TextUtils.isEmpty(vPosId)) {
                adLoadManager3.markDismissed();
            } else {
                adLoadManager3.refreshState();
            }
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + posId + KeyedTextHelper.resolveText("") + vPosId);
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + this.loadingConfigs.size() + KeyedTextHelper.resolveText("") + this.loadingConfigs.toString());
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge used by the load callbacks to continue with the next head of the shared list.
     */
    public static void loadPositions(PreLoadManager manager, List list, boolean preloadHighEcpm) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.loadHead(list, preloadHighEcpm);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Adding a key that is already present leaves the set unchanged.
     */
    private void markLoaded(String positionId) {
        long currentTimeMillis = System.currentTimeMillis();
        this.lock.writeLock().lock();
        try {
            this.loadedPositions.add(positionId);
        } finally {
            this.lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821993L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Called from every load callback in both loading paths, so a key is freed whether its ad
     * loaded or failed.
     */
    public static void onLoadFinished(PreLoadManager manager, String positionId) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.removeLoaded(positionId);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Removing a key that is absent is a no-op, so a repeated callback does no harm to the set.
     */
    private void removeLoaded(String positionId) {
        long currentTimeMillis = System.currentTimeMillis();
        this.lock.writeLock().lock();
        try {
            this.loadedPositions.remove(positionId);
        } finally {
            this.lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821993L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Only the first caller wins the compareAndSet; later calls, from preload or from
     * dispatchPreload, do nothing.
     */
    private void startPreload() {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.running.compareAndSet(false, true)) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
            HighEcpmPositionManager.getInstance().startLoading(this.loadQueueSize);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * True from the start of a config request until its failure; the success path leaves it set.
     */
    public boolean isFetching() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean fetching = requesting.get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821992L) {
            System.out.println(elapsed + "");
        }
        return fetching;
    }

    public boolean isRunning() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isRunning = this.running.get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821992L) {
            System.out.println(elapsed + "");
        }
        return isRunning;
    }

    /**
     * Attaches report data from a cached loader to a clone of the given manager. It does so only
     * when the placement has a position config whose isCacheNotEmptyAutoBidding is true; a null
     * manager, no config or the flag being false only return or log.
     */
    public void loadFromCache(AdLoadManager3 adLoadManager3) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adLoadManager3 == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed <= 1750412821993L) {
                return;
            }
            System.out.println(elapsed + "");
            return;
        }
        String tag = adLoadManager3.getPlacementId();
        PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(tag);
        if (positionConfig != null) {
            if (positionConfig.isCacheNotEmptyAutoBidding()) {
                // A freshly created loader is preferred; the registry lookup by placement id is
                // the fallback, and if both are null the method logs and returns.
                AdLoader candidate = LoaderManager.defaultManager().createLoaderOf(adLoadManager3.getGroupName(), adLoadManager3.getPlacementId(), adLoadManager3.getSecondaryKey(), false);
                if (candidate == null) {
                    candidate = LoaderManager.defaultRegistry().getLoaderByKey(adLoadManager3.getPlacementId());
                }
                AdLoader adLoader = candidate;
                if (adLoader == null) {
                    AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed <= 1750412821993L) {
                        return;
                    }
                    System.out.println(elapsed + "");
                    return;
                }
                String biddingLabel = KeyedTextHelper.resolveText(adLoader.isBidding() ? "" : "");
                AppLogger.info(KeyedTextHelper.resolveText("") + tag, KeyedTextHelper.resolveText("") + biddingLabel + KeyedTextHelper.resolveText("") + adLoader.getSourceName() + KeyedTextHelper.resolveText("") + adLoader.getSourceId() + KeyedTextHelper.resolveText("") + adLoader.getAdType());
                // The clone, not the manager passed in, receives the report info built from the
                // loader's source, ad type, eCPM and session id.
                AdLoadManager3 cloneManager = AdLoadManager3.cloneManager(adLoadManager3);
                AdReportInfo adReportInfo = new AdReportInfo();
                adReportInfo.setPlatformId(adLoader.getSourceId());
                adReportInfo.setSourceName(adLoader.getSourceName());
                adReportInfo.setAdType(adLoader.getAdType());
                adReportInfo.setPrice(adLoader.getEcpm());
                adReportInfo.setRequestId(adLoader.getSessionId());
                cloneManager.setCallback(adReportInfo);
            } else {
                AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts high-eCPM loading without fetching a config; the running flag then keeps the config
     * path from starting it a second time.
     */
    public void preload() {
        long currentTimeMillis = System.currentTimeMillis();
        startPreload();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821992L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passing true means high-eCPM loading follows once the config loads finish.
     */
    public void preloadAll() {
        long currentTimeMillis = System.currentTimeMillis();
        fetchConfig(true);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821992L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The compareAndSet on the reporting flag makes the pool config request run once per instance.
     */
    public void reportStatus() {
        long currentTimeMillis = System.currentTimeMillis();
        if (reporting.compareAndSet(false, true)) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
            BottomAdPoolManager.getInstance().requestConfig();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same as requestAdOrFallback with autoPush true, so the position config checks apply.
     */
    public void requestAd(AdWaterfallLayer adWaterfallLayer) {
        long currentTimeMillis = System.currentTimeMillis();
        requestAdOrFallback(adWaterfallLayer, true);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Loads one waterfall layer's ad source through a clone, keyed by the layer's sourceTag. With
     * autoPush and an existing position config, it needs isCacheEmptyAutoPush and a valid chain; a
     * missing config or autoPush false skips these checks. A null layer only logs a warning.
     */
    public void requestAdOrFallback(AdWaterfallLayer adWaterfallLayer, boolean autoPush) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adWaterfallLayer == null) {
            AppLogger.warn(TAG, KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821993L) {
                System.out.println(elapsed + "");
                return;
            }
            return;
        }
        String slotId = adWaterfallLayer.getSlotId();
        final String sourceTag = adWaterfallLayer.sourceTag;
        if (autoPush) {
            AppLogger.infoLevel(KeyedTextHelper.resolveText("") + sourceTag, adWaterfallLayer.detail + KeyedTextHelper.resolveText(""), 2);
            PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(slotId);
            if (positionConfig != null) {
                if (!positionConfig.isCacheEmptyAutoPush()) {
                    AppLogger.info(KeyedTextHelper.resolveText("") + sourceTag, adWaterfallLayer.detail + KeyedTextHelper.resolveText(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed <= 1750412821993L) {
                        return;
                    }
                    System.out.println(elapsed + "");
                    return;
                } else if (!adWaterfallLayer.validateChain()) {
                    AppLogger.info(KeyedTextHelper.resolveText("") + sourceTag, adWaterfallLayer.detail + KeyedTextHelper.resolveText(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed <= 1750412821993L) {
                        return;
                    }
                    System.out.println(elapsed + "");
                    return;
                }
            } else {
                AppLogger.info(KeyedTextHelper.resolveText("") + sourceTag, adWaterfallLayer.detail + KeyedTextHelper.resolveText(""));
            }
        } else {
            AppLogger.info(KeyedTextHelper.resolveText("") + sourceTag, adWaterfallLayer.detail + KeyedTextHelper.resolveText(""));
        }
        // The set is shared with the config path, so a sourceTag equal to a position key that is
        // loading there is refused too.
        if (isLoaded(sourceTag)) {
            AppLogger.info(KeyedTextHelper.resolveText("") + sourceTag, adWaterfallLayer.detail + KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed <= 1750412821993L) {
                return;
            }
            System.out.println(elapsed + "");
            return;
        }
        // Marked before the clone is built, so a second request for the same tag is refused until
        // a callback clears it.
        markLoaded(sourceTag);
        AppLogger.info(KeyedTextHelper.resolveText("") + sourceTag, adWaterfallLayer.detail + KeyedTextHelper.resolveText(""));
        AdLoadManager3 adSource = adWaterfallLayer.getAdSource();
        AdLoadManager3 cloneManager = AdLoadManager3.cloneManager(adSource);
        // The listener goes on the clone; both outcomes free the sourceTag so the layer can be
        // requested again.
        cloneManager.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdFailed(String msg) {
                long start = System.currentTimeMillis();
                super.onAdFailed(msg);
                PreLoadManager.onLoadFinished(PreLoadManager.this, sourceTag);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed <= 1750412821991L) {
                    return;
                }
                System.out.println(elapsed + "");
            }

            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                super.onAdLoaded();
                PreLoadManager.onLoadFinished(PreLoadManager.this, sourceTag);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed <= 1750412821991L) {
                    return;
                }
                System.out.println(elapsed + "");
            }
        });
        // The source's flag and autoPush together choose one of four start calls: with the flag
        // set, resetLoadState or markExpired, otherwise startLoad or startLoadNow.
        if (adSource.hasFlag8()) {
            if (autoPush) {
                cloneManager.resetLoadState();
            } else {
                cloneManager.markExpired();
            }
        } else if (autoPush) {
            cloneManager.startLoad();
        } else {
            cloneManager.startLoadNow();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821993L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the vAdPosId of the first config entry whose adPosId equals the argument. It returns
     * null when no config has been fetched, the list is null or empty, the argument is empty, or
     * nothing matches.
     */
    public String getVAdPosId(String adPosId) {
        long currentTimeMillis = System.currentTimeMillis();
        PreLoadBean preLoadBean = this.preLoadBean;
        if (preLoadBean != null) {
            List<PreLoadBean.AdConfigBean> list = preLoadBean.positionList;
            if (list != null && !list.isEmpty() && !TextUtils.isEmpty(adPosId)) {
                for (PreLoadBean.AdConfigBean adConfigBean : this.preLoadBean.positionList) {
                    if (adPosId.equals(adConfigBean.adPosId)) {
                        String vAdPosId = adConfigBean.vAdPosId;
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1750412821992L) {
                            System.out.println(elapsed + "");
                        }
                        return vAdPosId;
                    }
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed <= 1750412821992L) {
                    return null;
                }
                System.out.println(elapsed + "");
                return null;
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1750412821992L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    // Lazily created singleton instance
    public static class SingletonHolder {

        /**
         * Built when the holder class is first initialised, which happens on the first getInstance
         * call.
         */
        private static final PreLoadManager INSTANCE = new PreLoadManager();

        private SingletonHolder() {
        }

        public static PreLoadManager getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            PreLoadManager preLoadManager = INSTANCE;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1750412821992L) {
                System.out.println(elapsed + "");
            }
            return preLoadManager;
        }
    }
}
