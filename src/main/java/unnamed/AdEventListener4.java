/*
 * Marker interface that declares nothing of its own and only inherits AdLifecycle.
 */
package unnamed;

public interface AdEventListener4 extends AdLifecycle {

}
