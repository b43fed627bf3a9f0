/*
 * Stand-in for the Kuaishou ad SDK (com.kwad), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import java.util.Map;

public interface KsRewardVideoAd {
    Map<String, Object> getMediaExtraInfo();

    boolean isAdEnable();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        default void onAdClicked() { }
        default void onExtraRewardVerify(int a0) { }
        default void onPageDismiss() { }
        default void onRewardStepVerify(int a0, int a1) { }
        default void onRewardVerify() { }
        default void onRewardVerify(Map<String, Object> a0) { }
        default void onVideoPlayEnd() { }
        default void onVideoPlayError(int a0, int a1) { }
        default void onVideoPlayStart() { }
        default void onVideoSkipToEnd(long a0) { }
    }
}
