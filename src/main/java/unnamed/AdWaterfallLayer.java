package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

/**
 * One layer of an ad position's waterfall (AdLoaderManager3, AdWaterfallManager): a chain of
 * AdLoaders tried in order from firstLoader, the loaders waiting their turn, and the best loaded one
 * kept for the show.
 */
public abstract class AdWaterfallLayer {

    public String logTag;
    public String logPrefix = "";
    public final StringBuffer traceLog = new StringBuffer();
    public AdLoadManager3 adSource;
    public AdWaterfallLayer parent;
    public AdLoader firstLoader;
    public final List<AdLoader> pendingLoaders = new ArrayList<>();
    public String sourceTag;
    public String detail;
    public int priority;
    public volatile boolean cancelled;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SessionState sessionState;
    private AdLoader bestLoader;

    public AdWaterfallLayer(SessionState sessionState) {
        this.sessionState = sessionState;
        this.logTag = getClass().getSimpleName();
        // the layer's position load, its level in the waterfall and its show listener, as AdLoadUtil sets them in the session
        this.adSource = sessionState.getEndpoint();
        this.priority = sessionState.getLevel();
        this.responseHandler = sessionState.getCredentials();
    }

    public AdLoadManager3 getAdSource() {
        return adSource;
    }

    public int getPriority() {
        return priority;
    }

    public String getSlotId() {
        return adSource != null ? adSource.getPlacementId() : null;
    }

    public AdLoader getBestLoader() {
        return bestLoader;
    }

    public void setBestLoader(AdLoader loader) {
        bestLoader = loader;
    }

