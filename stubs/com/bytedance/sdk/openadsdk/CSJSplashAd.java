/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import java.util.Map;

public interface CSJSplashAd {
    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    View getSplashView();

    void setDownloadListener(TTAppDownloadListener listener);

    void setSplashAdListener(SplashAdListener listener);

    void setSplashClickEyeListener(SplashClickEyeListener listener);

    void showSplashView(ViewGroup container);

    void showSplashClickEyeView(ViewGroup container);

    interface SplashAdListener {
        default void onSplashAdClick(CSJSplashAd a0) { }
        default void onSplashAdClose(CSJSplashAd a0, int a1) { }
        default void onSplashAdShow(CSJSplashAd a0) { }
    }

    interface SplashClickEyeListener {
        default void onSplashClickEyeClick() { }
        default void onSplashClickEyeClose() { }
        default void onSplashClickEyeReadyToShow(CSJSplashAd a0) { }
    }
}
