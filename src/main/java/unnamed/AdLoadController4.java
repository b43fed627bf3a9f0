/*
 * Drives an AdWaterfallManager as a Scheduler. Every action sets or reads flags on that shared
 * manager and then asks it to schedule either the next waterfall step or a bidding round, chosen
 * by isWaterfallMode. start clears hasLoaded before scheduling, and reset clears the chain before
 * calling start. The Runnable from getTask runs reloadAd, which sets isStarted and records whether
 * a loader is already available. release freezes the manager once while loaders are still pending,
 * and isReady restarts loading when the manager is empty.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoadController4 implements Scheduler {

    /**
     * This is the single manager that every method mutates. It is set in the constructor and never
     * replaced, and this class adds no locking around it.
     */
    private final AdWaterfallManager state;

    public AdLoadController4(AdWaterfallManager adWaterfallManager) {
        this.state = adWaterfallManager;
    }

    @Override
    public Runnable getTask() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Each call returns a new lambda. Nothing runs until the caller invokes it, and each
        // invocation performs a full reloadAd.
        Runnable lambdaExpressionRunnable = () -> reloadAd();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412822003L) System.out.println(jCurrentTimeMillis2 + "");
        return lambdaExpressionRunnable;
    }

    @Override
    public void reset() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Clearing runs before start, so start schedules from the cleared chain and not from the
        // previous one.
        state.clearChain(true);
        start();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412822004L) System.out.println(jCurrentTimeMillis2 + "");
    }

    /**
     * 開始加載廣告
     */
    @Override
    public void start() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        //狀態改成沒有廣告加載完的
        this.state.hasLoaded = false;
        // Waterfall mode goes through scheduleShowNext and any other mode through scheduleBidding;
        // reloadAd makes the same split.
        if (this.state.isWaterfallMode) {
            AdWaterfallManager adWaterfallManager = this.state;
            adWaterfallManager.scheduleShowNext();
        } else {
            AdWaterfallManager adWaterfallManager2 = this.state;
            adWaterfallManager2.scheduleBidding();
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412822003L) System.out.println(jCurrentTimeMillis2 + "");
    }

    @Override
    public void stop() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // stop does nothing beyond the timing check, so scheduling already requested from the
        // manager is not cancelled here.
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412822003L) System.out.println(jCurrentTimeMillis2 + "");
    }

    @Override
    public void release() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Both conditions guard the freeze. A manager that is already frozen, or whose loaders are
        // all ready, is left alone, so repeated release calls log and schedule at most once until
        // isFrozen is cleared.
        if (!this.state.isFrozen && !this.state.isAllLoadersReady()) {
            this.state.isFrozen = true;
            AppLogger.debugLevel(this.state.logTag, this.state.logPrefix + KeyedTextHelper.resolveText(""), 2);
            this.state.scheduleShowNext();
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412822004L) System.out.println(jCurrentTimeMillis2 + "");
    }

    @Override
    public boolean isReady() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // With a parent layer, the release is handed to it. Without one, the manager itself is
        // marked disabled and put in preload mode. This happens on every call, before the
        // emptiness check.
        AdWaterfallLayer adWaterfallLayer = this.state.parentManager;
        if (adWaterfallLayer != null) {
            adWaterfallLayer.onRelease();
        } else {
            this.state.isDisabled = true;
            this.state.isPreloadMode = true;
        }

        // An empty manager triggers start and reports false, so the caller learns that nothing is
        // ready while a new load is scheduled. Otherwise true is returned without inspecting any
        // loader.
        if (this.state.isEmpty()) {
            start();
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1750412822003L) System.out.println(jCurrentTimeMillis2 + "");
            return false;
        }
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1750412822003L) System.out.println(jCurrentTimeMillis3 + "");
        return true;
    }

    private void reloadAd() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        this.state.isStarted = true;
        AppLogger.infoFile(this.state.logTag, this.state.logPrefix + KeyedTextHelper.resolveText("") + this.state.detail, this.state.logToFile);
        if (this.state.isWaterfallMode) {
            //如果有广告组合
            AdLoader bestReady = this.state.findBestReady();
            // hasLoaded is true only when findBestReady returns a loader. The scheduling call
            // below runs in either case.
            this.state.hasLoaded = bestReady != null;
            this.state.scheduleShowNext();
        } else {
            // In bidding mode hasLoaded follows getActiveLoader instead of findBestReady, and the
            // bidding round is scheduled regardless.
            this.state.hasLoaded = this.state.getActiveLoader() != null;
            this.state.scheduleBidding();
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412822004L) System.out.println(jCurrentTimeMillis2 + "");
    }
}
