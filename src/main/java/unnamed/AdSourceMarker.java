/*
 * Marker type: an AdLifecycle that adds no members of its own.
 */
package unnamed;

public interface AdSourceMarker extends AdLifecycle {
}
