package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;


/**
 * One layer of an ad position's waterfall (AdLoaderManager3, AdWaterfallManager): a chain of
 * AdLoaders tried in order from firstLoader, the loaders waiting their turn, and the best loaded one
 * kept for the show. The chain, its position load and the bidding's bands are AdFallback's (the first
 * commit's base of the layers, which AdLoadUtil builds the waterfall from); this class adds what the
 * layers built on it use besides.
 */
public abstract class AdWaterfallLayer extends AdFallback {

    public String logPrefix = "";
    public String detail;
    public volatile boolean cancelled;
    public final SessionState sessionState;
    private AdLoader bestLoader;

    public AdWaterfallLayer(SessionState sessionState) {
        super(sessionState);
        this.sessionState = sessionState;
        // the layer's result goes to the listener the session carries (AdFallback.responseHandler, the position's)
        this.adListener = responseHandler;
    }

    public AdLoadManager3 getAdSource() {
        return adSource;
    }

    @Override
    public AdLoader getBestLoader() {
        return bestLoader;
    }

    /** The chosen loader heads the chain (as prependLoader puts it), where the layer's bidding still sees it. */
    public void setBestLoader(AdLoader loader) {
        if (loader != null && loader != firstLoader) {
            detachLoader(loader);
            loader.setNextLoader(firstLoader);
            if (firstLoader != null) {
                firstLoader.setPrev(loader);
            } else {
                lastLoader = loader;
            }
            firstLoader = loader;
        }
        bestLoader = loader;
    }

    /** Takes a loader out of the chain, joining its neighbours (both ways, and the chain's last one). */
    public void detachLoader(AdLoader loader) {
        if (loader == null || firstLoader == null) {
            return;
        }
        if (firstLoader == loader) {
            firstLoader = loader.getNextLoader();
            if (firstLoader != null) {
                firstLoader.setPrev(null);
            }
            if (lastLoader == loader) {
                lastLoader = null;
            }
        } else {
            AdLoader prev = firstLoader;
            while (prev.getNextLoader() != null && prev.getNextLoader() != loader) {
                prev = prev.getNextLoader();
            }
            if (prev.getNextLoader() == loader) {
                prev.setNextLoader(loader.getNextLoader());
                if (loader.getNextLoader() != null) {
                    loader.getNextLoader().setPrev(prev);
                }
                if (lastLoader == loader) {
                    lastLoader = prev;
                }
            }
        }
        loader.setPrev(null);
        loader.setNextLoader(null);
        if (bestLoader == loader) {
            bestLoader = null;
        }
    }

    /** True once every loader of the chain has answered (its load ended), so the layer can decide. */
    public boolean validateChain() {
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.isFinished()) {
                return false;
            }
        }
        return !cancelled;
    }

    @Override
    public void destroy() {
        super.destroy();
        cancelled = true;
        pendingLoaders.clear();
        firstLoader = null;
        bestLoader = null;
    }

    // members used by AdWaterfallManager
    /** The key this layer's load and show requests are counted under at the position (AdLoadManager3). */
    public String eventKey;
    /** Whether this layer's log lines also go to the log file. */
    public boolean logToFile;
    /** Hears this layer's result: its ad loaded, or none came. */
    public AdListener adListener;

    /** A loaded ad this layer does not show now is kept where the other layers pick one up. */
    public void reportLoaderResult(String sourceTag, AdLoader loader) {
        if (loader != null && !pendingLoaders.contains(loader)) {
            pendingLoaders.add(loader);
        }
    }

    /** The layer's best candidate (first) and its backup (second), which a child layer bids against. */
    @Override
    public AdLoaderPair getErrorInfo() {
        AdLoaderPair pair = new AdLoaderPair();
        pair.first = bestLoader;
        AdLoader backup = firstLoader;
        if (backup != null && backup == bestLoader) {
            backup = backup.getNextLoader();
        }
        pair.second = backup;
        return pair;
    }

    /** A loader's load ended (a layer that waits on its loaders one by one takes it here). */
    public void onLoadFinished(AdLoader loader) {
    }

    /** No loader is left to wait for. */
    public void finishLoading() {
    }

    /** Whether the layer loads again once its loaders are done; the layers that say so say no. */
    public boolean canRetry() {
        return false;
    }

    // members used by AdLoaderManager3
    /** The next layer of the position's waterfall. */
    public AdWaterfallLayer nextLayer;

    public AdWaterfallLayer getNextLayer() {
        return nextLayer;
    }

    // members used by AdPreloader
    /** The layer is a bidding group (AdWaterfallManager while it bids); a chain layer is not. */
    public boolean isBidding() {
        return false;
    }
}
