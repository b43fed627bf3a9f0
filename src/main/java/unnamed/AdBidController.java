/*
 * Runs one bidding round for a waterfall session. It collects the best eCPM per source from the
 * session's loader chain, stops the ad source, and requests a position config carrying those
 * prices, with a five-second timeout armed on the session's handler. isReady runs first and may
 * end the round at once. Both getTask's runnable and release reach the one-shot stop. Results
 * arrive through onSuccess or onError, which cancel the timeout and finish in start.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdBidController implements Scheduler, AdLoadListener2 {

    /**
     * Lets the price collection and config request in stop run at most once per controller;
     * nothing shown sets it back to false.
     */
    private final AtomicBoolean requesting;

    private final AdLoadManager3 bidRequest;
    private final AdWaterfallManager session;
    private final Runnable timeoutRunnable;
    private final String logTag;

    private long startTime;
    private String logPrefix;
    /**
     * Set only when onSuccess attaches a non-empty config to an AdTerminalNode parent; start then
     * hands off to that parent instead of scheduling.
     */
    private volatile boolean adLoaded;
    /**
     * Once true, late onSuccess and onError callbacks return early, so a response arriving after
     * the timeout cannot restart the session a second time.
     */
    private volatile boolean timeoutFired;

    public static final int TIMEOUT_MS = 5_000;

    public AdBidController(AdWaterfallManager session) {
        this.session = session;
        this.logTag = session.logTag;
        this.bidRequest = session.adSource;
        this.requesting = new AtomicBoolean(false);
        this.timeoutFired = false;
        this.timeoutRunnable = this::handleTimeout;
    }

    /**
     * onError runs before the flag is set, so the timeout itself is still reported and restarts
     * the session; only callbacks arriving afterwards are dropped.
     */
    private void handleTimeout() {
        onError(500, TextDecoder.resolveText(""));
        timeoutFired = true;
    }

    /**
     * Serializing is skipped unless logging is enabled, since the result only feeds a debug
     * message; a null map also yields the empty string.
     */
    private String mapToJson(Map<?, ?> map) {
        if (map != null && AppLogger.isEnabled()) {
            return JSON.toJSONString(map);
        }
        return "";
    }

    private boolean isAdLoaded() {
        return adLoaded;
    }

    private void reportBestPrice(double maxPrice, String winnerKey, String adKey) {
        AdLoadManager3.AdLoadFacade facade = new AdLoadManager3.AdLoadFacade(bidRequest);
        facade.updateDuration(maxPrice, winnerKey, adKey);
    }

    // Keeps the highest price per source and reports the overall best one
    private Map<String, Double> collectBidPrices() {
        final Map<String, Double> priceMap = new HashMap<>();
        AdLoader node = session.firstLoader;
        String bestKey = TextDecoder.resolveText("");
        // Starting at 0 means -1 prices from non-bidding loaders never win. For example, A bidding
        // at 3.0, A not bidding and B bidding at 5.0 give {A=3.0, B=5.0} and a best of B at 5.0.
        double bestPrice = 0f;

        while (node != null) {
            if (node.isLoaded() || node.isFinished()) {
                final String adKey = node.getSource().getSourceType();
                double price = (node.isBidding() || node.isServerBidding())
                        ? node.getEcpm() : -1;

                if (!priceMap.containsKey(adKey)) {
                    priceMap.put(adKey, price);
                } else {
                    double stored = priceMap.get(adKey) != null ? priceMap.get(adKey) : -1;
                    if (price > stored) {
                        priceMap.put(adKey, price);
                    }
                }
                if (price > bestPrice) {
                    bestKey = adKey;
                    bestPrice = price;
                }
            }
            node = node.getNextLoader();
        }
        // If no loader bid above 0, the report carries price 0 and the initial key.
        reportBestPrice(bestPrice, bestKey, session.sessionState.getDescription());
        return priceMap;
    }

    private void markFinished() {
        session.isDisabled = true;
        session.isPreloadMode = true;
    }

    private void startRequest() {
        session.isStarted = true;
        AppLogger.info(logTag, logPrefix + TextDecoder.resolveText(""));
        stop();
    }

    @Override
    public void onError(int code, String message) {
        AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText("") + code + TextDecoder.resolveText("") + message);
        // A response has arrived, so the pending timeout is cancelled before deciding whether to
        // act on it.
        session.loadHandler.removeCallbacks(timeoutRunnable);

        if (timeoutFired || bidRequest == null || bidRequest.isDestroyed()) {
            return;
        }

        long createTime = SystemClock.uptimeMillis();
        AdPositionSettings settings = new AdPositionSettings();
        settings.setCachedIndex(bidRequest.hashCode());
        settings.setPositionId(session.sessionState.getDescription());
        settings.setTag(bidRequest.getPlacementId());
        // startTime is when reportPrices issued the config request, so the event carries both
        // request and failure times.
        settings.setDeadlineMillis(startTime);
        settings.setCreatedMillis(createTime);
        settings.setExtra(TextDecoder.resolveText(""));
        settings.setLevel2(code);
        settings.setCategory2(message);
        settings.setSessionKey(TextDecoder.resolveText(""));
        settings.setFlagsBinary(bidRequest.getFlagsBinary());
        settings.setTypeCode(4);

        EventReporter5.reportSerializedObject(settings);
        start();
    }

    @Override
    public Runnable getTask() {
        return this::startRequest;
    }

    @Override
    public void reset() {
        // The session stays marked loaded only when some loader is ready; otherwise the loader
        // chain is cleared before the next show is scheduled.
        AdLoader winner = session.findBestReady();
        session.hasLoaded = winner != null;
        if (!session.hasLoaded) {
            session.clearChain(true);
        }
        session.scheduleShowNext();
    }

    @Override
    public void start() {
        // Hands off to the parent only after a config was attached; otherwise the round ends and
        // the session continues in waterfall mode or starts a new bidding pass.
        if (session.parentManager != null && isAdLoaded()) {
            AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText(""));
            session.parentManager.onRelease();
        } else {
            if (!isAdLoaded()) {
                AppLogger.info(logTag, logPrefix + TextDecoder.resolveText(""));
            } else {
                AppLogger.info(logTag, logPrefix + TextDecoder.resolveText(""));
            }
            session.hasLoaded = false;
            markFinished();
            if (session.isWaterfallMode) {
                session.scheduleShowNext();
            } else {
                session.scheduleBidding();
            }
        }
    }

    @Override
    public void onSuccess(final PositionConfigBean configBean) {
        AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText(""));
        session.loadHandler.removeCallbacks(timeoutRunnable);

        // A timed-out round was already handled through onError, so a late success is ignored.
        if (timeoutFired) {
            AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText(""));
            return;
        }

        final boolean hasAdConfig = configBean != null
                && configBean.getAdConfig() != null
                && configBean.getAdConfig().size() != 0;

        if (hasAdConfig) {
            // A config can only be attached to an AdTerminalNode parent; any other parent,
            // including none, turns the success into error -500.
            if (!(session.parentManager instanceof AdTerminalNode)) {
                AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText(""));
                onError(-500, TextDecoder.resolveText(""));
            } else {
                AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText(""));
                adLoaded = true;
                // Measured from when reportPrices sent the request, giving the config load time.
                long elapsed = SystemClock.uptimeMillis() - startTime;
                AdTerminalNode terminal = (AdTerminalNode) session.parentManager;
                terminal.recordLoadTime(elapsed);
                terminal.attachConfig(configBean);
                start();
            }
        } else {
            AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText(""));
            onError(-500, TextDecoder.resolveText(""));
        }
    }

    @Override
    public void stop() {
        // Whichever of startRequest and release arrives first does the work; later calls return
        // here.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        final Map<String, Double> priceMap = collectBidPrices();
        AdLoadManager3.AdLoadFacade facade = new AdLoadManager3.AdLoadFacade(session.adSource);
        facade.stop();
        // Armed before the request goes out, so even a callback delivered during loadConfig can
        // still cancel it.
        session.loadHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        reportPrices(priceMap, this);
    }

    @Override
    public boolean isReady() {
        logPrefix = session.logPrefix;
        // Without a parent manager nothing can receive a config, so the session is flagged
        // disabled and in preload mode up front.
        if (session.parentManager == null) {
            markFinished();
        }
        AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText(""));
        // An empty session ends the round immediately through start, and false tells the scheduler
        // not to run the task.
        if (session.isEmpty()) {
            AppLogger.info(logTag, logPrefix + TextDecoder.resolveText(""));
            markFinished();
            start();
            return false;
        }
        return true;
    }

    @Override
    public void release() {
        if (session.isFrozen) {
            return;
        }
        session.isFrozen = true;
        AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText(""));
        stop();
    }

    public void reportPrices(Map<String, Double> priceMap, AdLoadListener2 listener) {
        if (SdkManager.isConfigEnabled()) {
            AppLogger.debug(logTag, logPrefix + TextDecoder.resolveText("") + mapToJson(priceMap));
        }
        AdLoadRequest request = AdLoadRequest.newBuilder()
                .setAppId(session.sessionState.getAlias())
                .setSlotId(session.getSlotId())
                .setAdKey(session.sessionState.getDescription())
                .setPositionKey(session.sessionState.getLabel())
                .setBidSource(session.adSource.getBidSource())
                .setBidCount(session.adSource.getBidCount())
                .setRequestType(1)
                .setPrices(priceMap)
                .setListener(listener)
                .build();

        // Recorded just before loading so onSuccess can compute elapsed time and onError can
        // report the request time.
        startTime = SystemClock.uptimeMillis();
        AdPositionConfigLoader.getInstance(session.sessionState.getContext()).loadConfig(request);
    }
}
