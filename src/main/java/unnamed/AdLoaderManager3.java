/*
 * Runs one layer of an ad waterfall, in which each layer starts a chain of ad loaders and decides
 * which loaded ad it will offer. onRelease (or a delayed startLoading retry) starts every loader
 * in the chain, either inline or one main-thread message at a time. Results come back through
 * doLoad or loadLoader into handleLoaderResult, which promotes the loader for display, holds it as
 * pendingLoader, or queues it. Outcomes go to registered observers as AdSlotInfo messages, or,
 * when there are none, to adListener on BackgroundExecutor. The methods share the flags hasLoaded,
 * isShowing and reportEnabled, the sessionState snapshot count and version, and loaderPair; a
 * layer with a parent hands refreshes up to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * 广告赛道 广告
 */
public abstract class AdLoaderManager3 extends AdWaterfallLayer {

    /**
     * Created lazily by addObserver, so it stays null until the first observer arrives; every
     * notify path first checks hasObservers, which tests for null before counting.
     */
    public ObserverRegistry notifier;
    /**
     * Loaded loader held for display but not yet shown. It is set by handleLoaderResult when
     * promotion is not possible, and tryShowLoader promotes it later; selectCandidate also prefers
     * it as loaderPair.second.
     */
    public AdLoader pendingLoader;
    /**
     * Becomes true once a loader is promoted (in handleLoaderResult or tryShowLoader) or a root
     * refresh runs. While it is true, loaders are held instead of promoted.
     */
    public boolean isShowing;
    /**
     * first is the candidate picked by selectCandidate and second is what follows it; onRelease
     * overwrites second with the chain head. getLoaderQueue and getErrorInfo return this pair, or
     * an ancestor's.
     */
    public final AdLoaderPair loaderPair = new AdLoaderPair();
    /**
     * Separate main-looper handler used only for scheduleRetry. removeCallbacksAndMessages(null)
     * on it cancels pending retries without dropping the chain-stepping posts made through
     * mainHandler.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * Stays -1 until a chain walk reaches its tail loader, then holds that loader's ecpm;
     * refreshAd forwards it to observers only when it is 0 or more.
     */
    public double lastEcpm = -1.0;
    public volatile boolean stateFlag = false;
    /**
     * Set in loadAdIfAvailable when a best loader was found for the listener callback.
     */
    public boolean hasResult;
    /**
     * Set when addLoaderToQueue appends a loader to the chain.
     */
    public boolean chainUpdated;

    public AdLoaderManager3(SessionState scheduleType) {
        super(scheduleType);
    }

    /**
     * 处理广告加载器：记录事件并继续处理下一加载器
     */
    private void processLoader(AdLoader loader){
		            // Starts one loader and counts the load on the ad source, then schedules the
		            // successor, so a chain advances one main-thread message per loader.
		            long ur = System.currentTimeMillis();
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId()
                        + KeyedTextHelper.resolveText("") + loader.getSourceType() + KeyedTextHelper.resolveText(""));
                traceLog.append(KeyedTextHelper.resolveText("")).append(getPriority()).append(KeyedTextHelper.resolveText(""));
                // The load is started before recordLoad, so the count reflects loads already
                // issued.
                loader.startLoad();
                getAdSource().recordLoad(eventKey);
                AdLoader nextLoader = loader.getNextLoader();
                // Posting, rather than recursing, lets the cancelled flag stop the walk between
                // loaders. When the next loader exists but the walk is cancelled, neither branch
                // runs and lastEcpm keeps its old value.
                if (nextLoader != null && !cancelled) {
                    mainHandler.post(()->processLoaderAsync(nextLoader));
                } else if (nextLoader == null){
                    // Only the tail loader's ecpm is kept. With a chain A→B→C, lastEcpm ends up as
                    // C's ecpm once C is started.
                    lastEcpm = loader.getEcpm();
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
}

    private void notifyAdLoaded(AdLoader loader) {
		            // Posted to BackgroundExecutor by loadAdIfAvailable when a best loader exists;
		            // the listener is optional.
		            long ur = System.currentTimeMillis();
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getPositionId()
                        + KeyedTextHelper.resolveText(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821948L){
        System.out.println(kp + "");
    }
}

