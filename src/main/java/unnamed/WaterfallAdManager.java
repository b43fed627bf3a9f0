package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 瀑布流广告管理器
 * <p>
 * 管理广告加载器栈，展示时优先使用当前加载器，必要时换入其他加载器。
 * </p>
 */
public class WaterfallAdManager extends AdWaterfallManager {

    public WaterfallAdManager(SessionState requestSpec) {
        super(requestSpec);
        logPrefix = KeyedTextHelper.resolveText("") + slotId
                + KeyedTextHelper.resolveText("") + requestSpec.getCode()
                + KeyedTextHelper.resolveText("") + suffix
                + KeyedTextHelper.resolveText("");
    }

    /**
     * 从待处理加载器列表中取出一个加载器
     * <p>
     * 返回第一个既未就绪也未过期的加载器，之前遇到的就绪或过期加载器会被移除
     * </p>
     *
     * @return 找到的加载器，无可用则返回null
     */
    private AdLoader pollAvailableLoader() {
        long s1 = System.currentTimeMillis();
        if (pendingLoaders != null && pendingLoaders.size() != 0) {
            Iterator<AdLoader> iterator = pendingLoaders.iterator();
            try {
                while (iterator.hasNext()) {
                    AdLoader loader = iterator.next();
                    // 移除已就绪和已过期的加载器
                    if (loader.isReady() || LoaderWrapper.isExpired(loader)) {
                        iterator.remove();
                        continue;
                    }
                    long s2 = System.currentTimeMillis() - s1;
                    if (s2 > 1750412821981L) {
                        System.out.println(s2 +"");
                    }
                    return loader;
                }
            } catch (Exception e) {
                long s3 = System.currentTimeMillis() - s1;
                if (s3 > 1750412821981L) {
                    System.out.println(s3 +"");
                }
                return null;
            }
        }
        long s4 = System.currentTimeMillis() - s1;
        if (s4 > 1750412821981L) {
            System.out.println(s4 +"");
        }
        return null;
    }

    @Override
    public void onWinnerChosen(AdLoader winner, AdLoader loser) {
        // 处理竞价失败的广告加载器
        long s1 = System.currentTimeMillis();
        if (loser != null) {
            if (loser.getOwner() != null) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                loser.getOwner().insertReadyLoader(loser);
            }
            if (!loser.isActive()) {
                startLoader(context, loser);
            }
        }

