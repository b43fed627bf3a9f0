/*
 * Maps ad slots to groups of cached loaders held by the LoaderManager base class, and offers them
 * through the AdLoaderManager interface. Each public method turns its slot argument into a group
 * key by putting a decoded prefix in front of it, then passes that key to an inherited helper such
 * as registerLoader2, addLoaders, findLoader, obtainLoader(s), clearGroup, getGroupSet or canFill.
 * Registrations and lookups therefore match only while every method builds the key the same way;
 * hasLoader builds its key from cacheTag instead of adSlot. Groups are read directly from the
 * inherited loaderGroups map, whose values are ConcurrentSkipListSet instances. Each method also
 * times itself and prints the elapsed milliseconds only when they exceed a fixed constant.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 管理加载的广告位组件
 */
public final class AdLoaderManagerImpl extends LoaderManager implements AdLoaderManager {

    /**
     * Appends a decoded suffix to the inherited logTag, which hasLoader later passes to AppLogger.
     */
    public AdLoaderManagerImpl() {
        logTag += StringDecoder.decode("");
    }

    @Override
    public void load(String adSlot, AdLoader adLoader) {
        long stime0 = System.currentTimeMillis();
        // The loader is marked as cached before registration, so it already carries the mark when
        // registerLoader2 places it in the group.
        adLoader.markCached();
        registerLoader2(StringDecoder.decode("") + adSlot, adLoader);
        long ltime0 = System.currentTimeMillis() - stime0;
        if (ltime0 > 1750412822031L) {
            System.out.println(ltime0 + "");
        }
    }

    @Override
    public void loadFrom(String adSlot, AdNodeRegistry sourceComposite) {
        long stime1 = System.currentTimeMillis();
        String identity = StringDecoder.decode("") + adSlot;
        // The registry is queried with the raw adSlot, but its nodes are stored under the prefixed
        // identity, so later lookups here must use the prefixed key.
        addLoaders(identity, sourceComposite.queryNodes(adSlot));
        long ltime1 = System.currentTimeMillis() - stime1;
        if (ltime1 > 1750412822031L) {
            System.out.println(ltime1 + "");
        }
    }

    @Override
    public String describeGroup(String adSlot) {
        long stime4 = System.currentTimeMillis();
        // The builder starts with decoded text, so a slot with no group returns just that starting
        // text.
        StringBuilder traceContext = new StringBuilder(StringDecoder.decode(""));
        String identity = StringDecoder.decode("") + adSlot;
        // get returns null when nothing was stored under the key; the loop is then skipped.
        ConcurrentSkipListSet<LoaderWrapper> cachedGroup = loaderGroups.get(identity);
        if (cachedGroup != null) {
            traceContext.append(StringDecoder.decode(""));
            traceContext.append(identity);
            traceContext.append(StringDecoder.decode(""));
            // A ConcurrentSkipListSet iterates in its sort order and is weakly consistent, so
            // loaders added or removed by another thread during the loop may or may not appear,
            // and no ConcurrentModificationException is thrown. A decoded separator follows every
            // position id, including the last one.
            for (LoaderWrapper configuration : cachedGroup) {
                traceContext.append(configuration.adLoader.getPositionId());
                traceContext.append(StringDecoder.decode(""));
            }
        }
        String dumpedGroup = traceContext.toString();
        long ltime4 = System.currentTimeMillis() - stime4;
        if (ltime4 > 1750412822031L) {
            System.out.println(ltime4 + "");
        }
        return dumpedGroup;
    }

    @Override
    public AdLoader createLoader(String adSlot, String logicSlot, int adSource) {
        long stime5 = System.currentTimeMillis();
        String identity = StringDecoder.decode("") + adSlot;
        // The result is whatever findLoader returns for the prefixed slot, logicSlot and adSource;
        // this method adds nothing but the key prefix.
        AdLoader obtainLoader = findLoader(identity, logicSlot, adSource);
        long ltime5 = System.currentTimeMillis() - stime5;
        if (ltime5 > 1750412822031L) {
            System.out.println(ltime5 + "");
        }
        return obtainLoader;
    }

    @Override
    public AdLoader[] createLoaders(String adSlot, @Nullable String logicSlot, @Nullable String pidValue, @Nullable AdLoader adLoader, boolean isRewardVideoAd) {
        long stime6 = System.currentTimeMillis();
        // Builds a cacheable request that carries the fallback loader and the rewarded flag.
        // Unlike buildLoader, setAllowEmpty is always true here, and obtainLoaders returns an
        // array instead of one loader.
        AdLoaderBuilder configure = AdLoaderBuilder.Builder.of(StringDecoder.decode("") + adSlot)
                .setCacheable(true).setPositionId(logicSlot).setSource(pidValue).setFallback(adLoader).setRewarded(isRewardVideoAd)
                .setAllowEmpty(true).build();
        AdLoader[] loaders = obtainLoaders(configure);
        long ltime6 = System.currentTimeMillis() - stime6;
        if (ltime6 > 1750412822031L) {
            System.out.println(ltime6 + "");
        }
        return loaders;
    }

