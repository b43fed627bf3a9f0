/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;
import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener);

    String getECPMLevel();

    String getPECPM();

    int getStyleType();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getActButtonString();

    String getBrandName();

    void recordImpression(View view);

    void bindInteractionActivity(Activity activity);
}
