/*
 * Keeps groups of ad loaders on top of LoaderManager, keyed by a resolved prefix joined to a
 * caller's id. Each public method prepends a resolved prefix to the caller's key and delegates to
 * a LoaderManager method such as countLoaders, addLoaders, removeLoader, findLoader or
 * obtainLoader. Callers therefore pass bare ids while the underlying groups hold prefixed keys.
 * Lookups build an AdLoaderBuilder request whose cacheable, fallback, allow-empty and rewarded
 * settings are passed to obtainLoader or obtainLoaders. Groups are ConcurrentSkipListSets of
 * LoaderWrapper, so they iterate in the wrappers' sort order.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdPoolManager extends LoaderManager implements AdLoaderStore{

    public AdPoolManager() {
        // Extends the logTag inherited from LoaderManager, which onPriorityChanged logs under; the
        // name-taking constructor below does not do this.
        logTag += KeyedTextHelper.resolveText("");
    }

    @Override
    public int getAdType(String str, boolean includeChildren) {
        long t = System.currentTimeMillis();
        String groupKey = KeyedTextHelper.resolveText("") + str;
        int count = countLoaders(groupKey, includeChildren);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return count;
    }

    @Override
    public void bindChild(String key, AdNodeRegistry selector) {
        long t = System.currentTimeMillis();
        String poolKey = KeyedTextHelper.resolveText("") + key;
        // The registry is queried with the bare key, while its nodes are stored under the prefixed
        // key.
        Set<LoaderWrapper> values = selector.queryNodes(key);
        addLoaders(poolKey, values);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
    }

    @Override
    public String describeGroup(String key) {
        long t = System.currentTimeMillis();
        String fullKey = KeyedTextHelper.resolveText("") + key;
        StringBuilder strBuilder = new StringBuilder(KeyedTextHelper.resolveText(""));
        // Reads loaderGroups directly; when no group exists the result holds only the resolved
        // header text.
        ConcurrentSkipListSet<LoaderWrapper> cpool = loaderGroups.get(fullKey);
        if (cpool != null) {
            strBuilder.append(KeyedTextHelper.resolveText(""));
            strBuilder.append(fullKey);
            strBuilder.append(KeyedTextHelper.resolveText(""));
            // ConcurrentSkipListSet iteration is weakly consistent, so loaders added or removed
            // while this loop runs may or may not appear in the text.
            for (LoaderWrapper cpoolValue : cpool) {
                strBuilder.append(cpoolValue.adLoader.getSourceId());
                strBuilder.append(KeyedTextHelper.resolveText(""));
            }
        }
        String result = strBuilder.toString();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return result;
    }

    @Override
    public void setAdLoader(String key, AdLoader loader) {
        long t = System.currentTimeMillis();
        String groupKey = KeyedTextHelper.resolveText("") + key;
        removeLoader(groupKey, loader);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
    }

    @Override
    public AdLoader getCachedLoader(String id, boolean flag) {
        long t = System.currentTimeMillis();
        String loaderKey = KeyedTextHelper.resolveText("") + id;
        // A cacheable lookup with no fallback and empty results not allowed; flag becomes the
        // rewarded setting.
        AdLoader ad = obtainLoader(AdLoaderBuilder.Builder.of(loaderKey)
                .setCacheable(true)
                .setFallback(null)
                .setAllowEmpty(false)
                .setRewarded(flag).build());
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return ad;
    }

    @Override
    public void removeLoader(String key) {
        long t = System.currentTimeMillis();
        String fullKey = KeyedTextHelper.resolveText("") + key;
        // Clears the whole prefixed group, while setAdLoader removes a single loader.
        clearGroup(fullKey);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
    }

    @Override
    public AdLoader peekLoader(String id) {
        long t = System.currentTimeMillis();
        String adUnitId = KeyedTextHelper.resolveText("") + id;
        // Same lookup as getCachedLoader but not cacheable, and rewarded is left at whatever the
        // builder starts with.
        AdLoader loader =  obtainLoader(AdLoaderBuilder.Builder.of(adUnitId)
                .setCacheable(false)
                .setFallback(null)
                .setAllowEmpty(false).build());
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return loader;
    }

    @Override
    public AdLoader obtainLoader(String base, String parentId, int idx) {
        long t = System.currentTimeMillis();
        String fullId = KeyedTextHelper.resolveText("") + base;
        // Only the base id is prefixed; parentId and idx pass to findLoader unchanged.
        AdLoader res = findLoader(fullId, parentId, idx);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return res;
    }

    @Override
    public void onPriorityChanged(int priority) {
        long t = System.currentTimeMillis();
        // Only positive priorities log and request a position, sent as the priority's decimal
        // string with an empty second argument; zero or negative values do nothing.
        if (priority > 0){
            AppLogger.debug(logTag, KeyedTextHelper.resolveText("") + priority + KeyedTextHelper.resolveText(""));
            HighEcpmPositionManager.getInstance().requestPosition(String.valueOf(priority),"");
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
    }

    @Override
    public Set<LoaderWrapper> queryNodes(String groupId) {
        long t = System.currentTimeMillis();
        String id = KeyedTextHelper.resolveText("") + groupId;
        Set<LoaderWrapper> result = fetchLoaders(id);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return  result;
    }

    @Override
    public Collection<? extends SortedSet<LoaderWrapper>> listAllGroups() {
        long t = System.currentTimeMillis();
        // Takes no key, so it returns the groups as LoaderManager holds them, whatever prefix they
        // were stored under.
        Collection<? extends SortedSet<LoaderWrapper>> c = getGroupValues();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) {
            System.out.println(elapsed + "");
        }
        return c;
    }

    @Override
    public void putLoader(String id, AdLoader adLoader) {
        long t = System.currentTimeMillis();
        // The loader is marked cached before it is registered, so it already carries the mark once
        // it can be found in its group.
        adLoader.markCached();
        String key = KeyedTextHelper.resolveText("") + id;
        registerLoader2(key, adLoader);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
    }

    @Override
    public AdLoader[] getLoaders(String id, @Nullable AdLoader parent, boolean allowEmpty) {
        long t = System.currentTimeMillis();
        String src = KeyedTextHelper.resolveText("") + id;
        // Returns every matching loader instead of one: position id and source are cleared, parent
        // is the fallback, and rewarded is always true.
        AdLoader[] loaders = obtainLoaders(AdLoaderBuilder.Builder.of(src)
                .setCacheable(true)
                .setPositionId(null)
                .setSource(null)
                .setFallback(parent)
                .setAllowEmpty(allowEmpty)
                .setRewarded(true).build());
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return loaders;
    }

    @Override
    public void registerLoader(String id, AdLoader mainLoader) {
        long t = System.currentTimeMillis();
        // Goes through putLoader, so the loader is marked cached as well.
        putLoader(id, mainLoader);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
    }

    @Override
    public AdLoader obtainLoader(String id, @Nullable AdLoader parent, boolean allowEmpty, boolean useCache) {
        long t = System.currentTimeMillis();
        String unitId = KeyedTextHelper.resolveText("") + id;
        // Cacheable is always true here, and the useCache argument sets the rewarded flag.
        AdLoader ret = obtainLoader(AdLoaderBuilder.Builder.of(unitId)
                .setCacheable(true)
                .setFallback(parent)
                .setAllowEmpty(allowEmpty)
                .setRewarded(useCache).build());
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return ret;
    }

    @Override
    public Set<LoaderWrapper> queryNodesWithFlag(String id, boolean flag) {
        long t = System.currentTimeMillis();
        String key = KeyedTextHelper.resolveText("") + id;
        // The flag goes to getGroupSet unchanged.
        Set<LoaderWrapper> res = getGroupSet(key, flag);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return res;
    }

    @Override
    public boolean hasLoader(String id) {
        long t = System.currentTimeMillis();
        String groupId = KeyedTextHelper.resolveText("") + id;
        // Checks the prefixed id, so a bare id stored elsewhere without the prefix is not found.
        boolean exists = hasLoaderFor(groupId);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822040L) System.out.println(elapsed + "");
        return exists;
    }

    /**
     * Passes the name to LoaderManager and leaves logTag as LoaderManager sets it.
     */
    public AdPoolManager(String name) {
        super(name);
    }
}
