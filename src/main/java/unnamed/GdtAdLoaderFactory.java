package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The GDT network's loader factory (registered by gdtsource.G): the GDT loader for the config item's
 * ad type. The GDT loaders are SplashAdHolder, RewardVideoAdLoader, GdtInterstitialAdapter,
 * GdtInterstitialAd, GdtInterstitialAd2, NativeExpressAdWrapper and RoundBannerAd, but no code names
 * the ad-type number of any of them (the Baidu and Kuaishou factories carry theirs, the GDT one does
 * not), so no number is mapped here: every GDT config item gets no loader, and the waterfall goes on
 * without it.
 */
public class GdtAdLoaderFactory implements AdLoaderFactory2 {

    @Override
    public AdLoader createLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem item,
                                 AdListener adListener, AdState2 adState, String tag) {
        int adType = item == null ? -1 : item.getAdType();
        AppLogger.warn(tag, "no GDT loader for ad type " + adType);
        return null;
    }
}