    @Override
    public AdLoader buildLoader(String adSlot, @Nullable String logicSlot, @Nullable String pidValue, @Nullable AdLoader adLoader, boolean isRewardVideoAd, boolean autoLoad) {
        long stime8 = System.currentTimeMillis();
        // Same request as createLoaders except that setAllowEmpty takes autoLoad, and obtainLoader
        // returns a single loader.
        AdLoaderBuilder configure = AdLoaderBuilder.Builder.of(StringDecoder.decode("") + adSlot)
                .setCacheable(true).setPositionId(logicSlot).setSource(pidValue).setFallback(adLoader).setRewarded(isRewardVideoAd)
                .setAllowEmpty(autoLoad).build();
        AdLoader obtainLoader = obtainLoader(configure);
        long ltime8 = System.currentTimeMillis() - stime8;
        if (ltime8 > 1750412822031L) {
            System.out.println(ltime8 + "");
        }
        return obtainLoader;
    }

    @Override
    public boolean hasLoader(String adSlot, String cacheTag) {
        long stime10 = System.currentTimeMillis();
        // A null cacheTag returns false before any key is built, so no group is looked up.
        if (cacheTag == null) {
            long ltime10 = System.currentTimeMillis() - stime10;
            if (ltime10 > 1750412822031L) {
                System.out.println(ltime10 + "");
            }
            return false;
        }
        // The group key comes from cacheTag, while adSlot is only compared with each loader's
        // group name below. Example: hasLoader("slotA", "tagB") reads the group stored under the
        // prefixed "tagB" and returns true only if one of its loaders has a position config whose
        // group name is "slotA".
        String identity = StringDecoder.decode("") + cacheTag;
        if (loaderGroups.containsKey(identity)) {
            // containsKey and get are separate reads, so another thread can remove the group
            // between them and get can then return null; candidateGroup is null-checked for that
            // case.
            ConcurrentSkipListSet<LoaderWrapper> cachedGroup = loaderGroups.get(identity);
            Set<LoaderWrapper> candidateGroup = cachedGroup;
            // filterAvailable runs only on a non-empty group; an empty group is used as it is.
            if (candidateGroup != null && !cachedGroup.isEmpty()) {
                candidateGroup = filterAvailable(cachedGroup);
            }
            if (SdkManager.isConfigEnabled()) {
                AppLogger.info(logTag, StringDecoder.decode("") + identity
                        + StringDecoder.decode("") + candidateGroup.toString());
            }
            // When a refresh is needed, loaders for which isEligible returns true are dropped and
            // the rest are copied into a new HashSet; the stored group itself is not changed.
            if (AdPositionConfigManager.getInstance().needsRefresh()) {
                Set<LoaderWrapper> temporarySet = new HashSet<>();
                for (LoaderWrapper configuration : candidateGroup) {
                    if (isEligible(configuration.adLoader)) {
                        continue;
                    }
                    temporarySet.add(configuration);
                }
                candidateGroup = temporarySet;
            }
            // The first loader whose position config is non-null and whose group name equals
            // adSlot ends the search with true; loaders without a config are skipped.
            for (LoaderWrapper configuration : candidateGroup) {
                AdLoadManager3 sceneComposite = configuration.adLoader.getPositionConfig();
                if (sceneComposite != null && sceneComposite.getGroupName().equals(adSlot)) {
                    long ltime10 = System.currentTimeMillis() - stime10;
                    if (ltime10 > 1750412822031L) {
                        System.out.println(ltime10 + "");
                    }
                    return true;
                }
            }
        }
        long ltime10 = System.currentTimeMillis() - stime10;
        if (ltime10 > 1750412822031L) {
            System.out.println(ltime10 + "");
        }
        return false;
    }

    @Override
    public Set<LoaderWrapper> getEntries(String adSlot) {
        long stime12 = System.currentTimeMillis();
        String identity = StringDecoder.decode("") + adSlot;
        // Unlike getEntriesFiltered, no filter flag is passed, so fetchLoaders alone decides what
        // is returned.
        Set<LoaderWrapper> configurationSet = fetchLoaders(identity);
        long ltime12 = System.currentTimeMillis() - stime12;
        if (ltime12 > 1750412822031L) {
            System.out.println(ltime12 + "");
        }
        return configurationSet;
    }

