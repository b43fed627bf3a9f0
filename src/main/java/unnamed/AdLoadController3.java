/*
 * Drives one load round for an AdWaterfallManager: it collects the best bid for each ad source
 * type, waits for the ad strategy configuration, then hands the bids on and restarts the chain.
 * The usual path is getTask, then startLoading, then stop. stop registers a delayed callback that
 * calls onLoadComplete once the configuration is ready. That posts dispatchResults, which updates
 * the ad source, computes bids, stops an AdLoadFacade and finally runs start in the background.
 * Apart from the loading flag and the log labels, all state lives on the shared source manager,
 * whose flags these methods read and set.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载调度控制器。
 */
public class AdLoadController3 implements Scheduler {
    /**
     * Copied from the source once, in the constructor, so later reassignments of source.logTag or
     * source.logPrefix are not seen here.
     */
    private final String tag;
    private final String prefix;

    private final AdWaterfallManager source;
    /**
     * Guards stop. It starts false and compareAndSet(false, true) in stop is the only later write,
     * so at most one stop call per instance gets past the guard.
     */
    private final AtomicBoolean loading;

    public AdLoadController3(AdWaterfallManager source) {
        this.source = source;
        this.loading = new AtomicBoolean(false);
        this.tag = source.logTag;
        this.prefix = source.logPrefix;
    }

    /**
     * 收集每个广告源的最高出价
     */
    private Map<String, Double> collectBestPrices() {
        long startTime = System.currentTimeMillis();
        Map<String, Double> priceMap = new HashMap<>();
        // Walks the singly linked chain from firstLoader through getNextLoader; loaders that are
        // neither finished nor loaded are skipped.
        AdLoader loader = source.firstLoader;
        while (loader != null) {
            if (loader.isFinished() || loader.isLoaded()) {
                String adKey = loader.getSourceType();
                // Only bidding or server-bidding loaders report their bid eCPM; others count as
                // -1.0, so any higher bid replaces them. Example: loaders of type A giving -1.0,
                // then 3.0, then 5.0 leave A mapped to 5.0.
                double price = (loader.isBidding() || loader.isServerBidding()) ? loader.getBidEcpm() : -1.0;
                if (!priceMap.containsKey(adKey)) {
                    priceMap.put(adKey, price);
                } else {
                    Double oldPrice = priceMap.get(adKey);
                    // A null stored value is treated as -1.0 so the comparison never unboxes null.
                    if (oldPrice == null) oldPrice = -1.0;
                    if (price > oldPrice) priceMap.put(adKey, price);
                }
            }
            loader = loader.getNextLoader();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822003L) {
            System.out.println(elapsed + "");
        }
        return priceMap;
    }

