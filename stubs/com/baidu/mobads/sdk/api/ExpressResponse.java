/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;
import java.util.LinkedHashMap;

public interface ExpressResponse {
    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    String getECPMLevel();

    String getPECPM();

    void bindInteractionActivity(Activity activity);

    View getExpressAdView();

    int getStyleType();

    boolean isAdAvailable();

    void render();

    void setAdCloseListener(ExpressCloseListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void setInteractionListener(ExpressInteractionListener listener);

    interface ExpressCloseListener {
        default void onAdClose(ExpressResponse a0) { }
    }

    interface ExpressDislikeListener {
        default void onDislikeItemClick(String a0) { }
        default void onDislikeWindowClose() { }
        default void onDislikeWindowShow() { }
    }

    interface ExpressInteractionListener {
        default void onAdClick() { }
        default void onAdExposed() { }
        default void onAdRenderFail(View a0, String a1, int a2) { }
        default void onAdRenderSuccess(View a0, float a1, float a2) { }
        default void onAdUnionClick() { }
    }
}
