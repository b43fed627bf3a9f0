/*
 * Inflates a banner template's layout and fills its views from a native ad. The constructor
 * inflates getLayoutId() against the parent without attaching to it, then calls initBannerRender.
 * setNativeDate writes the ad's texts and badge, hands the ad to the image loader when one is set,
 * and registers this template as the ad's container. Each view comes from the subclass, and the
 * AdResponse getters map onto those views.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A banner template (CustomStyleBannerAd): its layout is inflated into the parent, the subclass names its
 * views, and a native ad is shown in them: the texts, the badge, the close button and the media through
 * the template's image loader.
 */
public abstract class BaseBannerAd implements AdResponse {
    public final Context context;
    /**
     * Inflated with the parent only for layout params, so whoever uses the template must add it to
     * a parent.
     */
    public final View rootView;
    /**
     * Null until setImageLoader; without it, setNativeDate binds no media.
     */
    private BaseImageLoader imageLoader;

    public BaseBannerAd(Context context, ViewGroup parent) {
        this.context = context;
        // getLayoutId and initBannerRender run inside this constructor, before the subclass's own
        // fields are initialised, so they must not depend on those fields.
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        initBannerRender();
    }

    public abstract int getLayoutId();

    @Override
    public abstract ViewGroup getBannerContainer();

    /**
     * setClickable calls this without a null check, so it must return a view.
     */
    @NonNull
    public abstract View getClickView();

    public abstract View getCloseView();

    public abstract ImageView getAdTagView();

    @Override
    public abstract ImageView getIconView();

    @Override
    public abstract TextView getButtonView();

    @Override
    public abstract TextView getTitleView();

    public abstract TextView getDescriptionView();

    public abstract ImageView getBannerImageView();

    /** Sets up how the template shows the ad's media. */
    public abstract void initBannerRender();

    /**
     * The loader has to be set before setNativeDate for the ad's media to be bound.
     */
    public void setImageLoader(BaseImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setNativeDate(BaseAdView<?> nativeDate) {
        // The title view shows the ad's app name.
        setText(getTitleView(), nativeDate.getAppName());
        setText(getDescriptionView(), nativeDate.getDescription());
        setText(getButtonView(), nativeDate.getButtonText());
        ImageView tag = getAdTagView();
        // A logo id of 0 means no badge resource, so the tag view is left as it was.
        if (tag != null && nativeDate.getLogoResId() != 0) {
            tag.setImageResource(nativeDate.getLogoResId());
        }
        if (imageLoader != null) {
            imageLoader.bind(nativeDate);
        }
        // Registration comes last, after every view has been filled.
        nativeDate.setAdContainer(this);
    }

    private static void setText(TextView view, String text) {
        // Null views are skipped; null or empty text clears the view.
        if (view != null) {
            view.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }

    @Override
    public void setAdHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so a hidden banner takes no space.
        rootView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewGroup> T getContainer() {
        // Unchecked cast: if the caller's T is not a type the root view actually is, the
        // ClassCastException surfaces at the caller.
        return (T) rootView;
    }

    /** The banner kind of native ad. */
    @Override
    public int getAdType() {
        return BANNER_TYPE;
    }

    public static final int BANNER_TYPE = 1;

    @Override
    public View getCloseButton() {
        return getCloseView();
    }

    @Override
    public ImageView getImageView() {
        return getBannerImageView();
    }

    @Override
    public ImageView getLogoView() {
        return getAdTagView();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /** A banner template has no split line. */
    @Override
    public void setSplitVisible(boolean visible) {
    }

    @Override
    public TextView getDescView() {
        return getDescriptionView();
    }

    @Override
    public void setClickable(boolean clickable) {
        getClickView().setClickable(clickable);
    }
}
