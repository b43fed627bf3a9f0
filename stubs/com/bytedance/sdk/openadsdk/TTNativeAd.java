/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

public interface TTNativeAd {
    TTImage getIcon();

    List<TTImage> getImageList();

    Map<String, Object> getMediaExtraInfo();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    int getInteractionType();

    View getAdView();

    String getSource();

    String getTitle();

    String getDescription();

    String getButtonText();

    void destroy();

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        default void onAdClicked(View a0, TTNativeAd a1) { }
        default void onAdCreativeClick(View a0, TTNativeAd a1) { }
        default void onAdShow(TTNativeAd a0) { }
    }
}
