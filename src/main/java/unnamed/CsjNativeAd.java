/*
 * Adapts a TTNativeAd from the bytedance open ad SDK to the BaseAdView contract, answering the
 * base class's content getters from the native ad's own fields. Views reach the SDK through
 * doExpose, either called directly or through bindView's fallback. doExpose attaches a download
 * tracker built from the stored loader and an interaction listener that turns SDK click and show
 * callbacks into the base class's clickAsync and refresh. getImageUrls caches its result in the
 * inherited tags field.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.csjsource.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjNativeAd extends BaseAdView<TTNativeAd> {
    /**
     * Used only to build the AdDownloadTracker handed to the SDK in doExpose.
     */
    private AdLoader adLoader;

    public CsjNativeAd(TTNativeAd nativeAd, AdListener adListener, AdLoader loader) {
        super(nativeAd, adListener);
        this.adLoader = loader;
    }

    @Override
    public void bindView(@NonNull ViewGroup viewGroup, @NonNull View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // When the method is found, bindView registers nothing itself and simply returns.
        boolean hasMethod = false;
        try {
            // getDeclaredMethod looks only at methods that BaseAdView declares itself, not
            // inherited ones, and throws NoSuchMethodException when none with that name takes a
            // ViewGroup and a List.
            BaseAdView.class.getDeclaredMethod(KeyedTextHelper.resolveText(""), ViewGroup.class, List.class);
            hasMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Register the single view directly when the base class lacks the expected method
        if (!hasMethod) {
            Logger.warn(null, KeyedTextHelper.resolveText(""));
            ArrayList arrayList = new ArrayList();
            arrayList.add(view);
            doExpose(viewGroup, arrayList);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public View getAdView() {
        long currentTimeMillis = System.currentTimeMillis();
        View adView = this.data.getAdView();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return adView;
    }

    @Override
    public List<String> getImageUrls() {
        long currentTimeMillis = System.currentTimeMillis();
        // The list is filled once. A null image list still leaves an empty list cached, so later
        // calls never query the ad again.
        if (this.tags == null) {
            this.tags = new ArrayList();
            List<TTImage> imageList = ((TTNativeAd) this.data).getImageList();
            if (imageList != null) {
                for (TTImage imageUrl : imageList) {
                    // Image URLs are added in the order the SDK lists the images.
                    this.tags.add(imageUrl.getImageUrl());
                }
            }
        }
        List<String> list = this.tags;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return list;
    }

    @Override
    public String getDescription() {
        long currentTimeMillis = System.currentTimeMillis();
        String description = this.data.getDescription();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return description;
    }

    /**
     * Returns the native ad's description text, the same value that getDescription gives.
     */
    @Override
    public String getIconUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String description = this.data.getDescription();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return description;
    }

    /**
     * Returns the URL of the ad's icon image, or null when the ad has no icon.
     */
    @Override
    public String getButtonText() {
        long currentTimeMillis = System.currentTimeMillis();
        TTImage icon = this.data.getIcon();
        if (icon != null) {
            String imageUrl = icon.getImageUrl();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 <= 1750412825481L) {
                return imageUrl;
            }
            System.out.println(currentTimeMillis2 + "");
            return imageUrl;
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1750412825481L) {
            System.out.println(currentTimeMillis3 + "");
        }
        return null;
    }

    @Override
    public String getPlacementId() {
        String str;
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a JSONObject stored in the media extra info and takes one string field from it.
        Map<String, Object> mediaExtraInfo = ((TTNativeAd) this.data).getMediaExtraInfo();
        if (mediaExtraInfo != null) {
            try {
                // A missing entry makes get return null, so optString throws and the catch yields
                // an empty string; a value of another type ends the same way through
                // ClassCastException.
                str = ((JSONObject) mediaExtraInfo.get(KeyedTextHelper.resolveText(""))).optString(KeyedTextHelper.resolveText(""));
            } catch (Exception unused) {
                str = "";
            }
        } else {
            str = "";
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    /**
     * Releases the native ad through destroy and swallows any exception, so the caller continues
     * either way.
     */
    @Override
    public void registerInteraction() {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            this.data.destroy();
        } catch (Exception unused) {
            // ignored
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Returns the native ad's title.
     */
    @Override
    public String getAdSource() {
        long currentTimeMillis = System.currentTimeMillis();
        String title = this.data.getTitle();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return title;
    }

    /**
     * Falls back to a fixed text when the ad's button text is null or empty, because
     * TextUtils.isEmpty covers both cases.
     */
    @Override
    public String getAdId() {
        long currentTimeMillis = System.currentTimeMillis();
        String buttonText = this.data.getButtonText();
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = KeyedTextHelper.resolveText("");
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return buttonText;
    }

    @Override
    public void doExpose(@NonNull ViewGroup viewGroup, @NonNull List<View> list) {
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing is registered when there is no ad or no views, so a call with an empty list does
        // nothing.
        if (!(this.data == null || list == null || list.size() <= 0)) {
            // Without a container, the first view serves as the container if it is a ViewGroup,
            // otherwise its parent does; a detached view that is not a group leaves the container
            // null.
            if (viewGroup == null) {
                View view = list.get(0);
                if (view instanceof ViewGroup) {
                    viewGroup = (ViewGroup) view;
                } else {
                    viewGroup = view.getParent() != null ? (ViewGroup) view.getParent() : null;
                }
            }
            // Separate copies are passed as the clickable and creative view lists, so later
            // changes to the caller's list do not reach the SDK.
            ArrayList arrayList = new ArrayList(list);
            ArrayList arrayList2 = new ArrayList(list);
            // Both kinds of click lead to the same clickAsync, and a show leads to refresh.
            TTNativeAd.AdInteractionListener interactionListener = new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd nativeAd) {
                    long currentTimeMillis = System.currentTimeMillis();
                    CsjNativeAd.this.clickAsync();
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis2 > 1750412825480L) {
                        System.out.println(currentTimeMillis2 + "");
                    }
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                    long currentTimeMillis = System.currentTimeMillis();
                    CsjNativeAd.this.clickAsync();
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis2 > 1750412825480L) {
                        System.out.println(currentTimeMillis2 + "");
                    }
                }

                @Override
                public void onAdShow(TTNativeAd nativeAd) {
                    long currentTimeMillis = System.currentTimeMillis();
                    CsjNativeAd.this.refresh();
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis2 > 1750412825480L) {
                        System.out.println(currentTimeMillis2 + "");
                    }
                }
            };
            ((TTNativeAd) this.data).setDownloadListener(new AdDownloadTracker(this.adLoader));
            ((TTNativeAd) this.data).registerViewForInteraction(viewGroup, arrayList, arrayList2, interactionListener);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    @Override
    public String getAppName() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns a fixed text, not a value read from the ad.
        String str = KeyedTextHelper.resolveText("");
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    @Override
    public int getLogoResId() {
        long currentTimeMillis = System.currentTimeMillis();
        // A fixed drawable from this module's resources, the same for every ad.
        int resId = R.drawable.ygsdk_csj_ad_tag;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return resId;
    }

    @Override
    public boolean isVideo() {
        long currentTimeMillis = System.currentTimeMillis();
        // Boxing both sides and calling equals compares the values, so the result is true only
        // when the ad's interaction type is 4.
        boolean equals = Integer.valueOf(4).equals(Integer.valueOf(this.data.getInteractionType()));
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1750412825481L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return equals;
    }
}
