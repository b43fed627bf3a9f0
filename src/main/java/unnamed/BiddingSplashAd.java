/*
 * Splash variant of the interstitial controller: it passes every constructor argument straight to
 * the parent, then overwrites the inherited logPrefix with text from KeyedTextHelper.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class BiddingSplashAd extends InterstitialAdController {

    public BiddingSplashAd(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem item, AdListener adListener, AdState2 adState, String logFix) {
        super(context, adRequest, item, adListener, adState, logFix);

        logPrefix = KeyedTextHelper.resolveText("");
    }

}
