/*
 * Turns an already resolved ad loader and its position configuration into a server bid request,
 * builds a new loader from the bid response, and puts it into the cache pools in place of matching
 * cached candidates. runLoad passes a chain of gates, and each passed gate appends its stage code
 * and elapsed milliseconds to one shared timeline. The first failing gate goes through reportStep,
 * which sends an event report and calls the StageListener. After the response arrives, the
 * callback creates and bids the new loader, scans the pools through collectCandidates and hands
 * the matches to tryAddLoaders. Methods time themselves with traceMark in finally blocks or before
 * each return.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * 广告位竞价结果的加载，以及与已缓存候选广告的匹配。
 */
public class AdLoadCoordinator {

    /** 阶段码：成功（其余阶段码均按失败回调监听器） */
    public static final int STATUS_READY = 1;

    /**
     * Reported when the bid response lacks an ad id, a non-negative ecpm, a platform or a position
     * type; the same code is also written into the timeline when those fields pass.
     */
    public static final int STATUS_EXPIRED = 3;

    /**
     * Reported when a cached loader with the same position id has already been shown, which ends
     * matching at once.
     */
    public static final int STATUS_CANCELLED = 2;

    /**
     * Reported from the network error callback, with the error message appended to a decoded
     * prefix.
     */
    public static final int STATUS_RETRY = 4;

    /**
     * Reported when no pool produced a candidate that the new loader could be inserted for.
     */
    public static final int STATUS_NO_FILL = 5;

    /**
     * Reported when the bid response is null; it is also the timeline marker once a response has
     * arrived.
     */
    public static final int STAGE_CONFIG_READY = 7;

    /**
     * Reported when the new loader rejects the bid snapshot through applyBidResult.
     */
    public static final int STAGE_PRIORITY_CHECK = 6;

    /**
     * Reported when the resolved ad was shown or flagged while the request was in flight.
     */
    public static final int STAGE_FALLBACK_CHECK = 8;

    /**
     * Reported when AdLoadUtil.createLoader returns null for the bid.
     */
    public static final int STAGE_LOAD_START = 9;

    /** 调试模式下写入广告位配置的值 */
    public static String DEBUG_TAG;

    /**
     * Reported when the position config manager is disabled; it is the first gate in runLoad.
     */
    public static final int STAGE_CANDIDATE_READY = 21;

    /**
     * Reported when either the resolved ad or the configuration is null.
     */
    public static final int STAGE_CACHE_CHECK = 22;

    /**
     * Reported when the resolved ad is already shown or carries one of the blocking flags before
     * any request is made.
     */
    public static final int STAGE_BIDDING_DONE = 23;

    /**
     * Reported when the resolved ad has no settings object.
     */
    public static final int STAGE_PLATFORM_MATCH = 24;

    /**
     * Reported when the settings hold an empty token.
     */
    public static final int STAGE_TIMEOUT = 25;

    /**
     * Reported when no usable adapter is registered, so no request is sent.
     */
    public static final int STAGE_REQUEST_SENT = 27;

    /**
     * Reported when the ad style is outside the accepted set; the style number is appended to the
     * detail text.
     */
    public static final int STAGE_LOADER_REUSED = 28;

    /**
     * Reported from the background task that runs hasEquivalentLoader instead of sending a
     * request.
     */
    public static final int STAGE_LOADER_DESCRIBED = 29;

    /** 候选匹配结果 */
    public static final int MATCH_NONE = 1;

    /**
     * A cached loader has the same position id as the new bid and is not shown yet; it can be
     * replaced.
     */
    public static final int MATCH_SAME_POSITION = 2;

    /**
     * A cached loader with the same position id is already shown; this takes precedence and stops
     * the scan of its pool immediately.
     */
    public static final int MATCH_ALREADY_SHOWN = 3;

    /**
     * A cached loader has the same source type, a strategy type equal to a decoded value, and is
     * not loaded; it only counts when no position match was found in the same pool.
     */
    public static final int MATCH_SAME_SOURCE = 4;


    /** 候选条目封装 */
    public static class CandidateEntry {
        /**
         * The sorted pool set the candidate was found in; when the new loader has no pool
         * strategy, collectLoaders inserts the new loader straight into this set.
         */
        private final SortedSet<LoaderWrapper> candidateSet;
        /**
         * The cached wrapper that matched; collectLoaders marks its loader replaced and gives it
         * flag 16.
         */
        private final LoaderWrapper candidate;
        /**
         * True for a match by position id, false for a match by source type only; only primary
         * entries get the new loader inserted.
         */
        private boolean isPrimary = false;
        /**
         * Set when the pool's source tag contains a decoded name; for such entries collectLoaders
         * releases the new loader through its own pool instead of resetting it or going through
         * the global pools.
         */
        private boolean isFallback = false;
        /**
         * Set when the source tag contains another decoded name; it picks the top pool when the
         * new loader's strategy is in neither the shared nor the reserve pool.
         */
        private boolean isTop = false;

        public CandidateEntry(SortedSet<LoaderWrapper> candidateSet, LoaderWrapper candidate,
                              boolean isPrimary, boolean isFallback, boolean isTop) {
            this.candidateSet = candidateSet;
            this.candidate = candidate;
            this.isPrimary = isPrimary;
            this.isFallback = isFallback;
            this.isTop = isTop;
        }

        /**
         * Accessors are static and take the entry as an argument, so a null entry throws;
         * collectLoaders checks for null before calling them. Each accessor only reads its field
         * and records timing.
         */
        public static SortedSet getCandidateSet(CandidateEntry entry) {
            long startTs = System.currentTimeMillis();
            try{
                return entry.candidateSet;
            }
            finally {
                traceMark(startTs);
            }
        }

        public static boolean isFallback(CandidateEntry entry) {
            long startTs = System.currentTimeMillis();
            try{
                return entry.isFallback;
            }
            finally {
                traceMark(startTs);
            }
        }

        public static boolean isPrimary(CandidateEntry entry) {
            long startTs = System.currentTimeMillis();
            try{
                return entry.isPrimary;
            }
            finally {
                traceMark(startTs);
            }
        }

        public static LoaderWrapper getCandidate(CandidateEntry entry) {
            long startTs = System.currentTimeMillis();
            try{
                return entry.candidate;
            }
            finally {
                traceMark(startTs);
            }
        }

