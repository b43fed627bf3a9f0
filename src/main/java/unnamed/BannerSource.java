/*
 * Marker interface that adds no members to the inherited AdLifecycle contract.
 */
package unnamed;

public interface BannerSource extends AdLifecycle {
}
