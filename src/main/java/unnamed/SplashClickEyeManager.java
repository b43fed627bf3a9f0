package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Holds a CSJ splash ad that shrinks into a small window ("click eye") when the splash ends
 * (SplashAd2 binds it, SplashAdHelper shows it on the next page): the ad, its splash view, the
 * window's decor view, and whether the ad said its small window is ready.
 */
public class SplashClickEyeManager {

    /** The small window's move: started, then done (the ad then shows its own small view). */
    public interface SplashClickEyeCallback {
        void onStart(int state);

        void onComplete();
    }

    public interface AnimationCallback {
        void onAnimationStart(int state);

        void onAnimationEnd();
    }

    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();

    private CSJSplashAd splashAd;
    private View splashView;
    private View decorView;
    private boolean ready;

    public static SplashClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void bind(CSJSplashAd ad, View splashView, View decorView) {
        this.splashAd = ad;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    public CSJSplashAd getSplashAd() {
        return splashAd;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** A bound ad whose small window is ready. */
    public boolean isClickEyeSupported() {
        return ready && splashAd != null && splashView != null;
    }

    /** Moves the splash view into the container and tells the callback. */
    public void showClickEye(View view, ViewGroup container, SplashClickEyeCallback callback) {
        if (view == null || container == null) {
            return;
        }
        ViewUtils.removeFromParent(view);
        container.addView(view);
        if (callback != null) {
            callback.onStart(0);
            callback.onComplete();
        }
    }

    /** Moves the bound splash view into the container; null when none is bound. */
    public View startClickEyeAnimation(ViewGroup container, AnimationCallback callback) {
        View view = splashView;
        if (view == null || container == null) {
            return null;
        }
        showClickEye(view, container, new SplashClickEyeCallback() {
            @Override
            public void onStart(int state) {
                if (callback != null) callback.onAnimationStart(state);
            }

            @Override
            public void onComplete() {
                if (callback != null) callback.onAnimationEnd();
            }
        });
        return view;
    }

    public void reset() {
        ready = false;
    }

    public void clearSplashData() {
        splashAd = null;
        splashView = null;
        decorView = null;
        ready = false;
    }
}
