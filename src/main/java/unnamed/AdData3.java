package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 广告容器中展示的广告数据: how a slot's container makes the template that a native ad of a kind is
 * shown in (the theme list hands one to its AdState2).
 */
public interface AdData3 {
    AdResponse createAdView(int type, Context context, ViewGroup parent, BaseAdView<?> nativeAd);
}
