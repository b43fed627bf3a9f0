/*
 * Wraps Glide behind ImageLoaderApi as one shared instance. It offers plain, circular,
 * rounded-corner and fixed-size loads of a URL into an ImageView, plus pause and resume of
 * requests. Each load first asks ContextChecker whether the context is usable and silently does
 * nothing if it is not.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载类
 */
public class ImageLoader implements ImageLoaderApi{

    /**
     * The holder class is initialized on first access, so the instance is created lazily and only
     * once, with thread safety coming from class initialization.
     */
    public static ImageLoader getInstance() {
        return ImageLoader.SingletonHolder.INSTANCE;
    }

    private ImageLoader(){

    }



    @Override
    public void load2(Context context, String url, ImageView img) {
        if(!ContextChecker.isAvailable(context)){
            return;
        }
        Glide.with(context).load(url).into(img);
    }

    @Override
    public void loadCircle(Context context, String url, ImageView img) {
        if(!ContextChecker.isAvailable(context)){
            return;
        }
        // Decodes at 200 by 200 pixels before cropping to a circle.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .circleCrop()
                .into(img);
    }

    @Override
    public void loadRounded(Context context, String url, ImageView img) {
        if(!ContextChecker.isAvailable(context)){
            return;
        }
        // Loads as a bitmap at 180 by 180 and shows a half-size thumbnail first. It then
        // centre-crops and rounds the corners with an 8 pixel radius; this order rounds the
        // already cropped image.
        Glide.with(context).
                asBitmap().load(url).override(180, 180).thumbnail(0.5f)
                .transform(new CenterCrop(),
                        new RoundedCorners(8)
                )
                .into(img);
    }



    /**
     * 加载指定尺寸的图片
     * @param context 上下文
     * @param img 图像视图
     * @param url 图片地址
     * @param width 宽度
     * @param height 高度
     */
    @Override
    public void loadSized(Context context, ImageView img, String url, int width, int height) {
        if(!ContextChecker.isAvailable(context)){
            return;
        }
        Glide.with(context).load(url)
                .override(width, height)
                .into(img);
    }

    /**
     * 暂停加载
     * @param context 上下文
     */
    @Override
    public void pause(Context context) {
        // Unlike the load methods, no availability check runs here, so the caller must pass a
        // context that Glide accepts.
        Glide.with(context).pauseRequests();
    }

    /**
     * 恢复加载
     * @param context 上下文
     */
    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    public static final class SingletonHolder {
        public static final ImageLoader INSTANCE = new ImageLoader();

        private SingletonHolder() {
            // no-op
        }
    }
}
