/*
 * Loads and shows a single feed ad from the Kuaishou SDK inside the provider chain inherited from
 * KuaiShouRewardBidAd. loadAd builds a one-ad scene, sized to the container width when that is
 * known, and sends the request once the inherited SDK-ready helper runs it. On success the first
 * ad is stored, its bid extras are parsed, sound is muted and an interaction listener is built
 * that forwards closes, clicks and shows to adListener. onActivityShow later attaches the ad view
 * to the container, so loadAd must complete first. Any failure reports an error and falls through
 * to the next provider with loadNext.
 */
package unnamed;

import com.talratra.guang.adcore.global.AdSourceType;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 快手信息流广告服务商实现
 *
 */
public class FeedAdProvider extends KuaiShouRewardBidAd {

    private KsFeedAd feedAd;
    private KsFeedAd.AdInteractionListener interactionListener;

    public FeedAdProvider(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfig, AdListener callback, AdState2 adState2, String providerPosition) {
        super(context, request, positionConfig, callback, adState2, providerPosition);
    }

    @Override
    public boolean checkLoadable() {
        // Always reports loadable, so no precondition gates this provider.
        return true;
    }

    @Override
    public void onActivityShow(Activity activity) {
        // The null parent check keeps the same feed view from being added a second time, which
        // Android would reject because a view can have only one parent.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null && adState != null && adState.getContainer() != null) {
            AppLogger.debug(logTag, LabelResolver.resolveLabel("") + positionId);
            // Listener is set again here before the view is added, reusing the instance stored at
            // load time.
            feedAd.setAdInteractionListener(interactionListener);
            adState.getContainer().addView(feedAd.getFeedView(activity));
        }
    }

    @Override
    public void loadAd() {
        // Asks the SDK for exactly one ad, matching the use of only list element 0 on load.
        KsScene.Builder sceneBuilder = buildScene().adNum(1);
        if (adState != null && adState.getContainer() != null) {
            int width = adState.getContainer().getWidth();
            // A width of 0 means the container has not been laid out yet, so the scene keeps the
            // SDK default width instead of a zero size.
            if (width != 0) {
                sceneBuilder.width(width);
            }
        }
        // The request is deferred through the inherited helper so it runs only once the SDK is
        // ready, using the builder prepared above.
        runWhenSdkReady(() -> requestFeedAd(sceneBuilder));
    }

    private void requestFeedAd(KsScene.Builder sceneBuilder) {
        KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBuilder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                AppLogger.error(logTag, LabelResolver.resolveLabel("") + i + LabelResolver.resolveLabel("") + s);
                notifyLoadError(i + LabelResolver.resolveLabel("") + s);
                // After reporting the code and message, control passes to the next provider in the
                // chain.
                loadNext();
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                AppLogger.error(logTag, LabelResolver.resolveLabel(""));
                // A null list, an empty list or a null first element all count as a failed load
                // and take the same error-and-next path as onError.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    notifyLoadError(LabelResolver.resolveLabel(""));
                    loadNext();
                    return;
                }
                feedAd = list.get(0);
                // Bid data comes from the ad's media extra info and is handled by the inherited
                // parser before callers are told the ad loaded.
                parseBidExtras(feedAd.getMediaExtraInfo());
                // Video starts muted.
                feedAd.setVideoSoundEnable(false);
                // Kept in a field so onActivityShow can attach the same listener when the view is
                // shown.
                interactionListener = new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onDislikeClicked() {
                        AppLogger.info(logTag, LabelResolver.resolveLabel(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        AppLogger.info(logTag, LabelResolver.resolveLabel(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AppLogger.info(logTag, LabelResolver.resolveLabel(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                };
                feedAd.setAdInteractionListener(interactionListener);
                if (adListener != null) {
                    // onAdLoaded fires only after feedAd and its listener are fully set up.
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public Object loadAdInfo() throws Throwable {
        // Reads an SDK-internal AdInfo field by name through reflection; any reflection failure
        // propagates to the caller through the declared Throwable.
        AdInfo adInfo = ReflectUtils.reflect(feedAd).field(LabelResolver.resolveLabel("")).get();
        return adInfo;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }
}
