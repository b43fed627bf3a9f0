package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The Kuaishou network's loader factory (registered by kuaishousource.k): the Kuaishou loader for the
 * config item's ad type (AdLoaderFactory).
 */
public class KsAdLoaderFactory implements AdLoaderFactory2 {

    @Override
    public AdLoader createLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                                 AdListener adListener, AdState2 state, String tag) {
        AdLoader loader = AdLoaderFactory.createLoader(context, adRequest, positionConfig, adListener, state, tag);
        if (loader == null) {
            AppLogger.warn(tag, "no Kuaishou loader for ad type " + (positionConfig == null ? -1 : positionConfig.getAdType()));
        }
        return loader;
    }
}
