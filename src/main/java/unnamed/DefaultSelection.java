/*
 * Limits how many loaders of one source may load at once. canLoad admits a loader only when it is
 * not already counted and fewer than priority loaders are loading. notifyLoaded frees its place
 * whatever the result.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The {@link AdChannel} of one source key, with its priority from the strategy (AdLoaderSelector2). */
public class DefaultSelection implements AdChannel {
    private final String name;
    private final Set<AdLoader> loading = Collections.synchronizedSet(new HashSet<>());
    private int priority = AdLoaderSelector2.AdSelectorBase.DEFAULT_VALUE;

    public DefaultSelection(String name) {
        this.name = name;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String getChannelName() {
        return name;
    }

    @Override
    public synchronized boolean canLoad(AdLoader loader) {
        if (loading.contains(loader)) {
            return false;
        }
        // With priority 2 and two loading, a third is refused until one reports; priority 0 admits
        // none.
        if (loading.size() >= priority) {
            return false;
        }
        loading.add(loader);
        return true;
    }

    @Override
    public void notifyLoaded(AdLoader loader, boolean success) {
        loading.remove(loader);
    }
}