    /**
     * 检查状态并通知广告已加载
     */
    private void checkAndNotifyLoaded() {
		            // Posted to BackgroundExecutor by handleLoaderChange. It writes details about
		            // the current best loader to adSource, then hands that loader to adSource and
		            // tells the listener.
		            long ur = System.currentTimeMillis();
                // 记录当前最优加载器信息的日志
                if (adSource != null) {
            // getBestLoader may fall back to fetchLoader(true), which can pull in the cached
            // loader as a side effect.
            AdLoader currentLoader = getBestLoader();
            if (currentLoader != null) {
                adSource.appendDetail(KeyedTextHelper.resolveText("") + currentLoader.getSourceType());
                adSource.appendDetail(KeyedTextHelper.resolveText("") + priority);
                adSource.appendDetail(KeyedTextHelper.resolveText("") + currentLoader.getWeight());
                adSource.appendDetail(KeyedTextHelper.resolveText("") + adSource.getSummary());
                adSource.appendDetail(KeyedTextHelper.resolveText("") + currentLoader.getPositionId());
            }
                        }

                        // Looked up again instead of reusing currentLoader, because the first
                        // lookup only runs when adSource is non-null.
                        AdLoader loader = getBestLoader();
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + (loader != null ? loader.getPositionId() : "") + KeyedTextHelper.resolveText(""));
                        // The loader is stored on adSource before the listener fires, so a
                        // listener reading heldLoader sees it.
                        if (adSource != null) adSource.heldLoader = loader;

                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821948L){
        System.out.println(kp + "");
    }
}

    /**
     * 检查广告数量配置是否有效
     */
    private boolean isCountInRange(){
		            long ur = System.currentTimeMillis();
                        // True only for a version from 1 to priority. With priority 3, versions 1,
                        // 2 and 3 pass, while 0 or 4 fail, and onRelease then schedules a retry.
                        boolean kp = sessionState.getSnapshot().getVersion() > 0 && sessionState.getSnapshot().getVersion() <= priority;
                             long br = System.currentTimeMillis() - ur;
            if (br >1750412821947L){
        System.out.println(br + "");
    }
    return kp;
}

    /**
     * 从链表头开始处理加载器
     */
    private void loadNext() {
		            long ur = System.currentTimeMillis();
                            // Starts the chain at its head; processLoader then posts each
                            // successor in turn. It is used by the asynchronous branch of
                            // onRelease.
                            processLoader(firstLoader);
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821948L){
        System.out.println(kp + "");
    }
}

    /**
     * 通知广告加载失败
     */
    private void notifyAdFailed(){
		            long ur = System.currentTimeMillis();
                // Posted from loadAdIfAvailable when no best loader exists; it records the failure
                // on adSource before the optional listener hears it.
                if (adSource != null) {
            adSource.appendDetail(KeyedTextHelper.resolveText(""));
        }
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        if (adListener != null) {
            adListener.onAdFailed(KeyedTextHelper.resolveText(""));
        }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821948L){
        System.out.println(kp + "");
    }
}

    /**
     * 处理链表中的下一个加载器
     */
    private void processLoaderAsync(AdLoader loader) {
		            long ur = System.currentTimeMillis();
                // Entry point for the posted steps, so each successor is started in its own
                // main-thread message.
                processLoader(loader);
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821948L){
        System.out.println(kp + "");
    }
}

    /**
     * 开始加载广告
     */
    private void startLoading() {
		            long ur = System.currentTimeMillis();
                            // From here on, successful results are routed to addLoaderToQueue
                            // instead of being shown directly (see handleLoaderResult).
                            reportEnabled = true;
                hasLoaded = false;

        // A fresh loader from the default manager is the first choice. It is replaced below by the
        // adSource's cached loader when that one belongs to this layer's eventKey.
        AdLoader loader = LoaderManager.defaultManager().createLoader(sourceTag, sessionState.getDescription(), 0);
        AdLoader curLoader = adSource.getCachedLoader();
        if (curLoader != null && curLoader.getSlotId().equals(eventKey) ) {
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
            loader = curLoader;
        }

        // A loader in hand is put at the head, marked loaded, dispatched through
        // handleLoaderChange, and then a request is reported.
        if (loader != null) {
            // 使用找到的加载器
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getPositionId(), logToFile);
            prependLoader(loader);
            hasLoaded = true;
            handleLoaderChange(loader);
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            onLoadRequested();
        } else {
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
            // Only the root layer searches for a fallback: it walks every layer of the ad source
            // and takes the best pending loader of the first layer that yields one, clearing this
            // layer's own pending list. onLoadRequested still runs at the root when the search
            // finds nothing; a non-root layer does nothing here.
            if(parent == null) {
                for (AdWaterfallLayer adLoaderManager = getAdSource().getFirstLayer(); adLoaderManager != null; adLoaderManager = adLoaderManager.getNextLayer()) {
                    if (adLoaderManager.pendingLoaders.size() > 0) {
                        AdLoader firstLoader = selectBestLoader(adLoaderManager.pendingLoaders);
                        if (firstLoader != null) {
                            // 使用选中的加载器
                            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + firstLoader.getPositionId(), logToFile);
                            prependLoader(firstLoader);
                            hasLoaded = true;
                            pendingLoaders.clear();
                            handleLoaderChange(firstLoader);
                            break;
                        }
                    }
                }
                AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                onLoadRequested();
            }
        }

        // 判断当前层级是否已有广告
        if(!hasLoaded || sessionState.getSnapshot().getCount() < sessionState.getMode()){
            refreshAd();
        }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821948L){
        System.out.println(kp + "");
    }
}

    /**
     * 根据已加载数量决定是否刷新广告
     */
    public void flushState(AdLoader curLoader) {
		            long ur = System.currentTimeMillis();
                            // Refreshes while the count is below the mode and the chain is valid;
                            // with mode 3 and count 1 it refreshes. With mode above 1 and the
                            // quota met, it only logs.
                            if(sessionState.getSnapshot().getCount() < sessionState.getMode() && validateChain()) {
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + sessionState.getSnapshot().getCount() + KeyedTextHelper.resolveText("") + sessionState.getMode() + KeyedTextHelper.resolveText(""));
                    refreshAd();
                } else if (validateChain() && sessionState.getMode() > 1 && sessionState.getSnapshot().getCount() >= sessionState.getMode()) {
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + sessionState.getSnapshot().getCount() + KeyedTextHelper.resolveText("") + sessionState.getMode() + KeyedTextHelper.resolveText(""));
                } else {
                    // validateChain is called on this path too, with its result unused, so every
                    // branch calls it at least once.
                    validateChain();
                 }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 销毁加载器管理器：清除主线程 Handler 的任务并删除所有观察者
     */
    @Override
    public void destroy() {
		            long ur = System.currentTimeMillis();
                             // Only pending retries on mainHandler2 are dropped; chain-step
                             // messages posted through mainHandler are left to the parent class's
                             // destroy.
                             mainHandler2.removeCallbacksAndMessages(null);
        if (notifier != null) notifier.deleteObservers();
        super.destroy();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 加载器空闲时的处理
     */
    public void onIdle() {
		            // Hook run by tryShowLoader just before the chain is cleared; in this class it
		            // does no work.
		            long ur = System.currentTimeMillis();
                        long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 处理加载器的加载结果
     *
     * @param loader 要处理的广告加载器
     */
    public void handleLoaderResult(AdLoader loader) {
		            // Every result arrives here from doLoad or loadLoader. The branch taken
		            // depends on whether the layer is empty, whether the load succeeded,
		            // reportEnabled, the version check and isShowing.
		            long ur = System.currentTimeMillis();
                            // 如果赛道为空 直接添加
                if (isEmpty()) {
                    // With an empty layer, only a loaded, unexpired loader is detached and
                    // reported, and nothing is promoted; a failed or expired loader is dropped
                    // with no further step.
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                    if (loader.isLoaded() && !LoaderWrapper.isExpired(loader)) {
                        detachLoader(loader);
                        reportLoaderResult(sourceTag, loader);

                        if(hasRunnableLoader()) {
                            adSource.finishLoad(sourceTag);
                        }

                    }
                                     long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                }

                // loaderPair is updated before this result changes the chain, so it reflects the
                // loaders finished so far.
                selectCandidate();
                traceLog.append(KeyedTextHelper.resolveText(""));
                traceLog.append(loader.getPositionId());
                traceLog.append(KeyedTextHelper.resolveText(""));
                traceLog.append(loader.getWeight()).append(KeyedTextHelper.resolveText(""));
                // 2.2 广告已加载成功
                if (loader.isLoaded()) {
                    traceLog.append(loader.getPositionId());
                    // Every successful load raises the snapshot count, whichever branch follows;
                    // flushState compares this count with the mode.
                    sessionState.getSnapshot().increment();

                    // Once startLoading has set reportEnabled, successes are only queued: no
                    // promotion, no pendingLoader and no flushState.
                    if(reportEnabled){
                        addLoaderToQueue(loader);
                                         long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                    }

                    // When another priority has set the version, the loader goes to the head and
                    // is held. handleLoaderChange is not called and isShowing is left as it is, so
                    // nothing is dispatched here.
                    if (isAdCountChanged()) { // 数量修改的场景
                        if(sessionState.getMode() > 1) {
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + sessionState.getMode() + KeyedTextHelper.resolveText("") + sessionState.getSnapshot().getCount());
                        }
                        mainHandler2.removeCallbacksAndMessages(null);
                        hasLoaded = true; // 广告已加载
                        detachLoader(loader);
                        reportLoaderResult(sourceTag, loader);
                        prependLoader(loader);
                        pendingLoader = loader;

                        if(hasRunnableLoader()) {
                            adSource.finishLoad(sourceTag);
                        }

                    } else if (!isShowing && canPreempt(loader)) {
                        mainHandler2.removeCallbacksAndMessages(null);
                        hasLoaded = true; // 广告已加载
                        traceLog.append(KeyedTextHelper.resolveText(""));
                        detachLoader(loader);
                        reportLoaderResult(sourceTag, loader);
                        prependLoader(loader);

                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getPositionId());
                        pendingLoader = loader;
                        handleLoaderChange(loader);
                        isShowing = true;
                        sessionState.getSnapshot().setVersion(priority);
                    } else {
                        // Hold path. The held loader is replaced when none is held or when the
                        // held one's weight is greater than the new one's; with held weight 5 and
                        // new weight 3, the new loader is kept.
                        if(pendingLoader == null || isHigherPriority(pendingLoader, loader)) {
                            pendingLoader = loader;
                        }

                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getPositionId());
                        traceLog.append(KeyedTextHelper.resolveText(""));
                        detachLoader(loader);
                        reportLoaderResult(sourceTag, loader);
                    }

                    // All three success branches end by checking whether the ad quota calls for
                    // another refresh.
                    flushState(loader);
                     long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                }
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getPositionId());
                // 2.3 广告加载失败
                if(sessionState.getMode() > 1){
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + sessionState.getMode() + KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + sessionState.getSnapshot().getCount());
                    }

                // A failure while queuing (reportEnabled) is only logged; otherwise tryShowLoader
                // may promote a held loader or clear the exhausted chain.
                if(reportEnabled) {
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                } else {
                    tryShowLoader(loader);
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 分发完成后的处理
     */
    public void afterDispatch() {
		            // Hook run after dispatch by loadAdIfAvailable and handleLoaderChange; in this
		            // class it does no work.
		            long ur = System.currentTimeMillis();
                            long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    @Override
    public void addObserver(Observer observer) {
		            long ur = System.currentTimeMillis();
                // The registry is built on first use, which is why the other methods must check
                // notifier for null.
                if(notifier == null) {
            // 延迟初始化
            notifier = new ObserverRegistry();
        }
        notifier.addObserver(observer);
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
}

    /**
     * 尝试展示待展示的加载器；所有加载器结束且无待展示加载器时清空链表并刷新
     */
    public void tryShowLoader(AdLoader next) {
		            long ur = System.currentTimeMillis();
                // A held loader is promoted only when nothing is showing and canPreempt allows it.
                // flushState then gets the loader that triggered this call, which may be the
                // failed one.
                if (pendingLoader != null && !isShowing && canPreempt(pendingLoader)) {
                    mainHandler2.removeCallbacksAndMessages(null);
                    hasLoaded = true;

                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + pendingLoader.getSourceName() + KeyedTextHelper.resolveText("") + pendingLoader.getPositionId() + KeyedTextHelper.resolveText("") + pendingLoader.getPositionId());
                    prependLoader(pendingLoader);
                    handleLoaderChange(pendingLoader);
                    isShowing = true;
                    sessionState.getSnapshot().setVersion(priority);
                    flushState(next);
                                    long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                }
                // 2.所有加载器走完
                if (allLoadersReady() && pendingLoader == null) {
                    mainHandler2.removeCallbacksAndMessages(null);
                    hasLoaded = false;
                    onIdle();
                    clearChain(true);
                    if(!reportEnabled) {
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        refreshAd();
                    }
                }
                // Runs whenever no held loader was promoted, including right after the chain was
                // cleared.
                requestLoad();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 有观察者时分发通知，否则异步回调加载结果
     */
    public void loadAdIfAvailable() {
		            long ur = System.currentTimeMillis();
                            // With observers, only a notification is sent: the listener is not
                            // called and finishLoad is not reported on this path.
                            if (hasObservers()) {
                    // 有观察者时分发通知
                    final AdSlotInfo impl = new AdSlotInfo(KeyedTextHelper.resolveText(""));
                    notifier.notifyObservers(impl);
                } else {
                    // tryLoadNext(null) reports whether a loader was taken; the best loader is
                    // then looked up separately for the callback.
                    if (tryLoadNext(null)) {
                        hasLoaded = true;
                    }
                    AdLoader currentLoader = getBestLoader();
                    if (currentLoader != null) {
                        hasResult = true;
                        hasLoaded = true;
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        // The loader is captured before posting, so the callback gets the same
                        // loader even if the chain changes meanwhile.
                        BackgroundExecutor.post(()->notifyAdLoaded(currentLoader));
                    } else {
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        BackgroundExecutor.post(()->notifyAdFailed());
                    }
                    // finishLoad is reported right away, before the posted listener callback runs.
                    if (adSource != null) {
                        adSource.finishLoad(sourceTag);
                    }
                }

                afterDispatch();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 请求广告：通知观察者或向广告源派发事件
     */
    @Override
    public void onLoadRequested() {
		            long ur = System.currentTimeMillis();
                // The checks run in order and the first that matches ends the call. Observers get
                // a message; otherwise a request is recorded on adSource only in the cases below.
                if (hasObservers()) {
                    // 有观察者时分发通知
                    final AdSlotInfo impl = new AdSlotInfo(KeyedTextHelper.resolveText(""));
                    notifier.notifyObservers(impl);
                     long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                }
                // 加载全部完成，则派发消息，不管是否上报
                if(allLoadersReady()) {
                    if(parent == null) {
                        getAdSource().recordRequest(eventKey);
                    }
                     long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                }

                // A valid chain with nothing loaded also records only at the root.
                if( validateChain() && !hasLoaded) {
                    if(parent == null) {
                        getAdSource().recordRequest(eventKey);
                    }
                     long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                }
                // While queuing, a best loader makes any layer record the request; without one,
                // only the root does.
                if(reportEnabled) {
                    final AdLoader curr = getBestLoader();
                    if (curr != null) {
                        getAdSource().recordRequest(eventKey);
                         long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                    }else if(parent == null){
                        getAdSource().recordRequest(eventKey);
                         long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                    }
                }
                // Last case: a valid chain records the request at any level. If none of the cases
                // match, nothing is recorded.
                if(validateChain()) {
                    getAdSource().recordRequest(eventKey);
                     long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return;
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 判断广告数量是否已修改：基础配置计数有效且不等于当前优先级
     */
    public boolean isAdCountChanged() {
		            long ur = System.currentTimeMillis();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    // True when some priority has set a version (greater than 0) that differs from this layer's.
    // With version 0 it is false; with version 2 and priority 3 it is true.
    return sessionState.getSnapshot().getVersion() > 0 && sessionState.getSnapshot().getVersion() != priority;
}

    /**
     * 记录加载器结果并处理，随后通知观察者或请求广告
     *
     * @param loader 要处理的加载器
     */
    @Override
    public void doLoad(AdLoader loader) {
		            long ur = System.currentTimeMillis();
                    AppLogger.infoLevel(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText(""), 2);
                    traceLog.append(KeyedTextHelper.resolveText("")).append(loader.getLoaderName())
                    .append(KeyedTextHelper.resolveText(""))
                    .append((KeyedTextHelper.resolveText(""))).append((loader.getPositionId()))
                    .append((KeyedTextHelper.resolveText("")))
                    .append(loader.getWeight()).append(KeyedTextHelper.resolveText(""));

                    // The result is handled first, so the checks below see the chain and
                    // reportEnabled after any promotion.
                    handleLoaderResult(loader);

                if(!reportEnabled) {
                    // With no chain left, only observers are told, and onLoadRequested is skipped.
                    if (firstLoader == null) {
                        if(hasObservers()) {
                            AdSlotInfo impl = new AdSlotInfo(KeyedTextHelper.resolveText(""));
                            notifier.notifyObservers(impl);
                        }
                    } else {
                        onLoadRequested();
                    }
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 获取下一个可用的广告加载器
     */
    public AdLoader getNextLoader(boolean force) {
		            long ur = System.currentTimeMillis();
                            // Returns nothing until the layer has loaded. With a head, it returns
                            // the head's next unused loader.
                            if(hasLoaded) {
                    if (firstLoader != null) {
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
    return firstLoader.nextUnused(
                        );
                    }
                    // Without force, a loaded layer with no chain gives nothing rather than
                    // reaching for the cache.
                    if (!force) {
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
    return null;
                    }
                    // With force, the ad source's cached loader is placed at the head and the
                    // lookup is run again with the same flag.
                    AdLoader target = adSource == null ? null : adSource.getCachedLoader();
                    if (target != null) {
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + target.getPositionId());
                        hasLoaded = true;
                        prependLoader(target);
                        AdLoader kp = getNextLoader(force);
             long br = System.currentTimeMillis() - ur;
            if (br >1750412821946L){
        System.out.println(br + "");
    }
    return kp;
                    }
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
    return null;
}

    /**
     * The ad this layer shows: the one set as its best, else the next ready one of its chain (or its parent's).
     */
    @Override
    public AdLoader getBestLoader() {
        // A stored best loader wins; otherwise fetchLoader(true) walks this chain and then the
        // parents', and may place the cached loader at the head.
        AdLoader best = super.getBestLoader();
        return best != null ? best : fetchLoader(true);
    }

    /**
     * 获取日志缓冲区
     */
    public StringBuffer getLogBuffer() {
		            long ur = System.currentTimeMillis();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    // Returns the live traceLog buffer itself; refreshAd empties it with setLength(0).
    return traceLog;
}

    /**
     * 释放时重新处理加载器链表，数量不在范围内时安排重试
     */
    @Override
    public void onRelease() {
		            long ur = System.currentTimeMillis();
                    // Pending loaders are dropped first, so the root's fallback search in
                    // startLoading cannot reuse them.
                    pendingLoaders.clear();
        // An empty layer goes straight to a refresh, which at a non-root layer moves on to the
        // parent's onRelease.
        if(isEmpty()) {
            refreshAd();
             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
    return;
        }
        // The asynchronous mode starts one loader per main-thread message and honours cancelled.
        // The inline loop starts the whole chain at once and has no cancelled check.
        if (LoadSettings.getInstance().isAsyncLoad()) {
            mainHandler.post(() -> loadNext());
        } else {
            AdLoader current = firstLoader;
            while (current != null) {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + current.getSourceName() + KeyedTextHelper.resolveText("") + current.getPositionId() + KeyedTextHelper.resolveText("") + current.getSourceType() + KeyedTextHelper.resolveText(""));
                traceLog.append(KeyedTextHelper.resolveText("")).append(getPriority()).append(KeyedTextHelper.resolveText(""));
                current.startLoad();
                getAdSource().recordLoad(eventKey);
                AdLoader next = current.getNextLoader();
                if (next == null) {
                    // As in processLoader, only the tail loader's ecpm is kept.
                    lastEcpm = current.getEcpm();
                }
                current = next;
            }
        }
        // A version outside 1..priority schedules startLoading after the retry delay.
        if (!isCountInRange()){
            scheduleRetry();
        }
        // Set after the loaders are started, so second points at the chain head for
        // getLoaderQueue.
        loaderPair.second = firstLoader;
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
}

    /**
     * 判断是否有观察者
     */
    public boolean hasObservers() {
		            long ur = System.currentTimeMillis();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    // False while notifier is still null, so callers may use notifier directly once this returns
    // true.
    return notifier != null && notifier.countObservers() > 0;
}

    /**
     * 从已结束的加载器中选出候选加载器，并设置其后继
     */
    public void selectCandidate() {
		            long ur = System.currentTimeMillis();
                // Walks from the head for as long as loaders are finished. The first one fills an
                // empty slot; after that, a non-failed loader replaces the slot only while its
                // loader is not loaded. For A(failed)→B(loaded)→C(loaded), A is taken, B replaces
                // it, and C does not replace B.
                for (AdLoader impl = firstLoader; impl != null && impl.isFinished(); impl = impl.getNextLoader()) {
            // loaderPair.first is kept between calls, so a loaded candidate from an earlier walk
            // is never replaced.
            if (loaderPair.first != null) {
                if (!loaderPair.first.isLoaded() && !impl.isFailed()) {
                    loaderPair.first = impl;
                }
            } else {
                loaderPair.first = impl;
            }
        }
        // The successor is the held pendingLoader if any, else the candidate's next loader, else
        // the parent's chain head. If none applies, second keeps its earlier value.
        if (loaderPair.first != null) {
            if(pendingLoader != null) {
                loaderPair.second = pendingLoader;
            } else {
                AdLoader next = loaderPair.first.getNextLoader();
                if(next != null) {
                    loaderPair.second = next;
                } else {
                    AdFallback parent = this.parent;
                    if(parent != null && parent.firstLoader != null) {
                        loaderPair.second = parent.firstLoader;
                    }
                }

            }
        }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 延迟后重新开始加载
     */
    public void scheduleRetry() {
		            long ur = System.currentTimeMillis();
                            // Waits timestamp milliseconds; the retry goes through mainHandler2,
                            // so destroy and the promotion paths can cancel it.
                            mainHandler2.postDelayed(() -> startLoading(), timestamp);
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 记录加载器结果（含 ecpm）并处理，随后通知观察者或请求广告
     *
     * @param loader 要处理的加载器
     */
    @Override
    public void loadLoader(AdLoader loader) {
		            long ur = System.currentTimeMillis();
                    // Same flow as doLoad, but the log line carries the loader's ecpm.
                    AppLogger.infoLevel(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getEcpm(), 2);
                    traceLog.append(KeyedTextHelper.resolveText("")).append(loader.getLoaderName())
                            .append(KeyedTextHelper.resolveText(""))
                            .append((KeyedTextHelper.resolveText(""))).append((loader.getPositionId()))
                            .append((KeyedTextHelper.resolveText("")))
                            .append(loader.getWeight()).append(KeyedTextHelper.resolveText(""));

                    // The result is handled first, so the checks below see the updated chain and
                    // reportEnabled.
                    handleLoaderResult(loader);

                if (!reportEnabled) {
                    // With no chain left, only observers are told, and onLoadRequested is skipped.
                    if (firstLoader == null) {
                        if (hasObservers()) {
                            AdSlotInfo impl = new AdSlotInfo(KeyedTextHelper.resolveText(""));
                            notifier.notifyObservers(impl);
                        }
                    } else {
                        onLoadRequested();
                    }
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 获取加载器对：上级已有候选时使用上级的，否则使用当前的
     */
    public AdLoaderPair getLoaderQueue() {
		            long ur = System.currentTimeMillis();
                            // The ancestor's lookup runs first and checks its own parents, so the
                            // pair closest to the root with a non-null first wins. If none has
                            // one, this layer's pair is returned.
                            if(parent != null && parent instanceof AdLoaderManager3) {
                    AdLoaderPair kp = ((AdLoaderManager3) parent).getLoaderQueue();
                    if(kp.first != null) {
                                    long br = System.currentTimeMillis() - ur;
            if (br >1750412821947L){
        System.out.println(br + "");
    }
    return kp;
                    }
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    return loaderPair;
}

    /**
     * 检查目标加载器的权重是否更高
     *
     * @param target 目标加载器
     * @param other 比较的加载器
     * @return 如果目标加载器权重更高则返回true，否则返回false
     */
    public boolean isHigherPriority(AdLoader target, AdLoader other) {
		            long ur = System.currentTimeMillis();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    // The comparison is strict: equal weights return false.
    return target.getWeight() > other.getWeight();
}

    @Override
    public AdLoaderPair getErrorInfo() {
		            long ur = System.currentTimeMillis();
                            long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
    // Gives the same pair as getLoaderQueue.
    return getLoaderQueue();
}

    /**
     * 加载器变更：有观察者时分发通知，否则异步通知广告已加载
     *
     * @param next 变更后的广告加载器
     */
    public void handleLoaderChange(AdLoader next) {
		            long ur = System.currentTimeMillis();
                // With observers, one message carrying this layer is sent. Otherwise the best
                // loader's timer is stopped, the next loader is tried, the listener is told on
                // BackgroundExecutor, and finishLoad is reported.
                if (hasObservers()) {
                    if(sessionState.getMode() > 1) {
                            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + sessionState.getMode() + KeyedTextHelper.resolveText("") + sessionState.getSnapshot().getCount());
                    }
                    // 有观察者时分发通知
                    final AdSlotInfo impl = new AdSlotInfo(KeyedTextHelper.resolveText(""));
                    // Lets observers reach this layer from the message.
                    impl.adLoaderManager = this;
                    notifier.notifyObservers(impl);
                } else {
                    AdLoader current = getBestLoader();
                    if (current != null) {
                        current.stopTimer();
                    }
                    tryLoadNext(current);
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                    // finishLoad below runs before this posted callback.
                    BackgroundExecutor.post(()->checkAndNotifyLoaded());
                    if (adSource != null) {
                        adSource.finishLoad(sourceTag);
                    }
                }

                // Runs on both paths.
                afterDispatch();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 获取加载器：当前层级没有时向父层级查找
     */
    @Override
    public AdLoader fetchLoader(boolean force) {
		            long ur = System.currentTimeMillis();
                // 1.首先从当前赛道获取下一个加载器
                AdLoader target = getNextLoader(force);
                // 2.如果当前层级有可用加载器，直接返回
                if (target != null) {
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
    return target;
                }
                // 3.如果当前层级没有加载器，向上查找父层级
                if(parent != null) {
                    // The parent's answer is returned even when it is null.
                    target = parent.fetchLoader(force);
                     long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
    return target;
                }
                // 4.如果没有父层级且当前层级无加载器，返回空
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821946L){
        System.out.println(kp + "");
    }
    return null;
}

    /**
     * 刷新广告赛道
     */
    @Override
    public void refreshAd() {
		            long ur = System.currentTimeMillis();
                            // Observers get the tail ecpm only after a chain walk has reached its
                            // tail (lastEcpm was set).
                            if(hasObservers() && lastEcpm >= 0.0) {
                    AdSlotInfo kp = new AdSlotInfo(KeyedTextHelper.resolveText(""));
                    kp.weight = lastEcpm;
                    notifier.notifyObservers(kp);
                }
                // 非首层赛道，交给父级处理
                if (parent != null) {
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                    traceLog.setLength(0);
                    parent.onRelease();
                } else {
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                    // At the root, the outcome is dispatched at once, and isShowing is set after
                    // the dispatch call returns.
                    loadAdIfAvailable();
                    isShowing = true;
                }
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    /**
     * 将已加载的广告加载器加入链表和队列
     */
    public void addLoaderToQueue(AdLoader loader) {
		            long ur = System.currentTimeMillis();
                    // A null loader is only logged, but requestLoad still runs.
                    if (loader != null) {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + loader.getPositionId(), logToFile);
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    detachLoader(loader);
                    reportLoaderResult(sourceTag, loader);
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    // Queued loaders go to the tail of the chain, while promoted ones go to the
                    // head through prependLoader; each is also added to the pending list that
                    // startLoading can search.
                    appendToChain(loader);
                    chainUpdated = true;
                    pendingLoaders.add(loader);

                    // finishLoad is reported only while hasRunnableLoader holds.
                    if(hasRunnableLoader()) {
                        adSource.finishLoad(sourceTag);
                    }

                } else {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
                    }

                    requestLoad();
                             long kp = System.currentTimeMillis() - ur;
            if (kp >1750412821947L){
        System.out.println(kp + "");
    }
}

    // members used by AdLoadManager (the layer's load queue)
    /** The time a loader of this layer is given to load before the queue goes on (as the bidding group's). */
    public long loadTimeout = AdBidController.TIMEOUT_MS;
}
