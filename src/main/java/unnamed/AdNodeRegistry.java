/*
 * Declares a registry keyed by ad key that links child registries, hands out and registers
 * AdLoader instances, and returns wrapped loaders as sets or as sorted groups.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public interface AdNodeRegistry {

    void bindChild(String adKey, AdNodeRegistry adManager3);

    AdLoader obtainLoader(String scene, String adKey, int fillIndex);

    Set<LoaderWrapper> queryNodes(String adKey);

    Set<LoaderWrapper> queryNodesWithFlag(String adKey, boolean flag);

    void registerLoader(String adKey, AdLoader adLoader);

    Collection<? extends SortedSet<LoaderWrapper>> listAllGroups();

    String describeGroup(String adKey);

}
