package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * An ad network's load channel (AdLoaderSelector2 picks one by the loader's source): its priority is
 * how many of its loaders may load at once; a loader takes a place to load and frees it when it ends.
 */
public interface AdChannel {
    void setPriority(int priority);

    String getChannelName();

    boolean canLoad(AdLoader loader);

    void notifyLoaded(AdLoader loader, boolean success);
}
