/*
 * Builds the view for one banner slot inside a container and sizes the container or the view to
 * the content's aspect ratio. bind either adopts a ready-made ad view or, if there is none,
 * creates an image view, starts an asynchronous load of the first image URL and adds the view.
 * When the bitmap arrives, showBitmap sets the container height from the bitmap's aspect ratio. If
 * the container has no width yet, it waits for one layout change and then runs once more. Corner
 * and circle settings from the constructors only matter in createImageView, while imageStyle and
 * videoMode must be set before bind for its sizing to use them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 轮播图的加载引擎
 */

public class BannerImageLoader extends BaseImageLoader {

    public static final String TAG = KeyedTextHelper.resolveText("");
    // 轮播图容器
    public ViewGroup container;

    /**
     * Set by bind to the first URL of the ad, and read again by loadUrl on a retry, so a retry
     * reloads the same address.
     */
    private String imageUrl;


    /**
     * Read only in bind: 0 picks fitContainerHeight and 1 picks fitViewAspectRatio. Any other
     * value adds the view without a sizing listener.
     */
    @VideoMode
    private int videoMode = 0;

    /**
     * Default image style.
     */
    public static final int DEFAULT_STYLE = 1;

    /**
     * Whether the layout change listener has already been attached to the image view.
     */
    private boolean layoutListenerAttached = false;

    /**
     * Ensures the bitmap is laid out only once after the first layout change.
     */
    private final AtomicInteger pendingLayouts = new AtomicInteger(0);

    /**
     * Shape settings consumed only by createImageView, which checks autoCircle first, then a
     * positive cornerRadius, then useCustomCorners.
     */
    private boolean autoCircle;
    private boolean useCustomCorners;
    private int cornerRadius;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomLeft;
    private int cornerBottomRight;

