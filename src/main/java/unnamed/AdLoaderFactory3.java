/*
 * Builds an ad loader for a request: it returns a SplashAdLoader only when the request's source
 * key equals a resolved key and the position config reports ad type 1, and returns null in every
 * other case.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory3 {


    public static AdLoader createLoader(Context activity, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem configItem, AdListener adLoadListener, AdState2 adPositionState, String accountId) {
        long t = System.currentTimeMillis();
        // A null request gives an empty key and a null config gives type -1, so neither throws;
        // with a null config the type check fails and the result is null.
        String key = adRequest != null ? adRequest.getSourceKey() : "";
        int adType = configItem != null ? configItem.getAdType() : -1;
        AdLoader res = null;
        if (key.equals(KeyedTextHelper.resolveText("")) && adType == 1) {
            res = new SplashAdLoader(activity, adRequest, configItem, adLoadListener, adPositionState, accountId);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1750412822157L) System.out.println(elapsed + "");
        return res;
    }

}
