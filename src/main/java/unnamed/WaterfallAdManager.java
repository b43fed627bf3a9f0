/*
 * Manages a stack of ad loaders for one slot in a waterfall. Showing an ad starts from the current
 * loader returned by fetchLoader. That loader is swapped for another when it has expired or ranks
 * lower, and the manager then either shows a copy of the winner or reports failure through
 * notifyAdEvent or the response handler. The pendingLoaders list, the stack handled by
 * fetchLoader, prependLoader, insertReadyLoader and pickLoader, and traceLog are all state
 * inherited from the superclass. Both hasCache and showAd call themselves after a swap, and each
 * call depends on that swap having changed what fetchLoader returns.
 */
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
        // logPrefix is built only once, from the slot id, the session code and the priority as
        // they are at construction. Later changes to those values do not appear in log lines.
        super(requestSpec);
        logPrefix = KeyedTextHelper.resolveText("") + getSlotId()
                + KeyedTextHelper.resolveText("") + requestSpec.getCode()
                + KeyedTextHelper.resolveText("") + priority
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
        // A null or empty list gives null without iterating.
        if (pendingLoaders != null && pendingLoaders.size() != 0) {
            Iterator<AdLoader> iterator = pendingLoaders.iterator();
            try {
                while (iterator.hasNext()) {
                    AdLoader loader = iterator.next();
                    // 移除已就绪和已过期的加载器
                    if (loader.isReady() || LoaderWrapper.isExpired(loader)) {
                        // Removing through the iterator lets the list be pruned while it is
                        // walked. Removing from the list itself would make the iterator fail on
                        // its next step.
                        iterator.remove();
                        continue;
                    }
                    long s2 = System.currentTimeMillis() - s1;
                    if (s2 > 1750412821981L) {
                        System.out.println(s2 +"");
                    }
                    // The first usable loader is returned but stays in the list, so a later call
                    // can return the same loader again.
                    return loader;
                }
            } catch (Exception e) {
                // Any exception during the walk ends the search with null instead of propagating
                // to showAd.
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

    /**
     * Handles the result of a comparison. The loser goes back to its owning layer's ready set and,
     * if it was never shown, has its result reported. An unshown winner is added to this manager's
     * ready set, reported and prepended. The loser may be null, but the winner is dereferenced
     * without a check and must be non-null.
     */
    @Override
    public void onWinnerChosen(AdLoader winner, AdLoader loser) {
        // 处理竞价失败的广告加载器
        long s1 = System.currentTimeMillis();
        if (loser != null) {
            if (loser.getOwnerLayer() != null) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                // The loser is returned to the layer that owns it, not to this manager.
                loser.getOwnerLayer().insertReadyLoader(loser);
            }
            if (!loser.isShown()) {
                reportLoaderResult(sourceTag, loser);
            }
        }

        // 处理竞价成功的广告加载器
        if (!winner.isShown()) {
            traceLog.append(KeyedTextHelper.resolveText(""));
            insertReadyLoader(winner);
            reportLoaderResult(sourceTag, winner);
            // Prepending the winner places it ahead of the other loaders in this manager's stack.
            prependLoader(winner);
        }
        long s2= System.currentTimeMillis()-s1;
        if (s2>1750412821981L){
            System.out.println(s2 +"");
        }
    }

    /**
     * Reports whether the current loader can still be used. A loader counts as stale only if it is
     * shown, loading or from cache and is also expired, by its own flag or by the LoaderWrapper
     * check. Any other loader returns true, even an expired one that is in none of those three
     * states.
     */
    @Override
    public boolean hasCache() {
        long s1 = System.currentTimeMillis();
        AdLoader currentLoader = fetchLoader(true);
        if (currentLoader != null) {
            if ((currentLoader.isShown() || currentLoader.isLoading() || currentLoader.isFromCache())
                    && (currentLoader.isExpired() || LoaderWrapper.isExpired(currentLoader))) {
                // 当前加载器不可用，尝试换入另一个加载器后重新检查
                AdLoader similarLoader = pollLoader(currentLoader.isFromCache());
                if (similarLoader != null) {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + similarLoader.getLoaderName(), logToFile);
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    // The stale loader is parked before the replacement is prepended, so the
                    // recursive check examines the replacement.
                    insertReadyLoader(currentLoader);
                    prependLoader(similarLoader);
                    // The recursion ends once fetchLoader returns a usable loader or null, or once
                    // pollLoader finds no replacement.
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
                // A stale loader with no replacement means there is no cache.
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

    /**
     * Shows an ad for this slot. The path is: find a loader, take a pending alternative, restart
     * an expired loader, choose a winner by comparison or bidding, then show a copy of the winner.
     * Any path that cannot show ends with a 503, -500, 509 or 500 result.
     */
    @Override
    public void showAd(Activity activity, int intent) {
        long s1 = System.currentTimeMillis();
        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
        AdLoader loader = fetchLoader(true);
        // 2、无可用实例，直接拉取请求
        if (loader == null) {
            // With no current loader, AdLoaderSelector picks fresh candidates. Only the first one
            // is used; it is prepended and hasLoaded is set.
            AdLoader[] selectResult = AdLoaderSelector.pickLoaders(sessionState.getDescription(), adSource, null, true, false);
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
            loader.bindManager(this);
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
            // isCacheReady starts as the loader's own expired flag, and isTimeout holds the
            // LoaderWrapper expiry check.
            boolean isCacheReady = loader.isExpired();
            boolean isTimeout = LoaderWrapper.isExpired(loader);
            // A reload is tried only when neither flag is set and AdLoaderManager2 allows this
            // source type and ad type. A successful tryLoadWithCache sends the loader into the
            // restart branch below.
            boolean isNeedReload = !isCacheReady && !isTimeout && AdLoaderManager2.isAdAllowed(loader.getAdSource().getSourceType(), loader.getAdType(), loader.getPriority() == 0);
            if (isNeedReload) {
                if (tryLoadWithCache(loader)) {
                    isCacheReady = true;
                }
            }
            // In this branch the loader is restarted, not shown. If an alternative exists, it
            // replaces the loader and showAd recurses. Otherwise the show failure is reported on
            // the loader and a 503 result is sent.
            if (isCacheReady || isTimeout) {
                ApiResult apiResult = startLoader(loader, isCacheReady, isTimeout);
                AppLogger.infoFile(logTag, logPrefix + apiResult.getStatus() + KeyedTextHelper.resolveText("") + loader.getLoaderName(), logToFile);
                if (loaderNoKey != null) {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loaderNoKey.getLoaderName(), logToFile);
                } else {
                    insertReadyLoader(loader);
                    // When pendingLoaders offered nothing, the loader is parked first and
                    // pickLoader is asked for another loader of the same cache origin. Getting the
                    // same loader back counts as none, which stops showAd from recursing on it
                    // again.
                    loaderNoKey = pickLoader(loader.isFromCache(), true);
                    if (loaderNoKey == loader) {
                        loaderNoKey = null;
                    }
                    if (loaderNoKey != null) {
                        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loaderNoKey.getLoaderName(), logToFile);
                    }
                }
                if (loaderNoKey != null) {
                    // 找到替代加载器，换入后重新展示
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    // The restarted loader is removed before the alternative is prepended, so the
                    // recursive call starts from the alternative.
                    removeLoaderWithLog(loader, false);
                    prependLoader(loaderNoKey);
                    showAd(activity, intent);
                } else {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
                    String message = apiResult.getMessage() + KeyedTextHelper.resolveText("") + apiResult.getStatus();
                    loader.reportShowFail(getAdSource(), message);
                    // 通知无广告可展示
                    notifyAdEvent(new ApiResult(503, apiResult.getMessage()));
                }
                long s2= System.currentTimeMillis()-s1;
                if (s2>1750412821981L){
                    System.out.println(s2 +"");
                }
                return;
            }
            // 执行展示逻辑
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getLoaderName());
            // Cache availability is read from the original loader before any swap and passed to
            // findLoader or findLoaders.
            boolean loaderIsCacheValid = AdLoadCache.isAvailable(loader);
            AdLoader compareWinner = null;
            AdLoader compareLoser = null;
            // When the session is not enabled, the loader is compared directly with the pending
            // alternative. When it is enabled, findLoaders supplies both a candidate and a loser.
            if (!sessionState.isEnabled()) {
                // 非竞价模式的展示逻辑
                if (compareLoaders(loader, loaderNoKey) < 0) {
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    insertReadyLoader(loaderNoKey);
                    prependLoader(loaderNoKey);
                    loader = loaderNoKey;
                }
                // If findLoader returns a better loader, the current one is parked and the found
                // one prepended. A current loader that was never shown is reported, and its
                // position is disabled for sourceTag.
                AdLoader bidLoader = findLoader(loader, loaderIsCacheValid);
                if (bidLoader != null) {
                    // 找到替代加载器，换入栈顶
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    insertReadyLoader(loader);
                    prependLoader(bidLoader);
                    if (!loader.isShown()) {
                        reportLoaderResult(sourceTag, loader);
                        getAdSource().disablePosition(sourceTag);
                    }
                    AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") +
                            bidLoader.getPriority() + KeyedTextHelper.resolveText("") + loader.getPriority() + KeyedTextHelper.resolveText(""));
                } else {
                    // With no better loader, a valid cache on the current loader ends the show:
                    // state 1 is reported, the loader is reported if unshown or destroyed if
                    // shown, and responseHandler receives -500.
                    if (AdLoadCache.isCacheValid(loader)) {
                        KeyedTextHelper.resolveText("");
                        AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        hasLoaded = false;
                        EventReporter5.reportState(loader.getPositionSettings(), 1);
                        if (!loader.isShown()) {
                            reportLoaderResult(sourceTag, loader);
                            getAdSource().disablePosition(sourceTag);
                        } else {
                            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            loader.destroy();
                        }
                        if (responseHandler != null) {
                            responseHandler.onAdError(new ApiResult(-500, KeyedTextHelper.resolveText("")));
                        }
                        long s2= System.currentTimeMillis()-s1;
                        if (s2>1750412821981L){
                            System.out.println(s2 +"");
                        }
                        return;
                    }
                    AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                    // Otherwise the current loader itself becomes the winner.
                    bidLoader = loader;
                }
                compareWinner = bidLoader;
            } else {
                // 竞价模式的展示逻辑
                AdLoader[] loaders = findLoaders(loader, loaderIsCacheValid);
                AdLoader bidLoader = loaders[0];
                compareLoser = loaders[1];
                if (bidLoader != null) {
                    // A shown current loader is destroyed before it is parked, and the isShown
                    // check below then decides whether it is reported.
                    if (loader.isShown()) {
                        loader.destroy();
                    }
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    insertReadyLoader(loader);
                    prependLoader(bidLoader);
                    if (!loader.isShown()) {
                        reportLoaderResult(sourceTag, loader);
                        getAdSource().disablePosition(sourceTag);
                    }
                    if (AdLoadCache.isCacheValid(loader)) {
                        EventReporter5.reportState(loader.getPositionSettings(), 1);
                    }
                    AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") +
                            bidLoader.getPriority() + KeyedTextHelper.resolveText("") + loader.getPriority() + KeyedTextHelper.resolveText(""));
                } else {
                    // Same early exit as in the non-bidding branch: a valid cache with no
                    // candidate sends -500 to responseHandler.
                    if (AdLoadCache.isCacheValid(loader)) {
                        KeyedTextHelper.resolveText("");
                        AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        hasLoaded = false;
                        EventReporter5.reportState(loader.getPositionSettings(), 1);
                        if (!loader.isShown()) {
                            reportLoaderResult(sourceTag, loader);
                            getAdSource().disablePosition(sourceTag);
                        } else {
                            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            loader.destroy();
                        }
                        if (responseHandler != null) {
                            responseHandler.onAdError(new ApiResult(-500, KeyedTextHelper.resolveText("")));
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
                // Unless the source auto-shows the winner, AdShower receives the winner, the
                // original loader and the loser.
                if (adSource != null && !adSource.hasAutoShow(null, bidLoader)) {
                    AdShower.showAdWithFallbacks(bidLoader, loader, compareLoser);
                }
                compareWinner = bidLoader;
            }
            // The winner itself is never shown here. A copy built with the session context, the
            // theme, sourceTag and responseHandler is bound to this manager and shown. An
            // auto-shown winner only has its result reported.
            if (adSource != null && !adSource.hasAutoShow(null, compareWinner)) {
                // 复制加载器并展示
                AdLoader cloneLoader = compareWinner.copyLoader(sessionState.getContext(), getAdSource(), sessionState.getTheme(), sourceTag, responseHandler);
                cloneLoader.bindManager(this);
                cloneLoader.show(activity);
            } else {
                reportLoaderResult(compareWinner);
            }
        } else {
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
            // With no loader at all, hasLoaded is cleared, and the result code is 509 when the
            // source blocks sourceTag and 500 otherwise.
            hasLoaded = false;
            int code;
            String message;
            if (getAdSource().isBlocked(sourceTag)) {
                code = 509;
                message = KeyedTextHelper.resolveText("");
            } else {
                code = 500;
                message = KeyedTextHelper.resolveText("");
            }
            notifyAdEvent(new ApiResult(code, message));
        }
        long s3= System.currentTimeMillis()-s1;
        if (s3>1750412821981L){
            System.out.println(s3 +"");
        }
    }
}
