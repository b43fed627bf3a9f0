/*
 * Adds no members of its own, so implementing it means implementing AdLifecycle.
 */
package unnamed;

public interface ExtendedListener extends AdLifecycle {
}
