/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    default void onADLoaded() { }
    default void onAdCacheFailed() { }
    default void onAdCacheSuccess() { }
    default void onAdClick() { }
    default void onAdDismissed() { }
    default void onAdExposed() { }
    default void onAdFailed(String a0) { }
    default void onAdPresent() { }
    default void onAdSkip() { }
    default void onLpClosed() { }
}
