/*
 * Keeps a layer's ad loaders in a doubly linked chain (firstLoader to lastLoader through
 * getNextLoader and getPrev) and provides the chain upkeep, ordering and selection that subclasses
 * build their loading and showing on. All configuration is copied from a SessionState when the
 * layer is constructed. Loaders are appended, prepended or removed with each change written to
 * traceLog, and a loader's owner layer decides which chain unlinks it. Loads run on
 * BackgroundExecutor through synchronized methods that mark a loader executed, so a loader is
 * started at most once per layer. computeBids turns a price map into RangeMatch results that go to
 * the manager cache and up the parent chain, tryLoadNext brings in a replacement loader, and
 * destroy cascades to the parent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

public abstract class AdFallback {

    /**
     * Slot identifier taken from the session label and passed to AdLoaderSelector as the slot in
     * findLoader and findLoaders.
     */
    public final String slotId;

    /**
     * Manager taken from the session endpoint. getManager returns it, and it supplies sourceTag,
     * logTag and the cached loader used by pickLoader.
     */
    public final AdLoadManager3 adSource;

    public final AdState2 adState;

    /**
     * Tail of the loader chain. appendToChain links new loaders after it.
     */
    public AdLoader lastLoader;

    /**
     * Head of the loader chain. A null head means the chain is empty (isEmpty), and every chain
     * walk starts here.
     */
    public AdLoader firstLoader;

    /**
     * Receives error events from notifyAdEvent. It is null when the session has none, and destroy
     * sets it to null so later events are dropped.
     */
    @Nullable
    public AdEventListener2 responseHandler;

    /**
     * Key from the session description. onLoaderReady compares it with a loader's ad unit id, and
     * it keys the manager cache in computeBids and finishLoad in reportLoadFailure.
     */
    public String adKey;

    /**
     * Level from the session. computeBids binds range results onto the chain's loaders only when
     * this is 0.
     */
    public final int priority;

    /**
     * Taken from the session index and passed to RangeLookup.resolve in computeBids.
     */
    private final int maxLoaders;

    /**
     * Group tag of the manager, used as the tag when tryLoadNext logs the loader it replaces.
     */
    public final String sourceTag;

    public final String appId;

    /**
     * Session snapshot. Its timestamp seeds the timestamp field at construction.
     */
    public SessionState.Snapshot baseConfig;

    /**
     * Session token. It is passed to RangeLookup and used to build default RangeMatch values in
     * computeBids.
     */
    @Nullable
    public final String extraParam;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread built the layer. destroy clears its queue.
     */
    public final Handler mainHandler;

    public final Context context;

    /**
     * Taken from the session version and passed as the first argument of RangeLookup.resolve.
     */
    public final int timeoutMs;

    public boolean started;

    public boolean strictMode;

    /**
     * Starts false and is what isReleased returns.
     */
    public boolean loadingActive;

    public boolean closed;

    public boolean destroyed;

    public boolean sampled;

    /**
     * Set to true by prependLoader and by the tryLoadNext paths that insert a loader without
     * replacing a fallback.
     */
    public boolean hasLoaded;

    /**
     * When true, startLoadingWithReport records a bid in BidCache after each load it starts.
     */
    public boolean reportEnabled;

    public boolean cacheEnabled;

    /**
     * Enclosing layer of the same concrete class, enforced by setParent. requestLoad acts only on
     * a layer without one, computeBids pushes results up through it, and destroy cascades to it.
     */
    public AdFallback parent;

    /**
     * StringBuffer, so appends from background loads and the calling thread are synchronized.
     * isStarted reports its whole content when it finds a loop.
     */
    public StringBuffer traceLog;

    public String logTag;

    public String logMessagePrefix;

    public int lastErrorCode;

    public long timestamp;

    /**
     * Created empty in the constructor.
     */
    public List<AdLoader> pendingLoaders;

    /**
     * Per-key range matches from the latest computeBids. It is null when that call got an empty
     * map.
     */
    public Map<String, RangeLookup.RangeMatch> resultMap;

    /**
     * Read once at construction from AdPositionConfigManager.needsRefresh, so later changes there
     * do not reach this layer.
     */
    public boolean requestTimer;



    /**
     * Reads each session getter once. adSource is assigned before sourceTag and logTag because
     * both are derived from it.
     */
    public AdFallback(SessionState session) {

        this.adSource = session.getEndpoint();

        this.adKey = session.getDescription();

        this.priority = session.getLevel();

        this.slotId = session.getLabel();

        this.appId = session.getAlias();

        this.sourceTag = adSource.getGroupTag();

        this.responseHandler = session.getCredentials();

        this.adState = session.getTheme();

        this.context = session.getContext();

        this.maxLoaders = session.getIndex();

        this.baseConfig = session.getSnapshot();

        // baseConfig is dereferenced right away, so the session must provide a non-null snapshot.
        this.timestamp = baseConfig.getTimestamp();

        this.lastErrorCode = session.getMode();

        this.started = false;

        // The tag combines the manager description with a resolved text suffix.
        this.logTag = adSource.getDescription() + KeyedTextHelper.resolveText("");

        this.pendingLoaders = new ArrayList<>();

        this.requestTimer = AdPositionConfigManager.getInstance().needsRefresh();

        this.traceLog = new StringBuffer();

        this.strictMode = session.isVisible();

        this.cacheEnabled = session.isEnabled();

        this.extraParam = session.getToken();

        this.timeoutMs = session.getVersion();

        this.loadingActive = false;

        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Each of these abstract hooks is implemented by the concrete layer. doLoad, loadLoader and
     * fetchLoader are what the shared chain logic below calls into.
     */
    public abstract void onRelease();

    public abstract boolean hasCache();

    public abstract void showAd(Activity activity, int adShowType);

    public abstract void refreshAd();

    /**
     * Called from startLoading on a background thread, at most once per loader, after the loader
     * is prepared.
     */
    public abstract void doLoad(AdLoader loader);

    /**
     * Called from startLoadingWithReport, under the same once-only guard as doLoad.
     */
    public abstract void loadLoader(AdLoader loader);

    /**
     * getBestLoader calls this with true and isHeadLoader with false.
     */
    public abstract AdLoader fetchLoader(boolean touch);

    /**
     * Called by requestLoad only for a root layer whose chain passes isStarted.
     */
    public abstract void onLoadRequested();

    /**
     * Synchronized on the layer, so the executed check and the executed set cannot interleave with
     * another startLoading or startLoadingWithReport call on this layer. A second request for the
     * same loader returns without work.
     */
    private synchronized void startLoading(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader.executed) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821951L) System.out.println(elapsed + "");
            return;
        }

        // prepare runs before executed is set and before doLoad, so doLoad always sees a prepared
        // loader.
        loader.prepare();
        loader.executed = true;
        doLoad(loader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }

    public boolean isEmpty() {
        long startTime = System.currentTimeMillis();
        boolean bool2 = firstLoader == null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return bool2;
    }

    public int getMaxLoaders() {
        long startTime = System.currentTimeMillis();
        int var;
        var = this.maxLoaders;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821949L) System.out.println(elapsed + "");
        return var;
    }

    /**
     * isStarted uses this to check each loader in the chain.
     */
    public boolean isLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean bool4 = loader.isReady();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return bool4;
    }

    /**
     * Counts loaders by following next links from the head. An empty chain gives 0.
     */
    public int getLoaderCount() {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = this.firstLoader;
        int var = 0;
        while (adLoader != null) {
            adLoader = adLoader.getNextLoader();
            var++;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return var;
    }

    /**
     * Makes the given loader both head and tail without linking it to the previous chain. A loader
     * with no owner layer first goes through insertReadyLoader, which for an ownerless loader only
     * adds a trace entry when it still has links. It is then bound to this layer, which must be an
     * AdWaterfallLayer for the cast to succeed.
     */
    public void insertLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        traceLog.append(KeyedTextHelper.resolveText(""));
        firstLoader = loader;
        lastLoader = loader;
        AdFallback owner = loader.getOwnerLayer();
        if (owner == null) {
            traceLog.append(KeyedTextHelper.resolveText(""));
            insertReadyLoader(loader);
            firstLoader = loader;
            lastLoader = loader;
            loader.bindManager((AdWaterfallLayer) this);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Returns at once. startLoading, and through it doLoad, runs later on a BackgroundExecutor
     * thread.
     */
    public void scheduleLoading(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute((() -> startLoading(loader)), false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    public long getTimestamp() {
        long startTime = System.currentTimeMillis();
        long var;
        var = this.timestamp;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821949L) System.out.println(elapsed + "");
        return var;
    }

    public String getAdKey() {
        long startTime = System.currentTimeMillis();
        String var;
        var = this.adKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return var;
    }

    /**
     * True only when every loader is finished and none is loaded. An empty chain gives true. For
     * example, A finished and not loaded followed by B finished and loaded returns false at B.
     */
    public boolean allLoadersReady() {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = firstLoader;
        while (adLoader != null) {
            if (!adLoader.isFinished()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                return false;
            }
            if (adLoader.loaded) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                return false;
            }
            adLoader = adLoader.getNextLoader();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return true;
    }

    /**
     * Zero-based position counted from the head. It returns -1 only for an empty chain. A loader
     * that is not in the chain gets the chain length, so in A, B, C the index of C is 2 and an
     * absent D gets 3.
     */
    public int getLoaderIndex(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = firstLoader;
        if (adLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821950L) System.out.println(elapsed + "");
            return -1;
        }
        int var = 0;
        while (adLoader != null && adLoader != loader) {
            adLoader = adLoader.getNextLoader();
            var++;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return var;
    }

    /**
     * Builds an ApiResult and starts nothing. Status 8 (the flag tryLoadWithCache sets) gives 605
     * whatever the flags are. Otherwise both flags false give -500 and any true flag gives 503.
     * For example, z false, z2 true and no status 8 give 503.
     */
    public ApiResult startLoader(AdLoader loader, boolean z, boolean z2) {
        long startTime = System.currentTimeMillis();
        String tag = z ? (loader.hasStatus(8) ? KeyedTextHelper.resolveText("") : KeyedTextHelper.resolveText("")) : KeyedTextHelper.resolveText("");
        int code = loader.hasStatus(8) ? 605 : (!z && !z2 ? -500 : 503);
        ApiResult notifyEvent = new ApiResult(code, tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return notifyEvent;
    }

    /**
     * Walks from the head toward current and returns false if an earlier loader is unfinished, or
     * is loaded but not used. The walk stops early, returning true, once the chain ends or the
     * next loader's weight is greater than current's. If current is the head, the loop never runs
     * and the result is true.
     */
    public boolean canPreempt(AdLoader current) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = firstLoader;
        while (adLoader != current) {
            if (!adLoader.isFinished()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                return false;
            }
            if (adLoader.loaded && !adLoader.used) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                return false;
            }
            adLoader = adLoader.getNextLoader();
            if (adLoader == null || adLoader.getWeight() > current.getWeight()) {
                break;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return true;
    }

    public void setTimestamp(long millis) {
        long startTime = System.currentTimeMillis();
        this.timestamp = millis;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821949L) System.out.println(elapsed + "");
    }

    /** The task type of the layer's position type (AdLoadUtil): its loaders run under it. */
    public int taskType;

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTask() {
        return taskType;
    }

    public void addObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Returns loadingActive.
     */
    public boolean isReleased() {
        long startTime = System.currentTimeMillis();
        boolean bool = loadingActive;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821949L) System.out.println(elapsed + "");
        return bool;
    }

    /**
     * Passes false as the second flag. The base pickLoader ignores both flags.
     */
    public AdLoader pollLoader(boolean allowPreload) {
        long startTime = System.currentTimeMillis();
        AdLoader pickLoader = pickLoader(allowPreload, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return pickLoader;
    }

    /**
     * Acts only on a root layer. isStarted must also pass, and it may cut a looped chain as a side
     * effect before onLoadRequested runs.
     */
    public void requestLoad() {
        long startTime = System.currentTimeMillis();
        boolean hasNoParent = parent == null;
        if (hasNoParent && isStarted()) {
            AppLogger.debug(logTag, logMessagePrefix + KeyedTextHelper.resolveText(""));
            onLoadRequested();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }

    /**
     * Orders by priority, then subRank, then weight, returning 1 when loader1 ranks higher. Two
     * non-null loaders that are equal on all three get -1, not 0. A null loader sorts before a
     * non-null one, and two nulls give 0. For example, priorities 2 and 2, subRanks 1 and 1, and
     * weights 5 and 5 return -1.
     */
    public int compareLoaders(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();
        if (loader1 != null && loader2 != null) {
            int level = loader1.getPriority();
            if (level == loader2.getPriority()) {
                int subRank = loader1.getSubRank();
                if (subRank == loader2.getSubRank()) {
                    int order = loader1.getWeight();
                    if (order > loader2.getWeight()) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                        return 1;
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                    return -1;
                }
                if (loader1.getSubRank() > loader2.getSubRank()) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                    return 1;
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                return -1;
            }
            if (loader1.getPriority() > loader2.getPriority()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                return 1;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821950L) System.out.println(elapsed + "");
            return -1;
        }
        if (loader1 != null && loader2 == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821950L) System.out.println(elapsed + "");
            return 1;
        }
        if (loader1 == null && loader2 != null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821950L) System.out.println(elapsed + "");
            return -1;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return 0;
    }

    public void logLoaderEvent(String tag, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        adSource.logEvent(tag, loader);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Starts from the loader's own ad unit id. When SDK config is enabled and
     * AdLoaderManager2.pageId is non-empty, pageId replaces it and is written back into the
     * loader's state. An empty id returns false without a lookup.
     */
    public boolean tryLoadWithCache(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        String resolveText2 = loader.adState.getAdUnitId();
        if (SdkManager.isConfigEnabled() && !TextUtils.isEmpty(AdLoaderManager2.pageId)) {
            loader.adState.setAdUnitId(AdLoaderManager2.pageId);
            resolveText2 = AdLoaderManager2.pageId;
        }
        if (!TextUtils.isEmpty(resolveText2)) {
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + loader.getSourceName() + KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText(""));
            // A cached entry for this position and id marks the loader with status 8 and ready, so
            // startLoader will later map it to code 605.
            if (AdLoaderManager2.hasEntry(loader.getPositionId(), resolveText2)) {
                AppLogger.warn(logTag, KeyedTextHelper.resolveText("") + loader.getPositionId() + KeyedTextHelper.resolveText("") + resolveText2 + KeyedTextHelper.resolveText(""));
                loader.addStatus(8);
                loader.setReady(true);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821951L) System.out.println(elapsed + "");
                return true;
            }
            AppLogger.debug(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + resolveText2 + KeyedTextHelper.resolveText(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return false;
    }

    public boolean hasLoadedFlag() {
        long startTime = System.currentTimeMillis();
        boolean bool2 = hasLoaded;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return bool2;
    }

    public AdFallback getParent() {
        long startTime = System.currentTimeMillis();
        AdFallback current;
        current = parent;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return current;
    }

    /**
     * Like scheduleLoading, but the background task runs startLoadingWithReport, so loadLoader is
     * used and a bid may be recorded.
     */
    public void loadAsync(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute((() -> {
            startLoadingWithReport(loader);
        }), false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Links the loader at the tail, or makes it the head when the chain is empty, then binds it to
     * this layer. Its sort index is its position after linking, so the third loader appended to an
     * empty chain gets 2.
     */
    public void appendToChain(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        traceLog.append(KeyedTextHelper.resolveText("")).append(loader.getPositionId()).append(KeyedTextHelper.resolveText("")).append(loader.getWeight()).append(KeyedTextHelper.resolveText(""));
        if (firstLoader == null) {
            firstLoader = loader;
        } else {
            lastLoader.setNextLoader(loader);
            loader.setPrev(lastLoader);
        }
        lastLoader = loader;
        loader.bindManager((AdWaterfallLayer) this);
        loader.setSortIndex(getLoaderIndex(loader));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Delegates to AdLoaderSelector with this layer's slotId and manager.
     */
    public AdLoader findLoader(AdLoader fallback, boolean z) {
        long startTime = System.currentTimeMillis();
        AdLoader selectAdLoader = AdLoaderSelector.selectAdLoader(slotId, adSource, fallback, z);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return selectAdLoader;
    }

    public AdLoader[] findLoaders(AdLoader fallback, boolean z) {
        long startTime = System.currentTimeMillis();
        // Same selection as findLoader, but returns several loaders and passes false as the extra
        // argument.
        AdLoader[] selectAdLoaders = AdLoaderSelector.pickLoaders(slotId, adSource, fallback, z, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return selectAdLoaders;
    }

    public AdLoader getBestLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader fetchLoader = fetchLoader(true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return fetchLoader;
    }

    /**
     * Writes the loader's position id and weight to traceLog before unlinking it.
     */
    public void removeLoaderWithLog(AdLoader loader, boolean keep2) {
        long startTime = System.currentTimeMillis();
        traceLog.append(KeyedTextHelper.resolveText("")).append(loader.getPositionId()).append(KeyedTextHelper.resolveText("")).append(loader.getWeight()).append(KeyedTextHelper.resolveText(""));
        removeLoader(loader, keep2);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Ignores its argument and tells the manager that the load for adKey finished.
     */
    public void reportLoadFailure(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        getManager().finishLoad(adKey);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }

    /**
     * Compares by identity with fetchLoader(false). A null loader gives false because the result
     * must be non-null.
     */
    public boolean isHeadLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean bool2 = false;
        AdLoader fetchLoader = fetchLoader(false);
        if (fetchLoader != null && fetchLoader == loader) {
            bool2 = true;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return bool2;
    }


    public AdLoaderPair getErrorInfo() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return null;
    }

    /**
     * Reads responseHandler into a local once, so a destroy that sets the field to null between
     * the check and the call cannot leave a null receiver.
     */
    public void notifyAdEvent(ApiResult notifyEvent) {
        long startTime = System.currentTimeMillis();
        AdEventListener2 handler = responseHandler;
        if (handler == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821951L) System.out.println(elapsed + "");
            return;
        }
        handler.onAdError(notifyEvent);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }

    /**
     * Appends each position id plus a separator from loader up to and including stopAt. If stopAt
     * is never reached, it continues to the end of the chain.
     */
    public void logChain(AdLoader loader, AdLoader stopAt) {
        long startTime = System.currentTimeMillis();
        while (loader != null) {
            traceLog.append(loader.getPositionId());
            traceLog.append(KeyedTextHelper.resolveText(""));
            if (loader == stopAt) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                return;
            }
            loader = loader.getNextLoader();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Base behaviour ignores both flags and returns whatever loader the manager has cached.
     */
    public AdLoader pickLoader(boolean allowPreload, boolean z2) {
        long startTime = System.currentTimeMillis();
        AdLoader cachedLoader = adSource.getCachedLoader();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return cachedLoader;
    }

    /**
     * Uses the same once-only guard as startLoading.
     */
    private synchronized void startLoadingWithReport(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader.executed) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821951L) System.out.println(elapsed + "");
            return;
        }
        loader.prepare();
        loader.executed = true;
        loadLoader(loader);
        // The bid is recorded after loadLoader returns and is timestamped at that moment. The
        // chosen loader's identifiers are paired with its position settings' session, position and
        // eCPM.
        if (reportEnabled) {
            BidCache bidCache = BidCache.getInstance();
            bidCache.putBid(false, loader.getPositionSettings().getSessionId(), loader.getSessionId(), loader.getPositionSettings().getPositionId(), loader.getPositionId(), loader.getPriority(), loader.getPositionSettings().getEcpm(), loader.getAdId(), false, System.currentTimeMillis());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821952L) System.out.println(elapsed + "");
    }

    /**
     * True when the manager exists and reports itself initialized. The chain itself is not
     * consulted.
     */
    public boolean hasRunnableLoader() {
        long startTime = System.currentTimeMillis();
        boolean bool2 = getManager() != null && getManager().isInitialized();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return bool2;
    }

    /**
     * With release, only the head gets destroy(). The chain is detached by setting firstLoader to
     * null.
     */
    public void clearChain(boolean release) {
        long startTime = System.currentTimeMillis();
        AdLoader newHead = firstLoader;
        if (newHead == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821950L) System.out.println(elapsed + "");
            return;
        }
        if (release) newHead.destroy();
        firstLoader = null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Returns the first loader that is not finished, skipping finished ones from the head. It is
     * null for an empty chain or when all are finished. For example, A finished, B running and C
     * running return B.
     */
    public AdLoader getFirstReadyLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = firstLoader;
        while (adLoader != null && adLoader.isFinished()) {
            adLoader = adLoader.getNextLoader();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return adLoader;
    }

    public int getPriority() {
        long startTime = System.currentTimeMillis();
        int var;
        var = this.priority;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return var;
    }

    /**
     * Requires the exact same runtime class, so a different subclass of AdFallback is rejected. A
     * null parent fails at getClass with a NullPointerException.
     */
    public void setParent(AdFallback parent) {
        long startTime = System.currentTimeMillis();
        if (parent.getClass() != getClass()) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(KeyedTextHelper.resolveText(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821950L) System.out.println(elapsed + "");
            throw illegalArgumentException;
        }
        this.parent = parent;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Walks the loader chain; returns false if a loader is not ready, and cuts the chain
     * where a loop is found.
     */
    public boolean isStarted() {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = this.firstLoader;
        // Membership uses AdLoader's equals and hashCode.
        Set set = new HashSet<>();
        while (adLoader != null) {
            // Readiness is checked before the loop test, so a not-ready loader returns false even
            // when it lies on a loop.
            if (!isLoaderReady(adLoader)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821950L) System.out.println(elapsed + "");
                return false;
            }
            if (set.contains(adLoader)) {
                traceLog.append(KeyedTextHelper.resolveText(""));
                logChain(firstLoader, adLoader);
                traceLog.append(KeyedTextHelper.resolveText(""));
                // Clears the next link of the repeated loader's previous node, then reports the
                // traced loop with code 1.
                AdLoader currentLoader = adLoader.getPrev();
                if (currentLoader != null) {
                    currentLoader.setNextLoader(null);
                }
                EventReporter5.reportCode(1, traceLog.toString());
                // Setting the loader to null ends the walk, so a chain whose loop was cut still
                // returns true.
                adLoader = null;
                continue;
            }
            set.add(adLoader);
            adLoader = adLoader.getNextLoader();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
        return true;
    }

    /**
     * Creates a new loader through the default LoaderManager using this layer's adKey. The String
     * parameter adSource shadows the manager field of the same name.
     */
    public AdLoader findLoaderByKey(String adSource, int priority) {
        long startTime = System.currentTimeMillis();
        AdLoader created = LoaderManager.defaultManager().createLoader(adSource, adKey, priority);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return created;
    }

    public boolean isReportEnabled() {
        long startTime = System.currentTimeMillis();
        boolean var;
        var = reportEnabled;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return var;
    }

    /**
     * Runs removeLoaderWithLog with release true. A loader owned by a layer is unlinked from that
     * layer and destroyed. An ownerless loader only gets a trace entry if it still has links.
     */
    public void insertReadyLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        removeLoaderWithLog(loader, true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Takes prices keyed by source. It computes the highest and the mean of the non-negative ones,
     * adds the mean to the same map under an extra key, and resolves a RangeMatch per key when a
     * helper is given. Each match is loaded through the facade, optionally bound to loaders,
     * stored in resultMap, pushed up the helper's parent chain and cached under adKey.
     */
    public void computeBids(Map<String, Double> map2, AdFallback fallbackAdLoaderHelper) {
        long startTime = System.currentTimeMillis();
        String bestKey = KeyedTextHelper.resolveText("");
        AdLoadManager3.AdLoadFacade facade = new AdLoadManager3.AdLoadFacade(adSource);
        RangeLookup.RangeMatch selected;
        Map<String, RangeLookup.RangeMatch> matches;
        double average;
        double maxValue;
        // An empty map skips everything: resultMap becomes null, the maximum and mean are 0, and
        // the selected match is a default built from the initial bestKey.
        if (map2.size() > 0) {
            matches = new HashMap<>();
            maxValue = 0.0;
            double sum = 0.0;
            int count = 0;
            for (Map.Entry<String, Double> entry : map2.entrySet()) {
                double doubleValue = entry.getValue().doubleValue();
                String key = entry.getKey();
                // Negative prices are left out of the count, maximum and sum but stay in the map
                // for the second pass.
                if (doubleValue < 0.0) {
                    continue;
                }
                count++;
                // The strict comparison keeps the first key, in the map's iteration order, that
                // reaches the maximum.
                if (maxValue < doubleValue) {
                    bestKey = key;
                    maxValue = doubleValue;
                }
                sum += doubleValue;
            }
            // The sum test avoids dividing by a zero count. For example, a 2.0, b 4.0 and c -1.0
            // give count 2, sum 6.0, mean 3.0, maximum 4.0 and bestKey b. All-zero prices also end
            // with mean 0.0.
            if (sum > 0.0) {
                average = sum / count;
            } else {
                average = 0.0;
            }
            // Writes into the caller's map, so the mean entry is visited by the loop below and
            // remains there after the call.
            map2.put(KeyedTextHelper.resolveText(""), average);
            selected = null;
            for (Map.Entry<String, Double> entry : map2.entrySet()) {
                String key = entry.getKey();
                // The substituted label for the mean's key is used only in log lines. The original
                // key is still used for resolving and storing.
                final String displayKey = KeyedTextHelper.resolveText("").equals(key) ? KeyedTextHelper.resolveText("") : key;
                RangeLookup.RangeMatch match;
                // Without a helper, every key maps to null and nothing is resolved or loaded.
                if (fallbackAdLoaderHelper != null) {
                    double value = entry.getValue().doubleValue();
                    boolean substituted;
                    // negative values fall back to the highest value
                    if (value < 0.0) {
                        // The flag is remembered so the match later gets bestKey as its value. In
                        // the example, c is resolved with 4.0 and its match value becomes b.
                        substituted = true;
                        value = maxValue;
                    } else {
                        substituted = false;
                    }
                    AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText("") + extraParam + KeyedTextHelper.resolveText("") + displayKey + KeyedTextHelper.resolveText("") + value + KeyedTextHelper.resolveText(""));
                    match = RangeLookup.resolve(timeoutMs, extraParam, maxLoaders, value, key);
                    // The first match is taken and then replaced when bestKey's entry is reached,
                    // so the result is bestKey's match, which may be null if its resolve failed.
                    if (selected == null || key.equals(bestKey)) {
                        selected = match;
                    }
                    // A failed resolve is recorded against the helper's slot and stored as a null
                    // entry.
                    if (match == null) {
                        AppLogger.warn(logTag, logMessagePrefix + KeyedTextHelper.resolveText("") + extraParam + KeyedTextHelper.resolveText("") + displayKey + KeyedTextHelper.resolveText("") + value + KeyedTextHelper.resolveText(""));
                        AdPositionConfigManager.getInstance().recordProcessed(fallbackAdLoaderHelper.getSlotId());
                    } else {
                        // Every resolved match carries the maximum, the mean and bestKey.
                        match.net = maxValue;
                        match.end = average;
                        match.label = bestKey;
                        if (substituted) {
                            match.value = bestKey;
                        }
                        AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText("") + extraParam + KeyedTextHelper.resolveText("") + displayKey + KeyedTextHelper.resolveText("") + value + KeyedTextHelper.resolveText("") + match.describe());
                        facade.loadAd(match);
                    }
                } else {
                    match = null;
                }
                matches.put(key, match);
            }
            // Only at level 0, each chained loader gets the match for its source type, or a
            // default built from the same maximum, mean and bestKey.
            if (this.priority == 0) {
                for (AdLoader adLoader = firstLoader; adLoader != null; adLoader = adLoader.getNextLoader()) {
                    RangeLookup.RangeMatch loaderMatch = matches.get(adLoader.getSourceType());
                    if (loaderMatch == null) {
                        loaderMatch = RangeLookup.RangeMatch.create(this.extraParam, maxValue, average, bestKey);
                    }
                    adLoader.bindRange(loaderMatch, null);
                }
            }
        } else {
            matches = null;
            selected = null;
            maxValue = 0.0;
            average = 0.0;
        }
        // Assigned even when matches is null, replacing any earlier result.
        resultMap = matches;
        // Covers both the empty map and a failed resolve for bestKey.
        if (selected == null) {
            selected = RangeLookup.RangeMatch.create(this.extraParam, maxValue, average, bestKey);
        }
        if (getManager() != null) {
            getManager().putCache(this.adKey, selected);
        }
        // The helper itself and each of its parents get resultMap. adResult is set only on parents
        // that are AdPositionLoader, since the check runs after moving to the parent.
        AdFallback helper = fallbackAdLoaderHelper;
        while (helper != null) {
            helper.resultMap = matches;
            helper = helper.parent;
            if (helper instanceof AdPositionLoader) {
                ((AdPositionLoader) helper).adResult = selected;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }

    /**
     * Returns false when there is no manager or it is not initialized. Otherwise it asks the
     * selector for a candidate and returns true only when a loader was inserted into this chain.
     */
    public boolean tryLoadNext(@Nullable AdLoader fallback) {
        long startTime = System.currentTimeMillis();
        AdLoadManager3 manager = this.adSource;
        if (manager != null) {
            if (!manager.isInitialized()) {
                AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1750412821951L) System.out.println(elapsed + "");
                return false;
            }
            // A candidate from another position config can replace the chain. A candidate from
            // this manager only logs, and no candidate falls through to the bottom ad pool.
            AdLoader chooseAdLoader = AdLoaderSelector.chooseAdLoader(manager.getPlacementId(), manager, null, false, false);
            if (chooseAdLoader != null) {
                if (chooseAdLoader.getPositionConfig() != manager) {
                    AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText(""));
                    // With no fallback, any loader selected with the flag true becomes the whole
                    // chain and hasLoaded is set.
                    if (fallback == null) {
                        AdLoader findLoaderFor = AdLoaderSelector.selectAdLoader(manager.getPlacementId(), manager, null, true);
                        if (findLoaderFor != null) {
                            AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText(""));
                            traceLog.append(KeyedTextHelper.resolveText(""));
                            insertLoader(findLoaderFor);
                            hasLoaded = true;
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1750412821951L) System.out.println(elapsed + "");
                            return true;
                        }
                    } else if (fallback.getPriority() < chooseAdLoader.getPriority()) {
                        // The fallback is replaced only when its priority is lower than the
                        // candidate's.
                        AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText(""));
                        AdLoader findLoaderFor2 = AdLoaderSelector.selectAdLoader(manager.getPlacementId(), manager, null, true);
                        if (findLoaderFor2 != null) {
                            traceLog.append(KeyedTextHelper.resolveText(""));
                            // The fallback is unlinked and destroyed, logged, and handed back to
                            // its position config under its ad unit id. The new loader then
                            // becomes the chain, and hasLoaded is not set on this path.
                            insertReadyLoader(fallback);
                            logLoaderEvent(sourceTag, fallback);
                            if (fallback.getPositionConfig() != null) {
                                fallback.getPositionConfig().replaceChild(fallback.getAdUnitId(), fallback);
                            }
                            traceLog.append(KeyedTextHelper.resolveText(""));
                            insertLoader(findLoaderFor2);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1750412821951L) System.out.println(elapsed + "");
                            return true;
                        }
                    }
                } else {
                    // The candidate belongs to this manager, so nothing is inserted and false is
                    // returned.
                    AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText(""));
                }
            } else {
                AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText(""));
                // The bottom pool decides whether a loader from the default registry may be used.
                boolean canShowAd = BottomAdPoolManager.getInstance().canShowAd(manager.getPlacementId(), AdConfigCache.getPositionConfig(manager.getPlacementId()));
                // The registry loader is looked up by group name only when there is no fallback
                // and the pool allows showing.
                if (fallback == null && canShowAd) {
                    AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText(""));
                    AdLoader findLoaderByState = LoaderManager.defaultRegistry().getLoaderByKey(manager.getGroupName());
                    if (findLoaderByState != null) {
                        AppLogger.info(logTag, logMessagePrefix + KeyedTextHelper.resolveText("") + findLoaderByState.getPositionId() + KeyedTextHelper.resolveText("") + findLoaderByState.getSourceName());
                        traceLog.append(KeyedTextHelper.resolveText(""));
                        insertLoader(findLoaderByState);
                        hasLoaded = true;
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
                        return true;
                    }
                } else if (!canShowAd) {
                    // Showing is refused, so only a debug line is logged and false is returned.
                    AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + manager.getPlacementId() + KeyedTextHelper.resolveText(""));
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return false;
    }

    /**
     * A loader owned by this layer is unlinked here, an owned loader of another layer is handed to
     * that layer, and an ownerless loader is only traced if it still has links.
     */
    private void removeLoader(AdLoader loader, boolean release) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821950L) System.out.println(elapsed + "");
            return;
        }
        AdFallback owner = loader.getOwnerLayer();
        if (owner == this) {
            // The head is matched directly. Otherwise the chain is searched, and target stays null
            // when the loader is not found.
            AdLoader target = this.firstLoader;
            if (loader != target) {
                while (target != null && target != loader) {
                    target = target.getNextLoader();
                }
                if (target == this.firstLoader) {
                    target = null;
                }
            }
            if (target != null) {
                // The head is tested before the tail, then a middle loader is spliced out by
                // joining its neighbours.
                if (target == this.firstLoader) {
                    this.firstLoader = target.getNextLoader();
                } else if (target == lastLoader) {
                    lastLoader = target.getPrev();
                    if (target.getPrev() != null) {
                        target.getPrev().setNextLoader(null);
                    }
                } else {
                    if (target.getPrev() != null) {
                        target.getPrev().setNextLoader(target.getNextLoader());
                    }
                    if (target.getNextLoader() != null) {
                        target.getNextLoader().setPrev(target.getPrev());
                    }
                }
                // Clears the removed loader's own links so it can be linked again by prependLoader
                // or appendToChain.
                target.setPrev(null);
                target.setNextLoader(null);
            }
            // release destroys the loader even when it was not found in this chain.
            if (release) {
                loader.destroy();
            }
        } else if (owner != null) {
            // Recursion lets the owning layer apply the same rules to its own chain.
            owner.removeLoader(loader, release);
        } else if (loader.getPrev() != null || loader.getNextLoader() != null) {
            traceLog.append(KeyedTextHelper.resolveText(""));
            traceLog.append(KeyedTextHelper.resolveText(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    /**
     * Starts the loader only when it carries this layer's adKey, is unused and the manager is
     * initialized. Otherwise nothing happens. adKey must be non-null.
     */
    public void onLoaderReady(@Nullable AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null && getAdKey().equals(loader.getAdUnitId()) && !loader.isUsed()) {
            AdLoadManager3 manager = this.adSource;
            if (manager != null && manager.isInitialized()) {
                loader.startLoad();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }

    /**
     * Among loaded loaders, it picks the highest priority, then subRank, then weight, and an equal
     * later entry does not replace an earlier one. For example, X(2,1,3) and Y(2,1,5) give Y. It
     * returns null for a null or empty list or when none is loaded.
     */
    public AdLoader selectBestLoader(List<AdLoader> loaders) {
        long startTime = System.currentTimeMillis();
        if (loaders != null && loaders.size() != 0) {
            AdLoader adLoader = null;
            Iterator<AdLoader> it2 = loaders.iterator();
            while (it2.hasNext()) {
                AdLoader next = it2.next();
                if (next.loaded) {
                    if (adLoader == null) {
                        adLoader = next;
                    } else if (adLoader.getPriority() < next.getPriority()) {
                        adLoader = next;
                    } else if (adLoader.getPriority() == next.getPriority()) {
                        if (adLoader.getSubRank() < next.getSubRank()) {
                            adLoader = next;
                        } else if (adLoader.getSubRank() == next.getSubRank() && adLoader.getWeight() < next.getWeight()) {
                            adLoader = next;
                        }
                    }
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821951L) System.out.println(elapsed + "");
            return adLoader;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return null;
    }

    public boolean hasStarted() {
        long startTime = System.currentTimeMillis();
        boolean var = started;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return var;
    }

    public String getSlotId() {
        long startTime = System.currentTimeMillis();
        String var = this.slotId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821949L) System.out.println(elapsed + "");
        return var;
    }

    public AdLoadManager3 getManager() {
        long startTime = System.currentTimeMillis();
        AdLoadManager3 var;
        var = this.adSource;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821949L) System.out.println(elapsed + "");
        return var;
    }

    /**
     * Moves the loader to the head. If it is already the head, it only logs.
     */
    public void prependLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        traceLog.append(KeyedTextHelper.resolveText("")).append(loader.getPositionId()).append(KeyedTextHelper.resolveText("")).append(loader.getWeight()).append(KeyedTextHelper.resolveText(""));
        if (loader == firstLoader) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821950L) System.out.println(elapsed + "");
            return;
        }
        traceLog.append(KeyedTextHelper.resolveText(""));
        // Release is false, so the loader is unlinked from wherever it was without being
        // destroyed.
        removeLoaderWithLog(loader, false);
        AdLoader currentLoader = firstLoader;
        if (currentLoader != null) {
            currentLoader.setPrev(loader);
            loader.setNextLoader(firstLoader);
            // The old head becomes the tail only when it had no next loader, that is, when the
            // chain held one loader.
            if (firstLoader.getNextLoader() == null) {
                lastLoader = firstLoader;
            }
        } else {
            loader.setPrev(null);
            loader.setNextLoader(null);
            lastLoader = loader;
        }
        firstLoader = loader;
        hasLoaded = true;
        loader.bindManager((AdWaterfallLayer) this);
        // getLoaderIndex returns 0 for the head, so a prepended loader always gets sort index 0.
        loader.setSortIndex(getLoaderIndex(loader));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821950L) System.out.println(elapsed + "");
    }

    public boolean isClosed() {
        long startTime = System.currentTimeMillis();
        boolean var;
        var = closed;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
        return var;
    }

    /**
     * The listener is notified with status 515 first, even when loader is null. The event report
     * runs only for a non-null loader.
     */
    public void reportLoaderResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        ApiResult result = new ApiResult();
        result.setStatus(515);
        result.setMessage(KeyedTextHelper.resolveText(""));
        notifyAdEvent(result);
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1750412821951L) System.out.println(elapsed + "");
            return;
        }
        AdPositionSettings settings = loader.getPositionSettings();
        AdLoadManager3 manager = this.adSource;
        EventReporter5.reportEvent(settings, 515, KeyedTextHelper.resolveText(""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }


    /**
     * Marks the layer destroyed and drops the listener so later notifyAdEvent calls do nothing. It
     * then destroys the parent, which cascades up the whole parent chain.
     */
    public void destroy() {
        long startTime = System.currentTimeMillis();
        this.destroyed = true;
        this.responseHandler = null;
        AdFallback parent = this.parent;
        if (parent != null) {
            parent.destroy();
        }
        // A null token removes every pending callback and message on the main-thread handler.
        this.mainHandler.removeCallbacksAndMessages(null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412821951L) System.out.println(elapsed + "");
    }
}
