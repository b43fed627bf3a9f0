/*
 * Takes part in bidding for TTAdSdk as an interaction source. loadAd always reports an error and
 * hands off to loadNext, while getPlacementName supplies a bidding token.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class ToutiaoBiddingSource extends BaseBiddingAdLoader {

    /**
     * All arguments go straight to the base loader; the class keeps no state of its own.
     */
    public ToutiaoBiddingSource(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem adPosition, AdListener adListener, AdState2 adState2, String bidErrorCode) {

        super(context, adRequest, adPosition, adListener, adState2, bidErrorCode);

    }
    /**
     * Showing the activity triggers no work here.
     */
    @Override
    public void onActivityShow(Activity activity) {
        long startTime = System.currentTimeMillis();

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412825491L) {
            System.out.println(duration + "");
        }
    }
    /**
     * Reports the failure first, so the error is reported before control passes to loadNext.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();

        notifyLoadError(KeyedTextHelper.resolveText(""));
        loadNext();

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412825491L) {
            System.out.println(duration + "");
        }
    }
    /**
     * Asks the SDK for a new token on each call, using the slot built by buildAdSlot; nothing is
     * cached.
     */
    @Override
    public String getPlacementName() {
        long startTime = System.currentTimeMillis();

        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412825491L) {
            System.out.println(duration + "");
        }
        return biddingToken;
    }


    /** Its bidding token is asked for an interstitial (the SDK's ad type 2). */
    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }
}
