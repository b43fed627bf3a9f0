package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The GDT network's loader factory (registered by gdtsource.G): the GDT loader for the config item's
 * ad type. The code names the GDT loaders but not their type codes; the codes here are this project's.
 */
public class GdtAdLoaderFactory implements AdLoaderFactory2 {

    @Override
    public AdLoader createLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem item,
                                 AdListener adListener, AdState2 adState, String tag) {
        int adType = item == null ? -1 : item.getAdType();
        switch (adType) {
            case 1:
                return new SplashAdHolder(context, adRequest, item, adListener, adState, tag);
            case 2:
                return new RewardVideoAdLoader(context, adRequest, item, adListener, adState, tag);
            case 3:
                return new GdtInterstitialAdapter(context, adRequest, item, adListener, adState, tag);
            case 4:
                return new GdtInterstitialAd(context, adRequest, item, adListener, adState, tag);
            case 5:
                return new GdtInterstitialAd2(context, adRequest, item, adListener, adState, tag);
            case 6:
                return new NativeExpressAdWrapper(context, adRequest, item, adListener, adState, tag);
            case 7:
                return new RoundBannerAd(context, adRequest, item, adListener, adState, tag);
            default:
                AppLogger.warn(tag, "no GDT loader for ad type " + adType);
                return null;
        }
    }
}
