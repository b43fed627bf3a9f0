/*
 * Wraps a Baidu NativeResponse as a BaseAdView for an image feed ad. It maps the response's brand,
 * title, description, icon, button text and pictures onto the getters a template draws from. It
 * gives no view, id, logo or video of its own and registers no click handling, and impressions go
 * to the response.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度信息流图文广告：广告位的模板按这些文字和图片画出广告。
 */
public class ImageAdRenderer extends BaseAdView<NativeResponse> {

    public ImageAdRenderer(NativeResponse response, AdListener adListener) {
        super(response, adListener);
    }

    @Override
    public View getAdView() {
        // No ready view is offered, so only the text and image getters describe the ad.
        return null;
    }

    @Override
    public String getAdSource() {
        return data.getBrandName();
    }

    @Override
    public List<String> getImageUrls() {
        // The list is built once into tags and then reused. A response with multi pictures gives
        // all of them; otherwise it gives its single image URL if there is one, and else an empty
        // list. For example, two multi URLs give a two-item list, and the single image is ignored.
        if (tags == null) {
            tags = new ArrayList<>();
            List<String> urls = data.getMultiPicUrls();
            if (urls != null && !urls.isEmpty()) {
                tags.addAll(urls);
            } else if (!TextUtils.isEmpty(data.getImageUrl())) {
                tags.add(data.getImageUrl());
            }
        }
        return tags;
    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return data.getIconUrl();
    }

    @Override
    public String getDescription() {
        return data.getDesc();
    }

    @Override
    public String getButtonText() {
        return data.getActButtonString();
    }

    @Override
    public String getAppName() {
        // The ad's title is used as the app name.
        return data.getTitle();
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void registerInteraction() {
    }

    @Override
    public int getLogoResId() {
        return 0;
    }

    /** 曝光：交给百度 SDK 记录展示。 */
    @Override
    public void doExpose(@NonNull ViewGroup adView, @NonNull List<View> adViews) {
        data.recordImpression(adView);
    }
}
