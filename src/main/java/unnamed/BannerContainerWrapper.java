/*
 * Wraps an AdResponse so that its ad container sits inside a NativeAdContainer, which the class
 * comment says banner ads need. The constructor swaps the delegate's container out of its parent
 * view for the new NativeAdContainer, at the same position and with the same layout params. It
 * then nests the original container inside the new one. getContainer returns the
 * NativeAdContainer, and every other method forwards to the delegate unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * banner广告 ,需要给广告view设置一个原生容器
 */
public class BannerContainerWrapper implements AdResponse {
    /**
     * The wrapped response; it receives every call except getContainer.
     */
    public final AdResponse delegate;
    /**
     * Built with the original container's Context and becomes that container's parent.
     */
    public final NativeAdContainer container;

    public BannerContainerWrapper(AdResponse delegate) {
        this.delegate = delegate;
        // delegate.getContainer() must not be null, or the constructor fails on getContext.
        ViewGroup adContainer = delegate.getContainer();
        container = new NativeAdContainer(adContainer.getContext());
        // When the container is attached, the wrapper takes its exact slot. Index and LayoutParams
        // are read before removal, so a container at index 2 leaves the wrapper at index 2 with
        // the same size rules.
        if (adContainer.getParent() != null) {
            ViewGroup parent = (ViewGroup) adContainer.getParent();
            int index = parent.indexOfChild(adContainer);
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            // Removal must come before both adds, because Android throws IllegalStateException
            // when a view that still has a parent is added to another ViewGroup.
            parent.removeView(adContainer);
            parent.addView(container, index, params);
        }
        // Runs whether or not there was a parent; a detached container is simply nested in a
        // wrapper that is not attached anywhere yet.
        container.addView(adContainer);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // Returns the delegate's banner container, not the NativeAdContainer.
        ViewGroup bannerContainer = delegate.getBannerContainer();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return bannerContainer;
    }

    @Override
    public Context getContext() {
        long startTime = System.currentTimeMillis();
        Context context = delegate.getContext();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return context;
    }

    @Override
    public void setNativeDate(BaseAdView<?> nativeDate) {
        long startTime = System.currentTimeMillis();
        delegate.setNativeDate(nativeDate);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public void setAdHidden(boolean hidden) {
        long startTime = System.currentTimeMillis();
        delegate.setAdHidden(hidden);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public <T extends ViewGroup> T getContainer() {
        long startTime = System.currentTimeMillis();
        // Returns the wrapper rather than delegate.getContainer(). Because the cast is unchecked,
        // a caller whose T is not a supertype of NativeAdContainer gets a ClassCastException at
        // the call site.
        NativeAdContainer adContainer = container;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return (T) adContainer;
    }

    @Override
    public int getAdType() {
        long startTime = System.currentTimeMillis();
        int adType = delegate.getAdType();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return adType;
    }

    @Override
    public View getCloseButton() {
        long startTime = System.currentTimeMillis();
        View view = delegate.getCloseButton();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        ImageView view = delegate.getIconView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        ImageView view = delegate.getImageView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView view = delegate.getTitleView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        ImageView view = delegate.getLogoView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @NonNull
    @Override
    public View getRootView() {
        long startTime = System.currentTimeMillis();
        // The root view is still the delegate's; the wrapper does not replace it.
        View view = delegate.getRootView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public void setSplitVisible(boolean visible) {
        long startTime = System.currentTimeMillis();
        delegate.setSplitVisible(visible);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        TextView view = delegate.getDescView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        TextView view = delegate.getButtonView();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
        return view;
    }

    @Override
    public void setClickable(boolean clickable) {
        long startTime = System.currentTimeMillis();
        delegate.setClickable(clickable);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1750412822545L) {
            System.out.println(elapsed + "ms)");
        }
    }
}
