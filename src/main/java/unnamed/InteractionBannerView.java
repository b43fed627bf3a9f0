/*
 * Supplies an interaction-style ad layout to BaseInteractionAdView. getLayoutId names the layout,
 * and most getters look up one child of rootView by id, so rootView must be set before they are
 * called. getIconView and getLogoView always return null. bindBannerView installs an
 * ImageStripBinder built from the large-image container and the thumbnail container. For each ad,
 * that binder draws either a strip of up to three thumbnails or one large image, depending on how
 * many image URLs the ad has.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talratra.guang.R;

import java.util.List;

public class InteractionBannerView extends BaseInteractionAdView {

    /**
     * Limits the thumbnail strip, so a fourth or later URL is never shown.
     */
    private static final int MAX_IMAGES = 3;

    public InteractionBannerView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // findViewById returns null when the layout has no child with this id. That null is then
        // passed to ImageStripBinder by bindBannerView.
        ViewGroup viewGroup = rootView.findViewById(R.id.naive_interction_bigimg_iv);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return viewGroup;
    }

    @Override
    public void bindBannerView() {
        long startTime = System.currentTimeMillis();
        // The large container becomes the single-image target and the little-image container
        // becomes the strip target. findViewById's generic result is cast to LinearLayout here, so
        // a different view type under that id throws ClassCastException.
        setAdImageBinder(
                new ImageStripBinder(
                        getBannerContainer(),
                        rootView.findViewById(R.id.naive_interction_little_img_container)));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // Every id looked up by the getters below must exist in this layout.
        int i = R.layout.yg_sdk_interction_style_1;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return i;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        View view = rootView.findViewById(R.id.naive_interction_ad_close_btn);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        ImageView imageView = rootView.findViewById(R.id.native_interction_ad_tag);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return imageView;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        // No icon view is supplied, so callers always receive null.
        return null;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView textView = rootView.findViewById(R.id.naive_interction_title_tv);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return textView;
    }

    @Override
    public TextView getCountdownView() {
        long startTime = System.currentTimeMillis();
        TextView textView = rootView.findViewById(R.id.native_interction_countdown_text);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return textView;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return null;
    }

    @Override
    public @NonNull View getTitleImageView() {
        long startTime = System.currentTimeMillis();
        // The return is annotated @NonNull, so the layout is expected to contain this id.
        View view = rootView.findViewById(R.id.interction_title_img);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return view;
    }

    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        TextView textView = rootView.findViewById(R.id.naive_interction_subTitle_tv);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return textView;
    }

    @Override
    public TextView getClickButton() {
        long startTime = System.currentTimeMillis();
        TextView textView = rootView.findViewById(R.id.naive_interction_ad_click_btn);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1750412822353L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return textView;
    }

    /**
     * Picks strip or single-image rendering for each bound ad. It keeps the two target views given
     * at construction and reuses one DisplayImageOptions for every thumbnail it loads.
     */
    public static class ImageStripBinder extends BaseImageLoader {

        private ViewGroup container;
        private LinearLayout imageContainer;
        /**
         * Default options from createSimple, shared by all thumbnails this binder displays.
         */
        private DisplayImageOptions loadOptions = DisplayImageOptions.createSimple();

        public ImageStripBinder(ViewGroup imageView,
                                LinearLayout imageContainer) {
            this.container = imageView;
            this.imageContainer = imageContainer;
        }

        @Override
        public void bind(BaseAdView<?> message) {
            long startTime = System.currentTimeMillis();
            // A null message renders nothing and leaves both containers as they were.
            if (message != null) {
                List<String> imageUrls = message.getImageUrls();
                // More than one URL selects the strip. A null list, an empty list or a single URL
                // goes to renderSingleImage. For example, two URLs give the strip and one gives
                // the large image.
                if (imageUrls != null && imageUrls.size() > 1) {
                    renderImages(message);
                } else {
                    renderSingleImage(message);
                }
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822352L) {
                System.out.println((endTime - startTime) + "ms)");
            }
        }

        private void renderImages(BaseAdView<?> message) {
            long startTime = System.currentTimeMillis();
            // Without a strip container nothing is drawn, and the ad does not fall back to the
            // single-image path.
            if (imageContainer == null) {
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1750412822352L) {
                    System.out.println((endTime - startTime) + "ms)");
                }
                return;
            }

            // Clears thumbnails from an earlier bind so that rebinding does not stack old images.
            imageContainer.removeAllViews();
            List<String> imageUrls = message.getImageUrls();
            int imageCount = imageUrls.size();
            // Five URLs show the first three, and two URLs show both.
            final int maxImages = Math.min(imageCount, MAX_IMAGES);
            for (int i = 0; i < maxImages; i++) {
                String imageUrl = imageUrls.get(i);
                // Empty or null entries are skipped without being replaced. The list [a, null, b,
                // c] shows only a and b, because c sits at index 3, past the cap.
                if (TextUtils.isEmpty(imageUrl)) {
                    continue;
                }
                ImageView imageView = new ImageView(imageContainer.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(imageContainer.getContext()
                        .getResources().getColor(R.color.yg_sdk_naive_interction_ad_img_bg));
                // The view is added before its params are read so that it gets default
                // LinearLayout.LayoutParams from the container. Before addView, getLayoutParams
                // would return null.
                imageContainer.addView(imageView);
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Each thumbnail fills the strip's height and takes a fixed width from
                // FloatRounder.roundToInt(104f), with left and right margins computed the same
                // way.
                layoutParams.width = FloatRounder.roundToInt(104f);
                layoutParams.setMargins(FloatRounder.roundToInt(2.5f),
                        0, FloatRounder.roundToInt(2f), 0);
                imageView.setLayoutParams(layoutParams);
                // The ImageLoader singleton must be initialized before this runs. displayImage
                // fills the view asynchronously.
                ImageLoader.getInstance()
                        .displayImage(imageUrl, imageView, loadOptions);
            }
            // The strip is shown even when every URL was skipped and nothing was added.
            ViewUtils.show(imageContainer);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822352L) {
                System.out.println((endTime - startTime) + "ms)");
            }
        }

        private void renderSingleImage(BaseAdView<?> message) {
            long startTime = System.currentTimeMillis();
            // A new BannerImageLoader is made on each single-image bind, aimed at the large
            // container with image style 1. The container is made visible after binding.
            BannerImageLoader imageBinder = new BannerImageLoader(container);
            imageBinder.setImageStyle(1);
            imageBinder.bind(message);
            ViewUtils.show(this.container);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1750412822352L) {
                System.out.println((endTime - startTime) + "ms)");
            }
        }
    }
}
