/*
 * Declares a string-keyed store of AdLoader instances layered on AdNodeRegistry. It offers calls
 * to put, peek, fetch, obtain, remove and test for a loader by key, and to read an ad type for a
 * key.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderStore extends AdNodeRegistry {
    public static final String KEY = KeyedTextHelper.resolveText("");

    int getAdType(String str, boolean z);

    void setAdLoader(String str, AdLoader adLoader);

    AdLoader getCachedLoader(String str, boolean z);

    void removeLoader(String str);

    AdLoader peekLoader(String str);

    void putLoader(String str, AdLoader adLoader);

    AdLoader[] getLoaders(String str, @Nullable AdLoader adLoader, boolean z);

    AdLoader obtainLoader(String str, @Nullable AdLoader adLoader, boolean z, boolean z2);

    boolean hasLoader(String str);
}
