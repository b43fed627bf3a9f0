/*
 * Adapts a KsNativeAd, held in data, to the BaseAdView contract. Getters read values from the
 * wrapped ad, and doExpose registers views with it so that its click and show callbacks reach
 * clickAsync and refresh. bindView first probes BaseAdView by reflection for a method taking a
 * ViewGroup and a List. It registers the single ad view itself only when that lookup fails.
 * getImageUrls builds its URL list once and caches it in tags, while getAdView builds a muted
 * video view on every call.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.talratra.guang.adsource.kuaishousource.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdWrapper extends BaseAdView<KsNativeAd> {
    public NativeAdWrapper(KsNativeAd ksNativeAd, AdListener adListener) {
        super(ksNativeAd, adListener);
    }

    @Override
    public void bindView(@NonNull ViewGroup container, @NonNull View adView) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean forceExpose = false;
        // getDeclaredMethod finds only methods declared on BaseAdView itself, not inherited ones.
        // When the method is found, forceExpose becomes true and this method registers nothing.
        try {
            BaseAdView.class.getDeclaredMethod(KeyedTextHelper.resolveText(""), ViewGroup.class, List.class);
            forceExpose = true;
        } catch (NoSuchMethodException e) {
            // The exception is caught and its stack trace printed, and forceExpose stays false,
            // which selects the fallback below.
            e.printStackTrace();
        }
        // Register the single view here only when the base class lacks the looked-up method
        if (!forceExpose) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            // Only adView goes into the list, with container passed as the parent, so adView is
            // the only view handed to the SDK for interaction.
            List<View> views = new ArrayList<>();
            views.add(adView);
            doExpose(container, views);
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
    }

    @Override
    public View getAdView() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // A new config with sound off is built per call, so every returned video view starts
        // muted. Repeated calls each make their own getVideoView request.
        KSAdVideoPlayConfigImpl playConfig = new KSAdVideoPlayConfigImpl();
        playConfig.setVideoSoundEnable(false);
        View videoView = data.getVideoView(SdkManager.getApplication(), playConfig);
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return videoView;
    }

    @Override
    public List<String> getImageUrls() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // The list is built only while tags is null, and later calls return that same list, so
        // images the ad reports afterwards are not picked up. A null image list leaves an empty
        // but non-null cache.
        if (tags == null) {
            tags = new ArrayList<>();
            List<KsImage> imageList = data.getImageList();
            if (imageList != null) {
                for (KsImage ksImage : imageList) {
                    // Each URL is added exactly as returned, so null or duplicate URLs pass
                    // through unchanged.
                    tags.add(ksImage.getImageUrl());
                }
            }
        }
        List<String> list = tags;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return list;
    }

    @Override
    public String getDescription() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String adDescription = data.getAdDescription();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return adDescription;
    }

    @Override
    public String getIconUrl() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String adDescription = data.getAdDescription();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return adDescription;
    }

    @Override
    public String getButtonText() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String appIconUrl = data.getAppIconUrl();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return appIconUrl;
    }

    @Override
    public void registerInteraction() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // No work is done here; registration happens in doExpose, reached through bindView or
        // called directly.
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
    }

    @Override
    public String getAdSource() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String appName = data.getAppName();
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return appName;
    }

    @Override
    public String getAdId() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        String actionDescription = data.getActionDescription();
        // TextUtils.isEmpty treats both a null and an empty action description as missing, and the
        // resolved fallback text is returned instead.
        if (TextUtils.isEmpty(actionDescription)) {
            actionDescription = KeyedTextHelper.resolveText("");
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return actionDescription;
    }

    @Override
    public void doExpose(@NonNull ViewGroup parentView, @NonNull List<View> views) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Nothing is registered when data or views is null or views is empty; the method then
        // returns silently.
        if (data != null && views != null) {
            if (views.size() > 0) {
                ViewGroup viewGroup = null;
                // The parent is derived only when parentView is null. A first view that is itself
                // a ViewGroup becomes the parent; otherwise its direct parent is used. When
                // neither applies, viewGroup stays null and is passed to the SDK as is.
                if (parentView == null) {
                    View view = views.get(0);
                    if (view instanceof ViewGroup) {
                        viewGroup = (ViewGroup) view;
                    } else if (view.getParent() != null) {
                        viewGroup = (ViewGroup) view.getParent();
                    }
                } else {
                    viewGroup = parentView;
                }
                // A new listener is created for each registration, and it forwards only two
                // events: a click calls clickAsync and a show calls refresh.
                data.registerViewForInteraction(viewGroup, views, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        clickAsync();
                        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                        if (jCurrentTimeMillis2 > 1750412833312L) System.out.println(jCurrentTimeMillis2 + "");
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        refresh();
                        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                        if (jCurrentTimeMillis2 > 1750412833312L) System.out.println(jCurrentTimeMillis2 + "");
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                        if (jCurrentTimeMillis2 > 1750412833312L) System.out.println(jCurrentTimeMillis2 + "");
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                        if (jCurrentTimeMillis2 > 1750412833312L) System.out.println(jCurrentTimeMillis2 + "");
                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        long jCurrentTimeMillis = System.currentTimeMillis();
                        // The dialog listener is never used, and false is returned on every call.
                        boolean returnValue = false;
                        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                        if (jCurrentTimeMillis2 > 1750412833312L) System.out.println(jCurrentTimeMillis2 + "");
                        return returnValue;
                    }
                });
            }
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
    }

    @Override
    public String getAppName() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // The app name comes from resolveText and is not read from the wrapped ad.
        String returnValue = KeyedTextHelper.resolveText("");
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return returnValue;
    }

    public KsNativeAd getKsNativeAd() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Returns the wrapped SDK object, for callers that need KsNativeAd calls this class does
        // not expose.
        KsNativeAd ksNativeAd = data;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return ksNativeAd;
    }

    @Override
    public int getLogoResId() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // The badge drawable is a fixed resource from this module's R class and does not depend on
        // the wrapped ad.
        int ygsdk_kuaishou_ad_tag = R.drawable.ygsdk_kuaishou_ad_tag;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return ygsdk_kuaishou_ad_tag;
    }

    @Override
    public boolean isVideo() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean returnValue = false;
        // The result is true only when the interaction type is exactly 1; any other value,
        // including 0, gives false.
        if (data.getInteractionType() == 1) {
            returnValue = true;
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1750412833313L) System.out.println(jCurrentTimeMillis2 + "");
        return returnValue;
    }
}