    /** Puts a loader at the head of the chain. */
    public void prependLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }
        loader.setNextLoader(firstLoader);
        firstLoader = loader;
    }

    /** Adds a loader at the end of the chain. */
    public void appendToChain(AdLoader loader) {
        if (loader == null) {
            return;
        }
        if (firstLoader == null) {
            firstLoader = loader;
            return;
        }
        AdLoader last = firstLoader;
        while (last.getNextLoader() != null) {
            last = last.getNextLoader();
        }
        last.setNextLoader(loader);
    }

    /** Takes a loader out of the chain, joining its neighbours. */
    public void detachLoader(AdLoader loader) {
        if (loader == null || firstLoader == null) {
            return;
        }
        if (firstLoader == loader) {
            firstLoader = loader.getNextLoader();
        } else {
            AdLoader prev = firstLoader;
            while (prev.getNextLoader() != null && prev.getNextLoader() != loader) {
                prev = prev.getNextLoader();
            }
            if (prev.getNextLoader() == loader) {
                prev.setNextLoader(loader.getNextLoader());
            }
        }
        loader.setNextLoader(null);
        if (bestLoader == loader) {
            bestLoader = null;
        }
    }

    /** True while the chain holds a loader to try or a loaded one to show. */
    public boolean validateChain() {
        return !cancelled && (firstLoader != null || bestLoader != null);
    }

    public void destroy() {
        cancelled = true;
        pendingLoaders.clear();
        firstLoader = null;
        bestLoader = null;
    }

    // members used by AdWaterfallManager
    /** The key this layer's load and show requests are counted under at the position (AdLoadManager3). */
    public String eventKey;
    /** Whether this layer's log lines also go to the log file. */
    public boolean logToFile;
    /** Hears this layer's result: its ad loaded, or none came. */
    public AdListener adListener;

    /** A loaded ad this layer does not show now is kept where the other layers pick one up. */
    public void reportLoaderResult(String sourceTag, AdLoader loader) {
        if (loader != null && !pendingLoaders.contains(loader)) {
            pendingLoaders.add(loader);
        }
    }

    /** The chain holds no loader. */
    public boolean isEmpty() {
        return firstLoader == null;
    }

    /** The layer's best candidate (first) and its backup (second), which a child layer bids against. */
    public AdLoaderPair getErrorInfo() {
        AdLoaderPair pair = new AdLoaderPair();
        pair.first = bestLoader;
        pair.second = firstLoader;
        return pair;
    }

    /** Asks the layer to hand on its result when it is ready. */
    public abstract void onLoadRequested();

    /** Starts the layer's loaders. */
    public abstract void onRelease();

    /** A loader of this layer has its result. */
    public abstract void loadLoader(AdLoader loader);

    /** The loader to show: this layer's, or, where a layer has none, its parent's. */
    public abstract AdLoader fetchLoader(boolean force);

    /** A loader's load ended (a layer that waits on its loaders one by one takes it here). */
    public void onLoadFinished(AdLoader loader) {
    }

    /** No loader is left to wait for. */
    public void finishLoading() {
    }

    // members used by AdLoaderManager3 (as unnamed/AdFallback, the first commit's fuller copy of this base, has them)
    /** The layer holds a loader taken for its position at the head of its chain. */
    public boolean hasLoaded;
    /** The layer only reports its loaded loaders into its queue (a preload) instead of picking one. */
    public boolean reportEnabled;
    /** The delay before the layer starts loading again. */
    public long timestamp;
    /** The next layer of the position's waterfall. */
    public AdWaterfallLayer nextLayer;

    public abstract void refreshAd();

    public abstract void doLoad(AdLoader loader);

    public AdWaterfallLayer getNextLayer() {
        return nextLayer;
    }

    /** The top layer asks for its result once every loader of its chain has its ad (AdFallback.requestLoad). */
    public void requestLoad() {
        if (parent != null) {
            return;
        }
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.isReady()) {
                return;
            }
        }
        onLoadRequested();
    }

    /** Every loader of the chain has ended without an ad. */
    public boolean allLoadersReady() {
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.isFailed()) {
                return false;
            }
        }
        return true;
    }

    /** No loader ahead of this one in the chain is still loading or holds an ad not yet shown. */
    public boolean canPreempt(AdLoader current) {
        for (AdLoader loader = firstLoader; loader != null && loader != current; loader = loader.getNextLoader()) {
            if (loader.getPriority() > current.getPriority()) {
                break;
            }
            if (!loader.isFinished() || loader.isReady()) {
                return false;
            }
        }
        return true;
    }

    public void addObserver(Observer observer) {
    }

    /** The position's load still waits for an ad. */
    public boolean hasRunnableLoader() {
        return adSource != null && adSource.status == AdLoadManager3.STATUS_LOADING;
    }

    public void clearChain(boolean release) {
        firstLoader = null;
    }

    /** Takes the ad the position's load already holds when it is ready and is not the given one. */
    public boolean tryLoadNext(AdLoader fallback) {
        AdLoader cached = adSource == null ? null : adSource.getCachedLoader();
        if (cached == null || cached == fallback || !cached.isReady()) {
            return false;
        }
        prependLoader(cached);
        hasLoaded = true;
        return true;
    }

    /** The loaded loader of the highest priority, then of the highest weight. */
    public AdLoader pickBestLoader(List<AdLoader> loaders) {
        AdLoader best = null;
        for (AdLoader loader : loaders) {
            if (loader.isLoaded() && (best == null || loader.getPriority() > best.getPriority()
                    || loader.getPriority() == best.getPriority() && loader.getWeight() > best.getWeight())) {
                best = loader;
            }
        }
        return best;
    }

    // members used by AdLoadController3 (AdFallback's computeBids: AdFallback is this layer under another name)
    /** The automatic strategy's price band per source from the last bidding, kept by this layer and its parents. */
    public Map<String, RangeLookup.RangeMatch> resultMap;

    /**
     * The bidding's best price per source (negative: the source has none) gives each source its band in
     * the automatic strategy: the load hears each band, the top layer's loaders are bound to theirs, the
     * position keeps the band of the best source, and this layer and its parents keep the map.
     */
    public void computeBids(Map<String, Double> map2, AdWaterfallLayer fallbackAdLoaderHelper) {
        long startTime = System.currentTimeMillis();
        String bestKey = KeyedTextHelper.resolveText("");
        AdLoadManager3.AdLoadFacade facade = new AdLoadManager3.AdLoadFacade(adSource);
        String extraParam = sessionState.getToken();
        RangeLookup.RangeMatch selected;
        Map<String, RangeLookup.RangeMatch> matches;
        double average;
        double maxValue;
        if (map2.size() > 0) {
            matches = new HashMap<>();
            maxValue = 0.0;
            double sum = 0.0;
            int count = 0;
            for (Map.Entry<String, Double> entry : map2.entrySet()) {
                double doubleValue = entry.getValue().doubleValue();
                String key = entry.getKey();
                if (doubleValue < 0.0) {
                    continue;
                }
                count++;
                if (maxValue < doubleValue) {
                    bestKey = key;
                    maxValue = doubleValue;
                }
                sum += doubleValue;
            }
            if (sum > 0.0) {
                average = sum / count;
            } else {
                average = 0.0;
            }
            map2.put(KeyedTextHelper.resolveText(""), average);
            selected = null;
            for (Map.Entry<String, Double> entry : map2.entrySet()) {
                String key = entry.getKey();
                final String displayKey = KeyedTextHelper.resolveText("").equals(key) ? KeyedTextHelper.resolveText("") : key;
                RangeLookup.RangeMatch match;
                if (fallbackAdLoaderHelper != null) {
                    double value = entry.getValue().doubleValue();
                    boolean substituted;
                    // negative values fall back to the highest value
                    if (value < 0.0) {
                        substituted = true;
                        value = maxValue;
                    } else {
                        substituted = false;
                    }
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + extraParam + KeyedTextHelper.resolveText("") + displayKey + KeyedTextHelper.resolveText("") + value + KeyedTextHelper.resolveText(""));
                    match = RangeLookup.resolve(sessionState.getVersion(), extraParam, sessionState.getIndex(), value, key);
                    if (selected == null || key.equals(bestKey)) {
                        selected = match;
                    }
                    if (match == null) {
                        AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText("") + extraParam + KeyedTextHelper.resolveText("") + displayKey + KeyedTextHelper.resolveText("") + value + KeyedTextHelper.resolveText(""));
                        AdPositionConfigManager.getInstance().recordProcessed(fallbackAdLoaderHelper.getSlotId());
                    } else {
                        match.net = maxValue;
                        match.end = average;
                        match.label = bestKey;
                        if (substituted) {
                            match.value = bestKey;
                        }
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + extraParam + KeyedTextHelper.resolveText("") + displayKey + KeyedTextHelper.resolveText("") + value + KeyedTextHelper.resolveText("") + match.describe());
                        facade.loadAd(match);
                    }
                } else {
                    match = null;
                }
                matches.put(key, match);
            }
            if (this.priority == 0) {
                for (AdLoader adLoader = firstLoader; adLoader != null; adLoader = adLoader.getNextLoader()) {
                    RangeLookup.RangeMatch loaderMatch = matches.get(adLoader.getSourceType());
                    if (loaderMatch == null) {
                        loaderMatch = RangeLookup.RangeMatch.create(extraParam, maxValue, average, bestKey);
                    }
                    adLoader.bindRange(loaderMatch, null);
                }
            }
        } else {
            matches = null;
            selected = null;
            maxValue = 0.0;
            average = 0.0;
        }
        resultMap = matches;
        if (selected == null) {
            selected = RangeLookup.RangeMatch.create(extraParam, maxValue, average, bestKey);
        }
        if (adSource != null) {
            adSource.putCache(sessionState.getDescription(), selected);
        }
        AdWaterfallLayer helper = fallbackAdLoaderHelper;
        while (helper != null) {
            helper.resultMap = matches;
            helper = helper.parent;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }

    // members used by AdLoadingHandler, PositionAdLoader, PriceAdLoader (AdFallback, the first commit's fuller copy of this base, has them)
    /** Hears the layer's show errors: the listener the position's load was asked with. */
    public AdEventListener2 responseHandler;

    /** The layer holds an ad that can be shown now (itself or through its parent). */
    public abstract boolean hasCache();

    /** Shows the layer's ad. */
    public abstract void showAd(Activity activity, int adShowType);

    /** Whether the layer loads again once its loaders are done; the layers that say so say no. */
    public boolean canRetry() {
        return false;
    }

    /** Tells the show listener of an error. */
    public void notifyAdEvent(ApiResult event) {
        AdEventListener2 handler = responseHandler;
        if (handler == null) {
            return;
        }
        handler.onAdError(event);
    }

    /** Takes a loader out of its layer's chain and lets go of it. */
    public void insertReadyLoader(AdLoader loader) {
        removeLoaderWithLog(loader, true);
    }

    /** Takes a loader out of the chain of the layer that holds it (this one by default); released, it lets go of its ad. */
    public void removeLoaderWithLog(AdLoader loader, boolean release) {
        if (loader == null) {
            return;
        }
        traceLog.append(KeyedTextHelper.resolveText("")).append(loader.getPositionId()).append(KeyedTextHelper.resolveText(""));
        AdWaterfallLayer owner = loader.getOwnerLayer();
        if (owner != null && owner != this) {
            owner.detachLoader(loader);
        } else {
            detachLoader(loader);
        }
        if (release) {
            loader.destroy();
        }
    }

    /**
     * A loader of this layer's position has its ad: while the position's load still runs, a loader that
     * has not loaded before (none of its ads taken yet) starts its next request.
     */
    public void onLoaderReady(AdLoader loader) {
        if (loader != null && sessionState.getDescription() != null && sessionState.getDescription().equals(loader.getPositionId())
                && !loader.isUsed() && hasRunnableLoader()) {
            loader.startLoad();
        }
    }

    /** The layer has handed on a loader's result to its position's load. */
    public void reportLoadFailure(AdLoader loader) {
        if (adSource != null) {
            adSource.finishLoad(sourceTag);
        }
    }

    // members used by AdShowChain, PositionAd, WaterfallAdManager (AdFallback has them)
    /** The position's held ad for a show: a ready one, a cached one only where allowed. */
    public AdLoader pollLoader(boolean allowPreload) {
        return pickLoader(allowPreload, false);
    }

    public AdLoader pickLoader(boolean allowPreload, boolean force) {
        AdLoader held = adSource == null ? null : adSource.getCachedLoader();
        if (held == null || !held.isReady() && !force || held.isFromCache() && !allowPreload) {
            return null;
        }
        return held;
    }

    /** The pools' loader of the position that is to be shown in place of the given one (AdLoaderSelector). */
    public AdLoader findLoader(AdLoader fallback, boolean cacheValid) {
        return adSource == null ? null : AdLoaderSelector.selectAdLoader(sessionState.getDescription(), adSource, fallback, cacheValid);
    }

    /** The pools' loader to show in place of the given one, and its fallback (AdLoaderSelector). */
    public AdLoader[] findLoaders(AdLoader fallback, boolean cacheValid) {
        return adSource == null ? new AdLoader[2] : AdLoaderSelector.pickLoaders(sessionState.getDescription(), adSource, fallback, cacheValid, false);
    }

    /** The loader's material is already stored for the position's page: it is marked (state 8) and not shown again. */
    public boolean tryLoadWithCache(AdLoader loader) {
        String pageId = sessionState.getDescription();
        if (SdkManager.isConfigEnabled() && !TextUtils.isEmpty(AdLoaderManager2.pageId)) {
            pageId = AdLoaderManager2.pageId;
        }
        if (!TextUtils.isEmpty(pageId)) {
            if (AdLoaderManager2.hasEntry(loader.getPositionId(), pageId)) {
                AppLogger.warn(logTag, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + pageId + KeyedTextHelper.resolveText(""));
                loader.setLoadState(8);
                return true;
            }
        }
        return false;
    }

    /** Why a loader is not shown: its material was shown already (605), it expired, or its cache is invalid. */
    public ApiResult startLoader(AdLoader loader, boolean expired, boolean invalid) {
        boolean stored = loader.loadState == 8;
        String tag = expired ? (stored ? KeyedTextHelper.resolveText("") : KeyedTextHelper.resolveText("")) : KeyedTextHelper.resolveText("");
        int code = stored ? 605 : (!expired && !invalid ? -500 : 503);
        return new ApiResult(code, tag);
    }

    /** A loader's show did not happen (515): the show listener and the report hear it. */
    public void reportLoaderResult(AdLoader loader) {
        ApiResult result = new ApiResult();
        result.setStatus(515);
        result.setMessage(KeyedTextHelper.resolveText(""));
        notifyAdEvent(result);
        if (loader == null) {
            return;
        }
        EventReporter5.reportEvent(loader.getPositionSettings(), 515, KeyedTextHelper.resolveText(""));
    }

    /** Orders two loaders by priority, then by weight; a loader ranks above none. */
    public int compareLoaders(AdLoader loader1, AdLoader loader2) {
        if (loader1 != null && loader2 != null) {
            if (loader1.getPriority() == loader2.getPriority()) {
                return loader1.getWeight() > loader2.getWeight() ? 1 : -1;
            }
            return loader1.getPriority() > loader2.getPriority() ? 1 : -1;
        }
        if (loader1 != null) {
            return 1;
        }
        if (loader2 != null) {
            return -1;
        }
        return 0;
    }

    // members used by AdChainLoader (AdFallback has it)
    /** The last loader put into the chain. */
    public AdLoader lastLoader;
}
