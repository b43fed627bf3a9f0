/*
 * Supplies a banner ad built from a custom-style layout. It names the layout, looks up the
 * container, close, tag, title, description and image views by id in the inflated root, and
 * installs an image loader on the container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvalio.tcbz.R;

public class CustomStyleBannerAd extends BaseBannerAd {

    public CustomStyleBannerAd(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_theme_list_ad_custom_style;
    }

    @Override
    public ViewGroup getBannerContainer() {
        // Every lookup reads rootView, so these getters work only after the base class has
        // inflated the layout from getLayoutId() into it.
        return rootView.findViewById(R.id.adContainer);
    }

    @Override
    @NonNull
    public View getClickView() {
        return getButtonView();
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.adClose);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.adTag);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getButtonView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.adTitle);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.adDes);
    }

    @Override
    public ImageView getBannerImageView() {
        return rootView.findViewById(R.id.imgAdBanner);
    }


    @Override
    public void initBannerRender() {
        // The loader is bound to the container found by getBannerContainer(), so initBannerRender
        // needs the root view in place first; the style value 2 is passed through as given.
        BannerImageLoader loader = new BannerImageLoader(getBannerContainer());
        loader.setImageStyle(2);
        setImageLoader(loader);
    }
}
