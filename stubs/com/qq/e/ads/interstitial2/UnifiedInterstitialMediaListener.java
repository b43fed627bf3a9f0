/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    default void onVideoComplete() { }
    default void onVideoError(AdError a0) { }
    default void onVideoInit() { }
    default void onVideoLoading() { }
    default void onVideoPageClose() { }
    default void onVideoPageOpen() { }
    default void onVideoPause() { }
    default void onVideoReady(long a0) { }
    default void onVideoStart() { }
}
