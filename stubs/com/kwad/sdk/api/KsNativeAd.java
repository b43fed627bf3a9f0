/*
 * Stand-in for the Kuaishou ad SDK (com.kwad), which no registry serves: only the members the app calls.
 * It loads no ad: every load answers "no fill" at once through the listener handed in.
 */
package com.kwad.sdk.api;

import android.content.DialogInterface;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

public interface KsNativeAd {
    Map<String, Object> getMediaExtraInfo();

    int getInteractionType();

    View getVideoView(Context context, KsVideoPlayConfig config);

    List<KsImage> getImageList();

    String getAdSource();

    String getAdDescription();

    String getAppIconUrl();

    String getAppName();

    String getActionDescription();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        default boolean handleDownloadDialog(DialogInterface.OnClickListener a0) { return false; }
        default void onAdClicked(View a0, KsNativeAd a1) { }
        default void onAdShow(KsNativeAd a0) { }
        default void onDownloadTipsDialogDismiss() { }
        default void onDownloadTipsDialogShow() { }
    }
}
