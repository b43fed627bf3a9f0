/*
 * Chooses which ad loader should serve an ad position by comparing candidates from up to four
 * loader pools against the loader the caller already holds. Each pool is consulted only when its
 * gate passes: the position pool check, the global feature switch, the position's cache flag, and
 * the bottom-pool display check. pickLoaders ranks all candidates in a sorted set and returns a
 * primary and a fallback loader, while chooseAdLoader takes one candidate per pool and keeps the
 * highest eCPM. Both then keep the held loader when the winner bids less, or ties without a better
 * priority score. buildLoaderList gathers the same gated pools into a list sorted by
 * LoaderSortComparator, and the class holds no state between calls.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Holds only static methods and no fields, so each call works from the managers' current state and
 * nothing carries over between calls.
 */
public class AdLoaderSelector {

    /**
     * Wraps each non-null loader in a PrioritizedAdLoader and adds it to the container; a null
     * array or null entries add nothing. When the container is a TreeSet, an entry that compares
     * equal to one already present is dropped, so the earlier addition wins.
     */
    private static void addLoaders(Collection<PrioritizedAdLoader> container, AdLoader... loaders) {
        // Like every method here, it records the start time and prints the elapsed milliseconds
        // only when they exceed the fixed threshold; this never changes the result.
        long start = System.currentTimeMillis();
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                if (loader != null) {
                    container.add(new PrioritizedAdLoader(loader));
                }
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1750412822018L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Selects primary and fallback loaders from the enabled pools
     *
     * @param id         Ad position id
     * @param result     Ad request parameter collection
     * @param localLoad  Loader currently held, may be null
     * @param dataReady  Cache validation switch
     * @param monitoring When false the chosen primary loader is activated
     * @return Array containing primary and secondary AdLoaders
     */
    public static AdLoader[] pickLoaders(String id, AdLoadManager3 result, AdLoader localLoad, boolean dataReady, boolean monitoring) {
        long start = System.currentTimeMillis();
        // The floor the winner must beat is the held loader's eCPM, or -1 when nothing is held, so
        // with no held loader any candidate at 0 or above passes the price check.
        double minPrice = localLoad != null ? localLoad.getEcpm() : -1D;

        // The config may be null; the cache pool below checks for that itself, and the other gates
        // receive it as is.
        PositionConfigBean config = AdConfigCache.getPositionConfig(id);
        // slot, area, region and zone all hold the same placement id; each pool query uses one of
        // them, and tag is used only for logging.
        String slot = result.getPlacementId();
        String area = result.getPlacementId();
        String region = result.getPlacementId();
        String zone = result.getPlacementId();
        String tag = result.getSummary();
        // Index 0 holds the loader to switch to and index 1 holds a fallback; either may stay
        // null.
        AdLoader[] loaderCarrier = new AdLoader[2];
        AdLoader[] elite;

        // Each of the four pool blocks leaves its array null when the gate fails; when the gate
        // passes, a pool may still return null or a null first entry, and only that first entry is
        // logged.
        if (!HighEcpmPositionManager.getInstance().isPoolAllowed(id, config)) {
            Logger.debug(tag, StringDecoder.resolveText(""));
            elite = null;
        } else {
            Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            elite = LoaderManager.defaultParser().getLoaders(area, localLoad, dataReady);

            if (elite == null || elite[0] == null) {
                Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            } else {
                AdLoader loader = elite[0];
                Logger.debug(tag, StringDecoder.resolveText("") + loader.getSourceId());
                Logger.debug(tag, StringDecoder.resolveText("") + loader.getEcpm());
            }
        }

        AdLoader[] lostBet;

        if (!AdPositionConfigManager.isFeatureEnabled()) {
            Logger.debug(tag, StringDecoder.resolveText(""));
            lostBet = null;
        } else {
            Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            lostBet = LoaderManager.defaultManager().createLoaders(region, id, result.getPlacementId(), localLoad, dataReady);

            if (lostBet == null || lostBet[0] == null) {
                Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            } else {
                AdLoader loader = lostBet[0];
                Logger.debug(tag, StringDecoder.resolveText("") + loader.getSourceId());
                Logger.debug(tag, StringDecoder.resolveText("") + loader.getEcpm());
            }
        }

        AdLoader[] steadyCache;

        // The cache pool is consulted only when a config exists and has its cache flag on.
        if (config == null || !config.isEnableCache()) {
            Logger.debug(tag, StringDecoder.resolveText(""));
            steadyCache = null;
        } else {
            Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            steadyCache = LoaderManager.defaultRegistry().getLoaders(slot, localLoad, dataReady);

            if (steadyCache == null || steadyCache[0] == null) {
                Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            } else {
                AdLoader loader = steadyCache[0];
                Logger.debug(tag, StringDecoder.resolveText("") + loader.getSourceId());
                Logger.debug(tag, StringDecoder.resolveText("") + loader.getEcpm());
            }
        }

        AdLoader[] competition;
        // The gate here is positive, so the pool query is in the first branch rather than the else
        // branch.
        if (BottomAdPoolManager.getInstance().canShowAd(id, config)) {
            Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            competition = LoaderManager.defaultCache().getLoaders(zone, localLoad, dataReady);

            if (competition == null || competition[0] == null) {
                Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            } else {
                AdLoader loader = competition[0];
                Logger.debug(tag, StringDecoder.resolveText("") + loader.getSourceId());
                Logger.debug(tag, StringDecoder.resolveText("") + loader.getEcpm());
            }
        } else {
            Logger.debug(tag, StringDecoder.resolveText(""));
            competition = null;
        }

        // The ordering comes from PrioritizedAdLoader's natural order, and entries that compare
        // equal collapse into one. Because the cache pool is added first, then the parser, the
        // bottom pool and the feature pool, an earlier pool's loader survives such a collision.
        NavigableSet<PrioritizedAdLoader> sortedCache = new TreeSet<>();
        addLoaders(sortedCache, steadyCache);
        addLoaders(sortedCache, elite);
        addLoaders(sortedCache, competition);
        addLoaders(sortedCache, lostBet);

        PrioritizedAdLoader prioritizedLoader = null;
        // The lowest element in the set's order becomes the top candidate; it is chosen before the
        // held loader is added, so the held loader can become top only when a pool itself returned
        // it.
        if (!sortedCache.isEmpty()) {
            prioritizedLoader = sortedCache.first();
        }

        // 获取排序后的最佳候选者
        AdLoader topLoader = (prioritizedLoader != null) ? prioritizedLoader.loader : null;

        // 加入当前传入的加载器
        addLoaders(sortedCache, localLoad);

        // 查找最佳候选者之外的备用加载器
        AdLoader fallbackLoader = null;
        // After the held loader is added, the set is scanned in order for the first fallback. The
        // scan skips the top entry, any candidate bidding more than the top, and any candidate
        // that isDuplicateLoader matches to the top. A held loader that survives these checks can
        // therefore be the fallback.
        if (prioritizedLoader != null && sortedCache.size() > 1) {
            for (PrioritizedAdLoader candidate : sortedCache) {
                if (candidate == null) continue;

                // 跳过相同的加载器
                if (prioritizedLoader.equals(candidate)) {
                    // Uses equals on the wrappers, so a wrapper around the same loader that was
                    // added separately may still be skipped here, depending on how
                    // PrioritizedAdLoader defines equality.
                    continue;
                }

                // 跳过出价更高或重复的候选者
                if ((prioritizedLoader.loader != null && candidate.loader != null
                        && prioritizedLoader.loader.getEcpm() < candidate.loader.getEcpm())
                        || AdPreloadManager.isDuplicateLoader(tag, prioritizedLoader.loader, candidate.loader)) {
                    continue;
                }

                // Only the first qualifying candidate in set order is taken.
                fallbackLoader = candidate.loader;
                break;
            }
        }

        // 设置备用加载器
        loaderCarrier[0] = null;
        // The fallback is stored before the price checks, so even the early returns below carry it
        // unless they overwrite slot 1.
        loaderCarrier[1] = fallbackLoader;

        if (topLoader != null) {
            // When the best candidate is the held loader, there is nothing to switch to: slot 0
            // stays null and only the fallback is returned.
            if (topLoader == localLoad) {
                Logger.debug(tag, StringDecoder.resolveText(""));
                long end = System.currentTimeMillis();
                if (end - start > 1750412822018L) {
                    System.out.println((end - start) + "");
                }
                return loaderCarrier;
            }

            double topnew = topLoader.getEcpm();
            Logger.debug(tag, StringDecoder.resolveText("") + topLoader.getPositionId() + StringDecoder.resolveText("") + topLoader.getSourceId() + StringDecoder.resolveText("") + topnew);
            // 预加载有效
            if (dataReady && localLoad != null && AdLoadCache.isCacheValid(localLoad)) {
                // When the caller asked for preloading and the held loader's cache is still valid,
                // the price and priority checks are skipped and the top candidate replaces it.
                Logger.debug(tag, StringDecoder.resolveText("") + topnew);
            } else {
                // Example: the held loader bids 3.0 and the top bids 2.5, so the held loader is
                // kept. The top becomes the fallback in slot 1 unless it duplicates the held
                // loader, in which case the earlier fallback stays.
                if (topnew < minPrice) {
                    Logger.debug(tag, StringDecoder.resolveText("") + topnew + StringDecoder.resolveText("") + minPrice + StringDecoder.resolveText(""));
                    if (!AdPreloadManager.isDuplicateLoader(tag, localLoad, topLoader)) {
                        loaderCarrier[1] = topLoader;
                    }
                    long end = System.currentTimeMillis();
                    if (end - start > 1750412822018L) {
                        System.out.println((end - start) + "");
                    }
                    return loaderCarrier;
                }
                // Exact equality of doubles decides a tie, so a tiny difference in eCPM goes
                // through the price comparison above instead.
                if (topnew == minPrice) {
                    int priorline = getLoaderPriority(topLoader);
                    int monitortop = getLoaderPriority(localLoad);
                    // On a tie the held loader is kept when its priority score is at least the
                    // top's. Example: a held loader that is not yet loaded scores 10 and a loaded
                    // rewarded top scores 8, so 10 >= 8 keeps the held loader.
                    if (monitortop >= priorline) {
                        Logger.debug(tag, StringDecoder.resolveText("") + topnew + StringDecoder.resolveText("") + topLoader.getSourceId() + StringDecoder.resolveText("") + localLoad.getSourceId() + StringDecoder.resolveText(""));
                        if (!AdPreloadManager.isDuplicateLoader(tag, localLoad, topLoader)) {
                            loaderCarrier[1] = topLoader;
                        }
                        long end = System.currentTimeMillis();
                        if (end - start > 1750412822018L) {
                            System.out.println((end - start) + "");
                        }
                        return loaderCarrier;
                    }
                }
            }

            // Marking the winner as fetched happens only outside monitoring, so a monitoring call
            // can inspect the choice without taking the loader.
            if (!monitoring) {
                topLoader.markFetched();
            }
            // The primary is set only after every reason to keep the held loader has been ruled
            // out.
            loaderCarrier[0] = topLoader;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1750412822018L) {
            System.out.println((end - start) + "");
        }
        return loaderCarrier;
    }
    /**
     * Selects optimal AdLoader using price competition strategy
     *
     * @param id        Ad unit identifier
     * @param criteria  Filtering criteria for source selection
     * @param localLoad External reference loader (optional)
     * @param dataReady Pre-cache flag
     * @return Final chosen AdLoader or null
     */
    public static AdLoader selectAdLoader(String id, AdLoadManager3 criteria, AdLoader localLoad, boolean dataReady) {

        // Passes monitoring as false, so a loader returned from here has already been marked
        // fetched.
        long start = System.currentTimeMillis();
        AdLoader loader = chooseAdLoader(id, criteria, localLoad, dataReady, false);
        long end = System.currentTimeMillis();
        if (end - start > 1750412822017L) {
            System.out.println((end - start) + "");
        }
        return loader;
    }
    /**
     * Constructs ordered list of AdLoader candidates
     *
     * @param id          Ad position id
     * @param totalSource Value used as key when listing the pools
     * @return Sorted list of AdConfig4 candidates
     */
    public static List<AdConfig4> buildLoaderList(@NonNull String id, int totalSource) {
        long start = System.currentTimeMillis();
        // The lookup key is the virtual position id from the config when present; without a config
        // it comes from PreLoadManager, and otherwise it falls back to the plain id.
        PositionConfigBean posConfig = AdConfigCache.getPositionConfig(id);
        String vposId = null;
        if (posConfig != null) {
            vposId = posConfig.getVAdPosId();
        }
        // This lookup runs only when no config exists, because vposId can be non-empty only when
        // it was read from a config.
        if (posConfig == null && TextUtils.isEmpty(vposId)) {
            vposId = PreLoadManager.getInstance().getVAdPosId(id);
        }
        String storeKey = TextUtils.isEmpty(vposId) ? id : vposId;
        // slotCap, areaCap and regionCap are the same string built from totalSource; only the
        // cache registry is queried with storeKey.
        String slotCap = String.valueOf(totalSource);
        String areaCap = String.valueOf(totalSource);
        String regionCap = String.valueOf(totalSource);

        List<AdConfig4> resultList = new ArrayList<>();
        // These are the same four gates that pickLoaders and chooseAdLoader apply, evaluated once
        // up front.
        boolean allowPool = HighEcpmPositionManager.getInstance().isPoolAllowed(id, posConfig);
        boolean allowHigh = AdPositionConfigManager.isFeatureEnabled();
        boolean allowEnableCache = posConfig != null && posConfig.isEnableCache();
        boolean allowActTopOn = BottomAdPoolManager.getInstance().canShowAd(id, posConfig);

        // Pools are appended in a fixed order: cache registry, parser, bottom pool, then feature
        // pool. Collections.sort is stable, so candidates the comparator treats as equal keep this
        // order.
        if (allowEnableCache) {
            Set<LoaderWrapper> yi = LoaderManager.defaultRegistry().queryNodesWithFlag(storeKey, true);
            appendItems(resultList, yi);
        }

        if (allowPool) {
            Set<LoaderWrapper> gou = LoaderManager.defaultParser().queryNodesWithFlag(areaCap, true);
            appendItems(resultList, gou);
        }

        if (allowActTopOn) {
            Set<LoaderWrapper> hunhe = LoaderManager.defaultCache().queryNodesWithFlag(regionCap, true);
            appendItems(resultList, hunhe);
        }

        if (allowHigh) {
            Set<LoaderWrapper> shang = LoaderManager.defaultManager().getEntriesFiltered(slotCap, true);
            if (shang != null) {
                // Filtering happens only when the manager allows this id; otherwise every entry
                // from the feature pool is appended unfiltered.
                if (AdPositionConfigManager.getInstance().isAllowed(id)) {
                    // 只保留位置 id 或虚拟位置 id 匹配的候选者
                    Iterator<LoaderWrapper> retainedLoaderer = shang.iterator();
                    // The hasNext check at the top of the loop body covers an empty iterator,
                    // since do-while would otherwise call next first.
                    do {
                        if (!retainedLoaderer.hasNext()) {
                            break;
                        }
                        LoaderWrapper cacheItem = retainedLoaderer.next();
                        AdLoader loader = cacheItem.adLoader;
                        // An entry is kept when its position id equals id, or when both it and
                        // this position have a non-empty virtual id and the two match.
                        boolean posIDStill = (!TextUtils.isEmpty(loader.getPositionId()) && loader.getPositionId().equals(id));
                        boolean vposIDNone = (!TextUtils.isEmpty(vposId) && !TextUtils.isEmpty(loader.getVAdPosId()) && loader.getVAdPosId().equals(vposId));

                        if (!(posIDStill || vposIDNone)) {
                            // Removal goes through the iterator, so the set returned by
                            // getEntriesFiltered itself is changed.
                            retainedLoaderer.remove();
                        }
                    } while (retainedLoaderer.hasNext());
                }
            }
            // A null set from the manager reaches appendItems, which adds nothing for it.
            appendItems(resultList, shang);
        }
        // The final order is entirely the comparator's; the append order matters only among
        // entries it treats as equal.
        Collections.sort(resultList, new LoaderSortComparator());
        long end = System.currentTimeMillis();
        if (end - start > 1750412822018L) {
            System.out.println((end - start) + "");
        }
        return resultList;
    }
    /**
     * Calculates display priority score for AdLoader
     *
     * @param loader Ad source to evaluate
     * @return Priority value (-1 for null, otherwise 0-10)
     */
    private static int getLoaderPriority(@Nullable AdLoader loader) {
        long start = System.currentTimeMillis();
        // A null loader scores -1, below every real loader. This lets a tie check with no held
        // loader never keep the missing loader.
        if (loader == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1750412822017L) {
                System.out.println((end - start) + "");
            }
            return -1;
        }
        boolean reward = loader.isRewarded();
        boolean interactive = loader.isInteractive();
        boolean elite = loader.isHighEcpm();
        boolean ready = loader.isLoaded();

        // A loaded loader with none of the rewarded, interactive or high-eCPM flags counts as
        // normal.
        boolean normal = ready && !reward && !interactive && !elite;
        int result;
        // The checks run in order, so the first match decides the score. Example: a loaded loader
        // that is both rewarded and interactive scores 8, because the rewarded check comes first.
        if (!loader.isLoaded()) {
            result = 10;
        } else if (normal) {
            result = 9;
        } else if (reward) {
            result = 8;
        } else if (interactive) {
            result = 7;
        } else if (elite) {
            result = 6;
        } else {
            result = 0;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1750412822017L) {
            System.out.println((end - start) + "");
        }
        return result;
    }
    /**
     * Appends candidates to output list with null safety
     *
     * @param output    Destination container
     * @param container Source candidates
     */
    private static void appendItems(List<AdConfig4> output, Set<LoaderWrapper> container) {
        long start = System.currentTimeMillis();
        // A null or empty set returns without touching the output.
        if (container == null || container.size() == 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1750412822018L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        for (LoaderWrapper candidate : container) {
            // Only the wrapped AdLoader is carried into the new AdConfig4; the wrapper itself is
            // discarded.
            output.add(new AdConfig4(candidate.adLoader));
        }
        long end = System.currentTimeMillis();
        if (end - start > 1750412822018L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Selects AdLoader with higher price from two sources
     */
    private static AdLoader pickHigherPrice(AdLoader first, AdLoader second) {
        long start = System.currentTimeMillis();
        // A null argument yields the other one, so the result is null only when both are null.
        if (second == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1750412822017L) {
                System.out.println((end - start) + "");
            }
            return first;
        }

        if (first == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1750412822017L) {
                System.out.println((end - start) + "");
            }
            return second;
        }
        AdLoader margin;
        // On equal eCPM the first argument wins.
        if (first.getEcpm() >= second.getEcpm()) {
            margin = first;
            long end = System.currentTimeMillis();
            if (end - start > 1750412822017L) {
                System.out.println((end - start) + "");
            }
        } else {
            margin = second;
            long end = System.currentTimeMillis();
            if (end - start > 1750412822017L) {
                System.out.println((end - start) + "");
            }
        }
        return margin;
    }


    /**
     * A single-result form of pickLoaders: each pool supplies at most one loader, and no fallback
     * is computed. It returns the loader to switch to, or null when the held loader should stay or
     * no candidate exists.
     */
    public static AdLoader chooseAdLoader(String id, AdLoadManager3 criteria, AdLoader localLoad, boolean dataReady, boolean monitoring) {

        long start = System.currentTimeMillis();
        // Same floor as in pickLoaders: the held loader's eCPM, or -1 when there is none.
        double minPrice = localLoad != null ? localLoad.getEcpm() : -1D;

        PositionConfigBean config = AdConfigCache.getPositionConfig(id);
        String slot = criteria.getPlacementId();
        String area = criteria.getPlacementId();
        String region = criteria.getPlacementId();
        String zone = criteria.getPlacementId();
        String tag = criteria.getSummary();
        AdLoader elite;

        if (!HighEcpmPositionManager.getInstance().isPoolAllowed(id, config)) {
            Logger.debug(tag, StringDecoder.resolveText(""));
            elite = null;
        } else {
            Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            // Unlike pickLoaders, each pool call here returns a single AdLoader instead of an
            // array.
            elite = LoaderManager.defaultParser().obtainLoader(area, localLoad, dataReady, true);

            if (elite == null) {
                Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            } else {
                Logger.debug(tag, StringDecoder.resolveText("") + elite.getSourceId());
                Logger.debug(tag, StringDecoder.resolveText("") + elite.getEcpm());
            }
        }

        AdLoader lostBet;

        if (!AdPositionConfigManager.isFeatureEnabled()) {
            Logger.debug(tag, StringDecoder.resolveText(""));
            lostBet = null;
        } else {
            Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            lostBet = LoaderManager.defaultManager().buildLoader(region, id, criteria.getPlacementId(), localLoad, dataReady, true);

            if (lostBet == null) {
                Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            } else {
                Logger.debug(tag, StringDecoder.resolveText("") + lostBet.getSourceId());
                Logger.debug(tag, StringDecoder.resolveText("") + lostBet.getEcpm());
            }
        }

        AdLoader steadyCache;

        if (config == null || !config.isEnableCache()) {
            Logger.debug(tag, StringDecoder.resolveText(""));
            steadyCache = null;
        } else {
            Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            steadyCache = LoaderManager.defaultRegistry().selectLoader(slot, localLoad, dataReady, true);

            if (steadyCache == null) {
                Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            } else {
                Logger.debug(tag, StringDecoder.resolveText("") + steadyCache.getSourceId());
                Logger.debug(tag, StringDecoder.resolveText("") + steadyCache.getEcpm());
            }
        }

        AdLoader competition;
        if (BottomAdPoolManager.getInstance().canShowAd(id, config)) {
            Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            // The bottom pool is queried through putLoader, which returns the loader used as this
            // pool's candidate.
            competition = LoaderManager.defaultCache().putLoader(zone, localLoad, dataReady);

            if (competition == null) {
                Logger.debugLevel(tag, StringDecoder.resolveText(""), 2);
            } else {
                Logger.debug(tag, StringDecoder.resolveText("") + competition.getSourceId());
                Logger.debug(tag, StringDecoder.resolveText("") + competition.getEcpm());
            }
        } else {
            Logger.debug(tag, StringDecoder.resolveText(""));
            competition = null;
        }
        // 找出出价最高的一个
        AdLoader topLoader = pickHigherPrice(steadyCache, pickHigherPrice(elite, pickHigherPrice(competition, lostBet)));

        // The nested pickHigherPrice calls give tie precedence to the cache pool, then the parser
        // pool, the bottom pool and the feature pool. Example: cache and parser both bid 5.0, so
        // the cache loader wins.
        if (topLoader != null) {
            // Returning null here tells the caller to keep the loader it already holds.
            if (topLoader == localLoad) {
                Logger.debug(tag, StringDecoder.resolveText(""));
                long end = System.currentTimeMillis();
                if (end - start > 1750412822017L) {
                    System.out.println((end - start) + "");
                }
                return null;
            }

            double topnew = topLoader.getEcpm();
            Logger.debug(tag, StringDecoder.resolveText("") + topLoader.getPositionId() + StringDecoder.resolveText("") + topLoader.getSourceId() + StringDecoder.resolveText("") + topnew);
            // 预加载有效
            if (dataReady && localLoad != null && AdLoadCache.isCacheValid(localLoad)) {
                Logger.debug(tag, StringDecoder.resolveText("") + topnew);
            } else {
                // A winner bidding below the held loader yields null, so the held loader is kept;
                // unlike pickLoaders, the winner is not offered as a fallback.
                if (topnew < minPrice) {
                    Logger.debug(tag, StringDecoder.resolveText("") + topnew + StringDecoder.resolveText("") + minPrice + StringDecoder.resolveText(""));
                    long end = System.currentTimeMillis();
                    if (end - start > 1750412822017L) {
                        System.out.println((end - start) + "");
                    }
                    return null;
                }
                if (topnew == minPrice) {
                    int priorline = getLoaderPriority(topLoader);
                    int monitortop = getLoaderPriority(localLoad);
                    // The same tie rule as pickLoaders applies: the held loader stays when its
                    // priority score is at least the winner's.
                    if (monitortop >= priorline) {
                        Logger.debug(tag, StringDecoder.resolveText("") + topnew + StringDecoder.resolveText("") + topLoader.getSourceId() + StringDecoder.resolveText("") + localLoad.getSourceId() + StringDecoder.resolveText(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1750412822017L) {
                            System.out.println((end - start) + "");
                        }
                        return null;
                    }
                }
            }
            // Marking the winner as fetched is skipped during monitoring, matching pickLoaders.
            if (!monitoring) {
                topLoader.markFetched();
            }
            long end = System.currentTimeMillis();
            if (end - start > 1750412822017L) {
                System.out.println((end - start) + "");
            }
            return topLoader;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1750412822017L) {
            System.out.println((end - start) + "");
        }
        // Reached only when every pool was gated off or returned null.
        return null;
    }

}
