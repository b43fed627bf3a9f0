/*
 * Runs an abstract ad layer that hands its loader chain to an AdLoadManager built in the
 * constructor and kept in manager. onRelease first calls reset, then either clears state and
 * refreshes when the subclass reports a cache, or asks listProvider for ads. That request's
 * callback goes to handleList, which stores the list, passes it to manager and calls updateInfo.
 * doLoad and loadLoader wrap the superclass load between manager.updateLoader and
 * manager.setCurrentAd. Priority, preemption and pending-ad checks are all answered by manager, so
 * listProvider and manager together carry the shared state.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public abstract class AdCacheController extends AdLoaderManager3 {
    /**
     * Resolved once when the class loads, and returned by getDefaultTag as the tag for every
     * default-tag log line.
     */
    public static final String EMPTY = KeyedTextHelper.resolveText("");

    
    /**
     * Used only as text in the trace log and the release log messages; this class never assigns
     * it.
     */
    public String slotId2;
    /** The layer is live (set when it is made). */
    public boolean active;
    /**
     * Built around this controller, so it can call back into it. It receives the loader list and
     * answers validity, replacement and key questions.
     */
    public final AdChainCallback manager;
    /**
     * Must be assigned before onRelease or reset runs, because both dereference it.
     */
    public AdListProcessor listProvider;
    /**
     * Null until the first list arrives and again after destroy; isEmpty treats null the same as
     * an empty list.
     */
    public List<AdSlotState> itemList;

    public AdCacheController(SessionState state, PositionConfigBean bean) {
        super(state);
        active = true;
        manager = new AdLoadManager(this);
    }

    /**
     * The manager must get the list before updateInfo runs, because updateInfo resets the manager
     * and reads isEmpty, which depends on itemList.
     */
    private void handleList(List list) {
        long startTime = System.currentTimeMillis();
        itemList = list;
        manager.setLoaders(list);
        updateInfo();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821956L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void flushState(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Example: count 2 and lastErrorCode 3 shows the loader with count 2; count 3 and
        // lastErrorCode 3 only logs; lastErrorCode 1 logs a single line. If validateChain is
        // false, nothing happens.
        if (baseConfig.getCount() < lastErrorCode && validateChain()) {
            AppLogger.infoBlock(logTag, logPrefix + KeyedTextHelper.resolveText("") +
                    baseConfig.getCount() + KeyedTextHelper.resolveText("") +
                    lastErrorCode + KeyedTextHelper.resolveText(""));
            manager.showLoader(loader, baseConfig.getCount());
        } else if (validateChain() && lastErrorCode > 1 && baseConfig.getCount() >= lastErrorCode) {
            AppLogger.infoBlock(logTag, logPrefix + KeyedTextHelper.resolveText("") +
                    baseConfig.getCount() + KeyedTextHelper.resolveText("") +
                    lastErrorCode + KeyedTextHelper.resolveText(""));
        } else if (validateChain() && lastErrorCode <= 1) {
            AppLogger.info(logTag, logPrefix + KeyedTextHelper.resolveText(""));
        }
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        // itemList is cleared last, so isEmpty reports true from then on.
        super.destroy();
        manager.destroy();
        itemList = null;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821956L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public boolean isEmpty() {
        long startTime = System.currentTimeMillis();
        // The null check comes before size, so a missing list counts as empty instead of throwing.
        boolean result = super.isEmpty() || itemList == null || itemList.size() == 0;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    @Override
    public boolean isLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // A loader that has finished counts as ready even when the superclass says it is not.
        boolean result = super.isLoaderReady(loader) || loader.isFinished();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    @Override
    public void onIdle() {
        long startTime = System.currentTimeMillis();
        manager.clearAds();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public boolean canPreempt(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = manager.isLoaderValid(loader);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    public void updateInfo() {
        long startTime = System.currentTimeMillis();
        // After destroy this returns at once and leaves all state untouched.
        if (destroyed) {
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1750412821955L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        // Pending loaders are cleared before the empty check, so the refreshAd path also starts
        // with none pending.
        pendingLoaders.clear();
        if (isEmpty()) {
            AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText(""));
            refreshAd();
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1750412821955L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        // Appends one trace entry for each refresh that finds a non-empty list.
        traceLog.append(slotId2).append(KeyedTextHelper.resolveText(""));
        manager.reset();
        // Points loaderPair at the current head of the chain after the manager reset.
        loaderPair.first = firstLoader;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void onLoadRequested() {
        long startTime = System.currentTimeMillis();
        // When logging is on, this walks the whole chain through getNextLoader, one line per
        // loader, then logs pendingLoader if set. The superclass call below runs either way.
        if (isReady()) {
            AppLogger.debug(getDefaultTag(), logPrefix + KeyedTextHelper.resolveText(""));
            for (AdLoader current = firstLoader; current != null; current = current.getNextLoader()) {
                String key = manager.getLoaderKey(current);
                AppLogger.debug(getDefaultTag(), logPrefix + KeyedTextHelper.resolveText("") +
                        current.getPositionId() + KeyedTextHelper.resolveText("") +
                        current.ecpm + KeyedTextHelper.resolveText("") + key);
            }
            if (pendingLoader != null) {
                AppLogger.info(getDefaultTag(), logPrefix + KeyedTextHelper.resolveText("") +
                        pendingLoader.getPositionId() + KeyedTextHelper.resolveText("") +
                        pendingLoader.ecpm + KeyedTextHelper.resolveText("") +
                        pendingLoader.getSourceName() + KeyedTextHelper.resolveText(""));
            }
            AppLogger.debug(getDefaultTag(), logPrefix + KeyedTextHelper.resolveText(""));
        }
        super.onLoadRequested();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        // Reports only whether the logger is enabled; nothing else decides readiness here.
        boolean result = AppLogger.isEnabled();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    @Override
    public boolean isAdCountChanged() {
        long startTime = System.currentTimeMillis();
        // Uses the same lastErrorCode above 1 threshold that flushState checks.
        boolean result = manager.hasPendingAd() && lastErrorCode > 1;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    /**
     * Decides in onRelease whether to skip fetching a new list and refresh from cache instead.
     */
    public abstract boolean hasCache();

    @Override
    public void doLoad(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // The false flag marks this path apart from loadLoader, which passes true. The manager is
        // updated before the superclass load and records the current ad after it.
        manager.updateLoader(loader, false);
        super.doLoad(loader);
        manager.setCurrentAd(loader, false);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void onRelease() {
        long startTime = System.currentTimeMillis();
        AppLogger.debug(logTag, logPrefix + KeyedTextHelper.resolveText("") + slotId2 + KeyedTextHelper.resolveText(""));
        // reset runs before the cancel check, so the manager report is made even when the release
        // is cancelled.
        reset();
        if (isCancelled()) {
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1750412821955L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        // clearState is an empty hook here; refreshAd then runs without asking listProvider for a
        // list.
        if (hasCache()) {
            AppLogger.warn(logTag, slotId2 + KeyedTextHelper.resolveText(""));
            clearState();
            refreshAd();
            long timeCost = System.currentTimeMillis() - startTime;
            if (timeCost > 1750412821955L) {
                System.out.println(timeCost + "");
            }
            return;
        }
        // The list arrives through the callback, and handleList then rebuilds the chain.
        listProvider.loadAds(list -> handleList(list));
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Subclasses decide retry; scheduleRetry below does nothing beyond its timing check.
     */
    public abstract boolean canRetry();

    @Override
    public void scheduleRetry() {
        long startTime = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void loadLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Same bracket as doLoad, with the flag set to true.
        manager.updateLoader(loader, true);
        super.loadLoader(loader);
        manager.setCurrentAd(loader, true);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();
        // Argument order matters: it asks whether loader1 should replace loader2.
        boolean result = manager.shouldReplace(loader1, loader2);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    /**
     * Order: the manager is told the load ended, writes its report, then listProvider gets the
     * same tag and prefix.
     */
    public void reset() {
        long startTime = System.currentTimeMillis();
        manager.onAdLoaded();
        manager.logReport(logTag, logPrefix, getDefaultTag());
        listProvider.setLogTagAndPrefix(getDefaultTag(), logPrefix);
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    @Override
    public void clearChain(boolean clearState) {
        long startTime = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    public String getDefaultTag() {
        long startTime = System.currentTimeMillis();
        String result = EMPTY;
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return result;
    }

    public void clearState() {
        long startTime = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
    }

    /**
     * Always false here, so onRelease always goes on past the cancel check unless a subclass
     * overrides this.
     */
    public boolean isCancelled() {
        long startTime = System.currentTimeMillis();
        long timeCost = System.currentTimeMillis() - startTime;
        if (timeCost > 1750412821955L) {
            System.out.println(timeCost + "");
        }
        return false;
    }
}
