/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    public static final int NO_AD = 20001;

    /**
     * The timeout is ignored here, where the Pangle SDK uses it to limit, in milliseconds, how
     * long a splash fetch may take.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        listener.onSplashLoadFail(new CSJAdError(NO_AD, "no ad"));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public interface CSJSplashAdListener {
        default void onSplashLoadFail(CSJAdError a0) { }
        default void onSplashLoadSuccess(CSJSplashAd a0) { }
        default void onSplashRenderFail(CSJSplashAd a0, CSJAdError a1) { }
        default void onSplashRenderSuccess(CSJSplashAd a0) { }
    }

    public interface FullScreenVideoAdListener {
        default void onError(int a0, String a1) { }
        default void onFullScreenVideoAdLoad(TTFullScreenVideoAd a0) { }
        default void onFullScreenVideoCached() { }
        default void onFullScreenVideoCached(TTFullScreenVideoAd a0) { }
    }

    public interface RewardVideoAdListener {
        default void onError(int a0, String a1) { }
        default void onRewardVideoAdLoad(TTRewardVideoAd a0) { }
        default void onRewardVideoCached() { }
        default void onRewardVideoCached(TTRewardVideoAd a0) { }
    }

    public interface NativeExpressAdListener {
        default void onError(int a0, String a1) { }
        default void onNativeExpressAdLoad(List<TTNativeExpressAd> a0) { }
    }
}
