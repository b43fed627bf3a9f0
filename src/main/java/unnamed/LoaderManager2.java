package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** The cache of loaded ad loaders by key ({@link AdLoaderCache}) over {@link LoaderManager}'s groups. */
public final class LoaderManager2 extends LoaderManager implements AdLoaderCache {

    public LoaderManager2() {
    }

    public LoaderManager2(String tag) {
        super(tag);
    }

    @Override
    public int getAdCount(String key, boolean hasKey) {
        return countLoaders(key, hasKey);
    }

    @Override
    public AdLoader putLoader(String key, @Nullable AdLoader listener, boolean branch) {
        return obtainLoader(AdLoaderBuilder.Builder.of(key).setCacheable(true).setFallback(listener)
                .setAllowEmpty(branch).build());
    }

    @Override
    public void storeLoader(String key, AdLoader loader) {
        loader.markCached();
        registerLoader2(key, loader);
    }

    @Override
    public void replaceLoader(String key, AdLoader loader) {
        removeLoader(key, loader);
    }

    @Override
    public AdLoader getLoader(String key) {
        return obtainLoader(AdLoaderBuilder.Builder.of(key).setCacheable(true).build());
    }

    @Override
    public AdLoader peekLoader(String key) {
        return obtainLoader(AdLoaderBuilder.Builder.of(key).setCacheable(false).build());
    }

    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader listener, boolean branch) {
        return obtainLoaders(AdLoaderBuilder.Builder.of(key).setCacheable(true).setFallback(listener)
                .setAllowEmpty(branch).setRewarded(true).build());
    }

    @Override
    public void clearLoader(String key) {
        clearGroup(key);
    }

    @Override
    public boolean isLoaded(String key, boolean hasKey) {
        return canServe(key, hasKey);
    }

    @Override
    public void bindChild(String adKey, AdNodeRegistry registry) {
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
        storeLoader(adKey, adLoader);
    }

    @Override
    public Collection<? extends SortedSet<LoaderWrapper>> listAllGroups() {
        return getGroupValues();
    }
}
