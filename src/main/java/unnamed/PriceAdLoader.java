/*
 * Is a waterfall manager that never caches, shows or loads further ads itself. It judges each
 * winning loader's bid eCPM against the source's floor price or strategy level price. The
 * constructor builds logPrefix once from the slot id, session code, priority and a suffix picked
 * by the source's mode. onWinnerChosen, reportLoaderResult and reportLoadFailure all go through
 * checkPrice. A ready loader whose bid does not beat the threshold is only logged at warn level in
 * the two report methods. Every other loader goes on to the superclass handlers.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 价格request 策略
 */
public class PriceAdLoader extends AdWaterfallManager {

    public PriceAdLoader(SessionState session) {
        super(session);
        String name = KeyedTextHelper.resolveText("");
        String __sessionSuffix;
        // The modes are tried in order and the first match sets the suffix: bidding, then floor
        // price, then current loader, then strategy match. Only the strategy-match case also
        // replaces the name part of the prefix. With no mode the suffix stays empty.
        if (adSource.isBiddingEnabled()) {
            __sessionSuffix = KeyedTextHelper.resolveText("");
        } else if (adSource.hasFloorPrice()) {
            __sessionSuffix = KeyedTextHelper.resolveText("");
        } else if (adSource.hasCurrentLoader()) {
            __sessionSuffix = KeyedTextHelper.resolveText("");
        } else if (adSource.strategyMatched) {
            name = KeyedTextHelper.resolveText("");
            __sessionSuffix = KeyedTextHelper.resolveText("");
        } else {
            __sessionSuffix = "";
        }
        // logPrefix is built once here, so later changes to the session code or priority do not
        // show up in the log lines.
        logPrefix = name + KeyedTextHelper.resolveText("") + getSlotId() + KeyedTextHelper.resolveText("") + session.getCode() + KeyedTextHelper.resolveText("") + priority + KeyedTextHelper.resolveText("") + __sessionSuffix + KeyedTextHelper.resolveText("");
    }

    /**
     * Always false, so callers never get a cached ad from this manager.
     */
    @Override
    public boolean hasCache() {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821983L){
            System.out.println((__endMs - __startMs) + "");
        }
        return false;
    }

    /**
     * Intentionally empty; this manager only ranks loaders, and showing is left to others.
     */
    @Override
    public void showAd(Activity activity, int hObj) {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821983L){
            System.out.println((__endMs - __startMs) + "");
        }
    }

    /**
     * A null winner is ignored. For a non-null winner the branch depends on checkPrice, where true
     * means the bid did not beat the threshold.
     */
    @Override
    public void onWinnerChosen(AdLoader adLoader, AdLoader otherLoader) {
        long __startMs = System.currentTimeMillis();
        if (adLoader != null) {
            double price = adLoader.getBidEcpm();
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            // Bid above the threshold, e.g. bid 6.0 against floor 5.0, so checkPrice is false. The
            // loader is inserted as ready and reported, and because checkPrice is still false
            // inside reportLoaderResult the report reaches the superclass. It is then also
            // prepended to the loader list.
            if (!checkPrice(adLoader)) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                insertReadyLoader(adLoader);
                reportLoaderResult(sourceTag, adLoader);
                prependLoader(adLoader);
            } else {
                if (adSource.hasFloorPrice()) {
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                } else if (adSource.strategyMatched) {
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + adLoader.getSourceId() + KeyedTextHelper.resolveText("") + price + KeyedTextHelper.resolveText(""));
                }
                insertReadyLoader(adLoader);
            }
        }
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821982L){
            System.out.println((__endMs - __startMs) + "");
        }
    }


    /**
     * Suppresses the superclass report for a loader that is loaded or cached but priced at or
     * below the threshold, logging source name, position id and eCPM instead. Any other loader,
     * including a null one, goes to the superclass.
     */
    @Override
    public void reportLoaderResult(String code, AdLoader adLoader) {
        long __startMs = System.currentTimeMillis();
        AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        if (isLoaderReady2(adLoader) && checkPrice(adLoader)) {
            AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText("") + adLoader.getSourceName() + KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getBidEcpm() + KeyedTextHelper.resolveText(""));
        } else {
            super.reportLoaderResult(code, adLoader);
        }
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821982L){
            System.out.println((__endMs - __startMs) + "");
        }
    }


    /**
     * Always false: this manager never moves on to another loader by itself.
     */
    @Override
    public boolean tryLoadNext(AdLoader adLoader) {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821983L){
            System.out.println((__endMs - __startMs) + "");
        }
        return false;
    }

    /**
     * Applies the same gate as reportLoaderResult, so a ready but underpriced loader never reaches
     * the superclass failure handling.
     */
    @Override
    public void reportLoadFailure(AdLoader adLoader) {
        long __startMs = System.currentTimeMillis();
        AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        if (isLoaderReady2(adLoader) && checkPrice(adLoader)) {
            AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText("") + adLoader.getSourceName() + KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getBidEcpm() + KeyedTextHelper.resolveText(""));
        } else {
            super.reportLoadFailure(adLoader);
        }
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821982L){
            System.out.println((__endMs - __startMs) + "");
        }
    }

    /**
     * Returns true when the bid does not beat the active threshold. The floor price is checked
     * before strategy match. With neither mode it returns false, so every bid counts as passing.
     */
    private boolean checkPrice(AdLoader adLoader) {

        long __startMs = System.currentTimeMillis();
        double price = adLoader.getBidEcpm();
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + price);
        if (adSource.hasFloorPrice()) {
            double levelCodeScore = 0.0;
            // A null floor is treated as 0.0, so with floor mode on and no value only bids of 0.0
            // or less return true.
            if (adSource.getFloorPrice() != null) {
                levelCodeScore = adSource.getFloorPrice();
            }
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + levelCodeScore);
            long __endMsIn = System.currentTimeMillis();
            long __costMsIn = (__endMsIn - __startMs);
            if(__costMsIn > 1750412821982L){
                System.out.println((__endMsIn - __startMs) + "");
            }
            // The floor test is inclusive: a bid of 3.0 against a floor of 3.0 returns true.
            return price <= levelCodeScore;
        } else {
            if (adSource.strategyMatched) {
                // refreshAd is called on every check, and a null level price returns false. The
                // test is strict, unlike the floor path: a bid of 3.0 against a level of 3.0
                // returns false.
                Double
                        levelPrice = adSource.refreshAd();
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + levelPrice);
                long __endMsIn = System.currentTimeMillis();
                long __costMsIn = (__endMsIn - __startMs);
                if(__costMsIn > 1750412821982L){
                    System.out.println((__endMsIn - __startMs) + "");
                }
                return levelPrice != null && price < levelPrice;
            }
        }
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821982L){
            System.out.println((__endMs - __startMs) + "");
        }
        return false;
    }

    /**
     * A loader counts as ready when it has loaded or was served from cache; null is never ready.
     */
    private boolean isLoaderReady2(AdLoader adLoader) {
        long __startMs = System.currentTimeMillis();
        long __endMs = System.currentTimeMillis();
        long __costMs = (__endMs - __startMs);
        if(__costMs > 1750412821983L){
            System.out.println((__endMs - __startMs) + "");
        }
        return adLoader != null && (adLoader.isLoaded() || adLoader.isFromCache());
    }
}
