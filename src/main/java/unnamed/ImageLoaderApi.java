package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** What ImageLoader offers: plain, circle, rounded and sized loads, and pausing the loads of a context. */
public interface ImageLoaderApi {
    void load2(Context context, String url, ImageView img);

    void loadCircle(Context context, String url, ImageView img);

    void loadRounded(Context context, String url, ImageView img);

    void loadSized(Context context, ImageView img, String url, int width, int height);

    void pause(Context context);

    void resume(Context context);
}