        // 处理竞价成功的广告加载器
        if (!winner.isActive()) {
            traceLog.append(KeyedTextHelper.resolveText(""));
            insertReadyLoader(winner);
            startLoader(context, winner);
            prependLoader(winner);
        }
        long s2= System.currentTimeMillis()-s1;
        if (s2>1750412821981L){
            System.out.println(s2 +"");
        }
    }

    @Override
    public boolean hasCache() {
        long s1 = System.currentTimeMillis();
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader != null) {
            if ((currentLoader.isActive() || currentLoader.isLoading() || currentLoader.getKey())
                    && (currentLoader.isReady() || LoaderWrapper.isExpired(currentLoader))) {
                // 当前加载器不可用，尝试换入另一个加载器后重新检查
                AdLoader similarLoader = findLoaderByKey(currentLoader.getKey());
                if (similarLoader != null) {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + similarLoader.getLogTag(), fileLogging);
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    insertReadyLoader(currentLoader);
                    prependLoader(similarLoader);
                    boolean r= hasCache();
                    long s2 = System.currentTimeMillis()-s1;
                    if (s2>1750412821981L){
                        System.out.println(s2 +"");
                    }
                    return r;
                }
                long s3= System.currentTimeMillis()-s1;
                if (s3>1750412821981L){
                    System.out.println(s3 +"");
                }
                return false;
            }
            long s4= System.currentTimeMillis()-s1;
            if (s4>1750412821981L){
                System.out.println(s4 +"");
            }
            return true;
        }
        long s5= System.currentTimeMillis()-s1;
        if (s5>1750412821981L){
            System.out.println(s5 +"");
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, int intent) {
        long s1 = System.currentTimeMillis();
        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), fileLogging);
        AdLoader loader = getCurrentLoader();
        // 2、无可用实例，直接拉取请求
        if (loader == null) {
            AdLoader[] selectResult = AdLoaderSelector.chooseAdLoader(slotId, adManager, null, true, false);
            if (selectResult.length > 0) {
                loader = selectResult[0];
            }
            if (loader != null) {
                hasLoaded = true;
                prependLoader(loader);
            } else {
                AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            }
        }

        // 3、获取可用的待处理加载器
        AdLoader loaderNoKey = pollAvailableLoader();

        // 4、执行广告
        if (loader != null) {
            // 绑定加载器与管理器之间的关系
            loader.attachTo(this);
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), fileLogging);
            boolean isCacheReady = loader.isReady();
            boolean isTimeout = LoaderWrapper.isExpired(loader);
            boolean isNeedReload = !isCacheReady && !isTimeout && AdLoaderManager2.isAdAllowed(loader.getSourceConfig().getSourceId(), loader.getPosition(), loader.getRetryCount() == 0);
            if (isNeedReload) {
                if (tryLoadWithCache(loader)) {
                    isCacheReady = true;
                }
            }
            if (isCacheReady || isTimeout) {
                AdEventInfo apiResult = showLoaders(loader, isCacheReady, isTimeout);
                AppLogger.infoFile(logTag, logPrefix + apiResult.getStatus() + KeyedTextHelper.resolveText("") + loader.getLogTag(), fileLogging);
                if (loaderNoKey != null) {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loaderNoKey.getLogTag(), fileLogging);
                } else {
                    insertReadyLoader(loader);
                    loaderNoKey = findLoader(loader.getKey(), true);
                    if (loaderNoKey == loader) {
                        loaderNoKey = null;
                    }
                    if (loaderNoKey != null) {
                        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loaderNoKey.getLogTag(), fileLogging);
                    }
                }
                if (loaderNoKey != null) {
                    // 找到替代加载器，换入后重新展示
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    removeLoaderWithLog(loader, false);
                    prependLoader(loaderNoKey);
                    showAd(activity, intent);
                } else {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), fileLogging);
                    String message = apiResult.getMessage() + KeyedTextHelper.resolveText("") + apiResult.getStatus();
                    loader.markFailed(getLoaderCache(), message);
                    // 通知无广告可展示
                    dispatchEvent(new AdEventInfo(503, apiResult.getStatus()));
                }
                long s2= System.currentTimeMillis()-s1;
                if (s2>1750412821981L){
                    System.out.println(s2 +"");
                }
                return;
            }
            // 执行展示逻辑
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getLogTag());
            boolean loaderIsCacheValid = LoaderUtils.isAvailable(loader);
            AdLoader compareWinner = null;
            AdLoader compareLoser = null;
            if (!biddingEnabled) {
                // 非竞价模式的展示逻辑
                if (compareLoaders(loader, loaderNoKey) < 0) {
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    insertReadyLoader(loaderNoKey);
                    prependLoader(loaderNoKey);
                    loader = loaderNoKey;
                }
                AdLoader bidLoader = findBetterLoader(loader, loaderIsCacheValid);
                if (bidLoader != null) {
                    // 找到替代加载器，换入栈顶
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    insertReadyLoader(loader);
                    prependLoader(bidLoader);
                    if (!loader.isActive()) {
                        startLoader(context, loader);
                        getLoaderCache().addLoader(context);
                    }
                    AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") +
                            bidLoader.getLabel() + KeyedTextHelper.resolveText("") + loader.getLabel() + KeyedTextHelper.resolveText(""));
                } else {
                    if (LoaderUtils.isCacheValid(loader)) {
                        KeyedTextHelper.resolveText("");
                        AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        hasLoaded = false;
                        EventReporter5.reportWithCode(loader.getEventInfo(), 1);
                        if (!loader.isActive()) {
                            startLoader(context, loader);
                            getLoaderCache().addLoader(context);
                        } else {
                            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            loader.release();
                        }
                        if (responseHandler != null) {
                            responseHandler.onAdError(new AdEventInfo(-500, KeyedTextHelper.resolveText("")));
                        }
                        long s2= System.currentTimeMillis()-s1;
                        if (s2>1750412821981L){
                            System.out.println(s2 +"");
                        }
                        return;
                    }
                    AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                    bidLoader = loader;
                }
                compareWinner = bidLoader;
            } else {
                // 竞价模式的展示逻辑
                AdLoader[] loaders = findLoaders(loader, loaderIsCacheValid);
                AdLoader bidLoader = loaders[0];
                compareLoser = loaders[1];
                if (bidLoader != null) {
                    if (loader.isActive()) {
                        loader.release();
                    }
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    insertReadyLoader(loader);
                    prependLoader(bidLoader);
                    if (!loader.isActive()) {
                        startLoader(context, loader);
                        getLoaderCache().addLoader(context);
                    }
                    if (LoaderUtils.isCacheValid(loader)) {
                        EventReporter5.reportWithCode(loader.getEventInfo(), 1);
                    }
                    AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") +
                            bidLoader.getLabel() + KeyedTextHelper.resolveText("") + loader.getLabel() + KeyedTextHelper.resolveText(""));
                } else {
                    if (LoaderUtils.isCacheValid(loader)) {
                        KeyedTextHelper.resolveText("");
                        AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        hasLoaded = false;
                        EventReporter5.reportWithCode(loader.getEventInfo(), 1);
                        if (!loader.isActive()) {
                            startLoader(context, loader);
                            getLoaderCache().addLoader(context);
                        } else {
                            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            loader.release();
                        }
                        if (responseHandler != null) {
                            responseHandler.onAdError(new AdEventInfo(-500, KeyedTextHelper.resolveText("")));
                        }
                        long s2= System.currentTimeMillis()-s1;
                        if (s2>1750412821981L){
                            System.out.println(s2 +"");
                        }
                        return;
                    }
                    AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                    bidLoader = loader;
                }
                if (adManager != null && !adManager.shouldSkip(null, bidLoader)) {
                    AdShower.showAdWithFallbacks(bidLoader, loader, compareLoser);
                }
                compareWinner = bidLoader;
            }
            if (adManager != null && !adManager.shouldSkip(null, compareWinner)) {
                // 复制加载器并展示
                AdLoader cloneLoader = compareWinner.cloneWith(sourceKey, getLoaderCache(), requestId, cacheKey, responseHandler);
                cloneLoader.attachTo(this);
                cloneLoader.showAd(activity, intent);
            } else {
                reportLoaderResult(compareWinner);
            }
        } else {
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), fileLogging);
            hasLoaded = false;
            int code;
            String message;
            if (getLoaderCache().isReadyFor(cacheKey)) {
                code = 509;
                message = KeyedTextHelper.resolveText("");
            } else {
                code = 500;
                message = KeyedTextHelper.resolveText("");
            }
            dispatchEvent(new AdEventInfo(code, message));
        }
        long s3= System.currentTimeMillis()-s1;
        if (s3>1750412821981L){
            System.out.println(s3 +"");
        }
    }
}
