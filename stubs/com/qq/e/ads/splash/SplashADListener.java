/*
 * Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    default void onADClicked() { }
    default void onADDismissed() { }
    default void onADExposure() { }
    default void onADLoaded(long a0) { }
    default void onADPresent() { }
    default void onADTick(long a0) { }
    default void onNoAD(AdError a0) { }
}