    @Override
    public Collection<? extends SortedSet<LoaderWrapper>> getAllEntries() {
        long stime13 = System.currentTimeMillis();
        // Returns every group from getGroupValues, not keyed by slot and with no prefix applied.
        Collection<? extends SortedSet<LoaderWrapper>> entrySet = getGroupValues();
        long ltime13 = System.currentTimeMillis() - stime13;
        if (ltime13 > 1750412822031L) {
            System.out.println(ltime13 + "");
        }
        return entrySet;
    }

    @Override
    public void remove(String adSlot) {
        long stime15 = System.currentTimeMillis();
        String identity = StringDecoder.decode("") + adSlot;
        // Uses the same prefixed key that load and loadFrom register under, so the group they
        // filled is the one cleared.
        clearGroup(identity);
        long ltime15 = System.currentTimeMillis() - stime15;
        if (ltime15 > 1750412822031L) {
            System.out.println(ltime15 + "");
        }
    }

    @Override
    public void add(String adSlot, AdLoader AdLoader) {
        long stime17 = System.currentTimeMillis();
        String identity = StringDecoder.decode("") + adSlot;
        removeLoader(identity, AdLoader);
        long ltime17 = System.currentTimeMillis() - stime17;
        if (ltime17 > 1750412822031L) {
            System.out.println(ltime17 + "");
        }
    }

    @Override
    public void refresh(String adSlot, AdLoader AdLoader) {
        long stime2 = System.currentTimeMillis();
        // The loader is marked cached again and registered once more under the prefixed slot,
        // exactly as load does.
        load(adSlot, AdLoader);
        long ltime2 = System.currentTimeMillis() - stime2;
        if (ltime2 > 1750412822031L) {
            System.out.println(ltime2 + "");
        }
    }

    @Override
    public AdLoader createLoaderOf(String adSlot, @Nullable String logicSlot, @Nullable String pidValue, boolean autoLoad) {
        long stime3 = System.currentTimeMillis();
        // Like buildLoader, but the builder sets no fallback loader and no rewarded flag.
        AdLoaderBuilder configure = AdLoaderBuilder.Builder.of(StringDecoder.decode("") + adSlot)
                .setCacheable(true).setPositionId(logicSlot).setSource(pidValue).setAllowEmpty(autoLoad).build();
        AdLoader obtainLoader = obtainLoader(configure);
        long ltime3 = System.currentTimeMillis() - stime3;
        if (ltime3 > 1750412822031L) {
            System.out.println(ltime3 + "");
        }
        return obtainLoader;
    }

    @Override
    public boolean isLoaded(String adSlot, @Nullable String pidValue, @Nullable String cacheTag) {
        long stime5 = System.currentTimeMillis();
        // canFill gets the prefixed slot, but pidValue and cacheTag are passed raw and may be
        // null.
        boolean hasCapability = canFill(StringDecoder.decode("") + adSlot, pidValue, cacheTag);
        long ltime5 = System.currentTimeMillis() - stime5;
        if (ltime5 > 1750412822031L) {
            System.out.println(ltime5 + "");
        }
        return hasCapability;
    }

    @Override
    public AdLoader createDirectLoader(String configKey, @Nullable String configTag, @Nullable String adSource) {
        long stime1 = System.currentTimeMillis();
        // This is the only builder here with setCacheable(false). It sets no allowEmpty, fallback
        // or rewarded value.
        AdLoaderBuilder configure = AdLoaderBuilder.Builder.of(StringDecoder.decode("") + configKey)
                .setCacheable(false).setPositionId(configTag).setSource(adSource).build();
        AdLoader obtainLoader = obtainLoader(configure);
        long ltime1 = System.currentTimeMillis() - stime1;
        if (ltime1 > 1750412822031L) {
            System.out.println(ltime1 + "");
        }
        return obtainLoader;
    }

    @Override
    public Set<LoaderWrapper> getEntriesFiltered(String adSlot, boolean shouldFilter) {
        long stime6 = System.currentTimeMillis();
        String identity = StringDecoder.decode("") + adSlot;
        // shouldFilter is passed unchanged, so the caller decides whether getGroupSet filters the
        // group.
        Set<LoaderWrapper> configurationSet = getGroupSet(identity, shouldFilter);
        long ltime6 = System.currentTimeMillis() - stime6;
        if (ltime6 > 1750412822031L) {
            System.out.println(ltime6 + "");
        }
        return configurationSet;
    }
}
