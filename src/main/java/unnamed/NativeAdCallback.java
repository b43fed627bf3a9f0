/*
 * Marker type that adds nothing to AdLifecycle's members.
 */
package unnamed;

public interface NativeAdCallback extends AdLifecycle {

}
