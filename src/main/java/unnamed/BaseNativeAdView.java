package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A native ad template (NewsSingleImageView) under the names its templates use for
 * {@link BaseBannerAd}'s parts: the title image is the click area, the sub title the description,
 * the click button the button, {@link #bindBannerView} sets up the media and
 * {@link #setAdImageBinder} is the template's image loader.
 */
public abstract class BaseNativeAdView extends BaseBannerAd {

    public BaseNativeAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /** Sets up how the template shows the ad's media. */
    public abstract void bindBannerView();

    @NonNull
    public abstract View getTitleImageView();

    public abstract TextView getSubTitleView();

    public abstract TextView getClickButton();

    @Override
    public abstract View getCloseButton();

    public void setAdImageBinder(BaseImageLoader imageBinder) {
        setImageLoader(imageBinder);
    }

    @Override
    public void initBannerRender() {
        bindBannerView();
    }

    @NonNull
    @Override
    public View getClickView() {
        return getTitleImageView();
    }

    @Override
    public View getCloseView() {
        return getCloseButton();
    }

    @Override
    public TextView getButtonView() {
        return getClickButton();
    }

    @Override
    public TextView getDescriptionView() {
        return getSubTitleView();
    }

    /** The media is shown in the banner container by the image binder. */
    @Override
    public ImageView getBannerImageView() {
        return null;
    }
}
