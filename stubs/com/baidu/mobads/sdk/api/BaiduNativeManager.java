/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.List;

public class BaiduNativeManager {
    public static final int NO_AD = 3040;

    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
    }

    public void setAppSid(String appSid) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        listener.onNoAd(NO_AD, "no ad", null);
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        listener.onNoAd(NO_AD, "no ad", null);
    }

    public interface FeedAdListener {
        default void onLpClosed() { }
        default void onNativeFail(int a0, String a1, NativeResponse a2) { }
        default void onNativeLoad(List<NativeResponse> a0) { }
        default void onNoAd(int a0, String a1, NativeResponse a2) { }
        default void onVideoDownloadFailed() { }
        default void onVideoDownloadSuccess() { }
    }

    public interface ExpressAdListener {
        default void onLpClosed() { }
        default void onNativeFail(int a0, String a1, ExpressResponse a2) { }
        default void onNativeLoad(List<ExpressResponse> a0) { }
        default void onNoAd(int a0, String a1, ExpressResponse a2) { }
        default void onVideoDownloadFailed() { }
        default void onVideoDownloadSuccess() { }
    }
}
