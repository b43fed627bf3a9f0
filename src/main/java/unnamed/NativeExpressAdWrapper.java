/*
 * Wraps one native express feed ad from the com.qq.e ad SDK in the shared adapter base class.
 * loadAd sizes the request from the container width. The SDK listener keeps the first returned
 * view, records its price and extra info, and reports load, exposure, click and close events to
 * adListener, moving on with loadNext when nothing comes back. After a load, onActivityShow
 * attaches that stored view to the ad state's container, and removing the wrapper frame destroys
 * it. Win and loss notices go to the same stored view, so they do nothing until a load has
 * succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.pack.view.ObservableRemoveView;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAdWrapper extends RewardVideoAdapter2 {
    /**
     * Set only from the first view of a successful load, and null before that or after an empty
     * result; the other methods check it before use.
     */
    private NativeExpressADView nativeView;

    public NativeExpressAdWrapper(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem configItem,
                                  AdListener adListener, AdState2 adState, String adPosition) {
        super(context, adRequest, configItem, adListener, adState, adPosition);
    }

    @Override
    public boolean checkLoadable() {
        // No precondition is checked here, so a load is always attempted.
        return true;
    }

    @Override
    public void onActivityShow(Activity activity) {
        // Skipping a view that already has a parent stops repeated show calls from adding it
        // twice, which Android rejects with an exception.
        if (nativeView != null && nativeView.getParent() == null) {
            AdState2 adState = this.adState;
            if (adState != null) {
                ViewGroup container = adState.getContainer();
                if (container != null) {
                    // The view is rendered before it goes into the container; the outcome arrives
                    // later in onRenderSuccess or onRenderFail, which only log.
                    nativeView.render();
                    FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // An intermediate frame fills the container's width and centres the ad, which
                    // keeps its own wrapped size inside it.
                    FrameLayout flExpressAdContainer = new FrameLayout(activity);
                    frameLayout.gravity = Gravity.CENTER;
                    container.addView(flExpressAdContainer, frameLayout);

                    FrameLayout.LayoutParams frameLayout1 = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    frameLayout1.gravity = Gravity.CENTER;
                    flExpressAdContainer.addView(nativeView, frameLayout1);
                    // Removing the frame from the hierarchy destroys the SDK view, so the ad lives
                    // only as long as its on-screen wrapper.
                    ViewRemoveUtils.attachRemoveListener(flExpressAdContainer, nativeView, new ObservableRemoveView.OnRemoveListener() {
                        @Override
                        public void onRemove() {
                            destroyView();
                        }
                    });
                }
            }
        }
    }

    /**
     * Releases the SDK resources of the stored view, and does nothing if no ad was loaded.
     */
    private void destroyView() {
        if (nativeView != null) {
            nativeView.destroy();
        }
    }

    @Override
    public void loadAd() {
        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                AppLogger.info(positionId, StringDecoder.decode(""));
                // A null or empty list counts as no fill: the next source is tried, and neither
                // the loaded flag nor the listener is touched.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only one ad is requested, so only the first element is kept.
                nativeView = list.get(0);
                AdData adData = nativeView.getBoundData();
                if (adData != null) {
                    // The price comes from the ad's bound data when present; otherwise it stays as
                    // the base class set it.
                    updatePrice(adData.getECPM(), adData.getECPMLevel());
                }
                handleExtras(nativeView.getExtraInfo());
                // loaded is set before the listener is told, so any check of it inside onAdLoaded
                // already sees the ad as ready.
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                AppLogger.info(positionId, StringDecoder.decode(""));
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                AppLogger.info(positionId, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                AppLogger.info(positionId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                AppLogger.info(positionId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                AppLogger.info(positionId, StringDecoder.decode(""));
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                AppLogger.info(positionId, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AppLogger.info(positionId, StringDecoder.decode(""));

                // A failed load goes to the bidding side with a price of 0 before the error is
                // reported and the next source is tried.
                reportBidResult("", 0, 3);
                // The message joins the SDK error code and error text.
                notifyLoadError(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
            }
        };
        // Prefer the current activity, fall back to the application context
        ContextWrapper context = getActivity();
        if (context == null) {
            context = SdkManager.getApplication();
        }
        // Stays 320 dp when there is no container or it has no width yet; for example a 1080 px
        // container with 30 px padding on each side gives 1020 px, which at density 3 becomes 340
        // dp.
        int widthDp = 320;
        AdState2 adState = this.adState;
        if (adState != null && adState.getContainer() != null) {
            ViewGroup container = this.adState.getContainer();
            int width = container.getWidth() -
                    container.getPaddingLeft() - container.getPaddingRight();
            if (width > 0) {
                widthDp = SizeUtils.px2dp(width);
            }
        }
        NativeExpressAD nativeExpressADView;
        // A non-empty sourceTag goes to the SDK; otherwise the constructor without it is used.
        if (TextUtils.isEmpty(sourceTag)) {
            nativeExpressADView = new
                    NativeExpressAD(context,
                    new ADSize(widthDp, -2),
                    positionId, nativeExpressADListener);
        } else {
            nativeExpressADView = new
                    NativeExpressAD(context,
                    new ADSize(widthDp, -2),
                    positionId, nativeExpressADListener, sourceTag);
        }

        final int count = 1;
        VideoOption.Builder videoOption = new VideoOption.Builder();
        // Video ads autoplay only on Wi-Fi and start muted.
        videoOption.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
        videoOption.setAutoPlayMuted(true);
        nativeExpressADView.setVideoOption(videoOption.build());
        // A count of 1 matches onADLoaded, which keeps only the first view.
        nativeExpressADView.loadAD(count);
    }

    //上报竞价
    @Override
    public void sendLossNotice(String type, int price) {
        // Loss notices are sent only for a loaded ad, passing the given price and type to the SDK
        // with the constant 1.
        if (nativeView != null) {
            AppLogger.debug(positionId, StringDecoder.decode("") +
                    getSourceName() + StringDecoder.decode("") +
                    positionId + StringDecoder.decode("") + type + StringDecoder.decode("") + price);
            nativeView.sendLossNotification(price, 1, type);
        }
    }

    @Override
    public Object getExtraData() throws Throwable {
        return toJson();
    }


    @Override
    public void sendWinNotice() {
        if (nativeView != null) {
            // winPrice comes from the base class; the notice is skipped if no ad was loaded.
            nativeView.sendWinNotification(winPrice);
        }
    }

    public JSONObject toJson() throws Throwable {
        // Reads JSON info from the stored view through a base-class helper; nativeView is still
        // null here if nothing loaded.
        return readJsonInfo(nativeView);
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Reported as a feed source even though the class extends a reward video adapter.
        return AdSourceType.FEED;
    }
}
