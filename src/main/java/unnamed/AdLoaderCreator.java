package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Makes the CSJ (Pangle) loader for a position's config item by its ad type (InterstitialLoaderFactory).
 * The code names the CSJ loaders but no switch of their type codes. What it does say: the CSJ adapter
 * (PangleSdkInitializer.isInterstitialType) counts types 2 and 5 as interstitials, so both go to full-screen
 * video loaders of the interstitial kind (AdSourceType.FULL_VIDEO). The other codes were chosen before; the code
 * neither names nor contradicts them.
 */
public class AdLoaderCreator {

    public static AdLoader create(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem item,
                                  AdListener adListener, AdState2 adState, String tag) {
        int adType = item == null ? -1 : item.getAdType();
        switch (adType) {
            case 1:
                return new SplashAd2(context, adRequest, item, adListener, adState, tag);
            case 2:
                return new FullScreenVideoAdapter(context, adRequest, item, adListener, adState, tag);
            case 3:
                return new RewardVideoAdapter(context, adRequest, item, adListener, adState, tag);
            case 4:
                return new FeedExpressAd(context, adRequest, item, adListener, adState, tag);
            case 5:
                return new FullScreenVideoAdapter3(context, adRequest, item, adListener, adState, tag);
            case 6:
                return new BannerExpressAd(context, adRequest, item, adListener, adState, tag);
            case 7:
                return new BaiduAdLoader(context, adRequest, item, adListener, adState, tag);
            case 8:
                return new FullScreenVideoAdAdapter(context, adRequest, item, adListener, adState, tag);
            case 9:
                return new ToutiaoBiddingSource(context, adRequest, item, adListener, adState, tag);
            default:
                return null;
        }
    }
}
