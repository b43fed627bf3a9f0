package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 流量分配器：在竞价流量、瀑布流流量与父节点流量之间选出最终展示的广告。
 */
public abstract class AdWaterfallManager extends AdWaterfallLayer implements Observer {

    public static final int NO_INDEX = -1;

    private static final int MAX_CHAIN_DEPTH = 25;

    public static final int MSG_LOADER_READY = 1;

    private Scheduler statsReporter;

    public boolean isStarted;

    public AdWaterfallLayer parentManager;

    public boolean isPreloadMode;

    private AdLoader fallbackLoader;

    public AdLoader pendingLoader;

    public AdLoaderManager3 activeRequest;

    private boolean hasBidWinner;

    private AdLoader scheduledLoader;

    public boolean isRunning;
    public boolean isFinishing;
    public boolean isDisabled;
    private boolean isCompleted;
    private boolean isDone = false;

    public final Handler mainHandler3 = new Handler(Looper.getMainLooper());

    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            long startTime = System.currentTimeMillis();
            if (msg.what == MSG_LOADER_READY) { // 竞价等待超时
                AdLoader loader = (AdLoader) msg.obj;
                getLoadResults(AdWaterfallManager.this).put(loader, Boolean.TRUE);
                AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""), logToFile);
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821939L) {
                System.out.println(loadDuration + "");
            }
        }
    };

    private final Map<AdLoader, Boolean> loadResults = new HashMap<>();

    private double threshold = -1.0;

    public boolean isFrozen = false;

    /** The chosen ad is one this layer did not load itself (the parent's, or a bidder's that went on after the choice). */
    public boolean useFallback;
    /** Waterfall order (scheduleShowNext) rather than bidding (scheduleBidding). */
    public boolean isWaterfallMode;
    /** How long the layer waits for its loaders and for a chosen bidder's ad. */
    public long timeoutMillis = AdBidController.TIMEOUT_MS;
    /** Loaders whose result came in after the layer had chosen. */
    public final List<AdLoader> resultsList = new ArrayList<>();
    /** The layer handed on an ad. */
    public boolean resultLoaded;
    public boolean usesBidScheduler;
    private boolean bidding;

    public AdWaterfallManager(SessionState sessionSnapshot) {
        super(sessionSnapshot);
    }

    private boolean noLoaderAvailable() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        while (loader != null) {
            if (loader.isBidding() && loader.isClientBidding() && loader.isReady()) {
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821942L) {
                    System.out.println(loadDuration + "");
                }
                return false;
            }
            if (loader.isFinished()) {
                if (loader.loaded) {
                    long loadDuration = System.currentTimeMillis() - startTime;
                    if (loadDuration > 1750412821942L) {
                        System.out.println(loadDuration + "");
                    }
                    return false;
                }
                loader = loader.getNextLoader();
                continue;
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return false;
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
        return true;
    }

    private void onScheduledTimeout(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        isFinishing = true;
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        finishWithLoader(loader);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821943L) {
            System.out.println(loadDuration + "");
        }
    }

    private void onRequestUpdate(AdSlotInfo slotInfo) {
        long startTime = System.currentTimeMillis();
        updateThreshold(slotInfo.weight);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    public static Map getLoadResults(AdWaterfallManager manager) {
        long startTime = System.currentTimeMillis();
        Map<AdLoader, Boolean> results = manager.loadResults;
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821944L) {
            System.out.println(loadDuration + "");
        }
        return results;
    }

    /**
     * 在可展示的流量中按 sortWeight 选出权重最高的一个。
     */
    private AdLoader findBestBidLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        AdLoader best = null;
        if (loader == null) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return null;
        }
        for (; loader != null; loader = loader.getNextLoader()) {
            if (canShowLoader(loader)) {
                if (best != null && !(loader.getEcpm() > best.getEcpm())) {
                    continue;
                }
                best = loader;
            }
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
        return best;
    }

    private AdLoader findBestOtherLoader(AdLoader excluded) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        AdLoader best = null;
        if (loader == null) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return null;
        }
        while (loader != null) {
            if (loader != excluded) {
                if (loader.isBidding() && loader.isClientBidding()) {
                    if (best == null) {
                        best = loader;
                        loader = loader.getNextLoader();
                        continue;
                    }
                    if (loader.getEcpm() > best.getEcpm()) {
                        best = loader;
                        loader = loader.getNextLoader();
                        continue;
                    }
                }
                if (loader.isFinished() && loader.loaded) {
                    if (best != null) {
                        if (loader.getEcpm() > best.getEcpm()) {
                            best = loader;
                        }
                    } else {
                        best = loader;
                    }
                }
            }
            loader = loader.getNextLoader();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
        return best;
    }

    private void markHandled(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        loader.setHandled(true);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
    }

    private void finishWithLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            traceLog.append(KeyedTextHelper.resolveText(""));
            recordResult(loader);
        }
        isRunning = false;
        useFallback = false;
        isCompleted = true;
        if (isWaterfallMode) {
            scheduleShowNext();
        } else {
            scheduleBidding();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
    }

    private void notifyFallbackLoaded() {
        long startTime = System.currentTimeMillis();
        if (adSource != null) {
            AdLoader loader = getBestLoader();
            if (loader != null) {
                adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getSourceName());
                adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getAdType());
                adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getLoadStatus());
                adSource.appendDetail(KeyedTextHelper.resolveText("") + adSource.getDescription());
                adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getAdId());
            }
        }
        if (adListener != null) {
            AdLoader loader = getBestLoader();
            String adId = loader != null ? loader.getAdId() : "";
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""));
            adListener.onAdLoaded();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821943L) {
            System.out.println(loadDuration + "");
        }
    }

    private void checkWaterfallRequest() {
        long startTime = System.currentTimeMillis();
        boolean started = isStarted;
        boolean canRequest = false;
        boolean ready;
        if (!started && !isAllLoadersReady()) {
            ready = false;
        } else {
            ready = true;
        }
        boolean noParent = parentManager == null;
        boolean noActiveRequest = isPreloadMode && activeRequest == null;
        AdWaterfallLayer requestLayer = activeRequest;
        boolean requestDone = requestLayer != null && (requestLayer.validateChain() || activeRequest.cancelled);
        if (noParent || noActiveRequest || requestDone) {
            canRequest = true;
        }
        AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText("") + ready + KeyedTextHelper.resolveText("") + canRequest, 2);
        if (ready && canRequest) {
            getAdSource().recordRequest(eventKey);
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    private void notifyBidResult() {
        long startTime = System.currentTimeMillis();
        if (isDone) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AppLogger.debugLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""), 2);
        if (firstLoader == null) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AdLoader winner = getActiveLoader();
        if (winner == null) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            if (loader != winner && loader.isBidding()) {
                if (loader.isClientBidding()) {
                    loader.sendBidResult(winner);
                } else if (loader.isFinished() && loader.loaded) {
                    loader.sendBidResult(winner);
                }
            }
        }
        setBidding(false);
        setBestLoader(winner);
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        isDone = true;
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    private void 轮询联盟内所有广告渠道() {
        long startTime = System.currentTimeMillis();
        if (isRunning) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            if (getAdSource() != null) {
                getAdSource().finishLoad(sourceTag);
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821943L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (!isStarted && !validateChain()) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821943L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AdLoader bidLoader = findBestBidLoader();
        AdLoader readyLoader = findBestReady();
        if (readyLoader == null) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        } else {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + readyLoader.getAdId() + KeyedTextHelper.resolveText("") + readyLoader.getEcpm());
        }
        boolean reachThreshold;
        boolean parentHigher;
        if (!isPreloadMode) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            double ecpm;
            if (threshold >= 0.0 && readyLoader != null && (ecpm = readyLoader.getEcpm()) >= threshold) {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + ecpm + KeyedTextHelper.resolveText("") + threshold + KeyedTextHelper.resolveText(""));
                reachThreshold = true;
            } else {
                reachThreshold = false;
            }
            if (!reachThreshold) {
                AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821943L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
            parentHigher = false;
        } else {
            boolean hasBidCandidate = bidLoader != null;
            if (hasBidCandidate && !isDisabled && pendingLoader.getBidEcpm() > bidLoader.getEcpm()) {
                parentHigher = true;
            } else {
                parentHigher = false;
            }
            if (parentHigher) {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + pendingLoader.getBidEcpm() + KeyedTextHelper.resolveText("") + bidLoader.getEcpm() + KeyedTextHelper.resolveText(""));
            } else if (!hasBidCandidate) {
                AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            }
            reachThreshold = false;
        }
        boolean chosen;
        if (parentHigher) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + pendingLoader.getBidEcpm() + KeyedTextHelper.resolveText("") + bidLoader.getEcpm() + KeyedTextHelper.resolveText(""));
            useFallback = true;
            AdWaterfallLayer owner = pendingLoader.getOwnerLayer();
            if (owner != null) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                owner.detachLoader(pendingLoader);
            }
            setBestLoader(pendingLoader);
            chosen = true;
        } else if (reachThreshold) {
            if (readyLoader.isBidding() && readyLoader.isClientBidding()) {
                hasBidWinner = true;
            }
            setBestLoader(readyLoader);
            chosen = true;
        } else {
            if (!isAllLoadersReady() && !isStarted) {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821944L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
            if (readyLoader == null) {
                chosen = true;
                if (逻辑曾显示过广告()) {
                    long loadDuration = System.currentTimeMillis() - startTime;
                    if (loadDuration > 1750412821944L) {
                        System.out.println(loadDuration + "");
                    }
                    return;
                }
            } else {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                if (isPreloadMode && isDisabled) {
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                    if (readyLoader.isBidding() && readyLoader.isClientBidding()) {
                        hasBidWinner = true;
                    }
                    setBestLoader(readyLoader);
                    chosen = true;
                } else {
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + readyLoader.getEcpm() + KeyedTextHelper.resolveText("") + pendingLoader.getEcpm());
                    if (!(readyLoader.getEcpm() >= pendingLoader.getEcpm())) {
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        chosen = true;
                        useFallback = true;
                        AdLoader parentLoader = pendingLoader;
                        if (parentLoader != null) {
                            AdWaterfallLayer owner = parentLoader.getOwnerLayer();
                            if (owner != null) {
                                traceLog.append(KeyedTextHelper.resolveText(""));
                                owner.detachLoader(pendingLoader);
                            }
                        }
                        setBestLoader(pendingLoader);
                    } else {
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        if (readyLoader.isBidding() && readyLoader.isClientBidding()) {
                            hasBidWinner = true;
                        }
                        setBestLoader(readyLoader);
                        chosen = true;
                    }
                }
            }
        }
        if (hasBidWinner) {
            useFallback = findBestReady() == null ? false : chosen;
            AdLoader winner = getActiveLoader();
            if (winner instanceof CompetitiveAdLoader && winner.isBidding() && winner.isClientBidding()) {
                fallbackLoader = winner;
            }
        }
        deliverResult();
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821944L) {
            System.out.println(loadDuration + "");
        }
    }

    private void runBiddingSelection() {
        long startTime = System.currentTimeMillis();
        if (isRunning) {
            if (pendingLoader != null) {
                AdLoader best = getBestLoader();
                if (best != null && best == pendingLoader) {
                    long loadDuration = System.currentTimeMillis() - startTime;
                    if (loadDuration > 1750412821943L) {
                        System.out.println(loadDuration + "");
                    }
                    return;
                }
                if (pendingLoader.getOwnerLayer() != null) {
                    pendingLoader.getOwnerLayer().reportLoaderResult(sourceTag, pendingLoader);
                    if (pendingLoader.getPositionConfig() != null) {
                        pendingLoader.getPositionConfig().finishLoad(sourceTag);
                    }
                }
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821943L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (!isStarted && !isFinishing && !validateChain()) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821943L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AdLoader bidLoader;
        if (isCompleted) {
            bidLoader = null;
        } else {
            bidLoader = findBestBidLoader();
        }
        if (bidLoader == null) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        } else {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + bidLoader.getAdId() + KeyedTextHelper.resolveText("") + bidLoader.getEcpm());
        }
        AdLoader rivalLoader;
        boolean beatsParent;
        if (!isPreloadMode) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            if (bidLoader != null) {
                AdWaterfallLayer parent = parentManager;
                if (parent != null) {
                    AdLoaderPair snapshot = parent.getErrorInfo();
                    AdLoader parentBest = snapshot.first;
                    rivalLoader = snapshot.second;
                    double bidEcpm = bidLoader.getBidEcpm();
                    if (parentBest != null) {
                        double parentEcpm = parentBest.getBidEcpm();
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + parentBest.getAdId() + KeyedTextHelper.resolveText("") + parentEcpm);
                        if (!(bidEcpm >= parentEcpm)) {
                            if (!parentBest.loaded) {
                                if (rivalLoader == null) {
                                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                                    beatsParent = true;
                                    parentBest = null;
                                } else {
                                    double backupEcpm = rivalLoader.getBidEcpm();
                                    AppLogger.debugLevel(logTag, logPrefix + KeyedTextHelper.resolveText("") + rivalLoader.getAdId() + KeyedTextHelper.resolveText("") + backupEcpm, 2);
                                    if (bidEcpm >= backupEcpm) {
                                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                                        parentBest = rivalLoader;
                                        beatsParent = true;
                                    } else {
                                        beatsParent = false;
                                        parentBest = null;
                                    }
                                }
                            } else {
                                beatsParent = false;
                                parentBest = null;
                            }
                        } else {
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            beatsParent = true;
                        }
                        rivalLoader = parentBest;
                    } else if (rivalLoader != null) {
                        double backupEcpm = rivalLoader.getBidEcpm();
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + rivalLoader.getAdId() + KeyedTextHelper.resolveText("") + backupEcpm);
                        if (bidEcpm >= backupEcpm) {
                            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                            beatsParent = true;
                        } else {
                            beatsParent = false;
                            rivalLoader = null;
                        }
                    } else {
                        beatsParent = false;
                        rivalLoader = null;
                    }
                } else {
                    beatsParent = false;
                    rivalLoader = null;
                }
            } else {
                beatsParent = false;
                rivalLoader = null;
            }
            if (!beatsParent) {
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821943L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
        } else {
            beatsParent = false;
            rivalLoader = null;
        }
        if (bidLoader != null) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            boolean compete = !adSource.hasFloorPrice();
            boolean hasFloor = adSource.hasFloorPrice();
            Double floorPrice = adSource.getFloorPrice();
            if (hasFloor) {
                if (floorPrice != null && bidLoader.getEcpm() < floorPrice) {
                    AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText("") + bidLoader.getSlotId() + KeyedTextHelper.resolveText("") + adSource.getFloorPrice() + KeyedTextHelper.resolveText(""));
                    abortBidding(bidLoader, bidLoader, false);
                    if (逻辑曾显示过广告()) {
                        long loadDuration = System.currentTimeMillis() - startTime;
                        if (loadDuration > 1750412821943L) {
                            System.out.println(loadDuration + "");
                        }
                        return;
                    }
                } else {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + adSource.getFloorPrice(), logToFile);
                    compete = true;
                }
            }
            if (compete) {
                if (!beatsParent && (!isPreloadMode || !isDisabled)) {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + bidLoader.getEcpm() + KeyedTextHelper.resolveText("") + pendingLoader.getEcpm(), logToFile);
                    if (bidLoader.getEcpm() >= pendingLoader.getEcpm()) {
                        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
                        AdLoader runnerUp = findBestOtherLoader(bidLoader);
                        AdLoader parentLoader = pendingLoader;
                        bidLoader.setCompetitor(runnerUp == null || !(runnerUp.getEcpm() > pendingLoader.getEcpm()) ? parentLoader : runnerUp);
                        if (bidLoader.isBidding() && bidLoader.isClientBidding()) {
                            hasBidWinner = true;
                        }
                        setBestLoader(bidLoader);
                    } else {
                        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                        useFallback = true;
                        if (adSource.hasFloorPrice() && adSource.getFloorPrice() != null && bidLoader.getBidEcpm() >= adSource.getFloorPrice()) {
                            AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + adSource.getFloorPrice(), logToFile);
                            traceLog.append(KeyedTextHelper.resolveText(""));
                            detachLoader(bidLoader);
                            bidLoader.setCompetitor(null);
                            if (bidLoader.isClientBidding()) {
                                if (!bidLoader.loaded) {
                                    isRunning = true;
                                    scheduledLoader = bidLoader;
                                    AdLoader waitingLoader = bidLoader;
                                    mainHandler3.postDelayed(() -> onScheduledTimeout(waitingLoader), timeoutMillis);
                                    ((CompetitiveAdLoader) bidLoader).notifyBidResult();
                                }
                            } else if (bidLoader.loaded) {
                                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                                reportLoaderResult(sourceTag, bidLoader);
                                onLoaderSucceeded(bidLoader);
                            }
                        }
                        AdLoader parentLoader = pendingLoader;
                        if (parentLoader != null) {
                            AdWaterfallLayer owner = parentLoader.getOwnerLayer();
                            if (owner != null) {
                                traceLog.append(KeyedTextHelper.resolveText(""));
                                owner.detachLoader(pendingLoader);
                            }
                        }
                        setBestLoader(pendingLoader);
                    }
                } else {
                    if (beatsParent) {
                        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
                    }
                    if (isPreloadMode && isDisabled) {
                        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
                    }
                    AdLoader runnerUp = findBestOtherLoader(bidLoader);
                    bidLoader.setCompetitor(rivalLoader == null || !rivalLoader.isFinished()
                            || !rivalLoader.loaded || runnerUp != null
                            && !(rivalLoader.getEcpm() > runnerUp.getEcpm())
                            ? runnerUp : rivalLoader);
                    if (bidLoader.isBidding() && bidLoader.isClientBidding()) {
                        hasBidWinner = true;
                    }
                    setBestLoader(bidLoader);
                }
            }
        } else if (逻辑曾显示过广告()) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821943L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        notifyBidResult();
        if (hasBidWinner) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            AdLoader winner = getActiveLoader();
            if (winner == null) {
                if (!useFallback) {
                    AppLogger.warn(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                }
            } else {
                winner.markSelected();
            }
            if (winner instanceof CompetitiveAdLoader && winner.isBidding() && winner.isClientBidding()
                    && !winner.loaded) {
                AppLogger.debugLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""), 2);
                fallbackLoader = winner;
                isRunning = true;
                mainHandler3.postDelayed(() -> onBidTimeout(), timeoutMillis);
                ((CompetitiveAdLoader) fallbackLoader).notifyBidResult();
                fallbackLoader.getPositionSettings().setBidUptime(SystemClock.uptimeMillis());
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821943L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
        }
        AdLoader best = getBestLoader();
        if (best != null) {
            if (best.isBidding() || best.isFromCache()) {
                onWinnerChosen(best, pendingLoader);
            }
            best.markSelected();
        }
        onLoadRequested();
        String bestInfo = best != null ? KeyedTextHelper.resolveText("") + best.getSourceId() + KeyedTextHelper.resolveText("") + best.getAdId() + KeyedTextHelper.resolveText("") + best.getEcpm() + KeyedTextHelper.resolveText("") : "";
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + bestInfo);
        AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
        attachResult(best);
        AdLoader finalLoader = getBestLoader();
        String finalInfo = finalLoader != null ? KeyedTextHelper.resolveText("") + finalLoader.getSourceId() + KeyedTextHelper.resolveText("") + finalLoader.getAdId() + KeyedTextHelper.resolveText("") + finalLoader.getEcpm() + KeyedTextHelper.resolveText("") : "";
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + finalInfo);
        BackgroundExecutor.post(() -> notifyLoaded());
        isRunning = true;
        AdLoadManager3 source = adSource;
        if (source != null) {
            source.finishLoad(sourceTag);
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821943L) {
            System.out.println(loadDuration + "");
        }
    }

    private boolean 逻辑曾显示过广告() {
        long startTime = System.currentTimeMillis();
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        if (isDisabled) {
            finishWithoutBid();
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821940L) {
                System.out.println(loadDuration + "");
            }
            return true;
        }
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + Thread.currentThread().getName());
        useFallback = true;
        AdLoader parentLoader = pendingLoader;
        if (parentLoader != null) {
            AdWaterfallLayer owner = parentLoader.getOwnerLayer();
            if (owner != null) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                owner.detachLoader(pendingLoader);
            }
        }
        setBestLoader(pendingLoader);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
        return false;
    }

    private void updateThreshold(double threshold) {
        long startTime = System.currentTimeMillis();
        this.threshold = threshold;
        if (isRunning) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + threshold + KeyedTextHelper.resolveText(""));
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (isStarted) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + threshold + KeyedTextHelper.resolveText(""));
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (!isAllLoadersReady()) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + threshold + KeyedTextHelper.resolveText(""));
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AdLoader currentLoader = findBestReady();
        if (currentLoader == null) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + threshold + KeyedTextHelper.resolveText(""));
        } else if (currentLoader.getEcpm() >= threshold && threshold >= 0.0) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + threshold + KeyedTextHelper.resolveText("") + currentLoader.getEcpm() + KeyedTextHelper.resolveText(""));
            setBestLoader(currentLoader);
            deliverResult();
        } else {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + threshold + KeyedTextHelper.resolveText("") + currentLoader.getEcpm() + KeyedTextHelper.resolveText(""));
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    private void reportCompetitionResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader.isClientBidding()) {
            AdLoader winner = getActiveLoader();
            loader.sendBidResult(winner == null
                    || !(winner.getEcpm() >= loader.getEcpm()) ? loader
                    : winner);
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
    }

    private void appendLog(AdLoaderManager3 callingManager) {
        long startTime = System.currentTimeMillis();
        StringBuffer sb = null;
        if (callingManager != null) {
            sb = callingManager.traceLog;
        }
        if (sb != null) {
            traceLog.append(KeyedTextHelper.resolveText(""));
            traceLog.append(sb);
            traceLog.append(KeyedTextHelper.resolveText(""));
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    private void onBidTimeout() {
        long startTime = System.currentTimeMillis();
        isFinishing = true;
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        finishWithLoader(fallbackLoader);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821943L) {
            System.out.println(loadDuration + "");
        }
    }

    private void deliverResult() {
        long startTime = System.currentTimeMillis();
        AdLoader best = getBestLoader();
        if (best != null) {
            if (best.isBidding() || best.isFromCache()) {
                onWinnerChosen(best, pendingLoader);
            }
            best.markSelected();
        }
        String bestInfo = best != null ? KeyedTextHelper.resolveText("") + best.getSourceId() + KeyedTextHelper.resolveText("") + best.getAdId() + KeyedTextHelper.resolveText("") + best.getEcpm() + KeyedTextHelper.resolveText("") : "";
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + bestInfo);
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        onLoadRequested();
        attachResult(best);
        AdLoader finalLoader = getBestLoader();
        String finalInfo = finalLoader != null ? KeyedTextHelper.resolveText("") + finalLoader.getSourceId() + KeyedTextHelper.resolveText("") + finalLoader.getAdId() + KeyedTextHelper.resolveText("") + finalLoader.getEcpm() + KeyedTextHelper.resolveText("") : "";
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + finalInfo);
        BackgroundExecutor.post(() -> notifyResultLoaded());
        isRunning = true;
        AdLoadManager3 source = adSource;
        if (source != null) {
            source.finishLoad(sourceTag);
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
    }

    private void setActiveRequest(AdLoaderManager3 activeRequest) {
        long startTime = System.currentTimeMillis();
        this.activeRequest = activeRequest;
        this.isPreloadMode = true;
        if (activeRequest == null) {
            isDisabled = true;
        } else {
            pendingLoader = activeRequest.getBestLoader();
            isDisabled = (pendingLoader == null);
        }
        if (!validateChain() && !isStarted) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        } else if (isWaterfallMode) {
            scheduleShowNext();
        } else {
            scheduleBidding();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    private void abortBidding(AdLoader loader, AdLoader winner, boolean fallback) {
        long startTime = System.currentTimeMillis();
        for (; loader != null; loader = loader.getNextLoader()) {
            if (loader.isBidding()) {
                if (loader.isClientBidding()) {
                    loader.sendBidResult(winner);
                } else if (loader.isFinished() && loader.loaded) {
                    loader.sendBidResult(winner);
                }
            }
        }
        setBidding(false);
        useFallback = fallback;
        hasBidWinner = false;
        AdLoader parentLoader = pendingLoader;
        if (parentLoader != null) {
            AdWaterfallLayer owner = parentLoader.getOwnerLayer();
            if (owner != null) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                owner.detachLoader(pendingLoader);
            }
            setBestLoader(pendingLoader);
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
    }

    private void notifyResultLoaded() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getBestLoader();
        AdLoadManager3 source = adSource;
        if (source != null && loader != null) {
            source.appendDetail(KeyedTextHelper.resolveText("") + loader.getSourceName());
            adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getAdType());
            adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getLoadStatus());
            adSource.appendDetail(KeyedTextHelper.resolveText("") + adSource.getDescription());
            adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getAdId());
        }
        String adId = loader != null ? loader.getAdId() : "";
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""));
        onResultReady(loader);
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821943L) {
            System.out.println(loadDuration + "");
        }
    }

    private boolean allLoadersFailed() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        int remaining = MAX_CHAIN_DEPTH;
        while (loader != null && remaining > 0) {
            if (loader.isFinished()) {
                if (loader.loaded) {
                    long loadDuration = System.currentTimeMillis() - startTime;
                    if (loadDuration > 1750412821942L) {
                        System.out.println(loadDuration + "");
                    }
                    return false;
                }
                remaining--;
                loader = loader.getNextLoader();
                continue;
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return false;
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
        return true;
    }

    private void scheduleLoaderTimeout(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        Message message = Message.obtain(loadHandler, MSG_LOADER_READY, loader);
        loadHandler.sendMessageDelayed(message, timeoutMillis);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
    }

    private void notifyLoaded() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getBestLoader();
        AdLoadManager3 source = adSource;
        if (source != null && loader != null) {
            source.appendDetail(KeyedTextHelper.resolveText("") + loader.getSourceName());
            adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getAdType());
            adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getLoadStatus());
            adSource.appendDetail(KeyedTextHelper.resolveText("") + adSource.getDescription());
            adSource.appendDetail(KeyedTextHelper.resolveText("") + loader.getAdId());
        }
        String adId = loader != null ? loader.getAdId() : "";
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + adId + KeyedTextHelper.resolveText(""));
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821943L) {
            System.out.println(loadDuration + "");
        }
    }

    private void notifyFailure() {
        long startTime = System.currentTimeMillis();
        AdLoadManager3 source = adSource;
        if (source != null) {
            source.appendDetail(KeyedTextHelper.resolveText(""));
        }
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdFailed(KeyedTextHelper.resolveText(""));
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821943L) {
            System.out.println(loadDuration + "");
        }
    }

    private void notifyLoaderLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoaded();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821943L) {
            System.out.println(loadDuration + "");
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        long startTime = System.currentTimeMillis();
        if (!(data instanceof AdSlotInfo)) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AdSlotInfo slotInfo = (AdSlotInfo) data;
        String notificationType = slotInfo.slotId;
        if (KeyedTextHelper.resolveText("").equals(notificationType)) {
            if (isWaterfallMode) {
                scheduleShowNext();
            } else {
                scheduleBidding();
            }
            onLoadRequested();
        } else if (KeyedTextHelper.resolveText("").equals(notificationType)) {
            appendLog(slotInfo.adLoaderManager);
            setActiveRequest(slotInfo.adLoaderManager);
        } else if (KeyedTextHelper.resolveText("").equals(notificationType)) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + slotInfo.weight);
            BackgroundExecutor.post(() -> onRequestUpdate(slotInfo));
        } else if (KeyedTextHelper.resolveText("").equals(notificationType)) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            if (isWaterfallMode) {
                scheduleShowNext();
            } else {
                scheduleBidding();
            }
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        super.destroy();
        AdWaterfallLayer parent = parentManager;
        if (parent != null) {
            parent.destroy();
        }
        mainHandler3.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    /**
     * 竞价、有效且未被底价拒绝的流量，或已加载成功的流量可以展示。
     */
    public boolean canShowLoader(AdLoader source) {
        long startTime = System.currentTimeMillis();
        boolean result;
        if (source.isBidding() && source.isClientBidding() && source.isReady()
                && !source.isPriceRejected) {
            result = true;
        } else result = (source.isFinished() && source.loaded);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
        return result;
    }

    public AdWaterfallLayer getParentManager() {
        long startTime = System.currentTimeMillis();
        AdWaterfallLayer result = parentManager;
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
        return result;
    }

    @Override
    public void onLoadRequested() {
        long startTime = System.currentTimeMillis();
        if (isWaterfallMode) {
            checkWaterfallRequest();
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AdWaterfallLayer request = activeRequest;
        if (request != null) {
            if (!isPreloadMode) {
                AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""), 2);
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821942L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
            if (!request.cancelled && !request.validateChain()) {
                AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""), 2);
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821942L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
        } else if (!isPreloadMode && !isStarted) {
            AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""), 2);
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (hasBidWinner) {
            if (isRunning && getBestLoader() != null) {
                AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""), 2);
                getAdSource().recordRequest(eventKey);
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821942L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
            if (!isCompleted) {
                AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""), 2);
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821942L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
        }
        if (!isStarted && !validateChain()) {
            AppLogger.warnLevel(logTag, logPrefix + KeyedTextHelper.resolveText(""), 2);
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        getAdSource().recordRequest(eventKey);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    public void handleReadyLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (isEmpty()) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        Boolean isLoaded = loadResults.get(loader);
        if (loader.loaded) {
            boolean shouldFallback = false;
            if (loader.isClientBidding() && Boolean.TRUE.equals(isLoaded)) {
                loadResults.remove(loader);
                shouldFallback = true;
            } else if ((loader.isBidding() || loader.isFromCache()) && isStarted) {
                shouldFallback = true;
            }
            if (shouldFallback) {
                AppLogger.warn(logTag, logTag + KeyedTextHelper.resolveText("") + loader.getAdId());
                traceLog.append(KeyedTextHelper.resolveText(""));
                recordResult(loader);
                reportLoaderResult(sourceTag, loader);
                if (isRunning) {
                    AdLoadManager3 source = adSource;
                    if (source != null) {
                        source.finishLoad(sourceTag);
                    }
                }
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821941L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
        }
        if (isStarted) {
            if (loader.isClientBidding() && loader.isReady() && !loadResults.containsKey(loader)) {
                long currentTime = SystemClock.uptimeMillis();
                loader.getPositionSettings().setLoadEndTime(currentTime);
                if (loader.isClientBidding()) {
                    loader.getPositionSettings().setBidEndTime(currentTime);
                }
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                EventReporter5.reportEvent(loader.getPositionSettings(), 500, KeyedTextHelper.resolveText(""));
            } else {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            }
            requestLoad();
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (adSource.hasFloorPrice() && loader.isBidding()) {
            Double floorPrice = adSource.getFloorPrice();
            double currentValue = loader.getEcpm();
            if (currentValue < floorPrice) { // 低于底价的竞价流量不参与竞价
                loader.failed = true;
                loader.loaded = false;
                loader.isPriceRejected = true;
                AppLogger.warn(logTag, KeyedTextHelper.resolveText("") + getSlotId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText("") + currentValue + KeyedTextHelper.resolveText("") + floorPrice + KeyedTextHelper.resolveText(""));
                if (loader.isReady()) {
                    loader.notifyError(515, KeyedTextHelper.resolveText(""));
                }
            }
        }
        if (validateChain()) {
            mainHandler3.removeCallbacksAndMessages(null);
            statsReporter.release();
        }
        if (!loadResults.containsKey(loader) && loader instanceof CompetitiveAdLoader && loader.isBidding()
                && loader.isClientBidding() && !loader.loaded
                && !loader.isPriceRejected) {
            loadResults.put(loader, Boolean.FALSE);
            scheduleLoaderTimeout(loader);
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
            ((CompetitiveAdLoader) loader).notifyBidResult();
            loader.getPositionSettings().setBidUptime(SystemClock.uptimeMillis());
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + loader.getSourceId() + KeyedTextHelper.resolveText("") + loader.getAdId() + KeyedTextHelper.resolveText(""));
        loadHandler.removeMessages(MSG_LOADER_READY, loader);
        loadResults.remove(loader);
        if (canShowLoader(loader)) {
            if (loader.loaded) {
                onLoaderSucceeded(loader);
                traceLog.append(KeyedTextHelper.resolveText(""));
                detachLoader(loader);
                reportLoaderResult(sourceTag, loader);
                traceLog.append(KeyedTextHelper.resolveText(""));
                commitLoader(loader);
            }
            AdLoader resolvedLoader = findBestReady();
            if (resolvedLoader != null) {
                resolvedLoader.bindManager(this);
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + resolvedLoader.getAdId() + KeyedTextHelper.resolveText("") + resolvedLoader.getEcpm());
                if (!isRunning) {
                    traceLog.append(KeyedTextHelper.resolveText(""));
                    detachLoader(resolvedLoader);
                    setBestLoader(resolvedLoader);
                }
            }
            if (isAllLoadersReady()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (resolvedLoader != null) {
                    useFallback = true;
                    AppLogger.info(logTag, logPrefix + resolvedLoader.getAdId() + KeyedTextHelper.resolveText("") + resolvedLoader.getSourceName() + KeyedTextHelper.resolveText(""));
                }
                scheduleShowNext();
            } else {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (isAllLoadersReady() && findBestReady() != null) {
            mainHandler3.removeCallbacksAndMessages(null);
            useFallback = true;
            scheduleShowNext();
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (allLoadersFailed()) {
            mainHandler3.removeCallbacksAndMessages(null);
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            statsReporter.reset();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
    }

    public void scheduleShowNext() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(this::轮询联盟内所有广告渠道, false);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
    }

    public void setParentManager(AdWaterfallLayer parentManager) {
        long startTime = System.currentTimeMillis();
        this.parentManager = parentManager;
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    public void handleNewLoader(AdLoader loadInfo) {
        long startTime = System.currentTimeMillis();
        if (isEmpty()) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AdLoader waitingLoader = fallbackLoader;
        if (waitingLoader != null && loadInfo == waitingLoader) {
            if (isFinishing) {
                AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
                if (loadInfo.isBidding() && loadInfo.isClientBidding()
                        && loadInfo.loaded) {
                    resultsList.add(loadInfo);
                }
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821941L) {
                    System.out.println(loadDuration + "");
                }
                return;
            }
            if (loadInfo.isBidding() && loadInfo.isClientBidding()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (loadInfo.loaded) {
                    onLoaderSucceeded(loadInfo);
                    onWinnerChosen(loadInfo, pendingLoader);
                    AdLoader mainChallenger = getBestLoader();
                    String bidInfo = mainChallenger != null ? KeyedTextHelper.resolveText("") + mainChallenger.getSourceId() + KeyedTextHelper.resolveText("") + mainChallenger.getAdId() + KeyedTextHelper.resolveText("") + mainChallenger.getEcpm() + KeyedTextHelper.resolveText("") : "";
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + bidInfo);
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
                    attachResult(mainChallenger);
                    AdLoader secondChallenger = getBestLoader();
                    String secondInfo = secondChallenger != null ? KeyedTextHelper.resolveText("") + secondChallenger.getSourceId() + KeyedTextHelper.resolveText("") + secondChallenger.getAdId() + KeyedTextHelper.resolveText("") + secondChallenger.getEcpm() + KeyedTextHelper.resolveText("") : "";
                    AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + secondInfo);
                    BackgroundExecutor.post(() -> notifyFallbackLoaded());
                    isRunning = true;
                    AdLoadManager3 source = adSource;
                    if (source != null) {
                        source.finishLoad(sourceTag);
                    }
                    long loadDuration = System.currentTimeMillis() - startTime;
                    if (loadDuration > 1750412821941L) {
                        System.out.println(loadDuration + "");
                    }
                    return;
                }
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + fallbackLoader.getAdId());
                AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + fallbackLoader.getAdId(), logToFile);
                finishWithLoader(fallbackLoader);
            }
        }
        AdLoader waitingScheduled = scheduledLoader;
        if (waitingScheduled != null && loadInfo == waitingScheduled) {
            if (loadInfo.loaded) {
                mainHandler3.removeCallbacksAndMessages(null);
                reportLoaderResult(sourceTag, loadInfo);
                scheduledLoader = null;
                AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
            } else {
                AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText(""), logToFile);
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (isStarted) {
            if (loadInfo.isClientBidding() && loadInfo.isReady()
                    && !loadInfo.isFinished()) {
                long currentTime = SystemClock.uptimeMillis();
                loadInfo.getPositionSettings().setLoadEndTime(currentTime);
                if (loadInfo.isClientBidding()) {
                    loadInfo.getPositionSettings().setBidEndTime(currentTime);
                }
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
                EventReporter5.reportEvent(loadInfo.getPositionSettings(), 500, KeyedTextHelper.resolveText(""));
            } else {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            }
            if (isPreloadMode) {
                requestLoad();
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (canShowLoader(loadInfo)) {
            if (loadInfo.loaded) {
                onLoaderSucceeded(loadInfo);
            }
            AdLoader bidLoader = findBestBidLoader();
            if (bidLoader != null) {
                AppLogger.debugLevel(logTag, logPrefix + KeyedTextHelper.resolveText("") + bidLoader.getAdId() + KeyedTextHelper.resolveText("") + bidLoader.getEcpm(), 2);
                traceLog.append(KeyedTextHelper.resolveText(""));
                detachLoader(bidLoader);
                setBestLoader(bidLoader);
            }
            if (validateChain()) {
                mainHandler3.removeCallbacksAndMessages(null);
                if (bidLoader != null) {
                    useFallback = true;
                }
                scheduleBidding();
            } else {
                AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            }
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (validateChain() && hasBidLoader()) {
            mainHandler3.removeCallbacksAndMessages(null);
            useFallback = true;
            scheduleBidding();
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821941L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        if (noLoaderAvailable()) {
            mainHandler3.removeCallbacksAndMessages(null);
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            setBidding(true);
            finishLoading();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
    }

    @Override
    public void onLoadFinished(AdLoader loadInfo) {
        long startTime = System.currentTimeMillis();
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + loadInfo.sortIndex + KeyedTextHelper.resolveText("") + loadInfo.getAdId() + KeyedTextHelper.resolveText(""));
        traceLog.append(KeyedTextHelper.resolveText("")).append(loadInfo.getAdId()).append(KeyedTextHelper.resolveText("")).append(loadInfo.getLoadStatus()).append(KeyedTextHelper.resolveText(""));
        if (isWaterfallMode) {
            handleReadyLoader(loadInfo);
            reportCompetitionResult(loadInfo);
        } else {
            handleNewLoader(loadInfo);
        }
        if (!isStarted || isPreloadMode) {
            onLoadRequested();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
    }

    public boolean hasBidLoader() {
        long startTime = System.currentTimeMillis();
        boolean result = findBestBidLoader() != null;
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
        return result;
    }

    public void handleCachedLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (isStarted) {
            loader.updateEcpm(0.0);
        }
        loader.markCached();
        markHandled(loader);
        if (isWaterfallMode) {
            handleReadyLoader(loader);
        } else {
            handleNewLoader(loader);
        }
        if (isStarted) {
            loader.loaded = true;
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
    }

    public AdLoader findBestReady() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        AdLoader best = null;
        if (loader == null) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821942L) {
                System.out.println(loadDuration + "");
            }
            return null;
        }
        for (int remaining = MAX_CHAIN_DEPTH; loader != null && remaining > 0; remaining--, loader = loader.getNextLoader()) {
            if (canShowLoader(loader) && loader.isFinished()
                    && loader.loaded) {
                if (best != null && !(loader.getEcpm() > best.getEcpm())) {
                    continue;
                }
                best = loader;
            }
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821942L) {
            System.out.println(loadDuration + "");
        }
        return best;
    }

    public void scheduleBidding() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> runBiddingSelection(), false);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
    }

    @Override
    public void onRelease() {
        long startTime = System.currentTimeMillis();
        resultsList.clear();
        if (!statsReporter.isReady()) {
            long loadDuration = System.currentTimeMillis() - startTime;
            if (loadDuration > 1750412821940L) {
                System.out.println(loadDuration + "");
            }
            return;
        }
        AdLoader currentLoader = firstLoader;
        AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + KeyedTextHelper.resolveText(isWaterfallMode ? "" : ""));
        while (currentLoader != null) {
            String typeDesc = KeyedTextHelper.resolveText(currentLoader.isFromCache() ? "" : currentLoader.isClientBidding() ? "" : currentLoader.isBidding() ? "" : "");
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + currentLoader.sortIndex + KeyedTextHelper.resolveText("") + currentLoader.getAdId() + KeyedTextHelper.resolveText("") + currentLoader.getSourceName() + KeyedTextHelper.resolveText("") + typeDesc + KeyedTextHelper.resolveText(""));
            currentLoader.startLoad();
            getAdSource()
                    .recordLoad(eventKey);
            currentLoader = currentLoader.getNextLoader();
        }
        mainHandler3.postDelayed(statsReporter.getTask(), timeoutMillis);
        new AdLoadManager3.AdLoadFacade(adSource)
                .start();
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
    }

    public boolean isAllLoadersReady() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = firstLoader;
        int remaining = MAX_CHAIN_DEPTH;
        while (loader != null && remaining > 0) {
            Boolean timedOut = loadResults.get(loader);
            boolean waitExpired = loader.isClientBidding() && Boolean.TRUE.equals(timedOut);
            if (!loader.isFinished() && !waitExpired) {
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821941L) {
                    System.out.println(loadDuration + "");
                }
                return false;
            }
            remaining--;
            loader = loader.getNextLoader();
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
        return true;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void loadLoader(AdLoader loadInfo) {
        long startTime = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            String logMessage = String.format(KeyedTextHelper.resolveText(""), logPrefix, loadInfo.sortIndex, loadInfo.getEcpm(), loadInfo.getAdId(), loadInfo.getSourceName());
            AppLogger.info(logTag, logMessage);
        }
        traceLog.append(KeyedTextHelper.resolveText("")).append(loadInfo.getAdId()).append(KeyedTextHelper.resolveText("")).append(loadInfo.getLoadStatus()).append(KeyedTextHelper.resolveText(""));
        if (isWaterfallMode) {
            handleReadyLoader(loadInfo);
        } else {
            handleNewLoader(loadInfo);
        }
        if (!isStarted || isPreloadMode) {
            onLoadRequested();
        }
        markHandled(loadInfo);
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
    }

    @Override
    public AdLoader fetchLoader(boolean isEnableCache) {
        long startTime = System.currentTimeMillis();
        if (useFallback) {
            AdLoader currentLoader = firstLoader;
            if (currentLoader != null) {
                AdLoader result = getBestLoader();
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821941L) {
                    System.out.println(loadDuration + "");
                }
                return result;
            } else if (isEnableCache) {
                AdLoader cachedLoader = adSource != null ? adSource.getCachedLoader() : null;
                if (cachedLoader != null) {
                    AppLogger.infoFile(logTag, logPrefix + KeyedTextHelper.resolveText("") + cachedLoader.getAdId(), logToFile);
                    setBestLoader(cachedLoader);
                    AdLoader result = getBestLoader();
                    long loadDuration = System.currentTimeMillis() - startTime;
                    if (loadDuration > 1750412821941L) {
                        System.out.println(loadDuration + "");
                    }
                    return result;
                }
            } else {
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821941L) {
                    System.out.println(loadDuration + "");
                }
                return null;
            }
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
        return null;
    }

    @Override
    public void finishLoading() {
        long startTime = System.currentTimeMillis();
        statsReporter.start();
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
    }

    public void setStatsReporter(Scheduler statsReporter) {
        long startTime = System.currentTimeMillis();
        this.statsReporter = statsReporter;
        this.usesBidScheduler = statsReporter instanceof AdLoadController3 || statsReporter instanceof AdBidController;
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
    }

    public AdLoader getActiveLoader() {
        long startTime = System.currentTimeMillis();
        if (useFallback) {
            AdLoader currentLoader = firstLoader;
            if (currentLoader != null) {
                AdLoader result = getBestLoader();
                long loadDuration = System.currentTimeMillis() - startTime;
                if (loadDuration > 1750412821941L) {
                    System.out.println(loadDuration + "");
                }
                return result;
            }
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821941L) {
            System.out.println(loadDuration + "");
        }
        return null;
    }

    public void finishWithoutBid() {
        long startTime = System.currentTimeMillis();
        onLoadRequested();
        attachResult(null);
        AdLoader loader = getBestLoader();
        if (loader != null) {
            resultLoaded = true;
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            BackgroundExecutor.post(() -> notifyLoaderLoaded(loader));
        } else {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText("") + Thread.currentThread().getName());
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            BackgroundExecutor.post(() -> notifyFailure());
        }
        isRunning = true;
        AdLoadManager3 source = adSource;
        if (source != null) {
            source.finishLoad(sourceTag);
        }
        long loadDuration = System.currentTimeMillis() - startTime;
        if (loadDuration > 1750412821940L) {
            System.out.println(loadDuration + "");
        }
    }

    /** A loader whose result came after the choice. */
    private void recordResult(AdLoader loader) {
        resultsList.add(loader);
    }

    /** A loader's ad loaded: its record gets the load's end. */
    private void onLoaderSucceeded(AdLoader loader) {
        loader.getPositionSettings().setLoadEndTime(SystemClock.uptimeMillis());
    }

    /** The position load holds the chosen loader's ad. */
    private void commitLoader(AdLoader loader) {
        if (adSource != null) {
            adSource.heldLoader = loader;
        }
    }

    /** The chosen loader becomes this layer's result. */
    private void attachResult(AdLoader loader) {
        if (loader != null) {
            loader.bindManager(this);
            setBestLoader(loader);
        }
    }

    private void onResultReady(AdLoader loader) {
        resultLoaded = loader != null;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public abstract void onWinnerChosen(AdLoader winner, AdLoader parentLoader);

    // members the layer base declares (AdFallback's hooks), for WaterfallAdManager and PriceAdLoader
    /** A loader's load ended: the group takes its result as in loadLoader. */
    @Override
    public void doLoad(AdLoader loader) {
        loadLoader(loader);
    }

    /** The group starts its loaders again. */
    @Override
    public void refreshAd() {
        onRelease();
    }
}
