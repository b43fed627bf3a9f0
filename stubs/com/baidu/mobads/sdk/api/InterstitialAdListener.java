/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.baidu.mobads.sdk.api;

public interface InterstitialAdListener {
    default void onAdReady() { }
    default void onAdPresent() { }
    default void onAdClick(InterstitialAd ad) { }
    default void onAdDismissed() { }
    default void onAdFailed(String reason) { }
}
