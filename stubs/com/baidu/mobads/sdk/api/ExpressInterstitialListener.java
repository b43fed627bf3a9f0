/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default void onADExposed() { }
    default void onADExposureFailed() { }
    default void onADLoaded() { }
    default void onAdCacheFailed() { }
    default void onAdCacheSuccess() { }
    default void onAdClick() { }
    default void onAdClose() { }
    default void onAdFailed(int a0, String a1) { }
    default void onLpClosed() { }
    default void onNoAd(int a0, String a1) { }
}
