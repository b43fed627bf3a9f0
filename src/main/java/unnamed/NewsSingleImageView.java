/*
 * Supplies a single-image news-feed native ad layout to BaseNativeAdView. Only the banner
 * container, close button and icon are looked up in rootView. The ad tag, title, logo, subtitle
 * and click-button getters always return null, and getTitleImageView returns rootView itself.
 * bindBannerView installs a BannerImageLoader on the banner container, with a corner size read
 * from resources.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NewsSingleImageView extends BaseNativeAdView {

    public NewsSingleImageView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // Returns null if the layout has no child with this id, and that null then reaches
        // BannerImageLoader in bindBannerView.
        ViewGroup viewGroup = rootView.findViewById(R.id.news_single_img);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return viewGroup;
    }

    @Override
    public void bindBannerView() {
        long startTime = System.currentTimeMillis();
        // getDimensionPixelSize converts the dimension to whole pixels, rounding it and keeping
        // any nonzero value at least one pixel. The context's resources must therefore be
        // available when binding happens.
        setAdImageBinder(new BannerImageLoader(getBannerContainer(),
                getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // The ids looked up in this class must exist in this layout.
        int i = R.layout.yg_sdk_native_ad_style_20;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return i;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        // This id differs from the one used in the interaction layout. findViewById returns null
        // if the id is missing.
        View view = rootView.findViewById(R.id.close_btn);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        // No ad tag view is supplied, so callers always get null.
        return null;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        // The icon is the only image view other than the banner that this layout exposes.
        ImageView imageView = rootView.findViewById(R.id.iv_ad_icon);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return imageView;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        // The title getter always returns null here, unlike the interaction layout, which looks up
        // a title view.
        return null;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return null;
    }

    @Override
    public @NonNull View getTitleImageView() {
        long startTime = System.currentTimeMillis();
        // Returns the whole root view rather than a child. This meets the @NonNull contract as
        // long as rootView has been set.
        View view = rootView;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return view;
    }

    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        // The subtitle getter always returns null.
        return null;
    }

    @Override
    public TextView getClickButton() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822372L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        // No click button is supplied, so this getter always returns null.
        return null;
    }
}