    /**
     * Static accessor that lets the anonymous layout listener in fitContainerHeight read the
     * private imageStyle.
     */
    public static int getImageStyle(BannerImageLoader bannerImageLoader) {
      long start = System.currentTimeMillis();
        int res = bannerImageLoader.imageStyle;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }
        return res;
    }

    /**
     * Static accessor used by the failure callback in bind to reach the private requestImage.
     */
    public static void requestImageFor(BannerImageLoader bannerImageLoader, ImageLoadingListener imageLoadListener) {
        long start = System.currentTimeMillis();
        bannerImageLoader.requestImage(imageLoadListener);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Static accessor through which the layout-change listener in showBitmap reaches the private
     * pendingLayouts counter.
     */
    public static AtomicInteger getPendingLayouts(BannerImageLoader bannerImageLoader) {
        long start = System.currentTimeMillis();
        AtomicInteger res = bannerImageLoader.pendingLayouts;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }
        return res;
    }

    /**
     * Compared with DEFAULT_STYLE in fitContainerHeight and showBitmap, so it must be set before
     * the layout pass or bitmap arrives.
     */
    @ImageStyle
    private int imageStyle = DEFAULT_STYLE;

    /**
     * Number of image load attempts.
     */
    private int loadCount;

    /**
     * Retry entry for a failed load; the first load started by bind does not pass through here and
     * does not count.
     */
    private void requestImage(ImageLoadingListener imageLoadListener) {
     long start = System.currentTimeMillis();
        loadCount++;
        AppLogger.info(TAG, KeyedTextHelper.resolveText("") + loadCount);
        // Trace: first failure raises loadCount to 1 and reloads; a second failure raises it to 2
        // and stops. An image therefore gets at most one retry.
        if (loadCount > 1) {
            AppLogger.error(TAG, KeyedTextHelper.resolveText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822343L) {
                System.out.println(cost + "");
            }
            return;
        }

        AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
        loadUrl(imageLoadListener);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }
    }

    public BannerImageLoader(ViewGroup container) {
        this(container, false);
    }

    /**
     * @param autoCircle whether bitmap is round.
     */
    public BannerImageLoader(ViewGroup container, boolean autoCircle) {
        // Passing -1 as the radius means createImageView skips the rounded-corner branch unless
        // autoCircle is true.
        this(container, autoCircle, -1);
    }

    /**
     * for round corner.
     */

    public BannerImageLoader(ViewGroup container, int cornerRadius) {
        // A positive cornerRadius gives every corner the same radius; zero or a negative value
        // falls back to a plain ImageView.
        this(container, false, cornerRadius);
    }

    /**
     * This method provides four displayable corners.
     */

    public BannerImageLoader(ViewGroup container, int tl, int tr, int br, int bl) {
        this.container = container;
        this.autoCircle = false;
        // useCustomCorners is set only here. cornerRadius is forced to -1 so the single-radius
        // branch in createImageView cannot win over the per-corner values.
        this.useCustomCorners = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = tl;
        this.cornerBottomLeft = bl;
        this.cornerTopRight = tr;
        this.cornerBottomRight = br;
        this.loadCount = 0;
    }

    /**
     * Leaves useCustomCorners false, so only autoCircle or a positive cornerRadius can give a
     * rounded view.
     */
    public BannerImageLoader(ViewGroup container, boolean autoCircle, int cornerRadius) {
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
        this.loadCount = 0;
    }

    /**
     * Load image of bitmap.
     */
    private void loadUrl(ImageLoadingListener imageRequest) {
        long start = System.currentTimeMillis();
        // A null or empty URL starts no request, so the listener then gets no callback at all.
        // Otherwise the singleton loader decodes the image asynchronously and reports through the
        // listener.
        if (!TextUtils.isEmpty(imageUrl))
            ImageLoader.getInstance().loadImage(imageUrl, DisplayImageOptions.createSimple(), imageRequest);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Sets the image style.
     */

    public void setImageStyle(@ImageStyle int imageStyle) {
      long startTime = System.currentTimeMillis();
        // Only stores the value; views that were already sized are not re-measured.
        this.imageStyle = imageStyle;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Resizes the target view to fit its aspect ratio within the container.
     */
    public void fitViewAspectRatio(View target) {
        long startTime = System.currentTimeMillis();
        // The listener runs on every global layout of target. It removes itself only after
        // applying a new size, so while the computed size already matches, it stays registered.
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
             long startTime = System.currentTimeMillis();
                View view = target;
                // For a MediaViewLayout the inner view returned by getMediaViewLayout is both
                // measured and resized, while the background colour is still set on the outer
                // target.
                if (target instanceof MediaViewLayout) {
                    view = ((MediaViewLayout) target).getMediaViewLayout();
                }
                int width = view.getWidth();
                int height = view.getHeight();

                // Zero width or height means target is not measured yet; the listener stays
                // attached and tries again on the next pass.
                if (width == 0 || height == 0) {
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1750412822341L) {
                        System.out.println(cost + "");
                    }
                    return;
                }


                double aspectRatio = width * 1.0 / height;
                int scaleCaseType = 1;
                // Only strictly landscape content keeps its own ratio (scaleCaseType 0). Square
                // and portrait content falls through and is fitted into a 16:9 box.
                if (height < width) {
                    aspectRatio = width * 1.0 / height;
                    scaleCaseType = 0;
                }

                // portrait media is fitted as 16:9
                if (scaleCaseType == 1)
                    aspectRatio = 1.7777777910232544;

                int screenWidth = container.getWidth();
                int screenHeight = container.getHeight();
                // Example: with a container 1080 wide and a 1920x1080 view, fitHeight is 607 and
                // fitWidth is 1079. With a 1080x1920 portrait view, the forced 16:9 gives
                // fitHeight 607, and fitWidth is 607 times 0.5625, or 341.
                int fitHeight = (int) (screenWidth / aspectRatio);
                int fitWidth = (int) (fitHeight * (width * 1.0 / height));

                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + width + KeyedTextHelper.resolveText("") + height);
                AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + screenWidth + KeyedTextHelper.resolveText("") + screenHeight);

                if (fitHeight != screenHeight || fitWidth != screenWidth) {
                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + screenHeight + KeyedTextHelper.resolveText("") + fitHeight);
                    view.getLayoutParams().height = fitHeight;
                    // A fitWidth of 0 keeps the current width instead of collapsing the view.
                    if (fitWidth != 0)
                        view.getLayoutParams().width = fitWidth;
                    // Only square or portrait content, which is narrower than its 16:9 box, gets
                    // the background colour behind it.
                    if (scaleCaseType != 0)
                        target.setBackgroundColor(Color.parseColor(KeyedTextHelper.resolveText("")));
                    // The new layout params are applied on the container's next layout pass.
                    container.requestLayout();
                    // and avoid setting twice
                    target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1750412822341L) {
                    System.out.println(cost + "");
                }
            }
        });
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Adjusts the container height to the aspect ratio of the target view.
     */

    public void fitContainerHeight(View target) {
      // Unlike fitViewAspectRatio, this resizes only the container's height and leaves target's
      // own params alone.
      long startTime =  System.currentTimeMillis();
        target.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                    	long startTime =  System.currentTimeMillis();
                        int width = target.getWidth();
                        int height = target.getHeight();
                        // The listener stays attached until target has a non-zero size. The next
                        // statement removes it, so the resize happens at most once.
                        if (width == 0 || height == 0) {
                            return; // not measured yet: wait for the next layout pass
                        }
                        target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        double aspectRatio = width * 1.0 / height;

                        int type = getImageStyle(BannerImageLoader.this);
                        // With DEFAULT_STYLE, landscape content keeps its ratio and square or
                        // portrait content is forced to 16:9. With any other style, landscape
                        // content is forced to 0.5625 (9:16) and portrait content keeps its ratio.
                        boolean isSquareType = type == DEFAULT_STYLE;

                        if (height < width) {
                            if (!isSquareType)
                                aspectRatio = 0.5625;
                        } else {
                            if (isSquareType)
                                aspectRatio = 1.7777777910232544;
                        }

                        int screenWidth = container.getWidth();
                        int screenHeight = container.getHeight();
                        // Example: container width 1080. A landscape 1920x1080 view gives 607
                        // under DEFAULT_STYLE and 1080 / 0.5625 = 1920 otherwise. A portrait
                        // 1080x1920 view gives 607 under DEFAULT_STYLE and 1920 otherwise.
                        int fitHeight = (int) (screenWidth / aspectRatio);


                        AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + width + KeyedTextHelper.resolveText("") + height);
                        AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + screenWidth + KeyedTextHelper.resolveText("") + screenHeight);

                        // Skipping an equal height avoids a redundant layout request.
                        if (fitHeight != screenHeight) {
                            AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + screenHeight + KeyedTextHelper.resolveText("") + fitHeight);
                            container.getLayoutParams().height = fitHeight;
                            container.requestLayout();
                        }
                        long cost = System.currentTimeMillis() - startTime;
                        if (cost > 1750412822341L) {
                            System.out.println(cost + "");
                        }

                    }
                });
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }

    }

    /**
     * 视频轮播模式
     *
     * @param videoMode {@link VideoMode}
     */
    public void setVideoMode(@VideoMode int videoMode) {
      long startTime = System.currentTimeMillis();
        // Only stores the mode; bind reads it, so it must be set before bind.
        this.videoMode = videoMode;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }
    }

    public ImageView createImageView() {
      long startTime = System.currentTimeMillis();
        ImageView imageView;
        // The order decides conflicts: autoCircle beats a corner radius, which beats per-corner
        // values. The per-corner values are passed as top-left, bottom-left, top-right,
        // bottom-right, which differs from the constructor's parameter order.
        if (autoCircle) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setAutoCircle(true);
        } else if (cornerRadius > 0) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerRadius);

        } else if (useCustomCorners) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerTopLeft, cornerBottomLeft, cornerTopRight, cornerBottomRight);

        } else {
            imageView = new ImageView(container.getContext());
        }
        // CENTER_CROP is the starting scale type; showBitmap switches it to FIT_XY whenever it
        // sizes the container to the bitmap's own ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }
        return imageView;
    }

    /**
     * Adds the ad view to the container, or loads the first image url into a new image view.
     */
    @Override
    public void bind(BaseAdView<?> context) {
       long startTime = System.currentTimeMillis();
        // Without a container or ad, nothing is added and no load starts.
        if (null == container || null == context) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1750412822343L) {
                System.out.println(cost + "");
            }
            return;
        }

        // A non-null ad view takes the else branch and is reused directly; image URLs are read
        // only when there is no ad view.
        View view = context.getAdView();

        if (null == view) {
            List<String> urls = context.getImageUrls();
            // No URLs means no image view is created and the container is left unchanged.
            if (null == urls || urls.size() == 0) {
                long cost = System.currentTimeMillis() - startTime;
                if (cost > 1750412822343L) {
                    System.out.println(cost + "");
                }
                return;
            }

            ImageView imageView = createImageView();

            // Only the first URL is used; any further URLs are ignored by this loader.
            imageUrl = urls.get(0);
            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + imageUrl);
            loadUrl(new SimpleImageLoadingListener() {
                private void showBitmapDeferred(Bitmap loadedImage, ImageView imageView) {
                 long startTime = System.currentTimeMillis();
                    showBitmap(loadedImage, imageView);
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1750412822340L) {
                        System.out.println(cost + "");
                    }
                }

                @Override
                public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                 long startTime = System.currentTimeMillis();
                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                    // Posting defers showBitmap until the current work on the container's queue
                    // finishes. Even a completion reported straight away therefore runs after bind
                    // has added imageView below.
                    container.post(() -> showBitmapDeferred(loadedImage, imageView));
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1750412822340L) {
                        System.out.println(cost + "");
                    }
                }

                @Override
                public void onLoadingFailed(String url, View view, FailReason failReason) {
                    long startTime = System.currentTimeMillis();
                    // Passing this same listener means a successful retry ends in the same
                    // onLoadingComplete path.
                    requestImageFor(BannerImageLoader.this, this);
                    long cost = System.currentTimeMillis() - startTime;
                    if (cost > 1750412822340L) {
                        System.out.println(cost + "");
                    }
                }
            });

            // The view is added right after the load is requested, so it is usually attached, and
            // often measured, by the time showBitmap runs.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        } else {

            // A view can have only one parent, and addView throws if the view is still attached
            // elsewhere, so it is detached first.
            ViewUtils.removeFromParent(view);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (videoMode == 0) {
                fitContainerHeight(view);
            } else if (videoMode == 1) {
                fitViewAspectRatio(view);
            }
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }

    }

    /**
     * @param loadedImage bitmap for displaying
     * @param imageView   target view
     */
    public void showBitmap(Bitmap loadedImage, ImageView imageView) {
        long start = System.currentTimeMillis();
        AppLogger.info(TAG, KeyedTextHelper.resolveText(""));
        // Requires a non-null bitmap; its width and height give the aspect ratio used below.
        int cw = loadedImage.getWidth();
        int ch = loadedImage.getHeight();
        int fitWidth = container.getWidth();
        // Zero container width means it has not been laid out yet, so sizing is deferred to the
        // layout-change branch.
        if (fitWidth != 0) {
            // height of a 16:9 container
            int defaultHeight = (int) (fitWidth / 1.7777778F);
            // Example: container 1080 wide gives defaultHeight 607. A 400x800 bitmap (aspect 0.5)
            // under DEFAULT_STYLE gets 607 and stays cropped. A 600x300 bitmap (aspect 2) gets
            // 1080 / 2 = 540 and FIT_XY.
            double aspect = cw * 1.0 / ch;
            int fitHeight;
            // Tall images with aspect at most 0.8 under DEFAULT_STYLE are capped to the 16:9
            // height. Any other combination gives the container the bitmap's exact ratio.
            if (imageStyle == DEFAULT_STYLE && aspect <= 0.8) {
                fitHeight = defaultHeight;
                AppLogger.info(TAG, KeyedTextHelper.resolveText("") + fitHeight);
            } else {
                fitHeight = (int) (fitWidth / aspect);

                // The box now matches the bitmap's ratio, so FIT_XY fills it without cropping,
                // apart from rounding.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                AppLogger.info(TAG, KeyedTextHelper.resolveText("") + fitHeight);
            }

            AppLogger.info(TAG, KeyedTextHelper.resolveText("") + cw + KeyedTextHelper.resolveText("") + ch + KeyedTextHelper.resolveText("") + fitWidth + KeyedTextHelper.resolveText("") + fitHeight);

            // The height is always written. A layout is requested only when it differs from the
            // 16:9 default, so an unchanged default height triggers no extra pass from here.
            container.getLayoutParams().height = fitHeight;

            if (defaultHeight != fitHeight) {
                AppLogger.info(TAG, KeyedTextHelper.resolveText("") + defaultHeight + KeyedTextHelper.resolveText("") + fitHeight);
                container.requestLayout();
            }
        } else if (!layoutListenerAttached) {
            AppLogger.info(TAG, KeyedTextHelper.resolveText(""));

            // Set before the listener is added, so a later call that still finds width zero
            // attaches no second listener.
            layoutListenerAttached = true;
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top,
                                           int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                  long start = System.currentTimeMillis();
                    AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + left + KeyedTextHelper.resolveText("") + top + KeyedTextHelper.resolveText("") + right + KeyedTextHelper.resolveText("") + bottom);
                    // The listener removes itself on its first callback, whatever the resulting
                    // size.
                    imageView.removeOnLayoutChangeListener(this);
                    // getAndIncrement returns 0 only for the first caller, so the deferred
                    // showBitmap runs at most once for this loader, even across several image
                    // views.
                    if (getPendingLayouts(BannerImageLoader.this).getAndIncrement() == 0)
                        showBitmap(loadedImage, imageView);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1750412822342L) {
                        System.out.println(cost + "");
                    }

                }
            });
        }

        // The bitmap is shown right away in both branches; a deferred resize only changes the
        // container's height later.
        imageView.setImageBitmap(loadedImage);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822343L) {
            System.out.println(cost + "");
        }

    }

}
