package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import android.os.SystemClock;

import unnamed.AdEventListener2;
import unnamed.AdListener;
import unnamed.Catalog;
import unnamed.AdLoadManager3;
import unnamed.AdPositionSettings;
import unnamed.AdRequest2;
import unnamed.AdRequest3;
import unnamed.AdState2;
import unnamed.AdWaterfallLayer;
import unnamed.AppLogger;
import unnamed.LoadedAdInfo;
import unnamed.RangeLookup;

/**
 * One ad source's loader in a position's waterfall: the factory builds it from the network adapter,
 * the position's config item, the position's listener and state. {@link #startLoad()} runs the
 * source's {@link #loadAd()}; a source that reports no ad hands on to the next loader of the chain,
 * and the last one tells the position's listener.
 */
public abstract class AdLoader {

    public Context context;
    public AdRequest2 adSource;
    public PositionConfigBean.PositionConfigItem positionConfigItem;
    public AdListener adListener;
    public AdState2 adState;
    public String sessionId;
    public String logTag;
    public String positionId;
    public String code;
    public String requestTag;
    public String positionKey;
    public String fallbackText;
    public AdPositionSettings adStatistics = new AdPositionSettings();
    public int bidStatus;
    public int bidFlag;
    public double ecpm;
    public String lossReason;
    public String lastError;
    public AdLoader nextLoader;
    public boolean loaded;
    public boolean failed;
    public boolean shown;
    /** Loading: from startLoad until the source answers. */
    public boolean loading;
    /** Taken from the pool by a caller (LoaderManager hands each ad out once). */
    public boolean used;
    /** Stored in a pool after its load. */
    public boolean cached;
    /** The error flags the source reported (LoaderManager drops loaders with 2, 4, 8 or 16). */
    public int errorFlags;
    /** The position load this loader's ad is for, and the one that holds it as a backup. */
    public AdLoadManager3 positionConfig;
    public AdLoadManager3 backupConfig;
    /** Shows waiting for this loader's ad. */
    public int pendingCount;
    /** Its place in its pool group, in order. */
    public int sortIndex;
    /** When its cached ad's lifetime started (elapsed realtime, 0 when it does not expire). */
    public long cacheTime;
    public long pausedAt;
    /** How long a cached ad of this loader stays valid. */
    public int expireMinutes = DEFAULT_EXPIRE_MINUTES;
    public static final int DEFAULT_EXPIRE_MINUTES = 10;
    /** A rewarded-video loader, and one from the high-price pool (a selector ranks them after plain ads). */
    public boolean rewarded;
    /** When its ad loaded (elapsed realtime). */
    public long loadTimeMillis;
    /** The price this loader bids with (0: its ecpm). */
    public double biddingPrice;
    public boolean highEcpm;
    public LoadedAdInfo adInfo;

    public AdLoader(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdListener adListener, AdState2 adState, String sessionId) {
        this.context = context;
        this.adSource = adSource;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adState = adState;
        this.sessionId = sessionId;
        this.logTag = sessionId;
        this.positionId = positionConfigItem == null ? "" : positionConfigItem.getAdId();
        this.code = this.positionId;
        this.requestTag = sessionId;
        this.positionKey = this.positionId;
        this.fallbackText = adSource == null ? "" : adSource.getFallbackName();
        this.ecpm = positionConfigItem == null ? 0.0 : positionConfigItem.getEcpmPrice();
    }

    /** Asks the source for its ad. */
    public abstract void loadAd();

    public abstract AdSourceType getAdSourceType();

    public void onActivityShow(Activity activity) {
    }

    public void startLoad() {
        loaded = false;
        failed = false;
        loading = true;
        loadAd();
    }