        public static boolean isTop(CandidateEntry entry) {
            long startTs = System.currentTimeMillis();
            try{
                return entry.isTop;
            }
            finally {
                traceMark(startTs);
            }
        }
    }

    /**
     * 阶段监听器。
     */
    public interface StageListener {
        /**
         * reportStep calls this with both arguments null whenever the stage is STATUS_READY, so
         * implementations cannot rely on receiving the loaders here.
         */
        void onLoaded(AdLoader adLoader, AdLoader cachedAd);

        /**
         * Receives every stage code other than STATUS_READY together with its detail text; the
         * default does nothing beyond timing.
         */
        default void onFailed(int bizCode, String msg) {
            long startTs = System.currentTimeMillis();
            try{ }
            finally {
                traceMark(startTs);
            }
        }
    }

    /**
     * Runs the gates in a fixed order, returning after the first failing gate has been reported;
     * only when all gates pass is a request sent, and the remaining work moves into its callbacks.
     * The listener may therefore be called synchronously, from an executor task, or from a network
     * callback.
     */
    private static void runLoad(Context context, String originalSid, AdLoader preResolvedAd,
                                        PositionConfigBean.PositionConfigItem configuration, StageListener listener) {
        long startTs = System.currentTimeMillis();
        // The uptime value t0 is the base for every total reported, including totals computed
        // inside the asynchronous callbacks; the wall-clock value only feeds traceMark.
        long t0 = SystemClock.uptimeMillis();
        // Each passed gate appends stage code, separator, elapsed ms and separator, and reportStep
        // appends the failing stage last. Example: gates 21 and 22 pass in 1 and 0 ms and gate 23
        // fails after 2 ms, giving 21, 1, 22, 0, 23, 2 with separators between.
        StringBuilder timeline = new StringBuilder();
        String tag = YGInfo2.decode("");
        if (SdkManager.isDebugEnabled()) {
            AppLogger.log(YGInfo2.decode(""), tag + YGInfo2.decode(""));
        }
        // Report payload for failures that happen before the request body exists; the token is
        // added to it once it has been read.
        JSONObject positionMeta = new JSONObject();
        try { positionMeta.put(YGInfo2.decode(""), originalSid); } catch (Exception ignore) {}
        long b = SystemClock.uptimeMillis();
        if (!AdPositionConfigManager.getInstance().isEnabled()) {
            reportStep(STAGE_CANDIDATE_READY, YGInfo2.decode(""), tag, 
                listener, true, positionMeta, null, t0, b, 
                SystemClock.uptimeMillis() - t0, 0, timeline);
            traceMark(startTs);  return;
        }
        timeline.append(STAGE_CANDIDATE_READY).append(YGInfo2.decode(""))
            .append(SystemClock.uptimeMillis() - b).append(YGInfo2.decode(""));
        long m0 = SystemClock.uptimeMillis();
        // Both objects are required further on: the ad for its state, settings and pools, the
        // configuration for the title and the rewrite after the bid.
        if (preResolvedAd == null || configuration == null) {
            reportStep(STAGE_CACHE_CHECK, YGInfo2.decode(""), tag, 
                listener, true, positionMeta, null, t0, m0, 
                SystemClock.uptimeMillis() - t0, 0, timeline);
            traceMark(startTs);  return;
        }
        timeline.append(STAGE_CACHE_CHECK).append(YGInfo2.decode(""))
            .append(SystemClock.uptimeMillis() - m0).append(YGInfo2.decode(""));
        long s0 = SystemClock.uptimeMillis();
        // The ad must not be shown and must carry none of flags 2, 4, 8 and 16. collectLoaders and
        // hasEquivalentLoader set flag 16 on loaders they replace, so a replaced loader stops here
        // and falls through to the STAGE_BIDDING_DONE report at the end.
        if (!preResolvedAd.isShown()
            && !preResolvedAd.hasFlag(2)
            && !preResolvedAd.hasFlag(4)
            && !preResolvedAd.hasFlag(8)
            && !preResolvedAd.hasFlag(16)) {
            timeline.append(STAGE_BIDDING_DONE).append(YGInfo2.decode(""))
                .append(SystemClock.uptimeMillis() - s0).append(YGInfo2.decode(""));
            long i0 = SystemClock.uptimeMillis();
            // Log prefix naming the configured platform and ad id; it labels every later report
            // and debug line of this load.
            String title = tag + YGInfo2.decode("")
                + configuration.getAdPlatform() + YGInfo2.decode("") + configuration.getAdId() + YGInfo2.decode("");
            AdPositionSettings settings = preResolvedAd.getSettings();
            if (settings == null) {
                reportStep(STAGE_PLATFORM_MATCH, YGInfo2.decode(""), title, 
                    listener, true, positionMeta, null, t0, i0, 
                    SystemClock.uptimeMillis() - t0, 0, timeline);
                traceMark(startTs);  return;
            }
            timeline.append(STAGE_PLATFORM_MATCH).append(YGInfo2.decode(""))
                .append(SystemClock.uptimeMillis() - i0).append(YGInfo2.decode(""));
            long p0 = SystemClock.uptimeMillis();
            // DEBUG_TAG overrides a settings value only in debug mode and only when it is
            // non-empty.
            if (SdkManager.isDebugEnabled()) {
                String trace = DEBUG_TAG;
                if (!TextUtils.isEmpty(trace)) {
                    settings.setDebugValue(trace);
                }
            }
            String token = settings.getToken();
            if (TextUtils.isEmpty(token)) {
                reportStep(STAGE_TIMEOUT, YGInfo2.decode(""), title, 
                    listener, true, positionMeta, null, t0, p0, 
                    SystemClock.uptimeMillis() - t0, 0, timeline);
                traceMark(startTs);  return;
            }
            // The token is added to the payload so that later failure reports carry it; a put
            // failure is ignored.
            try { positionMeta.put(YGInfo2.decode(""), token); } catch (Exception ignore) {}
            timeline.append(STAGE_TIMEOUT).append(YGInfo2.decode(""))
                .append(SystemClock.uptimeMillis() - p0).append(YGInfo2.decode(""));
            long gate = SystemClock.uptimeMillis();
            // An adapter registered under a decoded key must exist and must not be a
            // FallbackAdapter, otherwise STAGE_REQUEST_SENT is reported before any request is
            // made.
            AdRequest2 strategy = AdPlatformManager.getInstance()
                .getAdapter(YGInfo2.decode(""));
            if (strategy == null || strategy instanceof FallbackAdapter) {
                reportStep(STAGE_REQUEST_SENT, YGInfo2.decode(""), title, 
                    listener, true, positionMeta, null, t0, gate, 
                    SystemClock.uptimeMillis() - t0, 0, timeline);
                traceMark(startTs);  return;
            }
            timeline.append(STAGE_REQUEST_SENT).append(YGInfo2.decode(""))
                .append(SystemClock.uptimeMillis() - gate).append(YGInfo2.decode(""));
            long r0 = SystemClock.uptimeMillis();
            // Only ad styles 1, 3, 4, 5, 6 and 8 continue. The style also selects the cache limit
            // after the bid, and a rejected style is reported with zero sum and last figures.
            int loaderState = preResolvedAd.getAdStyle();
            if (loaderState != 6 && loaderState != 5 && loaderState != 4 && loaderState != 3
                    && loaderState != 1 && loaderState != 8) {
                reportStep(STAGE_LOADER_REUSED, YGInfo2.decode("") + loaderState, 
                    title, listener, true, positionMeta, null, t0, r0, 0, 0, timeline);
                traceMark(startTs);  return;
            }
            timeline.append(STAGE_LOADER_REUSED).append(YGInfo2.decode(""))
                .append(SystemClock.uptimeMillis() - r0).append(YGInfo2.decode(""));
            long w0 = SystemClock.uptimeMillis();
            String loadMode = settings.getLoadMode();
            // When the load mode matches a decoded value, ignoring case, no request is sent;
            // hasEquivalentLoader runs on BackgroundExecutor and its outcome picks the detail
            // text. STAGE_LOADER_DESCRIBED is not STATUS_READY, so the listener receives onFailed
            // from inside that task.
            if (YGInfo2.decode("").equalsIgnoreCase(loadMode)) {
                BackgroundExecutor.execute(() -> {
                    long lambdaStart = System.currentTimeMillis();
                    try{
                        boolean override = hasEquivalentLoader(preResolvedAd, title);
                        reportStep(STAGE_LOADER_DESCRIBED, YGInfo2.decode("")
                            + YGInfo2.decode(override ? "" : ""), title, 
                            listener, true, positionMeta, null, t0, w0, 0, 0, timeline);
                    }finally{
                        traceMark(lambdaStart);
                    }
                });
                // Returns right after scheduling, so the check may still be pending when runLoad
                // ends.
                traceMark(startTs);  return;
            }
            timeline.append(STAGE_LOADER_DESCRIBED).append(YGInfo2.decode(""))
                .append(SystemClock.uptimeMillis() - w0).append(YGInfo2.decode(""));
            // The request body is built from the settings; it also serves as the report payload
            // for every stage after the request.
            JSONObject reportJson = buildReportJson(settings);
            // Elapsed ms up to sending. Post-request reports pass it as their sum figure, while
            // their last figure measures time spent in the callback since j0.
            long cost = SystemClock.uptimeMillis() - t0;
            if (SdkManager.isDebugEnabled()) {
                AppLogger.log(YGInfo2.decode(""), title + YGInfo2.decode(""));
            }
            // runLoad returns as soon as the request is queued; the rest happens in exactly one of
            // the two listeners passed here.
            JsonRequest2.request(SdkManager.getApplication(), reportJson,
                new ResultCallbacks.JsonResponseListener() {
                    public void handleResponse(JSONObject response) {
                        long startTs = System.currentTimeMillis();
                        String posTitle = title;
                        if (SdkManager.isDebugEnabled()) {
                            AppLogger.log(YGInfo2.decode(""), posTitle + YGInfo2.decode(""));
                        }
                        // j0 is the base for the callback-duration figure of each report; m0 and
                        // the later step variables time the individual gates inside the callback.
                        long j0 = SystemClock.uptimeMillis();
                        long m0 = SystemClock.uptimeMillis();
                        // A null response is traced with the token and reported as
                        // STAGE_CONFIG_READY, without a response payload.
                        if (response == null) {
                            AdLoadCoordinator.traceToken(token);
                            AdLoadCoordinator.reportStage(STAGE_CONFIG_READY, YGInfo2.decode(""), 
                                posTitle, listener, true, reportJson, null, t0, m0, cost, SystemClock.uptimeMillis() - j0, timeline);
                            traceMark(startTs);  return;
                        }
                        timeline.append(STAGE_CONFIG_READY).append(YGInfo2.decode(""))
                            .append(SystemClock.uptimeMillis() - m0).append(YGInfo2.decode(""));
                        long x0 = SystemClock.uptimeMillis();
                        // Missing fields fall back to empty strings, ecpm -1 and timeout -1, so a
                        // missing ecpm fails the check below. Example: ecpm 0 passes, while a
                        // response without ecpm gives -1 and is reported as STATUS_EXPIRED.
                        // timeoutPeriod is not checked here.
                        String adId = response.optString(YGInfo2.decode(""), "");
                        double ecpm = response.optDouble(YGInfo2.decode(""), -1);
                        int timeoutPeriod = response.optInt(YGInfo2.decode(""), -1);
                        String adPlatformCache = response.optString(YGInfo2.decode(""), "");
                        String positionTypeCache = response.optString(YGInfo2.decode(""), "");
                        String logContext = posTitle + YGInfo2.decode("") + adId + YGInfo2.decode("");
                        if (!TextUtils.isEmpty(adId) && !(ecpm < 0) && !TextUtils.isEmpty(adPlatformCache) && !TextUtils.isEmpty(positionTypeCache)) {
                            // STATUS_EXPIRED is reused as the timeline marker for the passed field
                            // check.
                            timeline.append(STATUS_EXPIRED).append(YGInfo2.decode(""))
                                .append(SystemClock.uptimeMillis() - x0).append(YGInfo2.decode(""));
                            long cy = SystemClock.uptimeMillis();
                            // The same state check runs again because the response arrives later,
                            // when the ad may already be shown or flagged; in that case nothing is
                            // created and STAGE_FALLBACK_CHECK is reported.
                            if (!preResolvedAd.isShown() && !preResolvedAd.hasFlag(2) && !preResolvedAd.hasFlag(4) && 
                                !preResolvedAd.hasFlag(8) && !preResolvedAd.hasFlag(16)) {
                                timeline.append(STAGE_FALLBACK_CHECK).append(YGInfo2.decode(""))
                                    .append(SystemClock.uptimeMillis() - cy).append(YGInfo2.decode(""));
                                long loadStart = SystemClock.uptimeMillis();
                                // Source type and position id from the settings become the keys
                                // that collectCandidates matches cached loaders on; the session id
                                // is passed to createLoader.
                                String positionType = settings.getSourceType();
                                String positionTypeName = settings.getPositionId();
                                String positionName = settings.getSessionId();
                                // The caller's configuration object is rewritten in place: the
                                // platform becomes a decoded constant, the ad id comes from the
                                // bid, name and type name get a decoded prefix, the type becomes
                                // the position type and the third-party ecpm becomes the bid
                                // price.
                                configuration.setAdPlatform(YGInfo2.decode(""));
                                configuration.setAdId(adId);
                                configuration.setAdName(YGInfo2.decode("") + configuration.getAdName());
                                configuration.setAdType(configuration.getAdPositionType());
                                configuration.setAdTypeName(YGInfo2.decode("") + configuration.getAdTypeName());
                                configuration.setThirdEcpm(ecpm);
                                int adCacheLimit = AdPositionConfigManager.getInstance().getStyleConfig(loaderState).cacheLimit;
                                long elapsed = SystemClock.uptimeMillis() - t0;
                                // The old loader's listener is reused only when it is an
                                // EventListener2; otherwise the new loader gets null.
                                EventListener2 layTL = null;
                                if (preResolvedAd.getAdListener() instanceof EventListener2) {
                                    layTL = (EventListener2) preResolvedAd.getAdListener();
                                }
                                // The new loader inherits the old one's loader params, extra
                                // params and pool strategy, and receives the time elapsed since t0
                                // and the cache limit of the ad style.
                                AdLoader al = AdLoadUtil.createLoader(positionType, context, configuration, layTL,
                                    preResolvedAd.getLoaderParams(), preResolvedAd.getExtraParams(), elapsed, positionName,
                                    preResolvedAd.getPoolStrategy(), adCacheLimit);
                                if (al == null) {
                                    AdLoadCoordinator.reportStage(STAGE_LOAD_START, YGInfo2.decode(""), 
                                        logContext, listener, true, reportJson, response, t0, loadStart, cost, SystemClock.uptimeMillis() - j0, timeline);
                                    traceMark(startTs);  return;
                                }
                                if (SdkManager.isDebugEnabled()) {
                                    AppLogger.log(YGInfo2.decode(""), 
                                        logContext + YGInfo2.decode(""));
                                }
                                timeline.append(STAGE_LOAD_START).append(YGInfo2.decode(""))
                                    .append(SystemClock.uptimeMillis() - loadStart).append(YGInfo2.decode(""));
                                long locCache = SystemClock.uptimeMillis();
                                // The new loader gets t0 as its start time and the bid's timeout,
                                // is turned off with setEnabled(false), and copies the cached mark
                                // and show mode of the old loader.
                                al.getSettings().setStartTime(t0);
                                al.getSettings().setTimeout(timeoutPeriod);
                                al.getSettings().setEnabled(false);
                                if (preResolvedAd.isCached()) {
                                    al.markCached();
                                }
                                al.setShowMode(preResolvedAd.getShowMode());
                                // reportJson receives t0 here, so every later report payload
                                // carries it; the snapshot pairs request and response for
                                // applyBidResult and onBidApplied. A failed put is ignored and
                                // leaves a partial snapshot.
                                JSONObject reportSnapshot = new JSONObject();
                                try {
                                    reportJson.put(YGInfo2.decode(""), t0);
                                    reportSnapshot.put(YGInfo2.decode(""), reportJson);
                                    reportSnapshot.put(YGInfo2.decode(""), response);
                                } catch (Exception ignore) {
                                }
                                // A rejected bid ends the load with STAGE_PRIORITY_CHECK before
                                // any pool is touched.
                                if (!al.applyBidResult(reportSnapshot)) {
                                    AdLoadCoordinator.reportStage(STAGE_PRIORITY_CHECK, YGInfo2.decode(""), 
                                        logContext, listener, true, reportJson, response, t0, locCache, cost, SystemClock.uptimeMillis() - j0, timeline);
                                    traceMark(startTs);  return;
                                }
                                if (SdkManager.isDebugEnabled()) {
                                    AppLogger.log(YGInfo2.decode(""), logContext + YGInfo2.decode(""));
                                }
                                timeline.append(STAGE_PRIORITY_CHECK).append(YGInfo2.decode(""))
                                    .append(SystemClock.uptimeMillis() - locCache).append(YGInfo2.decode(""));
                                long matchStart = SystemClock.uptimeMillis();
                                // One candidate list is shared by all pools. tryAddLoaders clears
                                // it, but entries from a pool that returned MATCH_SAME_SOURCE
                                // before any insertion stay in it and are handled together with
                                // the next pool's matches.
                                List<CandidateEntry> highPriorityCandidates = new ArrayList<>();
                                // Becomes true after the first successful insertion; later calls
                                // pass true, so collectLoaders only flags candidates and returns
                                // false, which limits STATUS_READY to one report.
                                boolean hasHighPriorityCandidates = false;
                                List<Pair> collectionSources = new ArrayList<>();
                                // Pools are scanned in a fixed order: the old loader's own pool
                                // when it has a pool strategy, then the default, shared, top and
                                // reserve pools. Each is tagged with a decoded name that
                                // gatherCandidates uses to set the fallback and top flags.
                                if (preResolvedAd.getPoolStrategy() != null) {
                                    collectionSources.add(new Pair(YGInfo2.decode(""), preResolvedAd.getPoolStrategy().getOwnPool().getCacheSets()));
                                }
                                collectionSources.add(new Pair(YGInfo2.decode(""), LoaderManager.defaultPool().getCacheSets()));
                                collectionSources.add(new Pair(YGInfo2.decode(""), LoaderManager.sharedPool().getCacheSets()));
                                collectionSources.add(new Pair(YGInfo2.decode(""), LoaderManager.topPool().getCacheSets()));
                                collectionSources.add(new Pair(YGInfo2.decode(""), LoaderManager.reservePool().getCacheSets()));
                                for (Pair source : collectionSources) {
                                    int result = AdLoadCoordinator.collectCandidates((Collection) source.second, positionType, positionTypeName, highPriorityCandidates, (String) source.first, logContext);
                                    // A shown loader with the same position id stops all matching
                                    // with STATUS_CANCELLED, even if an earlier pool has already
                                    // led to STATUS_READY.
                                    if (result == MATCH_ALREADY_SHOWN) {
                                        AdLoadCoordinator.reportStage(STATUS_CANCELLED, YGInfo2.decode(""), 
                                            logContext, listener, true, reportJson, response, t0, matchStart, cost, SystemClock.uptimeMillis() - j0, timeline);
                                        traceMark(startTs);  return;
                                    }
                                    if (result == MATCH_SAME_POSITION) {
                                        // Success reports STATUS_READY, so the listener gets
                                        // onLoaded(null, null), and then the bid is applied to the
                                        // new loader. If no entry could take the loader, matching
                                        // goes on with the next pool.
                                        if (AdLoadCoordinator.tryAddLoaders(highPriorityCandidates, al, hasHighPriorityCandidates, logContext)) {
                                            hasHighPriorityCandidates = true;
                                            AdLoadCoordinator.reportStage(STATUS_READY, YGInfo2.decode(""), 
                                                logContext, listener, true, reportJson, response, t0, matchStart, cost, SystemClock.uptimeMillis() - j0, timeline);
                                            al.onBidApplied(reportSnapshot);
                                            AdLoader preloaded = preResolvedAd;
                                            // The preload notification is sent only when the old
                                            // loader's pool strategy asks for it and the new
                                            // loader is marked cached; the constant is passed on
                                            // unchanged.
                                            boolean shouldReportPreload = preloaded != null
                                                && preloaded.getPoolStrategy() != null
                                                && preloaded.getPoolStrategy().shouldNotify()
                                                && al.isCached();
                                            if (shouldReportPreload) {
                                                AdPreloadManager.notifyLoader(al, 0xFFFFFFFE);
                                            }
                                        }
                                        continue;
                                    }
                                    // Source-type matches are retired only after a position match
                                    // has succeeded; with true passed, collectLoaders flags them
                                    // replaced and clears the list without inserting anything.
                                    if (result == MATCH_SAME_SOURCE) {
                                        if (hasHighPriorityCandidates) {
                                            AdLoadCoordinator.tryAddLoaders(highPriorityCandidates, al, true, logContext);
                                        }
                                        continue;
                                    }
                                    if (result == MATCH_NONE) {
                                        if (SdkManager.isDebugEnabled()) {
                                            AppLogger.log(YGInfo2.decode(""), logContext + YGInfo2.decode("") + (String) source.first + YGInfo2.decode(""));
                                        }
                                        continue;
                                    }
                                }
                                // NO_FILL is reported when no pool matched by position id, and
                                // also when position matches existed but none of them took the new
                                // loader.
                                if (!hasHighPriorityCandidates) {
                                    AdLoadCoordinator.reportStage(STATUS_NO_FILL, YGInfo2.decode(""), 
                                        logContext, listener, true, reportJson, response, t0, matchStart, cost, SystemClock.uptimeMillis() - j0, timeline);
                                }
                                if (SdkManager.isDebugEnabled()) {
                                    AppLogger.log(YGInfo2.decode(""), logContext + YGInfo2.decode(""));
                                }
                                traceMark(startTs);  return;
                            }
                            AdLoadCoordinator.reportStage(STAGE_FALLBACK_CHECK, YGInfo2.decode(""), 
                                logContext, listener, true, reportJson, response, t0, cy, cost, SystemClock.uptimeMillis() - j0, timeline);
                            traceMark(startTs);  return;
                        }
                        // Incomplete bid fields are traced with the token and reported with the
                        // response attached.
                        AdLoadCoordinator.traceToken(token);
                        AdLoadCoordinator.reportStage(STATUS_EXPIRED, YGInfo2.decode(""), 
                            logContext, listener, true, reportJson, response, t0, x0, cost, SystemClock.uptimeMillis() - j0, timeline);
                        traceMark(startTs);
                    }

                    @Override
                    public void onResponse(Object response) {
                        long startTs = System.currentTimeMillis();
                        try{
                            // Volley delivers the parsed body here; it is cast and handled by
                            // handleResponse.
                            handleResponse((JSONObject) response);
                        }
                        finally {
                            traceMark(startTs);
                        }
                    }
                },
                new ResultCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long startTs = System.currentTimeMillis();
                        // The detail is a decoded prefix plus the error's message, read from
                        // YGServerError when the error is one; a null error leaves only the
                        // prefix. The report carries no response and a zero callback duration.
                        String message = YGInfo2.decode("");
                        if (error != null) {
                            message += error instanceof YGServerError ? ((YGServerError) error).getMessage() : error.getMessage();
                        }
                        AdLoadCoordinator.reportStage(STATUS_RETRY, message, 
                            title, listener, true, reportJson, null, t0, SystemClock.uptimeMillis(), cost, 0, timeline);
                        traceMark(startTs);
                    }
                });
            traceMark(startTs);  return;
        }
        // Reached when the ad was shown or flagged before the request; uses the tag because the
        // title is not built yet.
        reportStep(STAGE_BIDDING_DONE, YGInfo2.decode(""), tag, 
            listener, true, positionMeta, null, t0, s0, 
            SystemClock.uptimeMillis() - t0, 0, timeline);
        traceMark(startTs);
    }

    /**
     * Public entry to reportStep used from the network callbacks; its start argument is t0 and
     * arrives in reportStep's sum parameter.
     */
    public static void reportStage(int stage, String detail, String tag,
                             StageListener listener, boolean bizReport, JSONObject reportJson,
                             JSONObject rspJson, long start, long stepStart, long sum, long last, StringBuilder trace) {
        long startTs = System.currentTimeMillis();
        try {
            reportStep(stage, detail, tag, listener, bizReport, reportJson, rspJson, start,
                    stepStart, sum, last, trace);
        } finally {
            traceMark(startTs);
        }
    }

    /**
     * Logs in debug mode, then, when bizReport is set, appends this stage and its duration to the
     * trace and sends one event, and finally calls the listener. Every call shown passes bizReport
     * true. The parameter sum holds the start uptime, not a duration; the total is clamped at
     * zero. Example: t0 at 1000 and now at 1350 give a total of 350.
     */
    private static void reportStep(int stage, String detail, String tag,
                                         StageListener listener,
                                         boolean bizReport, JSONObject reportJson, JSONObject rspJson,
                                         long sum, long stepStart, 
                                         long stepSum, long stepLast, StringBuilder trace) {
        long startTs = System.currentTimeMillis();
        if (SdkManager.isDebugEnabled()) {
            AppLogger.log(YGInfo2.decode(""), tag + detail);
        }
        if (bizReport) {
            long actualSum = Math.max(SystemClock.uptimeMillis() - sum, 0);
            trace.append(stage).append(YGInfo2.decode(""));
            trace.append(SystemClock.uptimeMillis() - stepStart).append(YGInfo2.decode(""));
            EventReporter2.report(reportJson, rspJson, stage, detail, stepSum, stepLast,
                    actualSum, trace.toString());
        }
        // A null listener only skips the callback; the event is still sent. Only STATUS_READY maps
        // to onLoaded.
        if (listener != null) {
            if (stage == STATUS_READY) {
                listener.onLoaded(null, null);
            } else {
                listener.onFailed(stage, detail);
            }
        }
        traceMark(startTs);
    }

    /**
     * Returns the device's total memory in bytes from ActivityManager.MemoryInfo; any Throwable,
     * such as a missing service, gives 0.
     */
    public static long getTotalMemory() {
        long startTs = System.currentTimeMillis();
        try{
            long MEM_UNUSED = 0L;
            try {
                ActivityManager activityManager = (ActivityManager) SdkManager.getApplication()
                        .getSystemService(YGInfo2.decode(""));
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                MEM_UNUSED = memoryInfo.totalMem;

            } catch (Throwable ignore) {
            }
            return MEM_UNUSED;
        }
        finally {
            traceMark(startTs);
        }
    }

    /**
     * Builds the request body from the settings plus session id, app info, strategy id and total
     * memory. Null settings give an empty object, and an exception stops filling at that key while
     * keeping the keys already written. The platform version is added only when platform info is
     * found.
     */
    private static JSONObject buildReportJson(AdPositionSettings settings) {
        long startTs = System.currentTimeMillis();
        try{
            JSONObject obj = new JSONObject();
            try {
                if (settings != null) {
                    obj.put(YGInfo2.decode(""), settings.getAppId());
                    obj.put(YGInfo2.decode(""), settings.getProductId());
                    ReflectionSignature plat = AdPlatformManager.getPlatformInfo(YGInfo2.decode(""));
                    if (plat != null) {
                        obj.put(YGInfo2.decode(""), plat.version);
                    }
                    obj.put(YGInfo2.decode(""), EventReporter5.getSessionId());
                    obj.put(YGInfo2.decode(""), settings.getSourceType());
                    obj.put(YGInfo2.decode(""), settings.getSceneId());
                    obj.put(YGInfo2.decode(""), settings.getSessionId());
                    obj.put(YGInfo2.decode(""), settings.getVersionName());
                    obj.put(YGInfo2.decode(""), settings.getLoadMode());
                    obj.put(YGInfo2.decode(""), settings.getSdkVersion());
                    obj.put(YGInfo2.decode(""), settings.getPositionId());
                    obj.put(YGInfo2.decode(""), settings.getChannel());
                    obj.put(YGInfo2.decode(""), settings.getDeviceId());
                    obj.put(YGInfo2.decode(""), settings.getOaid());
                    obj.put(YGInfo2.decode(""), settings.getExtra());
                    obj.put(YGInfo2.decode(""), settings.getToken());
                    obj.put(YGInfo2.decode(""),
                            AppInfoUtil.getAppInfo(SdkManager.getApplication()));

                    obj.put(YGInfo2.decode(""), AlgStrategyManager.getInstance().getStrategyId());
                    obj.put(YGInfo2.decode(""), getTotalMemory());
                }
            } catch (Exception ignore) {
            }
            return obj;
        }
        finally {
            traceMark(startTs);
        }
    }

    /**
     * Public wrapper for gatherCandidates. runLoad passes the settings' source type as adPlatform
     * and the position id as positionType, so the names describe the keys only loosely.
     */
    public static int collectCandidates(Collection candidateLists, String adPlatform, String positionType,
                                        List candidates, String sourceTag, String extraDebugTag) {
        long startTs = System.currentTimeMillis();
        try{
            return gatherCandidates(candidateLists, adPlatform, positionType, candidates, sourceTag, extraDebugTag);
        }
        finally {
            traceMark(startTs);
        }
    }

    /**
     * Walks every sorted set of one pool and adds a CandidateEntry for each loader that matches by
     * position id or by source type. It returns the strongest match kind seen, or
     * MATCH_ALREADY_SHOWN as soon as a shown position match appears.
     */
    private static int gatherCandidates(Collection candidateLists, String adPlatform, String positionType,
                                        List<CandidateEntry> candidates, String sourceTag, String extraDebugTag) {
        long startTs = System.currentTimeMillis();
        // A null or empty pool adds nothing and returns MATCH_NONE.
        if (candidateLists == null || candidateLists.isEmpty()) {
            traceMark(startTs);  return MATCH_NONE;
            
        }
        // Holds the result so far; it is raised to MATCH_SAME_POSITION by a position match and to
        // MATCH_SAME_SOURCE only while still MATCH_NONE.
        int MEM_UNUSED = MATCH_NONE;
        for (Object obj : candidateLists) {
            if (obj == null) {
                continue;
            }
            SortedSet<LoaderWrapper> candidateSet = (SortedSet<LoaderWrapper>) obj;
            for (LoaderWrapper loader : candidateSet) {
                if (loader == null) {
                    continue;
                }
                AdLoader adLoader = loader.adLoader;
                if (adLoader == null) {
                    continue;
                }
                // positionType must be non-null because equals is called on it; loaders with a
                // null position id just do not match.
                if (positionType.equals(adLoader.getPositionId())) {
                    // Returns at once; entries added earlier in this scan stay in the candidate
                    // list.
                    if (adLoader.isShown()) {
                        if (SdkManager.isDebugEnabled()) {
                            AppLogger.log(YGInfo2.decode(""), extraDebugTag + YGInfo2.decode("") + sourceTag + YGInfo2.decode("") + loader.toString());
                        }
                        traceMark(startTs);  return MATCH_ALREADY_SHOWN;
                    }
                    if (SdkManager.isDebugEnabled()) {
                        AppLogger.log(YGInfo2.decode(""), extraDebugTag + YGInfo2.decode("") + sourceTag + YGInfo2.decode("") + loader.toString());
                    }
                    MEM_UNUSED = MATCH_SAME_POSITION;
                    candidates.add(new CandidateEntry(candidateSet, loader, true,
                            sourceTag.contains(YGInfo2.decode("")),
                            sourceTag.contains(YGInfo2.decode(""))));
                }
                // This test is independent of the one above, so one loader can be added both as a
                // primary and as a non-primary entry; a loader without a strategy gives null and
                // does not match.
                String planStrategy = adLoader.getStrategy() != null ? adLoader.getStrategy().getStrategyType() : null;
                boolean isBiddingWinner = YGInfo2.decode("").equals(planStrategy);
                if (isBiddingWinner && adPlatform.equals(adLoader.getSourceType()) && !adLoader.isLoaded()) {
                    if (SdkManager.isDebugEnabled()) {
                        AppLogger.log(YGInfo2.decode(""), extraDebugTag + YGInfo2.decode("") + sourceTag + YGInfo2.decode("") + loader.toString());
                    }
                    // A source match never overrides a position match. Example: loader A matches
                    // by source and loader B by position in the same set: the result goes from
                    // MATCH_NONE to MATCH_SAME_SOURCE after A and to MATCH_SAME_POSITION after B.
                    if (MEM_UNUSED == MATCH_NONE) {
                        MEM_UNUSED = MATCH_SAME_SOURCE;
                    }
                    candidates.add(new CandidateEntry(candidateSet, loader, false,
                            sourceTag.contains(YGInfo2.decode("")),
                            sourceTag.contains(YGInfo2.decode(""))));
                }
            }
        }
        traceMark(startTs);  return MEM_UNUSED;
    }

    /**
     * Public wrapper for collectLoaders; runLoad passes the running success flag as
     * foundHighPriorityLoader.
     */
    public static boolean tryAddLoaders(List priorityLoaders,
                                        AdLoader adLoader, boolean foundHighPriorityLoader, String debugTag) {
        long startTs = System.currentTimeMillis();
        try{
            return collectLoaders(priorityLoaders, adLoader, foundHighPriorityLoader, debugTag);
        }
        finally {
            traceMark(startTs);
        }
    }

    /**
     * Retires every collected candidate and, unless a loader was already placed, puts the new
     * loader in place for each primary entry. Returns true when at least one primary entry was
     * handled, and clears the list when it was not empty.
     */
    private static boolean collectLoaders(List<CandidateEntry> priorityLoaders,
                                              AdLoader adLoader, boolean foundHighPriorityLoader, String debugTag) {
        long startTs = System.currentTimeMillis();
        boolean added = false;
        // An empty list returns false without touching any loader.
        if (priorityLoaders == null || priorityLoaders.isEmpty()) {
            traceMark(startTs);  return added;
        }
        for (CandidateEntry entry : priorityLoaders) {
            if (entry == null || CandidateEntry.getCandidateSet(entry) == null) {
                continue;
            }
            // Every entry with a set, primary or not, is marked replaced and given flag 16 before
            // the skip test, which makes runLoad's state gate reject that loader later.
            if(CandidateEntry.getCandidate(entry) != null){
                CandidateEntry.getCandidate(entry).adLoader.setReplaced(true);
                CandidateEntry.getCandidate(entry).adLoader.addFlag(16);
                if (SdkManager.isDebugEnabled()) {
                    AppLogger.log(YGInfo2.decode(""), debugTag + YGInfo2.decode("") + CandidateEntry.getCandidate(entry).toString());
                }
            }
            if (foundHighPriorityLoader || !CandidateEntry.isPrimary(entry)) {
                continue;
            }
            // Non-fallback entries come from the default, shared, top or reserve pools; fallback
            // entries come from the old loader's own pool.
            boolean forceNonFallback = !CandidateEntry.isFallback(entry);
            PoolStrategy poolStrategy = adLoader.getPoolStrategy();
            // Without a pool strategy, the new loader is wrapped and inserted straight into the
            // candidate's sorted set; its pool is reset only for non-fallback entries.
            if (poolStrategy == null) {
                if (forceNonFallback) {
                    adLoader.resetPool();
                }
                CandidateEntry.getCandidateSet(entry).add(LoaderWrapper.of(adLoader));
                if (SdkManager.isDebugEnabled()) {
                    AppLogger.log(YGInfo2.decode(""), debugTag + YGInfo2.decode("") + describeLoader(adLoader));
                } 
                added = true;
                continue;
            }
            // For a non-fallback entry the pool is picked in the order shared, reserve, top (by
            // the entry's flag), default, and removeLoader is called on it with that pool's key
            // and the new loader.
            if (forceNonFallback) {
                if (poolStrategy.inSharedPool()) {
                    LoaderManager.sharedPool()
                        .removeLoader(poolStrategy.sharedPoolKey(), adLoader);
                    if (SdkManager.isDebugEnabled()) {
                        AppLogger.log(YGInfo2.decode(""), debugTag + YGInfo2.decode("") + describeLoader(adLoader));
                    }
                } else if (poolStrategy.inReservePool()) {
                    LoaderManager.reservePool()
                        .removeLoader(poolStrategy.reservePoolKey(), adLoader);
                    if (SdkManager.isDebugEnabled()) {
                        AppLogger.log(YGInfo2.decode(""), debugTag + YGInfo2.decode("") +  describeLoader(adLoader));
                    }
                } else if (CandidateEntry.isTop(entry)) {
                    LoaderManager.topPool()
                        .removeLoader(poolStrategy.topPoolKey(), adLoader);
                    if (SdkManager.isDebugEnabled()) {
                        AppLogger.log(YGInfo2.decode(""), debugTag + YGInfo2.decode("") + describeLoader(adLoader));
                    }
                } else {
                    LoaderManager.defaultPool()
                        .removeLoader(poolStrategy.defaultPoolKey(), adLoader);
                    if (SdkManager.isDebugEnabled()) {
                        AppLogger.log(YGInfo2.decode(""), debugTag + YGInfo2.decode("") + describeLoader(adLoader));
                    }
                }
            } else {
                // A fallback entry goes to the strategy's own pool through releaseLoader with the
                // own-pool key.
                poolStrategy.releaseLoader(poolStrategy.ownPoolKey(), adLoader);
                if (SdkManager.isDebugEnabled()) {
                    AppLogger.log(YGInfo2.decode(""), debugTag + YGInfo2.decode("") + describeLoader(adLoader));
                }
            }
            // With foundHighPriorityLoader false, each primary entry repeats this handling, so
            // several primary matches handle the new loader several times.
            added = true;
        }
        // The list is cleared so that the next pool's call starts from its own matches only.
        priorityLoaders.clear();
        traceMark(startTs);  return added;
    }

    /**
     * Looks through the same pools as runLoad for another loader with the same source type that is
     * already loaded. If one exists, it marks this loader replaced with flag 16 and returns true;
     * a null loader returns false.
     */
    private static boolean hasEquivalentLoader(AdLoader adLoader, String debugTag) {
        long startTs = System.currentTimeMillis();
        if (adLoader == null) {
            traceMark(startTs);  return false;
        }
        boolean hasNonFallback2ndLoader = false;
        List<Pair> pool = new ArrayList<>();
        LoaderWrapper wrapper = null;

        PoolStrategy cache = adLoader.getPoolStrategy();
        if (cache != null) {
            pool.add(new Pair(YGInfo2.decode(""), cache.getOwnPool().getCacheSets()));
        }
        pool.add(new Pair(YGInfo2.decode(""), LoaderManager.defaultPool().getCacheSets()));
        pool.add(new Pair(YGInfo2.decode(""), LoaderManager.sharedPool().getCacheSets()));
        pool.add(new Pair(YGInfo2.decode(""), LoaderManager.topPool().getCacheSets()));
        pool.add(new Pair(YGInfo2.decode(""), LoaderManager.reservePool().getCacheSets()));

        String adPositionSid = adLoader.getSourceType();

        for (Pair source : pool) {
            if (source == null || source.second == null) {
                continue;
            }
            // Scanning stops only once both the loader's own wrapper and a loaded rival are found;
            // finding only the rival keeps the scan going to look for the wrapper.
            if (hasNonFallback2ndLoader && wrapper != null) {
                break;
            }
            for (SortedSet set : (Collection<SortedSet>) source.second) {
                if (set == null) {
                    continue;
                }
                if (hasNonFallback2ndLoader && wrapper != null) {
                    break;
                }
                for (LoaderWrapper item : (SortedSet<LoaderWrapper>) set) {
                    if (item == null) {
                        continue;
                    }
                    if (hasNonFallback2ndLoader && wrapper != null) {
                        break;
                    }
                    AdLoader candidate = item.adLoader;
                    // The loader's own pool entry is remembered and never counted as its own
                    // rival.
                    if (adLoader.equals(candidate)) {
                        wrapper = item;
                        continue;
                    }
                    if (adPositionSid.equals(candidate.getSourceType())
                        && candidate.isLoaded()) {
                        hasNonFallback2ndLoader = true;
                    }
                }
            }
        }

        // The wrapper found in a pool is the one flagged, and the given loader is flagged when it
        // sits in no pool. Example: a loaded rival in the default pool and the loader itself in
        // the top pool mark the top-pool entry and return true.
        if (hasNonFallback2ndLoader) {
            if(wrapper != null){
                wrapper.adLoader.setReplaced(true);
                wrapper.adLoader.addFlag(16);
            }else{
                adLoader.setReplaced(true);
                adLoader.addFlag(16);
            }
            if (SdkManager.isDebugEnabled()) {
                AppLogger.log(YGInfo2.decode(""), debugTag + YGInfo2.decode("") + String.valueOf(wrapper));
            }
            traceMark(startTs);  return true;
        }
        traceMark(startTs);  return false;

    }

    /**
     * Builds a debug description from style, source name, code id, ecpm, strategy type and weight
     * joined by decoded separators; a null loader gives an empty string.
     */
    private static String describeLoader(AdLoader adLoader) {
        long startTs = System.currentTimeMillis();
        if (adLoader == null) {
            traceMark(startTs);  return "";
        }

        String MEM_UNUSED = YGInfo2.decode("") + adLoader.getAdStyle() + YGInfo2.decode("") +
                adLoader.getSourceName() + YGInfo2.decode("") + adLoader.getCodeId() + YGInfo2.decode("") +
                adLoader.getEcpm() + YGInfo2.decode("") + adLoader.getStrategy().getStrategyType() + YGInfo2.decode("") + adLoader.getWeight() + YGInfo2.decode("");
        traceMark(startTs);  return MEM_UNUSED;
    }

    public static void logPreload(Context context, String sid, AdLoader adLoader, PositionConfigBean.PositionConfigItem configuration) {
        long startTs = System.currentTimeMillis();
        traceMark(startTs);
    }

    /**
     * Called with the request token before the STAGE_CONFIG_READY and STATUS_EXPIRED reports; it
     * hands the token to traceInternal and times itself.
     */
    public static void traceToken(String blockId) {
        long startTs = System.currentTimeMillis();
        traceInternal(blockId);
        traceMark(startTs);
    }

    /** 耗时检查，阈值极大，实际不会输出 */
    private static void traceMark(long startTs) {
        // Any Throwable is swallowed, so this check, run in finally blocks, never replaces the
        // caller's return value or exception.
        try {
            long delta = System.currentTimeMillis() - startTs;
            if (delta > 1750412821920L) {
                System.out.println(delta + "");
            }
        } catch (Throwable t) {
        }
    }

    private static void traceInternal(String blockId) {
        long startTs = System.currentTimeMillis();
        traceMark(startTs);
    }
}
