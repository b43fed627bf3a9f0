/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        // The useSurfaceView flag is dropped here, while in the Baidu SDK it sets whether the
        // video plays on a SurfaceView.
        this(context, adPlaceId, listener);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        listener.onAdFailed("no ad");
    }

    /**
     * This show() does nothing, where the SDK plays the loaded video full screen.
     */
    public void show() {
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(false, "no ad", new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        if (listener != null) listener.onBiddingResult(false, "no ad", new HashMap<>());
    }

    public String getECPMLevel() {
        return "";
    }

    public String getPECPM() {
        return "";
    }

    public interface RewardVideoAdListener {
        default void onAdClick() { }
        default void onAdClose(float a0) { }
        default void onAdFailed(String a0) { }
        default void onAdLoaded() { }
        default void onAdShow() { }
        default void onAdSkip(float a0) { }
        default void onRewardVerify(boolean a0) { }
        default void onVideoDownloadFailed() { }
        default void onVideoDownloadSuccess() { }
        default void playCompletion() { }
    }
}
