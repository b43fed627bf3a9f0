package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * What a splash ad of SplashAdLoader is shown in: the slot's own container (the launcher's ad container),
 * taken whole, since a full-screen splash has no title, image or button views of its own. {@link #release()}
 * lets go of it when a newer splash takes the container or the loader is destroyed: the ad's views are taken
 * out of the container.
 */
public class SplashView implements AdResponse {
    private final Context context;
    private ViewGroup container;

    public SplashView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void release() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        return container;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /** The native ad is shown in this container, as a banner template takes its ad. */
    @Override
    public void setNativeDate(BaseAdView<?> nativeDate) {
        nativeDate.setAdContainer(this);
    }

    @Override
    public void setAdHidden(boolean hidden) {
        if (container != null) {
            container.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewGroup> T getContainer() {
        return (T) container;
    }

    /** No native template kind: the splash fills the container. */
    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public View getCloseButton() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public View getRootView() {
        return container;
    }

    @Override
    public void setSplitVisible(boolean visible) {
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public TextView getButtonView() {
        return null;
    }

    @Override
    public void setClickable(boolean clickable) {
        if (container != null) {
            container.setClickable(clickable);
        }
    }
}
