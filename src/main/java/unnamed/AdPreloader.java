/*
 * Tracks one ad position's request lifecycle in a single AdPositionSettings record (requestInfo)
 * and reports it through EventReporter5 when a request starts, a load starts and a waterfall
 * result is known. Callers feed configuration through bindConfig and the applyAutoStrategy
 * methods. loadAd then reads the owner's cache, plan record and layer chain to fill in pricing and
 * a load index. bindLoader and applyLoadResult record success or failure and hand off to
 * prepareRequest, which recomputes the index and reports the waterfall. Two AtomicBooleans gate
 * sessions: initRequest sets a new session id and marks initialized, loadAd marks loading, and
 * prepareRequest usually clears both.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdPreloader {
    public static final String LOG_TAG = KeyedTextHelper.resolveText("");
    public static final boolean DEBUG = false;

    /**
     * These two values do three jobs: they are the stateFilter passed to notifyState, the strategy
     * mode written by applyAutoStrategyOff/On, and (STATE_ONE only) the load status set by
     * useAutoStrategy.
     */
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;

    private final String adPosId;
    /**
     * The one mutable record that every setter writes and every EventReporter5 call receives;
     * getRequestInfo hands out this same reference.
     */
    private final AdPositionSettings requestInfo;
    /**
     * True once initRequest has produced a session id; prepareRequest clears it so the next loadAd
     * or ensureReady creates a fresh id.
     */
    private final AtomicBoolean initialized;
    /**
     * Set by loadAd only after its session and slot guards pass, and cleared together with
     * initialized in prepareRequest.
     */
    private final AtomicBoolean loading;
    /**
     * Uptime of the first logCacheEvent since construction or reset; null means getRequestTime
     * falls back to the current uptime.
     */
    private Long requestStartTime;

    /**
     * The position id goes both into the field and into the record; bindConfig writes it into the
     * record again from the field.
     */
    public AdPreloader(String adPosId) {
        this.adPosId = adPosId;
        this.requestInfo = new AdPositionSettings();
        this.requestInfo.setPositionId(adPosId);
        this.initialized = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
    }

    /**
     * Does nothing unless SdkManager has a config and reports ready. STATE_ZERO only marks the
     * config active, while STATE_ONE can also open a session.
     */
    private void notifyState(int stateFilter, String stateKey) {
        long t0 = System.currentTimeMillis();
        AdLoaderConfig sdkConfig = SdkManager.getSdkConfig();
        if (sdkConfig != null && SdkManager.isReady()) {
            sdkConfig.setActive(true);

            // Start a request session if none has been created yet
            if (stateFilter == STATE_ONE && TextUtils.isEmpty(requestInfo.getSessionId())) {
                // onAdRequest returns early when the config is not cached, so the session id can
                // still be null afterwards; loadAd checks for that right after this call.
                onAdRequest(stateKey);
            }
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822120L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * The record carries resolveChain's index as its cached index when the waterfall event is
     * reported, so the index must be set before the report call.
     */
    private void applyAdChain(AdWaterfallLayer adChain) {
        long t0 = System.currentTimeMillis();
        requestInfo.setCachedIndex(resolveChain(adChain));
        logDebug(KeyedTextHelper.resolveText(""));
        EventReporter5.reportWaterfall(requestInfo);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Forwards to loadAd; ensureReady uses it to rerun a load after it has checked the session
     * state.
     */
    private void handleLoaderResult(AdLoadManager3 owner) {
        long t0 = System.currentTimeMillis();
        logDebug(KeyedTextHelper.resolveText(""));
        loadAd(owner);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Returns -1 when there is no chain and -2 when unwrapping yields no layer. Otherwise it walks
     * the layers and returns 0, a priority, or -2 when no layer decides. Example: root not
     * bidding, first layer not loaded, not report-only, not every loader ready, chain not valid,
     * not bidding, priority 3 gives 3.
     */
    private int chooseAdIndex(AdWaterfallLayer root) {
        long t0 = System.currentTimeMillis();
        logDebug(KeyedTextHelper.resolveText(""));
        // Starts at -1 but is read only after a report-only last layer, where it has just been set
        // to -2, so the fall-through result is always -2.
        int fallback = -1;
        if (root == null) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822120L) {
                System.out.println(len + "");
            }
            return -1;
        }

        AdWaterfallLayer candidate = unwrapChain(root);
        // Also the value returned when a loaded layer stops the walk, because that branch breaks
        // without assigning result.
        int result = -2;
        if (candidate == null) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822120L) {
                System.out.println(len + "");
            }
            return -2;
        }

        // Walk the waterfall until a layer decides the index
        while (true) {
            logDebug(KeyedTextHelper.resolveText("") + candidate.getPriority());
            boolean ready = candidate.hasLoaded;
            boolean notificationOnly = candidate.reportEnabled;

            if (ready) {
                logDebug(KeyedTextHelper.resolveText("") + candidate.getPriority());
                break;
            }
            // Report-only layers are skipped without looking at their loaders; if such a layer is
            // the last one, the null check below ends the walk with -2.
            if (notificationOnly) {
                if (candidate.getNextLayer() == null) {
                    logDebug(KeyedTextHelper.resolveText(""));
                    fallback = -2;
                }
                candidate = candidate.getNextLayer();
            } else {
                boolean exceed = !candidate.allLoadersReady();
                boolean manager = candidate.validateChain();

                // A valid chain yields 0 only when the root bids or the current layer is an
                // AdTerminalNode; otherwise the loader checks below still apply.
                if (manager && (root.isBidding() || candidate instanceof AdTerminalNode)) {
                    result = 0;
                    logDebug(KeyedTextHelper.resolveText("") + "0");
                    break;
                }
                // When not every loader is ready, a non-bidding layer answers with its own
                // priority. A bidding layer answers with its best loader's priority, or keeps -2
                // if it has no best loader.
                if (exceed) {
                    if (!candidate.isBidding()) {
                        result = candidate.getPriority();
                        logDebug(KeyedTextHelper.resolveText("") + result);
                        break;
                    }
                    AdLoader chainLoader = candidate.getBestLoader();
                    if (chainLoader != null) {
                        result = chainLoader.getPriority();
                    }
                    logDebug(KeyedTextHelper.resolveText("") + result);
                    break;
                }
                if (candidate.getNextLayer() == null) {
                    logDebug(KeyedTextHelper.resolveText(""));
                    break;
                }
                candidate = candidate.getNextLayer();
            }
            // Only the report-only branch can move candidate to null; the other branch breaks
            // before stepping past the last layer.
            if (candidate == null) {
                result = fallback;
                break;
            }
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822120L) {
            System.out.println(len + "");
        }
        return result;
    }

    private void logTiming(String message) {
        long t0 = System.currentTimeMillis();
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822120L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Yields the listener's ad unit id, or null without a listener. notifyState may pass it on to
     * onAdRequest, which stores only non-empty ids.
     */
    private String extractKey(AdState2 state) {
        long t0 = System.currentTimeMillis();
        String stateKey = state != null ? state.getAdUnitId() : null;
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return stateKey;
    }

    /**
     * Returns root unchanged unless its priority is 0 and it is an AdWaterfallManager; in that
     * case it returns getParentManager's result, which callers map to -2 when it is null.
     */
    private AdWaterfallLayer unwrapChain(AdWaterfallLayer root) {
        long t0 = System.currentTimeMillis();
        AdWaterfallLayer candidate = root;
        // A manager layer at index 0 delegates to its first child layer
        if (candidate.getPriority() == 0 && candidate instanceof AdWaterfallManager) {
            candidate = ((AdWaterfallManager) candidate).getParentManager();
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822120L) {
            System.out.println(len + "");
        }
        return candidate;
    }

    private void prepareRequest(AdLoadManager3 owner) {
        long t0 = System.currentTimeMillis();
        // A 500 result code is the only case that can activate the position's record and skip
        // resetting the flags and the waterfall report below.
        boolean filterGroup = requestInfo.getResultCode() == 500;
        boolean flagSeen = false;

        if (filterGroup) {
            String target = requestInfo.getPositionId();
            if (!TextUtils.isEmpty(target)) {
                Record entry = owner.getRecord(target);
                // Only an inactive record is switched on. A second 500 for the same position finds
                // it active, so that call takes the normal reset-and-report path.
                if (!entry.getActive()) {
                    entry.setActive(true);
                    flagSeen = true;
                }
            }
        }

        // loadIndex comes from chooseAdIndex, while applyAdChain below stores resolveChain's
        // result as the cached index; the two walks use different rules.
        requestInfo.setLoadIndex(chooseAdIndex(owner.getFirstLayer()));

        if (!flagSeen) {
            // Clearing both flags makes the next ensureReady or loadAd generate a new session id
            // through initRequest.
            loading.set(false);
            initialized.set(false);
            applyAdChain(owner.getFirstLayer());
        } else {
            logDebug(KeyedTextHelper.resolveText(""));
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Does nothing when the request is both initialized and loading. Otherwise it opens a session
     * if none is initialized and then reruns loadAd. Example: initialized true, loading false
     * keeps the current session id and reloads.
     */
    private void ensureReady(AdLoadManager3 owner) {
        long t0 = System.currentTimeMillis();
        boolean isInitialized = initialized.get();
        boolean isLoading = loading.get();

        if (!isInitialized || !isLoading) {
            if (!isInitialized) {
                logDebug(KeyedTextHelper.resolveText(""));
                initRequest();
            } else {
                logDebug(KeyedTextHelper.resolveText(""));
            }
            handleLoaderResult(owner);
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Called by ensureReady, by loadAd when the flag is unset, and by onAdRequest on every cached
     * request, so an existing session id can be replaced.
     */
    private void initRequest() {
        long t0 = System.currentTimeMillis();
        requestInfo.setSessionId(SeedProvider.generate());
        String seedLog = KeyedTextHelper.resolveText("");
        logTiming(seedLog + requestInfo.getSessionId());
        initialized.set(true);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822120L) {
            System.out.println(len + "");
        }
    }

    private void logDebug(String message) {
        long t0 = System.currentTimeMillis();
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822120L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Load status 2 in the codes used here: 0 after reset, 1 strategy applied, 2 no ad config, 3
     * cache without loader, 4 cache with loader.
     */
    public void markStatusError() {
        long t0 = System.currentTimeMillis();
        requestInfo.setLoadStatus(2);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Uses STATE_ZERO, so at most the SDK config is marked active; no session is started and the
     * message is not written into the record.
     */
    public void reportError(String message) {
        long t0 = System.currentTimeMillis();
        notifyState(STATE_ZERO, message);
        logDebug(KeyedTextHelper.resolveText(""));
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Records a successful load. It needs an existing session id and a cached SDK config,
     * otherwise the record is left untouched.
     */
    public void bindLoader(AdLoadManager3 owner, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        if (requestInfo.getSessionId() == null || !SdkManager.getSdkConfig().isCached()) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822119L) {
                System.out.println(len + "");
            }
            return;
        }

        if (loader != null) {
            requestInfo.setEcpm(loader.getEcpm());
            requestInfo.setBidEcpm(loader.getBidEcpm());
        }

        requestInfo.setSuccess(true);
        requestInfo.setTypeCode(0);
        // Because the code is 200, prepareRequest always clears the flags and reports the
        // waterfall when called from here.
        requestInfo.setResultCode(200);
        requestInfo.setMessage("");
        logDebug(KeyedTextHelper.resolveText(""));
        prepareRequest(owner);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Uses uptime, not wall-clock time, in both branches; phase only appears in the log line.
     */
    public long getRequestTime(String phase) {
        long t0 = System.currentTimeMillis();

        Long base = requestStartTime;
        long value;
        if (base != null) {
            value = base;
        } else {
            value = SystemClock.uptimeMillis();
        }

        logDebug(KeyedTextHelper.resolveText("") + adPosId + KeyedTextHelper.resolveText("") + phase + KeyedTextHelper.resolveText("") + value);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return value;
    }

    /**
     * Refreshes the record for a new load attempt: session and slot guards, timestamps, plan
     * pricing, cache status or chosen index, then the load-start report.
     */
    public void loadAd(AdLoadManager3 owner) {
        long t0 = System.currentTimeMillis();
        AdLoader loader = owner.getCachedLoader();
        AdState2 state = owner.getAdListener();
        // The first layer's slot id both gates the load and keys the owner record that supplies
        // the plan; with no chain it is empty and the load stops below.
        String stateKeyForLog = owner.getFirstLayer() != null ? owner.getFirstLayer().getSlotId() : "";
        // May open a session through onAdRequest when the SDK is ready and no session id exists
        // yet.
        notifyState(STATE_ONE, extractKey(state));

        String appKey = requestInfo.getSessionId();
        if (appKey == null) {
            logDebug(KeyedTextHelper.resolveText(""));
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822119L) {
                System.out.println(len + "");
            }
            return;
        }

        if (TextUtils.isEmpty(stateKeyForLog)) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822119L) {
                System.out.println(len + "");
            }
            return;
        }

        // Marked only after both guards pass, so an early return leaves loading as it was.
        loading.set(true);
        long now = SystemClock.uptimeMillis();
        requestInfo.setLoadTime(now);
        // The first load time survives later loadAd calls and is cleared only by reset.
        if (requestInfo.getFirstLoadTime() == null) {
            requestInfo.setFirstLoadTime(now);
        }

        // Both values are only logged; neither affects the load decision.
        long duration = requestInfo.getLoadEndTime() - requestInfo.getStartTime();
        long babyBirthday = requestInfo.getTimeout();
        logDebug(KeyedTextHelper.resolveText("") + duration + KeyedTextHelper.resolveText("") + babyBirthday);

        AdPositionSettings plan = owner.getRecord(stateKeyForLog).getOwner();

        // A plan with a non-empty id supplies pricing and names. Without one, strategy mode 1 sets
        // floor -1 and blanks the plan, and other modes set floor 0 and keep the previous plan id,
        // name and ecpm.
        if (plan != null && !TextUtils.isEmpty(plan.getPlanId())) {
            requestInfo.setEcpm(plan.getEcpm());
            requestInfo.setBidEcpm(plan.getBidEcpm());
            requestInfo.setFloorPrice(plan.getFloorPrice());
            requestInfo.setPlanId(plan.getPlanId());
            requestInfo.setPlanName(plan.getPlanName());
        } else {
            if (requestInfo.getStrategyMode() == 1) {
                requestInfo.setFloorPrice(-1.0);
                requestInfo.setPlanId("");
                requestInfo.setPlanName("");
            } else {
                requestInfo.setFloorPrice(0.0);
            }
        }

        // Cleared on every call so a stale cached flag from an earlier load is not reported.
        requestInfo.setCached(false);
        // With a cache the index is fixed at -2 and the status records whether a cached loader
        // exists (4) or not (3); without a cache the layer walk picks the index.
        if (new AdLoadManager3.AdLoadFacade(owner).hasCache()) {
            if (loader != null) {
                requestInfo.setCached(true);
                requestInfo.setLoadStatus(4);
            } else {
                requestInfo.setLoadStatus(3);
            }
            requestInfo.setLoadIndex(-2);
        } else {
            long selectStart = System.currentTimeMillis();
            int chosenIndex = chooseAdIndex(owner.getFirstLayer());
            requestInfo.setLoadIndex(chosenIndex);
            long elapsed = System.currentTimeMillis() - selectStart;
            logDebug(KeyedTextHelper.resolveText("") + requestInfo.getLoadIndex() + KeyedTextHelper.resolveText("") + elapsed + KeyedTextHelper.resolveText(""));
        }

        // Set once from the record's creation time until reset clears it.
        if (requestInfo.getInitTime() == null) {
            requestInfo.setInitTime(requestInfo.getCreatedMillis());
        }

        // The session guard above already ensured an id exists, so this fires only after
        // prepareRequest cleared the flag, and then replaces the id before reporting.
        if (initialized.compareAndSet(false, true)) {
            logDebug(KeyedTextHelper.resolveText(""));
            initRequest();
        }

        logDebug(KeyedTextHelper.resolveText(""));
        EventReporter5.reportLoadStart(requestInfo);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Returns the live record, not a copy, so callers' changes show up in later reports.
     */
    public AdPositionSettings getRequestInfo() {
        long t0 = System.currentTimeMillis();
        AdPositionSettings result = requestInfo;
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return result;
    }

    /**
     * Copies the position's labels and strategy ids from config and stores triggerId. config must
     * not be null.
     */
    public void bindConfig(PositionConfigBean config, String triggerId) {
        long t0 = System.currentTimeMillis();
        requestInfo.setPositionId(adPosId);
        requestInfo.setAdPosName(config.getAdPosName());
        requestInfo.setAdPositionType(config.getAdPositionType());
        requestInfo.setAdPositionTypeName(config.getAdPositionTypeName());
        requestInfo.setVAdPosId(config.getVAdPosId());
        requestInfo.setVadPosName(config.getVadPosName());
        requestInfo.setStgId(config.getStgId());
        requestInfo.setStgName(config.getStgName());
        requestInfo.setCrowdId(config.getCrowdId());
        requestInfo.setTriggerId(triggerId);

        // Priority is taken from the last ad config entry's getPriorityS. Example: three entries
        // with the last at 5 gives 5; an empty or null list, or a null last entry, gives 0.
        int priority = 0;
        if (config.getAdConfig() != null && config.getAdConfig().size() > 0) {
            PositionConfigBean.PositionConfigItem lastItem = config.getAdConfig().get(config.getAdConfig().size() - 1);
            priority = lastItem != null ? lastItem.getPriorityS() : 0;
        }
        requestInfo.setPriority(priority);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * In this class the timeout is only read for loadAd's log line; reset sets it back to 0.
     */
    public void setTimeout(long timeout) {
        long t0 = System.currentTimeMillis();
        requestInfo.setTimeout(timeout);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Returns the session id, which is null until the first initRequest.
     */
    public String getCurrentAdId() {
        long t0 = System.currentTimeMillis();
        String result = requestInfo.getSessionId();
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return result;
    }

    public void applyChain(AdWaterfallLayer adChain) {
        long t0 = System.currentTimeMillis();
        String chainLog = KeyedTextHelper.resolveText("");
        logDebug(chainLog);
        applyAdChain(adChain);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Writes STATE_ONE as a load status, not as a strategy mode.
     */
    public void useAutoStrategy() {
        long t0 = System.currentTimeMillis();
        requestInfo.setLoadStatus(STATE_ONE);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Stores a non-empty request id even when the config is not cached. Only a cached config
     * stamps the request time, generates a new session id and reports the request.
     */
    public void onAdRequest(String requestId) {
        long t0 = System.currentTimeMillis();
        if (!TextUtils.isEmpty(requestId)) {
            requestInfo.setRequestId(requestId);
        }

        if (!SdkManager.getSdkConfig().isCached()) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822119L) {
                System.out.println(len + "");
            }
            return;
        }

        requestInfo.setRequestTime(SystemClock.uptimeMillis());
        logDebug(KeyedTextHelper.resolveText(""));
        initRequest();
        EventReporter5.reportRequest(requestInfo);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Ignored unless the SDK config is cached. ensureReady may trigger a full loadAd first, and
     * only the first event after construction or reset sets the start time.
     */
    public void logCacheEvent(AdLoadManager3 owner, String target, String eventType) {
        long t0 = System.currentTimeMillis();
        if (!SdkManager.getSdkConfig().isCached()) {
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822119L) {
                System.out.println(len + "");
            }
            return;
        }

        ensureReady(owner);

        if (requestStartTime == null) {
            long now = SystemClock.uptimeMillis();
            logDebug(KeyedTextHelper.resolveText("") + target + KeyedTextHelper.resolveText("") + eventType + KeyedTextHelper.resolveText("") + now);
            requestStartTime = now;
        } else {
            logDebug(KeyedTextHelper.resolveText("") + target + KeyedTextHelper.resolveText("") + eventType + KeyedTextHelper.resolveText("") + SystemClock.uptimeMillis() + KeyedTextHelper.resolveText("") + requestStartTime);
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Adopts the match key as the auto strategy id unless it is empty or equal to the current one;
     * a null match counts as empty.
     */
    public void syncKey(RangeLookup.RangeMatch result) {
        long t0 = System.currentTimeMillis();
        String matchKey = result != null ? result.key : null;
        if (TextUtils.isEmpty(matchKey)) {
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822119L) {
                System.out.println(len + "");
            }
            return;
        }

        String currentKey = requestInfo.getAutoStrategyId();
        if (TextUtils.isEmpty(currentKey) || !matchKey.equals(currentKey)) {
            requestInfo.setAutoStrategyId(matchKey);
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * A 701 status is ignored entirely. Otherwise this records a failure under the same session
     * and cache guards as bindLoader.
     */
    public void applyLoadResult(AdLoadManager3 owner, AdLoader loader, ApiResult api) {
        long t0 = System.currentTimeMillis();
        if (api != null && api.getStatus() == 701) {
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822119L) {
                System.out.println(len + "");
            }
            return;
        }

        if (requestInfo.getSessionId() == null || !SdkManager.getSdkConfig().isCached()) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822119L) {
                System.out.println(len + "");
            }
            return;
        }

        if (loader != null) {
            requestInfo.setEcpm(loader.getEcpm());
            requestInfo.setBidEcpm(loader.getBidEcpm());
        }

        requestInfo.setSuccess(false);
        // With a null api the previous result code stays, so an earlier 500 can still steer
        // prepareRequest into its record-activation branch.
        if (api != null) {
            requestInfo.setResultCode(api.getStatus());
            requestInfo.setMessage(api.getMessage());
        }
        String apiLog = KeyedTextHelper.resolveText("");
        logDebug(apiLog);
        prepareRequest(owner);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
    }

    /**
     * Strategy mode 0 makes loadAd set floor 0 when no plan is found. Load status becomes 1 with a
     * non-empty ad config and 2 without.
     */
    public void applyAutoStrategyOff(PositionConfigBean config) {
        long t0 = System.currentTimeMillis();
        requestInfo.setStrategyMode(STATE_ZERO);
        requestInfo.setAutoStrategyId(config.getAutoStrategyId());
        requestInfo.setAutoStrategyType(config.getAutoStrategyType());

        boolean hasChain = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (hasChain) {
            useAutoStrategy();
        } else {
            markStatusError();
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Strategy mode 1 makes loadAd set floor -1 and blank the plan when no plan is found; the load
     * status follows the same rule as applyAutoStrategyOff.
     */
    public void applyAutoStrategyOn(PositionConfigBean config) {
        long t0 = System.currentTimeMillis();
        requestInfo.setStrategyMode(STATE_ONE);
        requestInfo.setAutoStrategyId(config.getAutoStrategyId());
        requestInfo.setAutoStrategyType(config.getAutoStrategyType());

        boolean hasChain = config.getAdConfig() != null && config.getAdConfig().size() > 0;
        if (hasChain) {
            useAutoStrategy();
        } else {
            markStatusError();
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }

    /**
     * Returns -1 for a null root or an AdChainLoader and -2 when unwrapping yields no layer.
     * Otherwise it returns the first layer that has a cache or is loaded. Example: priorities 1,
     * 2, 3, none cached, layer 2 loaded gives 2.
     */
    public int resolveChain(AdWaterfallLayer root) {
        long t0 = System.currentTimeMillis();
        logDebug(KeyedTextHelper.resolveText(""));
        if (root == null) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822120L) {
                System.out.println(len + "");
            }
            return -1;
        }

        AdWaterfallLayer candidate = unwrapChain(root);
        if (candidate == null) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822120L) {
                System.out.println(len + "");
            }
            return -2;
        }

        if (candidate instanceof AdChainLoader) {
            logDebug(KeyedTextHelper.resolveText(""));
            long len = System.currentTimeMillis() - t0;
            if (len > 1750412822120L) {
                System.out.println(len + "");
            }
            return -1;
        }

        int result = -1;
        while (candidate != null) {
            logDebug(KeyedTextHelper.resolveText("") + candidate.getPriority());

            if (candidate.hasCache()) {
                result = candidate.getPriority();
                logDebug(KeyedTextHelper.resolveText("") + result);
                break;
            } else {
                boolean isLast = candidate.getNextLayer() == null;
                boolean isAuto = candidate.sessionState.isVisible();

                // A last layer whose session state is visible ends the walk with -1 even if it is
                // loaded, because this check runs before the loaded check.
                if (isLast && isAuto) {
                    logDebug(KeyedTextHelper.resolveText(""));
                    long len = System.currentTimeMillis() - t0;
                    if (len > 1750412822120L) {
                        System.out.println(len + "");
                    }
                    return -1;
                }

                if (candidate.hasLoaded) {
                    result = candidate.getPriority();
                    break;
                } else {
                    candidate = candidate.getNextLayer();
                }
            }
        }
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822120L) {
            System.out.println(len + "");
        }
        return result;
    }

    /**
     * Clears timing, pricing, plan and status fields but keeps the session id, both flags and the
     * position labels.
     */
    public void reset() {
        long t0 = System.currentTimeMillis();
        requestInfo.setTimeout(0L);
        requestStartTime = null;
        // Mode 2 is neither STATE_ZERO nor STATE_ONE, so loadAd sets floor 0 without a plan until
        // an applyAutoStrategy call sets a mode.
        requestInfo.setStrategyMode(2);
        requestInfo.setInitTime(null);
        requestInfo.setFirstLoadTime(null);
        requestInfo.setLoadIndex(-1);
        requestInfo.setEcpm(0.0);
        requestInfo.setBidEcpm(0.0);
        requestInfo.setFloorPrice(-1.0);
        requestInfo.setPlanName("");
        requestInfo.setPlanId("");
        requestInfo.setLoadStatus(0);
        long len = System.currentTimeMillis() - t0;
        if (len > 1750412822119L) {
            System.out.println(len + "");
        }
        return;
    }
}
