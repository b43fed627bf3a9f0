package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * The automatic strategy's layer of a position loaded for bidding (AdLoadUtil.loadBidAds, bid loading): the
 * counterpart of FeedAdLoaderImpl, as AdLoadingHandler is AdShowChain's and PositionAdLoader PositionAd's. It
 * loads the sources the strategy's price bands allow (its list is the preload one), and shows nothing itself.
 */
public class PlatformLoader extends AdPositionLoader {

    public PlatformLoader(SessionState page, PositionConfigBean bean) {
        super(page, bean);
    }

    /** Its list of sources is loaded as a preload (AdPositionLoader2's isPreload). */
    @Override
    public boolean canRetry() {
        return true;
    }

    @Override
    public boolean hasCache() {
        return false;
    }

    @Override
    public void showAd(Activity activity, int showState) {
    }
}
