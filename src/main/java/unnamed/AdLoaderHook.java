/*
 * Marker interface that adds no members to the AdLifecycle contract.
 */
package unnamed;

public interface AdLoaderHook extends AdLifecycle {
}
