/*
 * Maps the registry calls onto LoaderManager. Each lookup describes the wanted loader with an
 * AdLoaderBuilder whose cacheable flag is always set. The lookups differ only in the fallback,
 * allow-empty and rewarded settings.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** The loader pool by key ({@link AdLoaderRegistry}) over {@link LoaderManager}'s groups. */
public final class DefaultStore extends LoaderManager implements AdLoaderRegistry {

    public DefaultStore() {
    }

    /** A named store; {@code keepAll} leaves its groups untrimmed. */
    public DefaultStore(String tag, boolean keepAll) {
        super(tag);
        loggingDisabled = keepAll;
    }

    @Override
    public void addLoader(String key, AdLoader adInstance) {
        registerLoader2(key, adInstance);
    }

    @Override
    public void putLoader(String key, AdLoader adInstance) {
        // Unlike addLoader, the loader is marked cached before it joins the group.
        adInstance.markCached();
        registerLoader2(key, adInstance);
    }

    @Override
    public AdLoader getLoaderByKey(String key) {
        // Only the key and the cacheable flag are set here.
        return obtainLoader(AdLoaderBuilder.Builder.of(key).setCacheable(true).build());
    }

    @Override
    public boolean hasLoader(String key) {
        return hasLoaderFor(key);
    }

    @Override
    public AdLoader getLoader(String key, boolean forward) {
        // The forward argument becomes the rewarded flag.
        return obtainLoader(AdLoaderBuilder.Builder.of(key).setCacheable(true).setRewarded(forward).build());
    }

    @Override
    public AdLoader selectLoader(String key, @Nullable AdLoader mustHave, boolean forward, boolean hasReady) {
        // mustHave becomes the fallback, forward the allow-empty flag and hasReady the rewarded
        // flag.
        return obtainLoader(AdLoaderBuilder.Builder.of(key).setCacheable(true).setFallback(mustHave)
                .setAllowEmpty(forward).setRewarded(hasReady).build());
    }

    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader mustHave, boolean forward) {
        // Same mapping as selectLoader, except rewarded is always true and obtainLoaders returns
        // an array.
        return obtainLoaders(AdLoaderBuilder.Builder.of(key).setCacheable(true).setFallback(mustHave)
                .setAllowEmpty(forward).setRewarded(true).build());
    }

    @Override
    public void removeLoader(String key) {
        // Clears the whole group under the key.
        clearGroup(key);
    }

    @Override
    public void bindChild(String adKey, AdNodeRegistry registry) {
        // Copies the other registry's nodes for adKey into this store's group.
        addLoaders(adKey, registry.queryNodes(adKey));
    }

    @Override
    public AdLoader obtainLoader(String scene, String adKey, int fillIndex) {
        return findLoader(scene, adKey, fillIndex);
    }

    @Override
    public Set<LoaderWrapper> queryNodes(String adKey) {
        return fetchLoaders(adKey);
    }

    @Override
    public Set<LoaderWrapper> queryNodesWithFlag(String adKey, boolean flag) {
        return getGroupSet(adKey, flag);
    }

    @Override
    public void registerLoader(String adKey, AdLoader adLoader) {
        // Goes through putLoader, so these loaders are marked cached too.
        putLoader(adKey, adLoader);
    }

    @Override
    public Collection<? extends SortedSet<LoaderWrapper>> listAllGroups() {
        return getGroupValues();
    }
}
