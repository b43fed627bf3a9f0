/*
 * Stand-in for the Kuaishou ad SDK (com.kwad), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.kwad.sdk.api;

import java.util.List;

public class KsLoadManager {
    public static final int NO_AD = 40003;

    public String getBidRequestToken(KsScene scene) {
        return "";
    }

    /**
     * Each load method here calls onError at once on the caller's thread and never the load
     * callback, whereas the SDK requests the ad over the network and answers later.
     */
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    /**
     * With no ad loaded, result callbacks such as onFullScreenVideoResult are never called in this
     * stub either.
     */
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public interface DrawAdListener {
        default void onDrawAdLoad(List<KsDrawAd> a0) { }
        default void onError(int a0, String a1) { }
    }

    public interface FeedAdListener {
        default void onError(int a0, String a1) { }
        default void onFeedAdLoad(List<KsFeedAd> a0) { }
    }

    public interface FullScreenVideoAdListener {
        default void onError(int a0, String a1) { }
        default void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> a0) { }
        default void onFullScreenVideoResult(List<KsFullScreenVideoAd> a0) { }
    }

    public interface InterstitialAdListener {
        default void onError(int a0, String a1) { }
        default void onInterstitialAdLoad(List<KsInterstitialAd> a0) { }
        default void onRequestResult(int a0) { }
    }

    public interface NativeAdListener {
        default void onError(int a0, String a1) { }
        default void onNativeAdLoad(List<KsNativeAd> a0) { }
    }

    public interface RewardVideoAdListener {
        default void onError(int a0, String a1) { }
        default void onRewardVideoAdLoad(List<KsRewardVideoAd> a0) { }
        default void onRewardVideoResult(List<KsRewardVideoAd> a0) { }
    }

    public interface SplashScreenAdListener {
        default void onError(int a0, String a1) { }
        default void onRequestResult(int a0) { }
        default void onSplashScreenAdLoad(KsSplashScreenAd a0) { }
    }
}
