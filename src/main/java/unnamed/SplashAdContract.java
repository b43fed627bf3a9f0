/*
 * Marker interface extending AdLifecycle for splash ads, adding no members.
 */
package unnamed;

public interface SplashAdContract extends AdLifecycle {
}
