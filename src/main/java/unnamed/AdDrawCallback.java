/*
 * Adds nothing to AdLifecycle; draw-ad callbacks use that contract unchanged.
 */
package unnamed;

public interface AdDrawCallback extends AdLifecycle {
}
