/*
 * AdChainLoader is an ad waterfall layer built around a head loader (firstLoader) that it reports,
 * rotates and shows. createAndBind constructs a layer and binds one loader as both head and tail.
 * doLoad and loadLoader log the loader, then dispatchLoadResult reads its loaded flag into
 * hasLoaded and posts the listener callback to a background thread. hasCache and fetchLoader check
 * the head and may swap in a polled loader, and showAd swaps expired or outranked heads before
 * showing a copy of the chosen loader. The inherited head, tail, hasLoaded and traceLog fields are
 * shared by all of these methods, so bindLoader must run before any of them.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Most fields used below (logPrefix, priority, firstLoader, lastLoader, hasLoaded, adListener,
 * responseHandler, traceLog, sourceTag, sessionState) are not declared here and come from
 * AdWaterfallLayer.
 */
public class AdChainLoader extends AdWaterfallLayer {

    /**
     * logPrefix is built once, here, from the slot id, session code and priority as they are at
     * construction, so a later change to any of them is not reflected in log lines.
     */
    public AdChainLoader(SessionState sessionState) {
        super(sessionState);
        String defaultLabel = KeyedTextHelper.resolveText("");
        // The label chosen depends on AppEnvironment.isGrayMode(), and defaultLabel is used when
        // that returns false.
        String modeLabel = AppEnvironment.isGrayMode()
            ? KeyedTextHelper.resolveText("") : defaultLabel;
        logPrefix =
            KeyedTextHelper.resolveText("") + getSlotId() + KeyedTextHelper.resolveText("") + sessionState.getCode()
                + KeyedTextHelper.resolveText("") + priority + KeyedTextHelper.resolveText("")
                + modeLabel + KeyedTextHelper.resolveText("");
    }

    /**
     * Turns a loader's current state into a listener callback without starting any load itself. An
     * empty layer returns without notifying anyone.
     */
    private void dispatchLoadResult(AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        if (isEmpty()) {
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return;
        }
        // hasLoaded is written before the callback is posted, so fetchLoader and showAd see the
        // new state even while notifyLoaded or notifyFailed is still queued.
        if (adLoader.isLoaded()) {
            hasLoaded = true;
            AdLoader firstLoader = this.firstLoader;
            String loaderInfo = "";
            // loaderInfo describes the head loader rather than the adLoader passed in, and it
            // stays empty when the layer has no head.
            if (firstLoader != null) {
                loaderInfo = KeyedTextHelper.resolveText("") + firstLoader.getSourceName() + KeyedTextHelper.resolveText("") + firstLoader.getPositionId()
                    + KeyedTextHelper.resolveText("") + firstLoader.getAdInfo() + KeyedTextHelper.resolveText("");
            }
            AppLogger.infoFile(logTag,
                logPrefix + KeyedTextHelper.resolveText("") + adLoader.getLoaderName()
                    + KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("")
                    + adLoader.getPositionId(),
                logToFile);
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loaderInfo,
                logToFile);

            // BackgroundExecutor.post defers the listener call, so onAdLoaded or onAdFailed runs
            // after this method has returned, never inline.
            BackgroundExecutor.post(() -> {
                notifyLoaded();
            });
        } else {
            hasLoaded = false;

            BackgroundExecutor.post(() -> {
                notifyFailed();
            });
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    /**
     * Makes adLoader both head and tail of this layer.
     */
    private void bindLoader(AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        firstLoader = adLoader;
        lastLoader = adLoader;
        // If the loader's owner is missing or is not an AdChainLoader, it is removed through
        // removeLoaderWithLog and then head and tail are assigned again, so they hold adLoader
        // whatever that removal did to them. Only in this case is the loader rebound to this
        // layer.
        if (adLoader.getOwnerLayer() == null || !(adLoader.getOwnerLayer() instanceof AdChainLoader)) {
            traceLog.append(KeyedTextHelper.resolveText(""));
            removeLoaderWithLog(adLoader, false);
            firstLoader = adLoader;
            lastLoader = adLoader;
            adLoader.bindManager(this);
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821983L) {
            System.out.println(timeMillis + "");
        }
    }

    /**
     * When adListener is null the failure is dropped silently.
     */
    private void notifyFailed() {
        long timeMillis = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdFailed(KeyedTextHelper.resolveText(""));
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    /**
     * Re-dispatches the current head. loadLoader returns early if firstLoader is null.
     */
    private void retryCurrentLoader() {
        long timeMillis = System.currentTimeMillis();
        loadLoader(firstLoader);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }


    /**
     * Factory that binds the loader before returning, so callers always receive a layer whose head
     * and tail are adLoader.
     */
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

    /**
     * Logs the success before the listener call, and skips the call when adListener is null.
     */
    private void notifyLoaded() {
        long timeMillis = System.currentTimeMillis();

        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""),
            logToFile);

        if (adListener != null) {
            adListener.onAdLoaded();
        }
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }


