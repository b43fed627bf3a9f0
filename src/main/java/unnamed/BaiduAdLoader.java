package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * Banner express ad that passes all constructor arguments to its superclass unchanged, then
 * overrides the inherited express height with 45.
 */
public class BaiduAdLoader extends BannerExpressAd {

    public BaiduAdLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener externalAdListener, AdState2 adState, String conditionStr) {
        super(context, adRequest, positionConfigItem, externalAdListener, adState, conditionStr);
        expressHeight = 45;
    }
}
