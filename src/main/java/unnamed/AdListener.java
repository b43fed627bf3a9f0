package unnamed;

/**
 * 聚合层的广告监听：各广告源的加载器通过它把结果交回广告位。
 */
public interface AdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailed(String msg);

    void onAdLoaded();

    void onSkippedVideo();

    void onAdPlayStart();

    void onAdPlayEnd();

    void onAdReward();

    void onAdCompleted();

    void onAdPause();

    // members used by the ad-source loaders (J4)
    /** The ad is on screen (its exposure); a listener that does not follow it ignores it. */
    default void onAdShowed() {
    }

    // members used by AdListenerGroup (the listener the Baidu native ads report through); ignored by default
    default void onAdImpression() {
    }

    default void onAdShown() {
    }

    default void onAdReady() {
    }

    default void onAdRefresh() {
    }

    default void onAdDestroyed() {
    }

    /** A splash ad's countdown is about to end (GDT's splash, once); a listener that does not follow it ignores it. */
    default void onAdCountdown() {
    }
}
