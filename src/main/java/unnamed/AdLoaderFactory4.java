/*
 * Picks an ad loader for one request. The choice depends on the request's ad code and the
 * position's ad type. A loader is built only when the code matches a resolved key. The type number
 * then selects one loader class, and all of them take the same six arguments. Any other case
 * returns null, so callers must check the result.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory4 {

    /**
     * Never throws for a null request or null position item, because both are replaced with
     * defaults first. A null result covers two cases: the code did not match, or the type has no
     * loader. Context, listener, state and message are passed to the constructor unchanged.
     */
    public static AdLoader createLoader(Context context,
                                        AdRequest2 adRequest,
                                        PositionConfigBean.PositionConfigItem positionConfigItem,
                                        AdListener adListener,
                                        AdState2 adState,
                                        String message) {
        long time = System.currentTimeMillis();
        // A null request gives an empty code, which then goes through the same key comparison as
        // any other code. Because equals is called on adCode, a non-null request must return a
        // non-null code.
        String adCode = adRequest != null ? adRequest.getAdCode() : "";
        // A null position item gives type -1. No case matches -1, so the factory returns null.
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        AdLoader adLoader = null;
        // When the code does not match, the switch is skipped and the initial null is returned.
        if (adCode.equals(KeyedTextHelper.resolveText(""))) {
            // The mapping runs from type number to loader class, so adding a type means adding a
            // case with the same six-argument constructor. For example, type 2 yields a
            // RewardVideoLoader, and type 18 yields a BannerAdLoader.
            switch (adType) {
                case 18: {
                    adLoader = new BannerAdLoader(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 2: {
                    adLoader = new RewardVideoLoader(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 3: {
                    adLoader = new InterstitialAdLoader(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 4: {
                    adLoader = new BaiduInterstitialAdapter(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 5: {
                    adLoader = new FeedAdLoader(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 6: {
                    adLoader = new FullScreenVideoSource(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 7: {
                    adLoader = new BaiduFeedAd(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 8: {
                    adLoader = new BaiduFeedAd2(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 9: {
                    adLoader = new BaiduFeedAd3(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 10: {
                    adLoader = new BaiduFeedAdLoader(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 11: {
                    adLoader = new NativeAdLoader(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 12: {
                    adLoader = new RewardVideoAdWrapper(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 13: {
                    adLoader = new DrawAdLoader(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 14: {
                    adLoader = new BaiduExpressFeedAd(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                case 15: {
                    adLoader = new MixedAdLoader(
                            context,
                            adRequest,
                            positionConfigItem,
                            adListener,
                            adState,
                            message
                    );
                    break;
                }
                // Types not listed here, such as 1, 16 or 17, end up here and give no loader.
                default:
                    adLoader = null;
                    break;
            }
        }
        long l = System.currentTimeMillis() - time;
        if (l > 1750412831437L) {
            System.out.println(l + "");
        }
        // Null is possible here, either from a code that did not match or from the default case.
        return adLoader;
    }

}
