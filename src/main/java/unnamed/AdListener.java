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
}