    public void onLoadSuccess() {
        loaded = true;
        loading = false;
        loadTimeMillis = SystemClock.elapsedRealtime();
        if (ownerLayer != null) {
            // a loader of a waterfall layer: the layer takes its result and tells the position
            ownerLayer.scheduleLoading(this);
            return;
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void notifyLoadError(String msg) {
        failed = true;
        loading = false;
        lastError = msg;
        logFailure(msg);
    }

    public void logFailure(String reason) {
        AppLogger.info(logTag, reason);
    }

    /** After a failure: the next loader of the chain loads, or the position hears that no ad came (in a waterfall layer, the layer decides). */
    public void loadNext() {
        if (ownerLayer != null) {
            // a loader of a waterfall layer: the layer decides what loads next
            ownerLayer.scheduleLoading(this);
            return;
        }
        if (nextLoader != null) {
            nextLoader.startLoad();
        } else if (adListener != null) {
            adListener.onAdFailed(lastError);
        }
    }

    public void show(Activity activity) {
        shown = true;
        onActivityShow(activity);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoaderName() {
        return logTag;
    }

    public boolean isBidding() {
        return supportsBidding();
    }

    /** What the loaded ad shows; null until a loader has an ad. */
    public LoadedAdInfo getAdInfo() {
        return adInfo;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public AdRequest2 getSource() {
        return adSource;
    }

    public AdRequest2 getAdSource() {
        return adSource;
    }

    public AdState2 getState() {
        return adState;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceName() {
        return adSource == null ? "" : adSource.getSourceName();
    }

    /** The source's type as its adapter names it (compared with a position's platform). */
    public String getSourceType() {
        return adSource == null ? "" : adSource.getSourceType();
    }

    public String getSourceId() {
        return adSource == null ? "" : adSource.getSourceId();
    }

    public int getAdType() {
        return positionConfigItem == null ? -1 : positionConfigItem.getAdType();
    }

    public int getPriority() {
        return positionConfigItem == null ? 0 : positionConfigItem.getPriorityS();
    }

    public double getEcpm() {
        return ecpm;
    }

    public void updateEcpm(Double ecpm) {
        if (ecpm != null) {
            this.ecpm = ecpm;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public boolean checkLoadable() {
        return adSource != null;
    }

    public boolean supportsBidding() {
        return false;
    }

    public boolean isClientBidding() {
        return supportsBidding();
    }

    public void setBidStatus(int bidStatus) {
        this.bidStatus = bidStatus;
    }

    public void setBidFlag(int bidFlag) {
        this.bidFlag = bidFlag;
    }

    public void setLossReason(String lossReason) {
        this.lossReason = lossReason;
    }

    public void resetBidState() {
        bidStatus = 0;
        bidFlag = 0;
        lossReason = null;
    }

    /** The bidding's outcome for this loader; the bidding loaders report it to their network. */
    public void onBidWon(AdLoader loader) {
    }

    public void onBidLost(AdLoader loader) {
    }

    /** The source reported an error with this flag. */
    public void notifyError(int flag, String msg) {
        errorFlags |= flag;
        notifyLoadError(msg);
    }

    public boolean hasError(int flag) {
        return (errorFlags & flag) != 0;
    }

    /** Ads this loader holds ready: its loaded ad until it is shown. */
    public int getLoadedCount() {
        return loaded && !shown ? 1 : 0;
    }

    public boolean isUsed() {
        return used;
    }

    public void markFetched() {
        used = true;
    }

    /** An ad that is shown can be offered again while it has not been taken. */
    public boolean isReusable() {
        return shown && !used;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Its source's request is out and unanswered. */
    public boolean isRequesting() {
        return loading && !loaded && !failed;
    }

    /** A pool stores only a loaded ad that has not failed. */
    public boolean canInsert() {
        return loaded && !failed;
    }

    public void markCached() {
        cached = true;
    }

    public boolean isFromCache() {
        return cached;
    }

    /** The loader a pool stores for this one. */
    public AdLoader prepareForCache() {
        markCached();
        return this;
    }

    public AdLoadManager3 getPositionConfig() {
        return positionConfig;
    }

    public AdLoadManager3 getBackupConfig() {
        return backupConfig;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public AdPositionSettings getPositionSettings() {
        return adStatistics;
    }

    public String getAdId() {
        return positionConfigItem == null ? "" : positionConfigItem.getAdId();
    }

    /** The ad position of the config item that made this loader. */
    public String getSlotId() {
        return positionConfigItem == null ? "" : positionConfigItem.getAdPositionID();
    }

    public int getSlotType() {
        return getAdType();
    }

    /** The ad position type of the config item that made this loader (AdLoadManager2's risk-platform check). */
    public int getAdPosType() {
        return positionConfigItem == null ? -1 : positionConfigItem.getAdPositionType();
    }

    /** The pool group key of this loader's ads. */
    public String getGroupKey() {
        return positionKey;
    }

    public AdLoader getLinkedLoader() {
        return nextLoader;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getExpireMinutes() {
        return expireMinutes;
    }

    /** The cached ad no longer expires. */
    public void stopTimer() {
        cacheTime = 0L;
    }

    public void pauseTimer() {
        pausedAt = SystemClock.elapsedRealtime();
    }

    /** The cached ad's lifetime starts again; a paused one goes on from where it stopped. */
    public void restartTimer() {
        long now = SystemClock.elapsedRealtime();
        cacheTime = pausedAt > 0 && cacheTime > 0 ? cacheTime + (now - pausedAt) : now;
        pausedAt = 0L;
    }

    /** 0 idle, 1 loading, 2 loaded, 3 failed, 4 shown. */
    public int getLoadStatus() {
        return shown ? 4 : failed ? 3 : loaded ? 2 : loading ? 1 : 0;
    }

    /** Its order among loaders of the same priority: its place in its pool group. */
    public int getWeight() {
        return sortIndex;
    }

    /** Its price comes from the server's bidding (the config item's bid strategy). */
    public boolean isServerBidding() {
        return positionConfigItem != null && positionConfigItem.getBidStrategyType() > 0;
    }

    public String getVAdPosId() {
        return positionConfigItem == null ? "" : positionConfigItem.getVAdPosId();
    }

    public boolean isRewarded() {
        return rewarded;
    }

    /** An interstitial, as its source reads the config item's ad type. */
    public boolean isInteractive() {
        return adSource != null && adSource.isInterstitialType(getAdType());
    }

    public boolean isHighEcpm() {
        return highEcpm;
    }

    public long getLoadTimeMillis() {
        return loadTimeMillis;
    }

    /** A loader outside the waterfall's priorities (a bidding one) takes the strategy's cache lifetime. */
    public boolean isCacheExpireSupported() {
        return getPriority() == 0;
    }

    public boolean isLoadStarted() {
        return loading || loaded;
    }

    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public double getBidEcpm() {
        return biddingPrice > 0 ? biddingPrice : ecpm;
    }

    // members used by AdWaterfallManager
    /** Its bid fell below the position's floor price, so it does not compete. */
    public boolean isPriceRejected;
    /** Its result was taken in by its layer. */
    public boolean handled;
    /** Chosen as its layer's ad. */
    public boolean selected;
    /** The waterfall layer that holds this loader, and the loader it bid against. */
    public AdWaterfallLayer ownerLayer;
    public AdLoader competitor;

    /** Its load has ended, with an ad or without. */
    public boolean isFinished() {
        return loaded || failed;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void markSelected() {
        selected = true;
    }

    public AdWaterfallLayer getOwnerLayer() {
        return ownerLayer;
    }

    public void bindManager(AdWaterfallLayer ownerLayer) {
        this.ownerLayer = ownerLayer;
    }

    public void setCompetitor(AdLoader competitor) {
        this.competitor = competitor;
    }

    /** Tells this loader the bidding's winner: itself (it won against its competitor) or another. */
    public void sendBidResult(AdLoader winner) {
        if (winner == this) {
            onBidWon(competitor);
        } else {
            onBidLost(winner);
        }
    }

    // members used by AdLoaderManager3 and AdLoaderManager2
    /** A state mark a pool's sweep gives the loader (8: its material is stored, AdLoaderManager2). */
    public int loadState;

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    /** The first loader from this one along the chain whose ad is ready and not taken yet. */
    public AdLoader nextUnused() {
        for (AdLoader loader = this; loader != null; loader = loader.nextLoader) {
            if (loader.isReady() && !loader.used) {
                return loader;
            }
        }
        return null;
    }

    // members used by AdWaterfallLayer.computeBids (AdLoadController3)
    /** The automatic strategy's price band this loader bids in, and its fallback band. */
    public RangeLookup.RangeMatch strategyRange;
    public RangeLookup.RangeMatch fallbackRange;

    public void bindRange(RangeLookup.RangeMatch strategyRange, RangeLookup.RangeMatch fallbackRange) {
        this.strategyRange = strategyRange;
        this.fallbackRange = fallbackRange;
    }

    // members used by the ad-source loaders (J4)
    /** Lets go of the source's ad and views (a loader whose ad is done with). */
    public void destroy() {
    }

    // members used by the layered waterfall (AdFallback, AdLoadUtil, AdListLoader)
    /** Its layer has started its load (AdFallback.scheduleLoading, loadAsync). */
    public boolean executed;
    /** Set off for a loader a bidding layer leaves out (it cannot bid); its layer reads whether it finished (isFinished). */
    public boolean active = true;
    /** May be shown (AdLoadUtil.requestAd: below the position's show limit). */
    public boolean showable;
    /** The loader before this one in its layer's chain. */
    public AdLoader prevLoader;
    /** Its rank among loaders of the same priority, from the automatic strategy's score (AdPositionLoader2). */
    public int subRank;
    /** The position request, its timeout, its ad type and the position's config, as AdLoadUtil.loadAd sets them. */
    public AdRequest3 adRequest;
    public long timeoutMillis;
    public int positionAdType;
    public PositionConfigBean positionConfigBean;
    /** Its priority group in a list layer (AdListLoader: the loaders of one price share one, higher prices first). */
    public int priority;
    /** The request id and sequence number the loaders of one network share in a layer's chain (LoaderChainBinder). */
    public String groupRequestId;
    public int groupSeq;
    /** The automatic strategy's score of its price in its band (AdPositionLoader2). */
    public Catalog.Score slotScore;

    /** Its layer takes its result: it is no longer loading. */
    public void prepare() {
        loading = false;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setShowable(boolean showable) {
        this.showable = showable;
    }

    /** The state marks (loadState) as flags: 8, its material is stored. */
    public boolean hasStatus(int flag) {
        return (loadState & flag) != 0;
    }

    public void addStatus(int flag) {
        loadState |= flag;
    }

    /** Its ad is taken as loaded (material stored for it). */
    public void setReady(boolean ready) {
        loaded = ready;
    }

    public AdLoader getPrev() {
        return prevLoader;
    }

    public void setPrev(AdLoader prevLoader) {
        this.prevLoader = prevLoader;
    }

    public int getSubRank() {
        return subRank;
    }

    /** A loader that bids on the client can join a bidding layer. */
    public boolean isBidReady() {
        return isClientBidding();
    }

    public void setAdInfo(AdRequest3 adRequest) {
        this.adRequest = adRequest;
    }

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** The position load that holds this loader, and the position's code. */
    public void setLoadResult(AdLoadManager3 positionLoad, String code) {
        this.positionConfig = positionLoad;
        this.code = code;
    }

    public void setSlotId(String code) {
        this.code = code;
    }

    /** The position's code this loader loads for (set by setSlotId), which its layer's key is compared with. */
    public String getAdUnitId() {
        return code;
    }

    public void setAdType(int positionAdType) {
        this.positionAdType = positionAdType;
    }

    public void setPositionConfig(PositionConfigBean positionConfigBean) {
        this.positionConfigBean = positionConfigBean;
    }

    /** The strategy's band of its network and its price's score there, which ranks it among loaders of its priority. */
    public void bindSlotInfo(RangeLookup.RangeMatch range, Catalog.Score score) {
        this.strategyRange = range;
        this.slotScore = score;
        this.subRank = score == null ? 0 : score.getRank();
    }

    // members used by AdShowChain, PositionAd, WaterfallAdManager
    /** Its cached ad has outlived its minutes (a loader whose timer is stopped does not expire). */
    public boolean isExpired() {
        return cacheTime > 0 && SystemClock.elapsedRealtime() - cacheTime > expireMinutes * 60_000L;
    }

    /** Its ad was not shown: the reason is kept and logged, and the position's load notes it. */
    public void reportShowFail(AdLoadManager3 load, String reason) {
        lastError = reason;
        logFailure(reason);
        if (load != null) {
            load.appendDetail(reason);
        }
    }

    /**
     * The loader that shows this one's ad for a layer: the source's ad stays with this loader, which
     * now answers to the layer's context, load and state.
     */
    public AdLoader copyLoader(Context context, AdLoadManager3 load, AdState2 state, String tag, AdEventListener2 listener) {
        this.context = context;
        this.positionConfig = load;
        this.adState = state;
        return this;
    }

    // members used by AdLoadManager
    /** Its load took longer than its layer allows: a load still out ends without an ad. */
    public void onLoadTimeout() {
        if (!isFinished()) {
            failed = true;
            loading = false;
        }
    }
}
