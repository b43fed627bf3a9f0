/*
 * Declares a keyed store of AdLoader objects on top of AdNodeRegistry, with methods to add,
 * replace, look up, count and clear loaders by string key. Implementations hold the behavior.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderCache extends AdNodeRegistry {

    /**
     * Computed once, when the interface is initialized, through KeyedTextHelper.resolveText.
     */
    public final static String defaultKey = KeyedTextHelper.resolveText("");

    public int getAdCount(String key, final boolean hasKey);

    public AdLoader putLoader(String key, final @Nullable AdLoader listener, final boolean branch);

    public void storeLoader(String key, AdLoader stateTransform);

    public void replaceLoader(String key, AdLoader loader);

    public AdLoader getLoader(String key);

    public AdLoader peekLoader(String key);

    public AdLoader[] getLoaders(String key, @Nullable AdLoader listener, final boolean branch);

    public void clearLoader(String key);

    public boolean isLoaded(String key, final boolean hasKey);
}
