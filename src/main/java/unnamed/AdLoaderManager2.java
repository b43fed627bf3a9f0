/*
 * Finds ad loaders that match a page, slot and source type across four loader stores, checks which
 * of them may be started again, and starts a fresh load for each one that passes. loadAds gates
 * the request with isAdAllowed, collects matches into one map keyed by group or position id
 * through collectLoaders, then hands the map to showLoaders, which filters each entry with
 * isLoaderUsable and calls startLoader. A static AtomicBoolean lets only one collection run at a
 * time. Separately, storeConfig adds material to MaterialRepository and, when ExpiryChecker
 * reports the last refresh as expired, initialize clears expired material and reloads the day's
 * material on a background task.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoaderManager2 {
    
    public static final String TAG = KeyedTextHelper.resolveText("");
    public static String slotId = "";
    public static String pageId = "";

    /**
     * True while a loadAds call is collecting and starting loaders; compareAndSet lets a single
     * caller in, and the others only log and return.
     */
    private static final AtomicBoolean loadingFlag = new AtomicBoolean();
    /**
     * Written by the background task in initialize and read by ensureInitialized on the caller's
     * thread, hence volatile; it stays 0 until the first initialize task has run.
     */
    private static volatile long lastRefreshTime = 0;

    /**
     * Adds to resultMap every loader in the groups whose getSlotId equals targetPageId, whose
     * source type equals targetSourceType and whose ad info slot id equals targetSlotId, marking
     * each one selected with load state 8.
     */
    private static void collectLoaders(
            Collection<? extends SortedSet<LoaderWrapper>> groups,
            String targetPageId,
            String targetSlotId,
            String targetSourceType,

            ArrayMap<String, AdLoader> resultMap,
            String groupName
    ) {
        long startTime = System.currentTimeMillis();
        if (groups != null && !groups.isEmpty()) {
            boolean matchFound = false;
            for (SortedSet<LoaderWrapper> adLoaderSet : groups) {
                // Null sets, wrappers and loaders are skipped, so a partly filled store still
                // yields its valid matches.
                if (adLoaderSet == null) continue;
                for (LoaderWrapper proxy : adLoaderSet) {
                    if (proxy == null) continue;
                    AdLoader adLoader = proxy.adLoader;
                    if (adLoader == null) continue;
                    String sourceType = adLoader.getSourceType();
                    String adSourceId = adLoader.getAdInfo().getSlotId();
                    if (targetPageId.equals(adLoader.getSlotId())
                            && targetSourceType.equals(sourceType)
                            && targetSlotId.equals(adSourceId)) {
                        // The map key is the group key when it is non-empty, otherwise the
                        // position id; two matches with the same key keep only the later one.
                        String customKey = TextUtils.isEmpty(adLoader.getGroupKey())
                                ? adLoader.getPositionId()
                                : adLoader.getGroupKey();
                        AppLogger.warn(
                                TAG,
                                KeyedTextHelper.resolveText("")
                                        + groupName
                                        + KeyedTextHelper.resolveText("")
                                        + customKey
                                        + KeyedTextHelper.resolveText("")
                                        + adLoader.getSourceType()
                                        + KeyedTextHelper.resolveText("")
                                        + adSourceId
                        );
                        adLoader.markSelected();
                        adLoader.setLoadState(8);
                        resultMap.put(customKey, adLoader);
                        matchFound = true;
                    }
                }
            }
            // matchFound covers every set in this call, so the debug line is written only when the
            // whole store had no match.
            if (!matchFound) {
                AppLogger.debug(
                        TAG,
                        KeyedTextHelper.resolveText("")
                                + groupName
                                + KeyedTextHelper.resolveText("")
                                + targetSlotId
                                + KeyedTextHelper.resolveText("")
                );
            }
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return;
        }
        // Reached only when groups is null or empty; nothing is added to resultMap.
        AppLogger.info(TAG, KeyedTextHelper.resolveText("") + groupName + KeyedTextHelper.resolveText(""));
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
    }


    /**
     * Records the refresh time, then clears and reloads the materials on a background task.
     */
    public static void initialize() {
        long startTime = System.currentTimeMillis();
        // The refresh time is recorded inside the task, not at call time, so until the task runs
        // ensureInitialized still sees the previous time.
        TaskExecutor.execute(() -> {
            long taskStartTime = System.currentTimeMillis();
            lastRefreshTime = ExpiryChecker.getCurrentTime();

            // Expired material is deleted before today's material is loaded, so the reload starts
            // from a pruned repository.
            commitCache();
            MaterialRepository.getInstance().loadTodayMaterials();
            long interval = System.currentTimeMillis() - taskStartTime;
            if (interval > 1750412822074L) {
                System.out.println(interval + "");
            }
        });
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
    }


    /**
     * Collects the loaders matching the given page, slot and source type from all stores
     * and restarts the usable ones.
     *
     * @param context         android.content.Context
     * @param targetPageId    page identifier
     * @param targetSlotId    slot identifier
     * @param targetSourceType source type
     * @param adtype          ad type identifier
     * @param shouldCheckConfig        whether the placement's enabled flag must be checked
     */
    public static void loadAds(
            Context context,
            String targetPageId,
            String targetSlotId,
            String targetSourceType,
            int adtype,
            boolean shouldCheckConfig
    ) {
        long startTime = System.currentTimeMillis();
        // targetPageId is passed as the position id for the configuration check; an empty slot id
        // also stops the call, but the reason is logged only when the slot id is non-empty.
        if (!isAdAllowed(targetPageId, adtype, shouldCheckConfig) || TextUtils.isEmpty(targetSlotId)) {
            if (!TextUtils.isEmpty(targetSlotId)) {
                AppLogger.debug(
                        TAG,
                        KeyedTextHelper.resolveText("")
                                + targetPageId
                                + KeyedTextHelper.resolveText("")
                                + adtype
                                + KeyedTextHelper.resolveText("")
                                + KeyedTextHelper.resolveText(shouldCheckConfig ? "" : "")
                                + KeyedTextHelper.resolveText("")
                );
            }
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return;
        }
        AppLogger.debug(TAG, KeyedTextHelper.resolveText("") + targetSourceType + KeyedTextHelper.resolveText("") + targetSlotId);

        // If another call holds the flag, this call skips collection entirely rather than waiting.
        if (loadingFlag.compareAndSet(false, true)) {

            // One map gathers the matches from all four stores, so a key found in a later store
            // replaces the entry from an earlier one; for example, a registry loader and a cache
            // loader that share group key g leave only the cache loader.
            ArrayMap<String, AdLoader> displayMap = new ArrayMap<>();

            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            collectLoaders(LoaderManager.defaultRegistry().listAllGroups(), targetPageId, targetSlotId, targetSourceType, displayMap, KeyedTextHelper.resolveText(""));

            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            collectLoaders(LoaderManager.defaultParser().listAllGroups(), targetPageId, targetSlotId, targetSourceType, displayMap, KeyedTextHelper.resolveText(""));

            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            collectLoaders(LoaderManager.defaultManager().getAllEntries(), targetPageId, targetSlotId, targetSourceType, displayMap, KeyedTextHelper.resolveText(""));

            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            collectLoaders(LoaderManager.defaultCache().listAllGroups(), targetPageId, targetSlotId, targetSourceType, displayMap, KeyedTextHelper.resolveText(""));

            // The flag is cleared only after showLoaders returns, so loaders started here are all
            // launched before another caller can collect.
            showLoaders(context, displayMap);

            loadingFlag.set(false);
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
        } else {
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
        }
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
    }


    /**
     * Returns true only if the loader has a position config and none of the checks below finds it
     * loading, flagged, already holding a ready loader, or present in any of the four stores; the
     * checks run in order and stop at the first hit.
     */
    private static boolean isLoaderUsable(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        if (adLoader == null || adLoader.getPositionConfig() == null) {
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        AdLoadManager3 loadManager = adLoader.getPositionConfig();
        // A placement that is already loading is not started a second time.
        if (loadManager.status == AdLoadManager3.STATUS_LOADING) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getSourceType() + KeyedTextHelper.resolveText(""));
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        if (loadManager.hasFlag1024()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getSourceType() + KeyedTextHelper.resolveText(""));
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        // A cached loader that reports ready means there is already an ad to use, so no new load
        // is needed.
        if (loadManager.getCachedLoader() != null && loadManager.getCachedLoader().isReady()) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getSourceType() + KeyedTextHelper.resolveText(""));
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        // The store checks that follow use the placement id from the position config, not the
        // loader's position id.
        if (LoaderManager.defaultRegistry().getLoaderByKey(loadManager.getPlacementId()) != null) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getSourceType() + KeyedTextHelper.resolveText(""));
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        // When the ad listener exists and reports closed, the parser store is not consulted at
        // all; otherwise any cached parser entry for the placement blocks the restart.
        if (!(loadManager.getAdListener() != null && loadManager.getAdListener().isClosed())
                && LoaderManager.defaultParser().getCachedLoader(loadManager.getPlacementId(), true) != null) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getSourceType() + KeyedTextHelper.resolveText(""));
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        // createLoaderOf is reached only after all the earlier checks pass, and a non-null result
        // blocks the restart like a found entry.
        if (LoaderManager.defaultManager().createLoaderOf(loadManager.getGroupName(), loadManager.getPlacementId(), loadManager.getSecondaryKey(), true) != null) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getSourceType() + KeyedTextHelper.resolveText(""));
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        if (LoaderManager.defaultCache().getLoader(loadManager.getPlacementId()) != null) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText("") + adLoader.getSourceType() + KeyedTextHelper.resolveText(""));
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
        return true;
    }

    /**
     * Does not reuse the given loader; it builds a new AdRequest3 from the loader's position id
     * and a new AdLoadManager3 with a null third argument, then calls loadAd.
     */
    private static void startLoader(Context context, AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // With a null context or loader the call does nothing and logs nothing.
        if (context == null || adLoader == null) {
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return;
        }
        AppLogger.info(TAG, KeyedTextHelper.resolveText("") + adLoader.getPositionId() + KeyedTextHelper.resolveText(""));
        AdRequest3 adRequest = new AdRequest3(adLoader.getPositionId());
        new AdLoadManager3(context, adRequest, null).loadAd();
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822074L) {
            System.out.println(interval + "");
        }
    }

    /**
     * Stores material information and reinitializes if needed.
     * @param pageId Page identifier
     * @param sourceId Source identifier
     * @param config Advertisement configuration
     */
    public static void storeConfig(String pageId, String sourceId, String config) {
        long startTime = System.currentTimeMillis();
        // The material is stored first, so a refresh triggered below still finds it unless
        // deleteExpired removes it.
        MaterialRepository.getInstance().addMaterial(pageId, sourceId, config);
        ensureInitialized();
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
    }

    /**
     * Determine whether material exists for the given identifiers
     * @param pageId Page identifier
     * @param sourceId Source identifier
     * @return Whether exists
     */
    public static boolean hasEntry(String pageId, String sourceId) {
        // Delegates to MaterialRepository; no refresh is triggered here.
        long startTime = System.currentTimeMillis();
        boolean hasMaterial = MaterialRepository.getInstance().hasMaterial(pageId, sourceId);
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
        return hasMaterial;
    }

    /**
     * Check whether the given position id and adtype are allowed by the ad configuration.
     * @param positionId     positionId
     * @param adtype         adtype
     * @param shouldCheckConfig    whether the placement's enabled flag must also be set
     */
    public static boolean isAdAllowed(String positionId, int adtype, boolean shouldCheckConfig) {
        long startTime = System.currentTimeMillis();
        // An empty position id or an adtype of zero or less is rejected before the configuration
        // is loaded.
        if (TextUtils.isEmpty(positionId) || adtype <= 0) {
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        AdConfig2 adConfig = AdConfigCache.loadStrategy();
        if (adConfig == null) {
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return false;
        }
        // A missing config detail or an empty placement list falls through to the final false.
        List<AdConfig2.PlacementItem> placements = adConfig.configDetail != null ? adConfig.configDetail.placements : null;
        if (placements != null && placements.size() > 0) {
            for (AdConfig2.PlacementItem placement : placements) {
                if (positionId.equals(placement.positionId)) {
                    List<Integer> adtypes = placement.typeIds;
                    if (adtypes != null && adtypes.contains(adtype)) {
                        if (!shouldCheckConfig) {
                            long interval = System.currentTimeMillis() - startTime;
                            if (interval > 1750412822073L) {
                                System.out.println(interval + "");
                            }
                            return true;
                        }
                        // With the check on, the first matching placement's enabled flag decides
                        // the result, and later placements are not looked at.
                        if (!placement.enabled) {
                            long interval = System.currentTimeMillis() - startTime;
                            if (interval > 1750412822073L) {
                                System.out.println(interval + "");
                            }
                            return false;
                        }
                        long interval = System.currentTimeMillis() - startTime;
                        if (interval > 1750412822073L) {
                            System.out.println(interval + "");
                        }
                        return true;
                    }
                }
            }
        }
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
        return false;
    }


    /**
     * Check whether initialization is needed and execute if necessary
     */
    private static void ensureInitialized() {
        long startTime = System.currentTimeMillis();
        // lastRefreshTime starts at 0, and the call to initialize goes through the same background
        // task as an explicit call.
        if (ExpiryChecker.isExpired(lastRefreshTime, ExpiryChecker.getCurrentTime())) {
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
            initialize();
        }
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
    }


    private static void commitCache() {
        long startTime = System.currentTimeMillis();
        MaterialRepository.getInstance().deleteExpired();
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
    }


    /**
     * Starts every loader in the map that passes isLoaderUsable, keyed as collectLoaders built
     * them; null or empty input returns at once.
     */
    private static void showLoaders(
            Context context,

            ArrayMap<String, AdLoader> loaders
    ) {
        long startTime = System.currentTimeMillis();
        if (loaders == null || loaders.isEmpty()) {
            long interval = System.currentTimeMillis() - startTime;
            if (interval > 1750412822073L) {
                System.out.println(interval + "");
            }
            return;
        }
        boolean hasUsable = false;
        for (String loaderName : loaders.keySet()) {
            AdLoader adLoader = loaders.get(loaderName);
            if (adLoader != null && isLoaderUsable(adLoader)) {
                hasUsable = true;
                startLoader(context, adLoader);
            }
        }
        // The debug line is written only when no entry in the map passed the check.
        if (!hasUsable) {
            AppLogger.debug(TAG, KeyedTextHelper.resolveText(""));
        }
        long interval = System.currentTimeMillis() - startTime;
        if (interval > 1750412822073L) {
            System.out.println(interval + "");
        }
    }
}
