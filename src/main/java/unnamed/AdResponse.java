package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A native ad's template on screen (the theme list's banner, BannerContainerWrapper around one): its
 * views, the native ad it shows and its visibility.
 */
public interface AdResponse {
    ViewGroup getBannerContainer();

    Context getContext();

    /** Shows the native ad in the template. */
    void setNativeDate(BaseAdView<?> nativeDate);

    void setAdHidden(boolean hidden);

    <T extends ViewGroup> T getContainer();

    int getAdType();

    View getCloseButton();

    ImageView getIconView();

    ImageView getImageView();

    TextView getTitleView();

    ImageView getLogoView();

    View getRootView();

    void setSplitVisible(boolean visible);

    TextView getDescView();

    TextView getButtonView();

    void setClickable(boolean clickable);
}
