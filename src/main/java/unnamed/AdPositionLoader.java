/*
 * Ad-position layer over AdCacheController that starts bidding for one position once and reports
 * the outcome to the ad source. The constructor builds a tag, logs an event with the manager and
 * installs an AdPositionLoader2 as listProvider. When isCancelled is asked, it first calls
 * requestLoad2. If there is no Catalog and AdStrategyManager is not ready, requestLoad2 defers
 * through a manager callback. Otherwise it finishes at once through notifyLoadFinished, which
 * updates the ad source status, builds a zero-weight platform map and calls computeBids. adResult
 * is shared state: isCancelled sets a placeholder while waiting, and clearState writes it to the
 * source cache.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AdPositionLoader extends AdCacheController {
    /**
     * Resolved prefix joined with the inherited logTag; getDefaultTag returns it unchanged.
     */
    public final String positionTag;

    /**
     * Set by isCancelled to a zero-valued placeholder when the load is deferred; clearState stores
     * whatever it holds into the ad source cache under adKey.
     */
    public RangeLookup.RangeMatch adResult;

    /** The strategy's bidding for this layer has been asked for (requestLoad2 runs once). */
    public boolean isRunning;

    /**
     * The same bean handed to the superclass; buildPlatformWeights reads its ad config list.
     */
    public final PositionConfigBean positionConfig;

    public AdPositionLoader(SessionState sessionState, PositionConfigBean bean) {
        super(sessionState, bean);
        this.positionTag = KeyedTextHelper.resolveText("") + logTag;
        this.slotId2 = KeyedTextHelper.resolveText("");
        this.positionConfig = bean;
        manager.logEvent(slotId2);
        // canRetry() is evaluated here, during construction, so AdPositionLoader2 receives the
        // value it has at that moment.
        listProvider = new AdPositionLoader2(this, bean, sessionState, canRetry());
    }


    @Override
    public void onRelease() {
        long startTime = System.currentTimeMillis();
        super.onRelease();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821953L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        super.destroy();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821954L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getDefaultTag() {
        long startTime = System.currentTimeMillis();
        String tag = this.positionTag;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821953L) {
            System.out.println(elapsed + "");
        }
        return tag;
    }

    /**
     * Returns true when resultMap is null or empty, or when every value in it is null, logging a
     * warning in that last case. Returns false as soon as one non-null match is found, e.g. {a:
     * null, b: match} gives false.
     */
    public boolean shouldLoad() {
        long startTime = System.currentTimeMillis();
        Map<String, RangeLookup.RangeMatch> map = this.resultMap;
        if (map != null && map.size() != 0) {
            boolean hasResult = false;
            for (RangeLookup.RangeMatch result : this.resultMap.values()) {
                if (result != null) {
                    hasResult = true;
                    break;
                }
            }
            boolean noResult = !hasResult;
            if (noResult) {
                AppLogger.warn(this.logPrefix, KeyedTextHelper.resolveText(""));
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821953L) {
                System.out.println(elapsed + "");
            }
            return noResult;
        }


        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821953L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Writes adResult as is under adKey, but only when an ad source is present.
     */
    @Override
    public void clearState() {
        long startTime = System.currentTimeMillis();
        if (this.getAdSource() != null) {
            this.getAdSource().putCache(this.adKey, this.adResult);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821953L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Acts only when not started, priority is 1 and isRunning is false; otherwise it returns false
     * without side effects. It returns true only on the deferred path, and false when the load
     * finished synchronously.
     */
    public boolean requestLoad2() {
        long startTime = System.currentTimeMillis();
        if (!this.hasStarted() && this.priority == 1 && !this.isRunning) {

            AppLogger.debug(this.logPrefix, this.logTag + KeyedTextHelper.resolveText(""));
            // Both the deferred and the immediate route end in this callback, so
            // notifyLoadFinished is the single place bidding starts.
            ResultCallback<Boolean> loadCallback = loaded -> notifyLoadFinished(loaded);

            Catalog adConfig = AdConfigCache.getAdConfig();
            // Without a config, wait for the router before finishing the load
            if (adConfig == null && !AdStrategyManager.getInstance().isReady()) {
                ResultCallback<Boolean> deliverCallback = loaded -> deliverResult(loadCallback, loaded);

                CallbackWrapper resultWrapper = new CallbackWrapper(deliverCallback);
                // Result delivery goes through deliverResult, and the finish action removes this
                // same callback from AdStrategyManager, pairing with the addCallback below.
                DelayedResultCallback scheduledResultCallback = new DelayedResultCallback(resultWrapper, 60, false);
                scheduledResultCallback.setFinishAction(() -> {
                    long actionStart = System.currentTimeMillis();
                    AdStrategyManager.getInstance().removeCallback(scheduledResultCallback);
                    long actionElapsed = System.currentTimeMillis() - actionStart;
                    if (actionElapsed > 1750412821954L) {
                        System.out.println(actionElapsed + "");
                    }
                });
                // Registered only after setFinishAction, so the removal action is already attached
                // whenever the manager invokes it.
                AdStrategyManager.getInstance().addCallback(scheduledResultCallback);

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821954L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }


            // Finishes immediately: true when a config exists, false when the config is null but
            // the manager is already ready.
            boolean hasConfig = adConfig == null ? false : true;
            loadCallback.onResult(hasConfig);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821954L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        long startTime = System.currentTimeMillis();
        if (this.requestLoad2()) {
            // The placeholder match carries extraParam with 0.0 values while the load waits;
            // returning true here skips super.isCancelled entirely.
            this.adResult = RangeLookup.RangeMatch.create(this.extraParam, 0.0, 0.0, KeyedTextHelper.resolveText(""));

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821953L) {
                System.out.println(elapsed + "");
            }
            return true;
        }

        boolean isCancelled = super.isCancelled();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821953L) {
            System.out.println(elapsed + "");
        }
        return isCancelled;
    }


    /**
     * The result is forwarded first and onRelease runs after, so release always follows the load
     * callback.
     */
    private void deliverResult(ResultCallback callDispatcher, Boolean b) {
        long startTime = System.currentTimeMillis();
        callDispatcher.onResult(b);
        this.onRelease();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821954L) {
            System.out.println(elapsed + "");
        }
    }

    private void notifyLoadFinished(Boolean loaded) {
        long startTime = System.currentTimeMillis();
        // RangeLookup.hasMatch over timeoutMs, extraParam and getMaxLoaders decides the status
        // pushed to the ad source.
        this.notifyAdStatus(RangeLookup.hasMatch(this.timeoutMs, this.extraParam, this.getMaxLoaders()));
        Map map = buildPlatformWeights();


        this.computeBids(map, this);
        // isRunning becomes true only here, after computeBids returns. Until the deferred callback
        // fires, another eligible requestLoad2 call defers again.
        this.isRunning = true;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821954L) System.out.println(elapsed + "");
    }

    private void notifyAdStatus(boolean b) {
        long startTime = System.currentTimeMillis();
        if (this.getAdSource() != null) {
            this.getAdSource().updateState(this.adKey, b);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821954L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Produces one 0.0 entry per configured item, keyed by platform, so duplicate platforms
     * collapse into one key. A null bean or null config list yields an empty map.
     */
    private Map<String, Double> buildPlatformWeights() {
        long startTime = System.currentTimeMillis();
        HashMap<String, Double> map = new HashMap<String, Double>();
        if (this.positionConfig != null && this.positionConfig.getAdConfig() != null) {
            Iterator<PositionConfigBean.PositionConfigItem> iterator = this.positionConfig.getAdConfig().iterator();
            while (iterator.hasNext()) {
                PositionConfigBean.PositionConfigItem config = iterator.next();
                map.put(config.getAdPlatform(), 0d);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821954L) {
            System.out.println(elapsed + "");
        }
        return map;
    }
}
