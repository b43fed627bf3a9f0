/*
 * Declares no members of its own, so a Kuaishou bidding type takes on only what AdLifecycle
 * requires.
 */
package unnamed;

public interface KuaiShouBidExtension extends AdLifecycle {
}
