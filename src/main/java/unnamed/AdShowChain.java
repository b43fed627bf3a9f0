/*
 * Chooses and shows an ad for one slot by working through the loaders held by the AdLoaderManager3
 * superclass. showAd passes the manager to the static showAdChain. That method takes the cached
 * loader or a freshly selected one, and reloads it when it is expired or invalid. It then swaps in
 * a pending, successor or next loader, and after a reload with a replacement it calls showAd again
 * on the manager. When no loader is usable, the parent manager is asked instead, or the response
 * handler gets an error. hasCache answers the same question without showing anything, and it also
 * promotes replacements and defers to the parent.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告展示链
 */
public class AdShowChain extends AdLoaderManager3 {
    /**
     * Builds logPrefix from the slot id, the session code and the inherited priority, joined by
     * resolved text pieces, and prefixes the log lines written for this manager.
     */
    public AdShowChain(SessionState sessionState) {
        super(sessionState);
        this.logPrefix = KeyedTextHelper.resolveText("") + getSlotId() + KeyedTextHelper.resolveText("") + sessionState.getCode() + KeyedTextHelper.resolveText("") + priority + KeyedTextHelper.resolveText("");
    }

    /**
     * 展示广告：优先使用缓存广告，缓存失效时切换到加载中或后续的广告，都不可用时走兜底广告位
     */
    public static void showAdChain(AdLoaderManager3 ad后loaderManager, Activity activity, int loaderType) {
        // Timing starts here, and every return path computes the elapsed time before leaving. The
        // best loader still loading is chosen up front because the reload branch below may use it
        // after startLoader has run.
        long start = System.currentTimeMillis();
        AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
        AdLoader adLoader = ad后loaderManager.fetchLoader(true);
        AdLoader loaderAtLoading = pickLoadingLoader(ad后loaderManager.pendingLoaders);

        // Any loader still in flight disables the position for this source tag on the ad source,
        // whatever happens next.
        if (ad后loaderManager.pendingLoaders.size() > 0) { // 表示，还有loader 正在加载过程中
            ad后loaderManager.getAdSource().disablePosition(ad后loaderManager.sourceTag);
        }
        if (adLoader == null) { // 1. 没有符合条件的缓存广告
            // With no cached loader, a new one is selected from the session description and the ad
            // source. Only the first pick is used, and an empty array leaves adLoader null, so the
            // parent or error branch at the bottom runs.
            AdLoader[] loaders = AdLoaderSelector.pickLoaders(
                    ad后loaderManager.sessionState.getDescription(),
                    ad后loaderManager.adSource,
                    null, true, false);
            if (loaders.length > 0) {
                adLoader = loaders[0];
            }
            if (adLoader != null) { // 1.1 有可加载的广告
                ad后loaderManager.hasLoaded = true;
                ad后loaderManager.prependLoader(adLoader);
            } else {
                // 1.2 没有选出可加载的广告，在外面继续执行
                AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
            }
        }
        if (adLoader != null) {
            // The loader is bound back to this manager before any reload or show decision is made.
            adLoader.bindManager(ad后loaderManager);
            AppLogger.info(ad后loaderManager.logTag,
                    ad后loaderManager.logPrefix +
                            KeyedTextHelper.resolveText(""));

            // 1.3 有符合条件的广告，缓存过期或者缓存无效 || 广告位和创意优选分数都比较低
            boolean isExpired = adLoader.isExpired();
            // These are two separate checks: the loader's own expiry and the wrapper's validity.
            // Either one sends the loader down the reload path.
            boolean isCacheInValid = LoaderWrapper.isExpired(adLoader);
            // A loader that is still fresh may be forced to reload. This happens when the ad is
            // allowed for its source type, its ad type and the zero-priority flag, and
            // tryLoadWithCache returns true. Example: priority 0, allowed, tryLoadWithCache true,
            // so isExpired becomes true although the loader had not expired.
            if (!(isExpired || isCacheInValid) && AdLoaderManager2.isAdAllowed(adLoader.getAdSource().getSourceType(),
                    adLoader.getAdType(), adLoader.getPriority() == 0)) {
                //如果没有过期, 也没有无效 ,获取上级广告Loader
                if (ad后loaderManager.tryLoadWithCache(adLoader)) {
                    isExpired = true;
                }
            }
            // 缓存过期或者缓存无效
            if (isExpired || isCacheInValid) {
                // startLoader reloads the stale loader and returns a status and message. The
                // current show request is then served by a replacement, if one exists.
                ApiResult apiResult = ad后loaderManager.startLoader(adLoader, isExpired, isCacheInValid);
                AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + apiResult.getMessage()
                        + KeyedTextHelper.resolveText("") + adLoader.getLoaderName());
                AdLoader nextLoader = null;
                // The replacement is first taken from the best pending loader, which is removed
                // from pendingLoaders. Otherwise the stale loader goes back to the ready set and
                // pickLoader chooses another one. Getting the same loader back counts as no
                // replacement.
                if (loaderAtLoading != null) {
                    ad后loaderManager.pendingLoaders.remove(loaderAtLoading);
                    nextLoader = loaderAtLoading;
                    AppLogger.infoFile(ad后loaderManager.logTag,
                            ad后loaderManager.logPrefix +
                                    KeyedTextHelper.resolveText("") +
                                    nextLoader.getLoaderName(), ad后loaderManager.logToFile);
                } else {
                    ad后loaderManager.insertReadyLoader(adLoader);
                    nextLoader = ad后loaderManager.pickLoader(adLoader.isFromCache(), true);
                    if (nextLoader == adLoader) {
                        nextLoader = null;
                    }
                    if (nextLoader != null) {
                        AppLogger.infoFile(ad后loaderManager.logTag,
                                ad后loaderManager.logPrefix +
                                        KeyedTextHelper.resolveText("") +
                                        nextLoader.getLoaderName(), ad后loaderManager.logToFile);
                    }
                }
                // With a replacement, the stale loader is removed, the replacement is prepended
                // and showAd runs on the manager again. For an AdShowChain that re-enters this
                // method with the new loader.
                if (nextLoader != null) {
                    AppLogger.info(ad后loaderManager.logTag,
                            ad后loaderManager.logPrefix +
                                    KeyedTextHelper.resolveText("") +
                                    nextLoader.getLoaderName());
                    ad后loaderManager.traceLog.append(KeyedTextHelper.resolveText(""));
                    //原来的已经超时清除原来的
                    ad后loaderManager.removeLoaderWithLog(adLoader, false);
                    ad后loaderManager.prependLoader(nextLoader);
                    ad后loaderManager.showAd(activity, loaderType);
                } else {

                    // With no replacement, the failure reason joins the ApiResult status and
                    // message and is reported against the ad source. The same ApiResult goes to
                    // the response handler when one is set.
                    AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                    String reason = apiResult.getStatus() + KeyedTextHelper.resolveText("") + apiResult.getMessage();
                    adLoader.reportShowFail(ad后loaderManager.getAdSource(), reason);
                    if (ad后loaderManager.responseHandler != null) {
                        ad后loaderManager.responseHandler.onAdError(apiResult);
                    }
                }
                long duration = System.currentTimeMillis() - start;
                if (duration > 1750412821989L) {
                    System.out.println(duration + "");
                }
                return;
            }


            AppLogger.debug(ad后loaderManager.logTag,
                    ad后loaderManager.logPrefix +
                            KeyedTextHelper.resolveText("") +
                            adLoader.getLoaderName());
            //1.4 缓存可用
            boolean isCurLoaderAvailabled = AdLoadCache.isAvailable(adLoader);

            // A disabled session looks for a successor. The current loader returns to the ready
            // set and the successor is prepended. If the current loader was not shown, its result
            // is reported and the position is disabled before the successor becomes adLoader.
            if (!ad后loaderManager.sessionState.isEnabled()) {
                //单个广告位全部轮序没成功过，取继任者展示
                AdLoader successor = ad后loaderManager.findLoader(adLoader, isCurLoaderAvailabled);
                if (successor != null) {
                    ad后loaderManager.traceLog.append(KeyedTextHelper.resolveText(""));
                    ad后loaderManager.insertReadyLoader(adLoader);
                    ad后loaderManager.prependLoader(successor);
                    //未展示需要做最后的错误处理
                    if (!adLoader.isShown()) {
                        //处理缓存对象
                        ad后loaderManager.reportLoaderResult(ad后loaderManager.sourceTag, adLoader);
                        //禁掉招商链路对此广告位的展示
                        ad后loaderManager.getAdSource().disablePosition(ad后loaderManager.sourceTag);
                    }
                    AppLogger.debug(ad后loaderManager.logTag, ad后loaderManager.logPrefix +
                            KeyedTextHelper.resolveText("") +
                            successor.getPriority() +
                            KeyedTextHelper.resolveText("") +
                            adLoader.getPriority() +
                            KeyedTextHelper.resolveText(""));
                    adLoader = successor;
                } else {
                    //如果无继任者本身又没有成功过只能进行当前广告展示
                    if (AdLoadCache.isCacheValid(adLoader)) {
                        KeyedTextHelper.resolveText("");
                        // 相当于广告位展示失败，累计总数提交自监控
                        AppLogger.warn(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                        EventReporter5.reportState(adLoader.getPositionSettings(), 1);
                        //处理缓存对象
                        if (!adLoader.isShown()) {
                            ad后loaderManager.traceLog.append(KeyedTextHelper.resolveText(""));
                            ad后loaderManager.insertReadyLoader(adLoader);
                            ad后loaderManager.reportLoaderResult(ad后loaderManager.sourceTag, adLoader);
                            //禁掉招商链路对此广告位的展示
                            ad后loaderManager.getAdSource().disablePosition(ad后loaderManager.sourceTag);
                        } else {
                            AppLogger.debug(ad后loaderManager.logTag,
                                    ad后loaderManager.logPrefix +
                                            KeyedTextHelper.resolveText(""));

                            adLoader.destroy();
                        }
                        ad后loaderManager.hasLoaded = false;
                        if (ad后loaderManager.responseHandler != null) {
                            ad后loaderManager.responseHandler.onAdError(new ApiResult(-500, KeyedTextHelper.resolveText("")));
                        }

                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1750412821989L) {
                            System.out.println(duration + "");
                        }
                        return;
                    } else {
                        //当前不可用，找不到可展示的,直接进招商
                        AppLogger.debug(ad后loaderManager.logTag, ad后loaderManager.logPrefix +
                                KeyedTextHelper.resolveText(""));
                    }
                }
            } else {
                //展示过广告的广告位不继续轮询
                AdLoader[] loaders = ad后loaderManager.findLoaders(adLoader, isCurLoaderAvailabled);
                AdLoader nextLoader = loaders[0];
                AdLoader originalLoader = loaders[1];
                if (nextLoader != null) {
                    //处理缓存对象
                    if (adLoader.isShown()) {
                        //清除完这个缓存再继续轮询展示
                        adLoader.destroy();
                    }
                    ad后loaderManager.traceLog.append(KeyedTextHelper.resolveText(""));
                    ad后loaderManager.insertReadyLoader(adLoader);
                    ad后loaderManager.prependLoader(nextLoader);
                    if (!adLoader.isShown()) {
                        ad后loaderManager.reportLoaderResult(ad后loaderManager.sourceTag, adLoader);
                        //禁掉招商链路对此广告位的展示
                        ad后loaderManager.getAdSource().disablePosition(ad后loaderManager.sourceTag);
                    }
                    // The success count is reported only when the replaced loader's cache is still
                    // valid.
                    if (AdLoadCache.isCacheValid(adLoader)) {
                        //累计展示成功过计数
                        EventReporter5.reportState(adLoader.getPositionSettings(), 1);
                    }

                    AppLogger.debug(ad后loaderManager.logTag, ad后loaderManager.logPrefix +
                            KeyedTextHelper.resolveText("") +
                            nextLoader.getPriority() +
                            KeyedTextHelper.resolveText("") +
                            adLoader.getPriority() +
                            KeyedTextHelper.resolveText(""));
                } else {
                    // This is the same failure path as in the disabled-session case: a valid cache
                    // with no next loader ends the request with -500.
                    if (AdLoadCache.isCacheValid(adLoader)) {
                        KeyedTextHelper.resolveText("");
                        // 相当于广告位展示失败，累计总数提交自监控
                        AppLogger.warn(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                        EventReporter5.reportState(adLoader.getPositionSettings(), 1);
                        //处理缓存对象
                        if (!adLoader.isShown()) {
                            ad后loaderManager.traceLog.append(KeyedTextHelper.resolveText(""));
                            ad后loaderManager.insertReadyLoader(adLoader);
                            ad后loaderManager.reportLoaderResult(ad后loaderManager.sourceTag, adLoader);
                            //禁掉招商链路对此广告位的展示
                            ad后loaderManager.getAdSource().disablePosition(ad后loaderManager.sourceTag);
                        } else {
                            AppLogger.debug(ad后loaderManager.logTag,
                                    ad后loaderManager.logPrefix +
                                            KeyedTextHelper.resolveText(""));
                            adLoader.destroy();
                        }
                        ad后loaderManager.hasLoaded = false;
                        if (ad后loaderManager.responseHandler != null) {
                            ad后loaderManager.responseHandler.onAdError(new ApiResult(-500, KeyedTextHelper.resolveText("")));
                        }

                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1750412821989L) {
                            System.out.println(duration + "");
                        }
                        return;
                    } else {
                        //当前不可用，找不到可展示的,直接进招商
                        AppLogger.debug(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                        // An unusable cache with no next loader keeps the current loader as
                        // nextLoader, so the show step below still has a target.
                        nextLoader = adLoader;
                    }
                }
                // When the ad source has no auto show for nextLoader, AdShower is given the next,
                // current and original loaders. After that, adLoader becomes nextLoader for the
                // final step.
                if (ad后loaderManager.getAdSource() != null) {
                    if (!ad后loaderManager.getAdSource().hasAutoShow(null, nextLoader)) { //如果自动模式没有广告展示，且远端模式开启
                        AdShower.showAdWithFallbacks(nextLoader, adLoader, originalLoader);
                    }
                }
                adLoader = nextLoader;
            }

            // This final step runs for every path that did not return earlier. With no ad source,
            // or with an auto show, only the loader's result is reported. Otherwise a copy is
            // built from the session context, the ad source, the theme, the source tag and the
            // handler, then bound to this manager and shown on the activity.
            if (ad后loaderManager.getAdSource() == null || ad后loaderManager.getAdSource().hasAutoShow(null, adLoader)) {
                // 如果自动模式有广告展示，不使用离线模式
                ad后loaderManager.reportLoaderResult(adLoader);
            } else {
                AdLoader showLoader = adLoader.copyLoader(ad后loaderManager.sessionState.getContext(), ad后loaderManager.getAdSource(),
                        ad后loaderManager.sessionState.getTheme(), ad后loaderManager.sourceTag, ad后loaderManager.responseHandler);
                //创建一个广告位副本并展示
                showLoader.bindManager(ad后loaderManager);
                showLoader.show(activity);
            }
        } else {
            //1.5 一个可用的广告位都没有
            if (ad后loaderManager.parent != null) {
                //1.5.1 有兜底广告位，调用兜底广告位的展示方法
                AppLogger.info(ad后loaderManager.logTag,
                        ad后loaderManager.logPrefix +
                                KeyedTextHelper.resolveText(""));
                ad后loaderManager.parent.showAd(activity, loaderType);
            } else {
                //1.5.2 没有兜底广告位，直接调用监听器
                AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                // Without a parent, hasLoaded is cleared and the error code gives the cause: 509
                // when the source tag is blocked on the ad source, otherwise 500.
                ad后loaderManager.hasLoaded = false;
                int code;
                String message;
                if (ad后loaderManager.getAdSource().isBlocked(ad后loaderManager.sourceTag)) {
                    code = 509;
                    message = KeyedTextHelper.resolveText("");
                } else {
                    code = 500;
                    message = KeyedTextHelper.resolveText("");
                }
                if (ad后loaderManager.responseHandler != null) {
                    ad后loaderManager.responseHandler.onAdError(new ApiResult(code, message));
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412821989L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 选出最优的加载中广告
     */
    private static AdLoader pickLoadingLoader(List<AdLoader> loaders) {
        // Returns the loader with the highest priority, breaking ties by the larger weight. On
        // equal weight the earlier loader stays, and an empty list gives null. Example: (priority
        // 2, weight 5), (3, 1), (3, 4) first picks (2,5), then (3,1) for its higher priority, then
        // (3,4) for its higher weight.
        long start = System.currentTimeMillis();

        AdLoader best = null;
        for (AdLoader loader : loaders) {
            if (best == null) {
                best = loader;
            } else if (best.getPriority() == loader.getPriority()) {
                if (best.getPriority() == loader.getPriority()) {
                    if (best.getWeight() < loader.getWeight()) {
                        best = loader;
                    }
                } else if (best.getPriority() < loader.getPriority()) {
                    best = loader;
                }
            } else if (best.getPriority() < loader.getPriority()) {
                best = loader;
            }
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412821989L) {
            System.out.println(duration + "");
        }
        return best;
    }

    /**
     * Reports whether a showable cached ad exists. A head loader that is shown, loading or from
     * cache, and also expired or invalid, is replaced by pollLoader's pick after it returns to the
     * ready set, and the check then recurses on the new head. Any other head loader counts as
     * cached. With no head loader, the parent decides, or the result is false.
     */
    @Override
    public boolean hasCache() {
        long start = System.currentTimeMillis();
        boolean rst;

        AdLoader best = getNextLoader(true);
        if (best != null) {
            boolean isNeedLoadNext = best.isShown() || best.isLoading() || best.isFromCache();
            if (isNeedLoadNext && (best.isExpired() || LoaderWrapper.isExpired(best))) { // 过期/无效时，去找下一个兜底加载
                AdLoader nextLoader = pollLoader(best.isFromCache());
                if (nextLoader != null) {
                    AppLogger.infoFile(logTag,
                            logPrefix +
                                    KeyedTextHelper.resolveText("") +
                                    nextLoader.getLoaderName(), logToFile);
                    this.traceLog.append(KeyedTextHelper.resolveText(""));
                    this.insertReadyLoader(best);
                    this.prependLoader(nextLoader);

                    rst = hasCache();
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1750412821989L) {
                        System.out.println(duration + "");
                    }
                    return rst;
                } else {
                    long duration = System.currentTimeMillis() - start;
                    if (duration > 1750412821989L) {
                        System.out.println(duration + "");
                    }
                    return false;
                }
            }
            long duration = System.currentTimeMillis() - start;
            if (duration > 1750412821989L) {
                System.out.println(duration + "");
            }
            return true;
        }

        if (this.parent != null) {
            rst = this.parent.hasCache();
            long duration = System.currentTimeMillis() - start;
            if (duration > 1750412821989L) {
                System.out.println(duration + "");
            }
            return rst;
        }
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412821989L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * Every show request on this class goes through showAdChain with this manager, timed like the
     * other methods.
     */
    @Override
    public void showAd(Activity activity, int loaderType) {
        long start = System.currentTimeMillis();
        AdShowChain.showAdChain(this, activity, loaderType);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412821989L) {
            System.out.println(duration + "");
        }
    }


}