    /**
     * 处理各广告源的最高出价。
     */
    private void dispatchResults(Map<String, Double> bidData) {
        long startTime = System.currentTimeMillis();
        // Order of steps: the ad source gets its state update first, then computeBids receives the
        // collected map with the parent manager, then the facade for adSource is stopped, and only
        // then is start queued on the background executor.
        notifyLoadFinished(RangeLookup.hasMatch(source.sessionState.getVersion(), source.sessionState.getToken(), source.sessionState.getIndex()));
        source.computeBids(bidData,  source.parentManager);
        AdLoadManager3.AdLoadFacade controller = new AdLoadManager3.AdLoadFacade(source.adSource);
        controller.stop();
        BackgroundExecutor.execute(this::start);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822003L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 广告配置回调的结果处理
     */
    private void onLoadComplete(Map<String, Double> bidData, Boolean success) {
        long startTime = System.currentTimeMillis();
        AppLogger.info(tag, prefix + KeyedTextHelper.resolveText(""));
        // The bid map captured in stop is passed on, and dispatchResults runs later through
        // BackgroundExecutor.runLater rather than inside the callback.
        BackgroundExecutor.runLater(() -> dispatchResults(bidData));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822003L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 启动加载流程
     */
    private void startLoading() {
        long startTime = System.currentTimeMillis();
        // Marks the source as started before stop begins collecting prices and waiting for the
        // configuration.
        source.isStarted = true;
        AppLogger.info(tag, prefix + KeyedTextHelper.resolveText(""));
        stop();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822003L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 通知广告源更新状态。
     *
     * @param result 传给广告源的状态结果
     */
    private void notifyLoadFinished(boolean result) {
        long startTime = System.currentTimeMillis();
        // 调用当前广告源的 updateState 方法，更新广告实例的状态
        if (source.getAdSource() != null) {
            // Skipped when the source has no ad source; the boolean comes from the RangeLookup
            // check in dispatchResults.
            source.getAdSource().updateState(source.sessionState.getDescription(), result);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822002L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Runnable getTask() {
        long startTime = System.currentTimeMillis();
        // Nothing runs yet; running the returned task enters startLoading.
        Runnable task = this::startLoading;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822002L) {
            System.out.println(elapsed + "");
        }
        return task;
    }

    @Override
    public void reset() {
        long startTime = System.currentTimeMillis();
        AdLoader bestLoader = source.findBestReady();
         // hasLoaded records whether any loader is ready. With none, the chain is cleared, and
         // scheduleShowNext is called in both cases.
         source.hasLoaded = bestLoader != null;
        if (! source.hasLoaded) source.clearChain(true);
        // 尝试展示广告
        source.scheduleShowNext();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822003L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void start() {
        long startTime = System.currentTimeMillis();
        // 根据加载模式执行不同的策略
        if ( source.parentManager != null) {
            // 在有父级的情况下，触发父级释放操作
             source.parentManager.onRelease();
        } else {
            // 在无父级的情况下，设置当前状态和展示下一个广告
            AppLogger.info(tag, prefix + KeyedTextHelper.resolveText(""));
             // hasLoaded is cleared only on the no-parent path; with a parent, onRelease is the
             // only action.
             source.hasLoaded = false;
             // 根据展示模式的不同，调度下一次展示或竞价过程
            if ( source.isWaterfallMode) {
                 source.scheduleShowNext();
            } else {
                 source.scheduleBidding();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822002L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void stop() {
        long startTime = System.currentTimeMillis();
        // 当前条目下每个广告源的最高出价
        Map<String, Double> bidData = collectBestPrices();
        // 如果已经停止加载，则直接返回，避免重复停止加载操作
        if (!loading.compareAndSet(false, true)) {
            // Repeat calls end here, after they have already walked the loader chain in
            // collectBestPrices.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822002L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Callback chain: the ResultCallback captures bidData and forwards to onLoadComplete,
        // CallbackWrapper wraps it, and DelayedResultCallback wraps that with the arguments 60 and
        // false.
        ResultCallback<Boolean> resultCallback= (success) -> AdLoadController3.this.onLoadComplete(bidData, success);
        CallbackWrapper callback =new CallbackWrapper<>(resultCallback);
        // 创建延迟回调对象
        DelayedResultCallback delayedCallback = new DelayedResultCallback<>(callback, 60, false);
        boolean adConfigExist = AdConfigCache.isAdConfigReady();
        if (adConfigExist) {// 如果已经存在广告策略配置，直接执行广告加载完成回调
            // With the configuration already cached, the result is delivered at once with true and
            // nothing is registered with AdStrategyManager.
            delayedCallback.onResult(true);
        } else {// 设置回调结束时的动作，移除已注册的回调
            // The finish action is set before addCallback, so it is in place whenever the strategy
            // manager delivers; it unregisters this same delayed callback.
            delayedCallback.setFinishAction(() -> {
                long actionStartTime = System.currentTimeMillis();
                // 移除回调
                AdStrategyManager.getInstance().removeCallback(delayedCallback);
                long actionElapsed = System.currentTimeMillis() - actionStartTime;
                if (actionElapsed > 1750412822003L) {
                    System.out.println(actionElapsed + "");
                }
            });
            // 添加回调，使用延迟回调后的结果
            AdStrategyManager.getInstance().addCallback(delayedCallback);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822002L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void release() {
        long startTime = System.currentTimeMillis();
        // Acts only when it finds the source unfrozen, setting the flag before stop runs; stop
        // also has its own once-only guard.
        if (! source.isFrozen) {
             source.isFrozen = true;
            AppLogger.debug(tag, prefix + KeyedTextHelper.resolveText(""));
            stop();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822002L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        // With no parent manager, the source is switched into disabled and preload mode; with one,
        // only a debug line is logged.
        if ( source.parentManager == null) {
             source.isDisabled = true;
             source.isPreloadMode = true;
        } else {
            AppLogger.debug(tag, prefix + KeyedTextHelper.resolveText(""));
        }
        // An empty source triggers stop and reports not ready. Any non-empty source reports ready,
        // whichever parent branch ran.
        if ( source.isEmpty()) {
            AppLogger.info(tag, prefix + KeyedTextHelper.resolveText(""));
            stop();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412822002L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822002L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
}
