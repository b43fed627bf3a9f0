package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * The Kuaishou rewarded video loaded ahead for a position's pool (AdLoaderFactory, ad type 11): the load
 * and show are {@link KsRewardVideoLoader}'s, which keeps the loaded ad under its cache key until shown.
 */
public class PreloadAdLoader extends KsRewardVideoLoader {

    public PreloadAdLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem config, AdListener listener, AdState2 state, String adName) {
        super(context, request, config, listener, state, adName);
    }
}
