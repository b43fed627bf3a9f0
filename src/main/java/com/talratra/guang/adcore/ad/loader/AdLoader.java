package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import unnamed.AdListener;
import unnamed.AdPositionSettings;
import unnamed.AdRequest2;
import unnamed.AdState2;
import unnamed.AppLogger;
import unnamed.LoadedAdInfo;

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
        loadAd();
    }

    public void onLoadSuccess() {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void notifyLoadError(String msg) {
        failed = true;
        lastError = msg;
        logFailure(msg);
    }

    public void logFailure(String reason) {
        AppLogger.info(logTag, reason);
    }

    /** After a failure: the next loader of the chain loads, or the position hears that no ad came. */
    public void loadNext() {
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
}
