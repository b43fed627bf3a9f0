package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdChainLoader extends AdWaterfallLayer {

    public AdChainLoader(SessionState sessionState) {
        super(sessionState);
        String defaultLabel = KeyedTextHelper.resolveText("");
        String modeLabel = RuntimeMode.isAlternate()
            ? KeyedTextHelper.resolveText("") : defaultLabel;
        logPrefix =
            KeyedTextHelper.resolveText("") + slotId + KeyedTextHelper.resolveText("") + sessionState.getCode()
                + KeyedTextHelper.resolveText("") + priority + KeyedTextHelper.resolveText("")
                + modeLabel + KeyedTextHelper.resolveText("");
    }

    private void dispatchLoadResult(AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        if (isEmpty()) {
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return;
        }
        if (adLoader.loadSucceeded) {
            loadInProgress = true;
            AdLoader firstLoader = getFirstLoader();
            String loaderInfo = "";
            if (firstLoader != null) {
                loaderInfo = KeyedTextHelper.resolveText("") + firstLoader.getSourceName() + KeyedTextHelper.resolveText("") + firstLoader.getPositionId()
                    + KeyedTextHelper.resolveText("") + firstLoader.getLoadInfo() + KeyedTextHelper.resolveText("");
            }
            AppLogger.infoFile(logTag,
                logPrefix + KeyedTextHelper.resolveText("") + adLoader.getLoaderName()
                    + KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("")
                    + adLoader.getPositionId(),
                logLevel);
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loaderInfo,
                logLevel);

            BackgroundExecutor.post(() -> {
                notifyLoaded();
            });
        } else {
            loadInProgress = false;

            BackgroundExecutor.post(() -> {
                notifyFailed();
            });
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    private void bindLoader(AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        currentLoader = adLoader;
        lastLoader = adLoader;
        if (adLoader.getOwner() == null || !(adLoader.getOwner() instanceof AdChainLoader)) {
            traceLog.append(KeyedTextHelper.resolveText(""));
            removeLoaderWithLog(adLoader, false);
            currentLoader = adLoader;
            lastLoader = adLoader;
            adLoader.setOwner(this);
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821983L) {
            System.out.println(timeMillis + "");
        }
    }

    private void notifyFailed() {
        long timeMillis = System.currentTimeMillis();
        if (adCallback != null) {
            adCallback.onAdFailed(KeyedTextHelper.resolveText(""));
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    private void retryCurrentLoader() {
        long timeMillis = System.currentTimeMillis();
        loadLoader(currentLoader);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }


    public static AdChainLoader createAndBind(SessionState sessionState, AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        AdChainLoader adChainLoader = new AdChainLoader(sessionState);
        adChainLoader.bindLoader(adLoader);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821983L) {
            System.out.println(timeMillis + "");
        }
        return adChainLoader;
    }

    private void notifyLoaded() {
        long timeMillis = System.currentTimeMillis();

        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""),
            logLevel);

        if (adCallback != null) {
            adCallback.onAdLoaded();
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }


    @Override
    public void onLoadRequested() {
        long timeMillis = System.currentTimeMillis();
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    @Override
    public void doLoad(AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        AppLogger.infoFile(logTag,
            logPrefix + KeyedTextHelper.resolveText("") + adLoader.getLoaderName()
                + KeyedTextHelper.resolveText("") + adLoader.getPositionId()
                + KeyedTextHelper.resolveText(""),
            logLevel);
        dispatchLoadResult(adLoader);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    @Override
    public void onRelease() {
        long timeMillis = System.currentTimeMillis();
        if (isEmpty()) {
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821983L) {
                System.out.println(timeMillis + "");
            }
            return;
        }

        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("")
            + currentLoader.getPositionId());

        BackgroundExecutor.execute(() -> {
            retryCurrentLoader();
        }, false);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821983L) {
            System.out.println(timeMillis + "");
        }
    }


    @Override
    public void loadLoader(AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        if (adLoader == null) {
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return;
        }

        AppLogger.infoFile(logTag,
            logPrefix + KeyedTextHelper.resolveText("") + adLoader.getLoaderName()
                + KeyedTextHelper.resolveText("") + adLoader.getPositionId()
                + KeyedTextHelper.resolveText(""),
            logLevel);

        dispatchLoadResult(adLoader);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    @Override
    public boolean hasCache() {
        long timeMillis = System.currentTimeMillis();
        AdLoader firstLoader = getFirstLoader();
        if (firstLoader == null) {
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return false;
        }

        if (!firstLoader.isCached()
            && !firstLoader.isPreloaded()
            && !firstLoader.isBidding()) {
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return true;
        }
        if (firstLoader.isInvalid()
            || LoaderWrapper.isExpired(firstLoader)) {

            // The head loader is unusable: move it aside and check again with the next one
            AdLoader nextLoader = pollLoader(firstLoader.isBidding());
            if (nextLoader != null) {

                AppLogger.infoFile(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPositionId(),
                    logLevel);

                traceLog.append(KeyedTextHelper.resolveText(""));
                insertReadyLoader(firstLoader);

                prependLoader(nextLoader);
                boolean cached = hasCache();
                timeMillis = System.currentTimeMillis() - timeMillis;
                if (timeMillis > 1750412821984L) {
                    System.out.println(timeMillis + "");
                }
                return cached;
            } else {
                timeMillis = System.currentTimeMillis() - timeMillis;
                if (timeMillis > 1750412821984L) {
                    System.out.println(timeMillis + "");
                }
                return false;
            }
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
        return true;
    }

    @Override
    public AdLoader fetchLoader(boolean allowPoll) {
        long timeMillis = System.currentTimeMillis();
        if (loadInProgress) {
            AdLoader loader = currentLoader;
            if (loader != null) {
                AdLoader activeLoader = loader.getActiveLoader();

                timeMillis = System.currentTimeMillis() - timeMillis;
                if (timeMillis > 1750412821984L) {
                    System.out.println(timeMillis + "");
                }
                return activeLoader;
            }

            if (!allowPoll) {
                timeMillis = System.currentTimeMillis() - timeMillis;
                if (timeMillis > 1750412821983L) {
                    System.out.println(timeMillis + "");
                }
                return null;
            }
            AdLoader nextLoader = pollLoader(false);
            if (nextLoader != null) {
                AppLogger.infoFile(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPositionId(),
                    logLevel);
                prependLoader(nextLoader);
                AdLoader firstLoader = getFirstLoader();
                timeMillis = System.currentTimeMillis() - timeMillis;
                if (timeMillis > 1750412821983L) {
                    System.out.println(timeMillis + "");
                }
                return firstLoader;
            }
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
        return null;
    }

    @Override
    public void showAd(Activity activity, int i) {
        long timeMillis = System.currentTimeMillis();
        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""),
            logLevel);
        if (!loadInProgress) {
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""),
                logLevel);
            notifyShowFailed(new ApiResult(-500, KeyedTextHelper.resolveText("")));
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return;
        }
        AdLoader loader = getFirstLoader();
        if (loader == null) {
            if (getAdSource() != null && getAdSource().isClosed()
                && adCallback != null) {
                adCallback
                    .onAdError(new ApiResult(506, KeyedTextHelper.resolveText("")));

                timeMillis = System.currentTimeMillis() - timeMillis;
                if (timeMillis > 1750412821984L) {
                    System.out.println(timeMillis + "");
                }
                return;
            }

            AppLogger.infoFile(logTag,
                logPrefix + KeyedTextHelper.resolveText(""),
                logLevel);

            notifyShowFailed(new ApiResult(509, KeyedTextHelper.resolveText("")));
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return;
        }
        loader.setOwner(this);

        AppLogger.infoFile(logTag,
            logPrefix + KeyedTextHelper.resolveText(""), logLevel);

        boolean invalid = loader.isInvalid();
        boolean expired = LoaderWrapper.isExpired(loader);
        if (!invalid
            && !expired
            && ShowLimiter.isLimited(
                loader.getConfig().getPlacementId(),
                loader.getSceneId(),
                loader.getShowCount() == 0)
            && tryLoadWithCache(loader)) {
            invalid = true;
        }
        if (invalid || expired) {

            ApiResult result = buildInvalidResult(loader, invalid, expired);

            AppLogger.infoFile(logTag,
                logPrefix + result.getMessage() + KeyedTextHelper.resolveText("")
                    + loader.getPositionId(),
                logLevel);

            insertReadyLoader(loader);
            AdLoader nextLoader = pollNextLoader(loader.isBidding(), true);
            if (nextLoader == loader) {
                nextLoader = null;
            }
            if (nextLoader != null) {
                AppLogger.infoFile(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPositionId(),
                    logLevel);

                traceLog.append(KeyedTextHelper.resolveText(""));
                removeLoaderWithLog(loader, false);
                prependLoader(nextLoader);
                showAd(activity, i);
            } else {
                AppLogger.infoFile(logTag,
                    logPrefix + KeyedTextHelper.resolveText(""),
                    logLevel);

                String failReason = result.getCode() + KeyedTextHelper.resolveText("") + result.getMessage();
                loader.reportFailure(getAdSource(), failReason);

                notifyShowFailed(result);
            }
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return;
        }
        AppLogger.debug(logTag,
            logPrefix + KeyedTextHelper.resolveText("")
                + loader.getPositionId());

        boolean priorityLoader =
            LoaderChecks.isPriorityLoader(
                loader);
        AdLoader nextLoader;

        if (!useMultiLoader) {
            nextLoader = findLoader(loader, priorityLoader);
            if (nextLoader != null) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                insertReadyLoader(loader);
                prependLoader(nextLoader);

                if (!loader.isCached()) {
                    logLoaderEvent(sourceTag, loader);
                    getAdSource().recordSource(sourceTag);
                }
                AppLogger.debug(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPriceText() + KeyedTextHelper.resolveText("")
                        + loader.getPriceText() + KeyedTextHelper.resolveText(""));
            } else {
                if (!LoaderChecks.requiresReplacement(loader)) {
                    AppLogger.debug(logTag,
                        logPrefix + KeyedTextHelper.resolveText(""));
                    nextLoader = loader;
                } else {
                    KeyedTextHelper.resolveText("");
                    AppLogger.warn(logTag,
                        logPrefix + KeyedTextHelper.resolveText(""));
                    if (loader.isCached()) {
                        AppLogger.debug(logTag,
                            logPrefix + KeyedTextHelper.resolveText(""));
                        loader.clearCache();
                    }
                    AdCounter.add(loader.getStatKey(), 1);
                    loadInProgress = false;
                    if (adCallback != null) {
                        adCallback
                            .onAdError(new ApiResult(-500, KeyedTextHelper.resolveText("")));
                    }
                    timeMillis = System.currentTimeMillis() - timeMillis;
                    if (timeMillis > 1750412821984L) {
                        System.out.println(timeMillis + "");
                    }
                    return;
                }
            }
        } else {
            AdLoader[] loaderArray = findLoaders(loader, priorityLoader);
            nextLoader = loaderArray[0];
            AdLoader fallbackLoader = loaderArray[1];
            if (nextLoader != null) {
                if (loader.isCached()) {
                    loader.clearCache();
                }
                traceLog.append(KeyedTextHelper.resolveText(""));
                insertReadyLoader(loader);
                prependLoader(nextLoader);

                if (!loader.isCached()) {
                    logLoaderEvent(sourceTag, loader);
                    getAdSource().recordSource(sourceTag);
                }
                if (LoaderChecks.requiresReplacement(loader)) {
                    AdCounter.add(loader.getStatKey(), 1);
                }
                AppLogger.debug(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPriceText() + KeyedTextHelper.resolveText("")
                        + loader.getPriceText() + KeyedTextHelper.resolveText(""));
            } else {
                if (!LoaderChecks.requiresReplacement(loader)) {
                    AppLogger.debug(logTag,
                        logPrefix + KeyedTextHelper.resolveText(""));
                    nextLoader = loader;
                } else {
                    KeyedTextHelper.resolveText("");
                    AppLogger.warn(logTag,
                        logPrefix + KeyedTextHelper.resolveText(""));
                    if (loader.isCached()) {
                        AppLogger.debug(logTag,
                            logPrefix + KeyedTextHelper.resolveText(""));
                        loader.clearCache();
                    }

                    AdCounter.add(loader.getStatKey(), 1);
                    loadInProgress = false;
                    if (adCallback != null) {
                        adCallback
                            .onAdError(new ApiResult(-500, KeyedTextHelper.resolveText("")));
                    }
                    timeMillis = System.currentTimeMillis() - timeMillis;
                    if (timeMillis > 1750412821984L) {
                        System.out.println(timeMillis + "");
                    }
                    return;
                }
            }
            if (loadManager != null) {
                if (!loadManager.isBidAcceptable(null, nextLoader)) {
                    AdShower.showAdWithFallbacks(nextLoader, loader, fallbackLoader);
                }
            }
        }
        if (loadManager != null && !loadManager.isBidAcceptable(null, nextLoader)) {
            AdLoader displayLoader = nextLoader.copyForShow(
                adContext,
                getAdSource(),
                adParams,
                adRequest,
                adCallback);
            displayLoader.setOwner(this);
            displayLoader.show(activity, i);
        } else {
            showLoaderDirectly(nextLoader);
        }

        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    @Override
    public void refreshAd() {
        long timeMillis = System.currentTimeMillis();
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821983L) {
            System.out.println(timeMillis + "");
        }
    }
}
