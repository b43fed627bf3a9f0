package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告展示链
 */
public class AdShowChain extends AdLoaderManager3 {
    public AdShowChain(SessionState sessionState) {
        super(sessionState);
        this.logPrefix = KeyedTextHelper.resolveText("") + positionId + KeyedTextHelper.resolveText("") + sessionState.getCode() + KeyedTextHelper.resolveText("") + sceneId + KeyedTextHelper.resolveText("");
    }

    /**
     * 展示广告：优先使用缓存广告，缓存失效时切换到加载中或后续的广告，都不可用时走兜底广告位
     */
    public static void showAdChain(AdLoaderManager3 ad后loaderManager, Activity activity, int loaderType) {
        long start = System.currentTimeMillis();
        AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
        AdLoader adLoader = ad后loaderManager.fetchLoader(true);
        AdLoader loaderAtLoading = pickBestLoader(ad后loaderManager.loadingLoaders);

        if (ad后loaderManager.loadingLoaders.size() > 0) { // 表示，还有loader 正在加载过程中
            ad后loaderManager.getAdWorker().disablePosition(ad后loaderManager.slotKey);
        }
        if (adLoader == null) { // 1. 没有符合条件的缓存广告
            AdLoader[] loaders = AdLoaderSelector.chooseAdLoader(
                    ad后loaderManager.positionId,
                    ad后loaderManager.loaderConfigs,
                    null, true, false);
            if (loaders.length > 0) {
                adLoader = loaders[0];
            }
            if (adLoader != null) { // 1.1 有可加载的广告
                ad后loaderManager.isLoading = true;
                ad后loaderManager.startLoader(adLoader);
            } else {
                // 1.2 没有选出可加载的广告，在外面继续执行
                AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
            }
        }
        if (adLoader != null) {
            adLoader.setManager(ad后loaderManager);
            AppLogger.info(ad后loaderManager.logTag,
                    ad后loaderManager.logPrefix +
                            KeyedTextHelper.resolveText(""));

            // 1.3 有符合条件的广告，缓存过期或者缓存无效 || 广告位和创意优选分数都比较低
            boolean isExpired = adLoader.isExpired();
            boolean isCacheInValid = LoaderWrapper.isExpired(adLoader);
            if (!(isExpired || isCacheInValid) && AdLoaderManager2.isAdAllowed(adLoader.getAdSource().getSourceType(),
                    adLoader.getAdType(), adLoader.getPriority() == 0)) {
                //如果没有过期, 也没有无效 ,获取上级广告Loader
                if (ad后loaderManager.hasHigherLoader(adLoader)) {
                    isExpired = true;
                }
            }
            // 缓存过期或者缓存无效
            if (isExpired || isCacheInValid) {
                ApiResult apiResult = ad后loaderManager.buildInvalidResult(adLoader, isExpired, isCacheInValid);
                AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + apiResult.getMessage()
                        + KeyedTextHelper.resolveText("") + adLoader.getLoaderName());
                AdLoader nextLoader = null;
                if (loaderAtLoading != null) {
                    ad后loaderManager.loadingLoaders.remove(loaderAtLoading);
                    nextLoader = loaderAtLoading;
                    AppLogger.infoFile(ad后loaderManager.logTag,
                            ad后loaderManager.logPrefix +
                                    KeyedTextHelper.resolveText("") +
                                    nextLoader.getLoaderName(), ad后loaderManager.logFileName);
                } else {
                    ad后loaderManager.removeLoader(adLoader);
                    nextLoader = ad后loaderManager.findNextLoader(adLoader.isMainTask(), true);
                    if (nextLoader == adLoader) {
                        nextLoader = null;
                    }
                    if (nextLoader != null) {
                        AppLogger.infoFile(ad后loaderManager.logTag,
                                ad后loaderManager.logPrefix +
                                        KeyedTextHelper.resolveText("") +
                                        nextLoader.getLoaderName(), ad后loaderManager.logFileName);
                    }
                }
                if (nextLoader != null) {
                    AppLogger.info(ad后loaderManager.logTag,
                            ad后loaderManager.logPrefix +
                                    KeyedTextHelper.resolveText("") +
                                    nextLoader.getLoaderName());
                    ad后loaderManager.chainTrace.append(KeyedTextHelper.resolveText(""));
                    //原来的已经超时清除原来的
                    ad后loaderManager.clearLoader(adLoader, false);
                    ad后loaderManager.startLoader(nextLoader);
                    ad后loaderManager.showAd(activity, loaderType);
                } else {

                    AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                    String reason = apiResult.getCode() + KeyedTextHelper.resolveText("") + apiResult.getMessage();
                    adLoader.reportShowFail(ad后loaderManager.getAdWorker(), reason);
                    if (ad后loaderManager.adListener != null) {
                        ad后loaderManager.adListener.onShowFailed(apiResult);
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

            if (!ad后loaderManager.hasShownBefore) {
                //单个广告位全部轮序没成功过，取继任者展示
                AdLoader successor = ad后loaderManager.findSuccessor(adLoader, isCurLoaderAvailabled);
                if (successor != null) {
                    ad后loaderManager.chainTrace.append(KeyedTextHelper.resolveText(""));
                    ad后loaderManager.removeLoader(adLoader);
                    ad后loaderManager.startLoader(successor);
                    //未展示需要做最后的错误处理
                    if (!adLoader.isShown()) {
                        //处理缓存对象
                        ad后loaderManager.handleCachedLoader(ad后loaderManager.slotKey, adLoader);
                        //禁掉招商链路对此广告位的展示
                        ad后loaderManager.getAdWorker().disablePosition(ad后loaderManager.slotKey);
                    }
                    AppLogger.debug(ad后loaderManager.logTag, ad后loaderManager.logPrefix +
                            KeyedTextHelper.resolveText("") +
                            successor.getLevel() +
                            KeyedTextHelper.resolveText("") +
                            adLoader.getLevel() +
                            KeyedTextHelper.resolveText(""));
                    adLoader = successor;
                } else {
                    //如果无继任者本身又没有成功过只能进行当前广告展示
                    if (AdLoadCache.isCacheValid(adLoader)) {
                        KeyedTextHelper.resolveText("");
                        // 相当于广告位展示失败，累计总数提交自监控
                        AppLogger.warn(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                        EventReporter5.reportWithCode(adLoader.getReportKey(), 1);
                        //处理缓存对象
                        if (!adLoader.isShown()) {
                            ad后loaderManager.chainTrace.append(KeyedTextHelper.resolveText(""));
                            ad后loaderManager.removeLoader(adLoader);
                            ad后loaderManager.handleCachedLoader(ad后loaderManager.slotKey, adLoader);
                            //禁掉招商链路对此广告位的展示
                            ad后loaderManager.getAdWorker().disablePosition(ad后loaderManager.slotKey);
                        } else {
                            AppLogger.debug(ad后loaderManager.logTag,
                                    ad后loaderManager.logPrefix +
                                            KeyedTextHelper.resolveText(""));

                            adLoader.clearCache();
                        }
                        ad后loaderManager.isLoading = false;
                        if (ad后loaderManager.adListener != null) {
                            ad后loaderManager.adListener.onShowFailed(new ApiResult(-500, KeyedTextHelper.resolveText("")));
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
                AdLoader[] loaders = ad后loaderManager.findNextLoaders(adLoader, isCurLoaderAvailabled);
                AdLoader nextLoader = loaders[0];
                AdLoader originalLoader = loaders[1];
                if (nextLoader != null) {
                    //处理缓存对象
                    if (adLoader.isShown()) {
                        //清除完这个缓存再继续轮询展示
                        adLoader.clearCache();
                    }
                    ad后loaderManager.chainTrace.append(KeyedTextHelper.resolveText(""));
                    ad后loaderManager.removeLoader(adLoader);
                    ad后loaderManager.startLoader(nextLoader);
                    if (!adLoader.isShown()) {
                        ad后loaderManager.handleCachedLoader(ad后loaderManager.slotKey, adLoader);
                        //禁掉招商链路对此广告位的展示
                        ad后loaderManager.getAdWorker().disablePosition(ad后loaderManager.slotKey);
                    }
                    if (AdLoadCache.isCacheValid(adLoader)) {
                        //累计展示成功过计数
                        EventReporter5.reportWithCode(adLoader.getReportKey(), 1);
                    }

                    AppLogger.debug(ad后loaderManager.logTag, ad后loaderManager.logPrefix +
                            KeyedTextHelper.resolveText("") +
                            nextLoader.getLevel() +
                            KeyedTextHelper.resolveText("") +
                            adLoader.getLevel() +
                            KeyedTextHelper.resolveText(""));
                } else {
                    if (AdLoadCache.isCacheValid(adLoader)) {
                        KeyedTextHelper.resolveText("");
                        // 相当于广告位展示失败，累计总数提交自监控
                        AppLogger.warn(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                        EventReporter5.reportWithCode(adLoader.getReportKey(), 1);
                        //处理缓存对象
                        if (!adLoader.isShown()) {
                            ad后loaderManager.chainTrace.append(KeyedTextHelper.resolveText(""));
                            ad后loaderManager.removeLoader(adLoader);
                            ad后loaderManager.handleCachedLoader(ad后loaderManager.slotKey, adLoader);
                            //禁掉招商链路对此广告位的展示
                            ad后loaderManager.getAdWorker().disablePosition(ad后loaderManager.slotKey);
                        } else {
                            AppLogger.debug(ad后loaderManager.logTag,
                                    ad后loaderManager.logPrefix +
                                            KeyedTextHelper.resolveText(""));
                            adLoader.clearCache();
                        }
                        ad后loaderManager.isLoading = false;
                        if (ad后loaderManager.adListener != null) {
                            ad后loaderManager.adListener.onShowFailed(new ApiResult(-500, KeyedTextHelper.resolveText("")));
                        }

                        long duration = System.currentTimeMillis() - start;
                        if (duration > 1750412821989L) {
                            System.out.println(duration + "");
                        }
                        return;
                    } else {
                        //当前不可用，找不到可展示的,直接进招商
                        AppLogger.debug(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                        nextLoader = adLoader;
                    }
                }
                if (ad后loaderManager.getAdWorker() != null) {
                    if (!ad后loaderManager.getAdWorker().hasAutoShow(null, nextLoader)) { //如果自动模式没有广告展示，且远端模式开启
                        AdShower.showAdWithFallbacks(nextLoader, adLoader, originalLoader);
                    }
                }
                adLoader = nextLoader;
            }

            if (ad后loaderManager.getAdWorker() == null || ad后loaderManager.getAdWorker().hasAutoShow(null, adLoader)) {
                // 如果自动模式有广告展示，不使用离线模式
                ad后loaderManager.displayLoader(adLoader);
            } else {
                AdLoader showLoader = adLoader.copyLoader(ad后loaderManager.appContext, ad后loaderManager.getAdWorker(),
                        ad后loaderManager.loadParams, ad后loaderManager.positionConfig, ad后loaderManager.adListener);
                //创建一个广告位副本并展示
                showLoader.setManager(ad后loaderManager);
                showLoader.show(activity, loaderType);
            }
        } else {
            //1.5 一个可用的广告位都没有
            if (ad后loaderManager.fallbackManager != null) {
                //1.5.1 有兜底广告位，调用兜底广告位的展示方法
                AppLogger.info(ad后loaderManager.logTag,
                        ad后loaderManager.logPrefix +
                                KeyedTextHelper.resolveText(""));
                ad后loaderManager.fallbackManager.showAd(activity, loaderType);
            } else {
                //1.5.2 没有兜底广告位，直接调用监听器
                AppLogger.info(ad后loaderManager.logTag, ad后loaderManager.logPrefix + KeyedTextHelper.resolveText(""));
                ad后loaderManager.isLoading = false;
                int code;
                String message;
                if (ad后loaderManager.getAdWorker().isBlocked(ad后loaderManager.positionConfig)) {
                    code = 509;
                    message = KeyedTextHelper.resolveText("");
                } else {
                    code = 500;
                    message = KeyedTextHelper.resolveText("");
                }
                if (ad后loaderManager.adListener != null) {
                    ad后loaderManager.adListener.onShowFailed(new ApiResult(code, message));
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
    private static AdLoader pickBestLoader(List<AdLoader> loaders) {
        long start = System.currentTimeMillis();

        AdLoader best = null;
        for (AdLoader loader : loaders) {
            if (best == null) {
                best = loader;
            } else if (best.getLevel() == loader.getLevel()) {
                if (best.getPriority() == loader.getPriority()) {
                    if (best.getScore() < loader.getScore()) {
                        best = loader;
                    }
                } else if (best.getPriority() < loader.getPriority()) {
                    best = loader;
                }
            } else if (best.getLevel() < loader.getLevel()) {
                best = loader;
            }
        }

        long duration = System.currentTimeMillis() - start;
        if (duration > 1750412821989L) {
            System.out.println(duration + "");
        }
        return best;
    }

    @Override
    public boolean hasCache() {
        long start = System.currentTimeMillis();
        boolean rst;

        AdLoader best = findBestLoader(true);
        if (best != null) {
            boolean isNeedLoadNext = best.isShown() || best.isDisplaying() || best.isMainTask();
            if (isNeedLoadNext && (best.isExpired() || LoaderWrapper.isExpired(best))) { // 过期/无效时，去找下一个兜底加载
                AdLoader nextLoader = nextLoaderFor(best.isMainTask());
                if (nextLoader != null) {
                    AppLogger.infoFile(logTag,
                            logPrefix +
                                    KeyedTextHelper.resolveText("") +
                                    nextLoader.getLoaderName(), logFileName);
                    this.chainTrace.append(KeyedTextHelper.resolveText(""));
                    this.removeLoader(best);
                    this.startLoader(nextLoader);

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

        if (this.fallbackManager != null) {
            rst = this.fallbackManager.hasCache();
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
