/*
 * Abstract base for a native ad that wraps ad data of type T; subclasses supply the creative's
 * fields, logo and view through the abstract getters and may override bindView and doExpose.
 * Listener notifications for click, close, load and error are handed to BackgroundExecutor instead
 * of being called on the spot. Exposure runs as bind, then a 200 ms delay on a main-looper
 * Handler, then exposeViews, which lets doExpose run at most once per instance by way of the
 * requested flag. toJson gathers five of the creative getters into a JSONObject.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 广告View基类
public abstract class BaseAdView<T> {
    public static final String DEFAULT_TAG = KeyedTextHelper.resolveText("");
    /**
     * Ad payload given at construction; public, so subclasses and callers read it directly.
     */
    public T data;
    public AdListener adListener;
    /**
     * Bound to the main looper, so delayed exposure runs on the main thread whichever thread built
     * the view.
     */
    public Handler handler;
    /**
     * Set false in the constructor and true by the first exposeViews call; nothing in this class
     * resets it, so doExpose runs once per instance.
     */
    private boolean requested;
    public AdResponse adContainer;
    public List<String> tags;

    public BaseAdView(T adData, @Nullable AdListener listener) {
        this.data = adData;
        // setAdListener can be overridden, so a subclass override runs here before the subclass's
        // own field initializers have run.
        setAdListener(listener);
        handler = new Handler(Looper.getMainLooper());
        requested = false;
    }

    public abstract View getAdView();

    public abstract String getAdSource();

    public abstract List<String> getImageUrls();

    public abstract String getAdId();

    public abstract String getIconUrl();

    public abstract String getDescription();

    public abstract String getButtonText();

    public abstract String getAppName();

    public abstract boolean isVideo();

    public abstract void registerInteraction();

    @DrawableRes
    public abstract int getLogoResId();

    private void notifyAdClicked() {
        long startTime = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdClicked();
        }
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821914L) {
            System.out.println(durationStart + "");
        }
    }

    /**
     * Wraps the single view in a list and routes it through exposeViews so the once-only guard
     * applies; the warning is logged whether or not exposure actually happened.
     */
    private void reportExposure(View view, ViewGroup adView) {
        long startTime = System.currentTimeMillis();
        List<View> adViews = new ArrayList<>();
        adViews.add(view);
        exposeViews(adView, adViews);
        AppLogger.warn(null, KeyedTextHelper.resolveText(""));
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    private void performLoad(ApiResult exception) {
        long startTime = System.currentTimeMillis();
        if (adListener != null) {
            // AdEventListener2 implementations receive the full ApiResult; plain listeners get
            // only its message, or null when the result itself is null.
            if (adListener instanceof AdEventListener2) {
                ((AdEventListener2) adListener).onAdError(exception);
            } else {
                adListener.onAdFailed(exception == null ? null : exception.getMessage());
            }
        }
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821914L) {
            System.out.println(durationStart + "");
        }
    }

    /**
     * Empty hook; attachAndExpose calls it synchronously before scheduling exposure.
     */
    public void bindView(@NonNull ViewGroup adView, @NonNull View view) {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    public void exposeViews(@NonNull ViewGroup adView, @NonNull List<View> adViews) {
        long startTime = System.currentTimeMillis();
        // Drops every pending runnable on this instance's handler, including a delayed
        // reportExposure. Example: if attachAndExpose runs at 0 ms and exposeViews is called
        // directly at 50 ms, the 200 ms task is removed and doExpose runs once, from the direct
        // call.
        handler.removeCallbacksAndMessages(null);
        if (!requested) {
            requested = true;
            doExpose(adView, adViews);
        } else {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
        }
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    /**
     * Default returns null; the same holds for getPlacementId, resolveGroup, getAdTypeName and
     * getCreativeId unless a subclass overrides them.
     */
    public String getSourceName() {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
        return null;
    }

    @Nullable
    public AdListener getAdListener() {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
        return adListener;
    }

    private void notifyAdReady() {
        long startTime = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821914L) {
            System.out.println(durationStart + "");
        }
    }

    /**
     * Loads nothing: it hands the given ApiResult to the listener as a failure, through
     * performLoad on BackgroundExecutor.
     */
    public void requestAd(ApiResult exception) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> performLoad(exception), false);
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
        return null;
    }

    /**
     * Reports onAdLoaded to the current listener asynchronously.
     */
    public void refresh() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> notifyAdReady(), false);
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    private void notifyAdClosed() {
        long startTime = System.currentTimeMillis();
        if (adListener != null) {
            adListener.onAdClosed();
        }
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821914L) {
            System.out.println(durationStart + "");
        }
    }

    /**
     * Null is allowed, since every notify method checks for it. Async notifications read this
     * field when the task runs, not when it was queued, so a listener set in between receives the
     * pending event.
     */
    public void setAdListener(AdListener adListener) {
        long startTime = System.currentTimeMillis();
        this.adListener = adListener;
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    public ViewGroup resolveGroup(ViewGroup container) {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
        return null;
    }

    public void setAdContainer(AdResponse container) {
        long startTime = System.currentTimeMillis();
        this.adContainer = container;
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    /**
     * 子类需要实现广告曝光上报
     */
    public void doExpose(@NonNull ViewGroup adView, @NonNull List<View> adViews) {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    public void closeAsync() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> notifyAdClosed(), false);
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    /**
     * 异步曝光广告
     */
    public void attachAndExpose(@NonNull ViewGroup adView, @NonNull View view) {
        long startTime = System.currentTimeMillis();
        // If this is called twice, both delayed tasks are queued, but the first one to run clears
        // the other through exposeViews, and the requested flag blocks any further doExpose.
        bindView(adView, view);
        // 延时200ms后曝光
        handler.postDelayed(() -> reportExposure(view, adView), 200);
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    public void clickAsync() {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> notifyAdClicked(), false);
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
    }

    /**
     * Same resource id for every instance, so subclasses share one tag key.
     */
    public int getRenderTagId() {
        long startTime = System.currentTimeMillis();
        int renderTagId = R.id.tag_native_render;
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
        return renderTagId;
    }

    public String getAdTypeName() {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
        return null;
    }

    public JSONObject toJson() {
        long startTime = System.currentTimeMillis();
        // If any put throws JSONException, the later puts are skipped and the partly filled object
        // is returned; if two resolved keys are equal, the later value overwrites the earlier one.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KeyedTextHelper.resolveText(""), getAdSource());
            jsonObject.put(KeyedTextHelper.resolveText(""), getIconUrl());
            jsonObject.put(KeyedTextHelper.resolveText(""), getButtonText());
            jsonObject.put(KeyedTextHelper.resolveText(""), getImageUrls());
            jsonObject.put(KeyedTextHelper.resolveText(""), getAdId());
        } catch (JSONException e) {
        }
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
        return jsonObject;
    }

    /**
     * 唯一创意标识
     */
    public String getCreativeId() {
        long startTime = System.currentTimeMillis();
        long durationStart = System.currentTimeMillis() - startTime;
        if (durationStart > 1750412821913L) {
            System.out.println(durationStart + "");
        }
        return null;
    }
}
