/*
 * Every operation is keyed first by the ad slot string. A slot's contents come back as
 * LoaderWrapper entries rather than bare loaders, and across all slots as sorted sets, so each
 * slot's entries keep an order. Only parameters marked @Nullable may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** The pool of loaded ad loaders by ad slot that the loaders' callbacks store into and the slots take from. */
public interface AdLoaderManager {
    void load(String adSlot, AdLoader adLoader);

    void loadFrom(String adSlot, AdNodeRegistry sourceComposite);

    String describeGroup(String adSlot);

    AdLoader createLoader(String adSlot, String logicSlot, int adSource);

    AdLoader[] createLoaders(String adSlot, @Nullable String logicSlot, @Nullable String pidValue, @Nullable AdLoader adLoader, boolean isRewardVideoAd);

    /**
     * Takes the same optional logic slot, pid value and existing loader as createLoaders, plus an
     * autoLoad flag, and returns one loader instead of an array.
     */
    AdLoader buildLoader(String adSlot, @Nullable String logicSlot, @Nullable String pidValue, @Nullable AdLoader adLoader, boolean isRewardVideoAd, boolean autoLoad);

    boolean hasLoader(String adSlot, String cacheTag);

    Set<LoaderWrapper> getEntries(String adSlot);

    Collection<? extends SortedSet<LoaderWrapper>> getAllEntries();

    void remove(String adSlot);

    void add(String adSlot, AdLoader adLoader);

    void refresh(String adSlot, AdLoader adLoader);

    AdLoader createLoaderOf(String adSlot, @Nullable String logicSlot, @Nullable String pidValue, boolean autoLoad);

    boolean isLoaded(String adSlot, @Nullable String pidValue, @Nullable String cacheTag);

    AdLoader createDirectLoader(String configKey, @Nullable String configTag, @Nullable String adSource);

    Set<LoaderWrapper> getEntriesFiltered(String adSlot, boolean shouldFilter);
}
