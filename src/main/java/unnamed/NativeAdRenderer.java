/*
 * Renders a Baidu video feed ad. It reuses the image renderer's response and listener, and builds
 * a new player view each time the ad view is requested. NativeAdLoader binds the activity through
 * attachActivity before it renders.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;

/**
 * 百度信息流视频广告：视频在百度的播放视图中播放，展示前绑定当前 Activity。
 */
public class NativeAdRenderer extends ImageAdRenderer {
    private final Context context;

    public NativeAdRenderer(Context context, NativeResponse response, AdListener adListener) {
        super(response, adListener);
        this.context = context;
    }

    public void attachActivity(Activity activity) {
        data.bindInteractionActivity(activity);
    }

    @Override
    public View getAdView() {
        // The item is set only when the response is an XAdNativeResponse, and render runs either
        // way.
        XNativeView videoView = new XNativeView(context);
        if (data instanceof XAdNativeResponse) {
            videoView.setNativeItem((XAdNativeResponse) data);
        }
        videoView.render();
        return videoView;
    }

    @Override
    public boolean isVideo() {
        // This always returns true, so callers treat every instance as a video ad.
        return true;
    }
}
