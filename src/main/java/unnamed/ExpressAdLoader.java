package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * The Kuaishou express (template-rendered) feed ad of a position's config item (AdLoaderFactory, ad type 12):
 * the SDK renders the feed ad from its config, which is what {@link FeedAdProvider} loads and shows
 * (KsLoadManager.loadConfigFeedAd); this loader is that feed loader under the express type.
 */
public class ExpressAdLoader extends FeedAdProvider {

    public ExpressAdLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfig, AdListener callback, AdState2 adState2, String providerPosition) {
        super(context, request, positionConfig, callback, adState2, providerPosition);
    }
}
