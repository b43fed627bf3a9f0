/*
 * Picks the concrete ad loader for one channel and one ad format. The channel name from AdRequest2
 * must equal a single resolved name, and the position item's ad type then selects one of eleven
 * loader classes, each built from the same six arguments. Any other channel, a null config, a null
 * position item (type -1), or a type outside the listed cases yields null, so callers must handle
 * a null loader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory {

    public static AdLoader createLoader(
            Context context,
            AdRequest2 adChannelConfig,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdListener mediationAdListener,
            AdState2 AdState2,
            String mAdUnitId
    ) {
        long begin = System.currentTimeMillis();
        // A null config becomes an empty name, whose hash of 0 fails the check below, so the
        // method returns null.
        String channelName = adChannelConfig == null ? "" : adChannelConfig.getChannelName();
        int adType = positionConfigItem == null ? -1 : positionConfigItem.getAdType();
        KuaiShouRewardBidAd result = null;
        // The hash comparison runs first as a cheap filter; equals then confirms the exact name,
        // since different strings can share a hash.
        if (channelName.hashCode() == 1202078029 && channelName.equals(KeyedTextHelper.resolveText(""))) {
            // Types 6 and 8 have no case and return null; case 3 sitting last has no effect on
            // which loader is chosen.
            switch (adType) {
                case 1:
                    result = new KsRewardVideoLoader(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 2:
                    result = new FullScreenVideoAdProvider(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 4:
                    result = new FeedAdProvider(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 5:
                    result = new AdDrawPresenter(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 7:
                    result = new KsSplashAdapter(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 9:
                    result = new InterstitialAdController(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 10:
                    result = new KsFullScreenVideoAdapter(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 11:
                    result = new PreloadAdLoader(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 12:
                    result = new ExpressAdLoader(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 13:
                    result = new BiddingSplashAd(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
                case 3:
                    result = new KsNativeAdLoader(context, adChannelConfig, positionConfigItem, mediationAdListener, AdState2, mAdUnitId);
                    break;
            }
        }
        long spent = System.currentTimeMillis() - begin;
        if (spent > 1750412833329L) System.out.println(spent + "");
        return result;
    }

}
