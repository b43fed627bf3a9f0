package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * One ad network's loader factory (the class its start-up initializer registers as the config's
 * returnType): makes the network's loader for a position's config item, or null when the network
 * has none for the item's ad type.
 */
public interface AdLoaderFactory2 {
    AdLoader createLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                          AdListener adListener, AdState2 state, String tag);
}
