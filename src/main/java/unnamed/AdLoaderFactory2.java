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

    /**
     * The loader of a config item's network, made by the factory its initializer registered under the item's
     * platform (the config's returnType); null when none is registered or it has no loader for the item.
     */
    static AdLoader createRegistered(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                                     AdListener adListener, AdState2 state, String tag) {
        ReflectionSignature config = AdPlatformManager.getConfig(positionConfig.getAdPlatform());
        if (config == null || config.returnType == null || !AdLoaderFactory2.class.isAssignableFrom(config.returnType)) {
            return null;
        }
        try {
            return ((AdLoaderFactory2) config.returnType.newInstance()).createLoader(context, adRequest, positionConfig, adListener, state, tag);
        } catch (ReflectiveOperationException e) {
            AppLogger.logException(null, e);
            return null;
        }
    }
}