    /**
     * Does no work in this layer.
     */
    @Override
    public void onLoadRequested() {
        long timeMillis = System.currentTimeMillis();
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    /**
     * Reads adLoader.isLoaded() at the moment of the call, so a loader that has not finished
     * loading is reported as a failure.
     */
    @Override
    public void doLoad(AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        AppLogger.infoFile(logTag,
            logPrefix + KeyedTextHelper.resolveText("") + adLoader.getLoaderName()
                + KeyedTextHelper.resolveText("") + adLoader.getPositionId()
                + KeyedTextHelper.resolveText(""),
            logToFile);
        dispatchLoadResult(adLoader);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    /**
     * isEmpty() guards the read of firstLoader below. The retry runs through
     * BackgroundExecutor.execute, so the head is re-dispatched off the calling thread.
     */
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
            + firstLoader.getPositionId());

        BackgroundExecutor.execute(() -> {
            retryCurrentLoader();
        }, false);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821983L) {
            System.out.println(timeMillis + "");
        }
    }


    /**
     * Same logging and dispatch as doLoad, but a null loader is ignored without any callback.
     */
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
            logToFile);

        dispatchLoadResult(adLoader);
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    /**
     * Returns false with no head, and true when the head is idle (not shown, loading or bidding).
     * A busy head also returns true unless it is expired.
     */
    @Override
    public boolean hasCache() {
        long timeMillis = System.currentTimeMillis();
        AdLoader firstLoader = this.firstLoader;
        if (firstLoader == null) {
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return false;
        }

        // An idle head counts as cached before any expiry check, so an idle head is not tested for
        // expiry here.
        if (!firstLoader.isShown()
            && !firstLoader.isLoading()
            && !firstLoader.isBidding()) {
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return true;
        }
        // Expiry is checked both on the loader and through LoaderWrapper, and either one triggers
        // the swap.
        if (firstLoader.isExpired()
            || LoaderWrapper.isExpired(firstLoader)) {

            // The head loader is unusable: move it aside and check again with the next one
            AdLoader nextLoader = pollLoader(firstLoader.isBidding());
            if (nextLoader != null) {

                AppLogger.infoFile(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPositionId(),
                    logToFile);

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

    /**
     * Returns something only after a successful load (hasLoaded).
     */
    @Override
    public AdLoader fetchLoader(boolean allowPoll) {
        long timeMillis = System.currentTimeMillis();
        if (hasLoaded) {
            AdLoader loader = firstLoader;
            if (loader != null) {
                // With a head present, the result is whatever nextUnused() gives, and allowPoll is
                // ignored.
                AdLoader activeLoader = loader.nextUnused();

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
            // With no head and allowPoll set, a non-bidding loader is polled and prepended.
            AdLoader nextLoader = pollLoader(false);
            if (nextLoader != null) {
                AppLogger.infoFile(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPositionId(),
                    logToFile);
                prependLoader(nextLoader);
                // The head is read again after prependLoader so the returned loader is whatever
                // prependLoader made the head.
                AdLoader firstLoader = this.firstLoader;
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

    /**
     * Show flow: check the load state, check the head, swap out expired or outranked heads, then
     * show a copy of the chosen loader.
     */
    @Override
    public void showAd(Activity activity, int i) {
        long timeMillis = System.currentTimeMillis();
        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""),
            logToFile);
        // Showing before any successful load reports status -500 through notifyAdEvent.
        if (!hasLoaded) {
            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""),
                logToFile);
            notifyAdEvent(new ApiResult(-500, KeyedTextHelper.resolveText("")));
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return;
        }
        AdLoader loader = this.firstLoader;
        // A missing head reports 506 to responseHandler when the ad source exists and is destroyed
        // and a handler is set, and otherwise reports 509 through notifyAdEvent.
        if (loader == null) {
            if (getAdSource() != null && getAdSource().isDestroyed()
                && responseHandler != null) {
                responseHandler
                    .onAdError(new ApiResult(506, KeyedTextHelper.resolveText("")));

                timeMillis = System.currentTimeMillis() - timeMillis;
                if (timeMillis > 1750412821984L) {
                    System.out.println(timeMillis + "");
                }
                return;
            }

            AppLogger.infoFile(logTag,
                logPrefix + KeyedTextHelper.resolveText(""),
                logToFile);

            notifyAdEvent(new ApiResult(509, KeyedTextHelper.resolveText("")));
            timeMillis = System.currentTimeMillis() - timeMillis;
            if (timeMillis > 1750412821984L) {
                System.out.println(timeMillis + "");
            }
            return;
        }
        // The head is rebound to this layer so its callbacks reach this layer during the show.
        loader.bindManager(this);

        AppLogger.infoFile(logTag,
            logPrefix + KeyedTextHelper.resolveText(""), logToFile);

        boolean invalid = loader.isExpired();
        boolean expired = LoaderWrapper.isExpired(loader);
        // Example: a head that is neither expired nor invalid, is allowed for its source type, ad
        // type and priority-0 flag, and succeeds in tryLoadWithCache has invalid set to true. It
        // is then handled by the same swap path as an invalid head, with startLoader(loader, true,
        // false).
        if (!invalid
            && !expired
            && AdLoaderManager2.isAdAllowed(loader.getAdSource().getSourceType(), loader.getAdType(), loader.getPriority() == 0)
            && tryLoadWithCache(loader)) {
            invalid = true;
        }
        if (invalid || expired) {

            ApiResult result = startLoader(loader, invalid, expired);

            AppLogger.infoFile(logTag,
                logPrefix + result.getMessage() + KeyedTextHelper.resolveText("")
                    + loader.getPositionId(),
                logToFile);

            // The old head is put into the ready pool before picking, so pickLoader can return
            // that same loader. That case is treated as no replacement, which stops showAd from
            // recursing on the same head.
            insertReadyLoader(loader);
            AdLoader nextLoader = pickLoader(loader.isBidding(), true);
            if (nextLoader == loader) {
                nextLoader = null;
            }
            if (nextLoader != null) {
                AppLogger.infoFile(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPositionId(),
                    logToFile);

                traceLog.append(KeyedTextHelper.resolveText(""));
                removeLoaderWithLog(loader, false);
                prependLoader(nextLoader);
                // Recursive show with the new head. It ends when a head passes the checks or no
                // distinct replacement remains.
                showAd(activity, i);
            } else {
                AppLogger.infoFile(logTag,
                    logPrefix + KeyedTextHelper.resolveText(""),
                    logToFile);

                // The fail reason joins the status and message of the startLoader result, and that
                // same result is forwarded to notifyAdEvent.
                String failReason = result.getStatus() + KeyedTextHelper.resolveText("") + result.getMessage();
                loader.reportShowFail(getAdSource(), failReason);

                notifyAdEvent(result);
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

        // This AdLoadCache flag is passed to findLoader or findLoaders to steer the choice of a
        // replacement head.
        boolean priorityLoader =
            AdLoadCache.isAvailable(
                loader);
        AdLoader nextLoader;

        // When the session is not enabled, a single candidate is searched with findLoader, with no
        // fallback and no AdShower step.
        if (!sessionState.isEnabled()) {
            nextLoader = findLoader(loader, priorityLoader);
            if (nextLoader != null) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                insertReadyLoader(loader);
                prependLoader(nextLoader);

                // The old head's result is reported and its position is disabled on the source
                // only when it was never shown.
                if (!loader.isShown()) {
                    reportLoaderResult(sourceTag, loader);
                    getAdSource().disablePosition(sourceTag);
                }
                AppLogger.debug(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPriority() + KeyedTextHelper.resolveText("")
                        + loader.getPriority() + KeyedTextHelper.resolveText(""));
            } else {
                // Without a replacement and without a valid cache, the current head is shown
                // itself. With a valid cache, the show is abandoned: the head is destroyed if
                // shown, state 1 is reported, hasLoaded is cleared and -500 goes to
                // responseHandler.
                if (!AdLoadCache.isCacheValid(loader)) {
                    AppLogger.debug(logTag,
                        logPrefix + KeyedTextHelper.resolveText(""));
                    nextLoader = loader;
                } else {
                    KeyedTextHelper.resolveText("");
                    AppLogger.warn(logTag,
                        logPrefix + KeyedTextHelper.resolveText(""));
                    if (loader.isShown()) {
                        AppLogger.debug(logTag,
                            logPrefix + KeyedTextHelper.resolveText(""));
                        loader.destroy();
                    }
                    EventReporter5.reportState(loader.getPositionSettings(), 1);
                    hasLoaded = false;
                    if (responseHandler != null) {
                        responseHandler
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
            // findLoaders returns a two-element array: index 0 is the candidate head and index 1
            // is a fallback used only by AdShower below.
            AdLoader[] loaderArray = findLoaders(loader, priorityLoader);
            nextLoader = loaderArray[0];
            AdLoader fallbackLoader = loaderArray[1];
            if (nextLoader != null) {
                // In this branch a shown head is destroyed before it goes into the ready pool,
                // whereas the branch above destroys it only when no replacement is found.
                if (loader.isShown()) {
                    loader.destroy();
                }
                traceLog.append(KeyedTextHelper.resolveText(""));
                insertReadyLoader(loader);
                prependLoader(nextLoader);

                if (!loader.isShown()) {
                    reportLoaderResult(sourceTag, loader);
                    getAdSource().disablePosition(sourceTag);
                }
                // State 1 is reported for a replaced head whose cache is valid.
                if (AdLoadCache.isCacheValid(loader)) {
                    EventReporter5.reportState(loader.getPositionSettings(), 1);
                }
                AppLogger.debug(logTag,
                    logPrefix + KeyedTextHelper.resolveText("")
                        + nextLoader.getPriority() + KeyedTextHelper.resolveText("")
                        + loader.getPriority() + KeyedTextHelper.resolveText(""));
            } else {
                // The no-replacement handling matches the branch above, with the same -500 outcome
                // when the head's cache is valid.
                if (!AdLoadCache.isCacheValid(loader)) {
                    AppLogger.debug(logTag,
                        logPrefix + KeyedTextHelper.resolveText(""));
                    nextLoader = loader;
                } else {
                    KeyedTextHelper.resolveText("");
                    AppLogger.warn(logTag,
                        logPrefix + KeyedTextHelper.resolveText(""));
                    if (loader.isShown()) {
                        AppLogger.debug(logTag,
                            logPrefix + KeyedTextHelper.resolveText(""));
                        loader.destroy();
                    }

                    EventReporter5.reportState(loader.getPositionSettings(), 1);
                    hasLoaded = false;
                    if (responseHandler != null) {
                        responseHandler
                            .onAdError(new ApiResult(-500, KeyedTextHelper.resolveText("")));
                    }
                    timeMillis = System.currentTimeMillis() - timeMillis;
                    if (timeMillis > 1750412821984L) {
                        System.out.println(timeMillis + "");
                    }
                    return;
                }
            }
            // When the source has no auto-show for nextLoader, the new head, the old head and the
            // fallback are handed to AdShower.
            if (getAdSource() != null) {
                if (!getAdSource().hasAutoShow(null, nextLoader)) {
                    AdShower.showAdWithFallbacks(nextLoader, loader, fallbackLoader);
                }
            }
        }
        // A null ad source falls through to reportLoaderResult. Otherwise a copy of nextLoader,
        // built with the session context, theme, sourceTag and responseHandler, is bound to this
        // layer and shown, so the pooled loader itself is not shown.
        if (getAdSource() != null && !getAdSource().hasAutoShow(null, nextLoader)) {
            AdLoader displayLoader = nextLoader.copyLoader(sessionState.getContext(), getAdSource(), sessionState.getTheme(), sourceTag,
                responseHandler);
            displayLoader.bindManager(this);
            displayLoader.show(activity);
        } else {
            reportLoaderResult(nextLoader);
        }

        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821984L) {
            System.out.println(timeMillis + "");
        }
    }

    /**
     * Does no work in this layer.
     */
    @Override
    public void refreshAd() {
        long timeMillis = System.currentTimeMillis();
        timeMillis = System.currentTimeMillis() - timeMillis;
        if (timeMillis > 1750412821983L) {
            System.out.println(timeMillis + "");
        }
    }
}
