package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One ad network's adapter in the SDK (Baidu, Pangle, GDT, Kuaishou, or one found through an
 * AdSession): AdPlatformManager files it under its network name, starts the network's SDK with the
 * app's config (init, or load with a callback), hands it each activity the app shows and the
 * personal-recommendation switch. The loaders read the network's name under several names.
 */
public abstract class AdRequest2 {
    /** Runtime permissions are asked once, on the first activity after start. */
    protected boolean permissionPending = true;
    private volatile boolean initialized;

    /** Told once the network's SDK has started, or could not. */
    public interface AdLoadCallback {
        void onComplete(boolean success, String message);
    }

    /** Starts the network's SDK with the app's config. */
    public abstract void init(Context context, AdLoaderConfig config);

    /** The network's name, the key the SDK files the adapter under. */
    public abstract String getSessionId();

    /** Starts the SDK and tells the callback how it went. */
    public void load(Context context, AdLoaderConfig config, AdLoadCallback callback) {
        init(context, config);
        if (callback != null) callback.onComplete(isInitialized(), null);
    }

    public boolean isInitialized() {
        return initialized;
    }

    protected void onLoadSuccess() {
        initialized = true;
    }

    protected void onLoadFailure() {
        initialized = false;
    }

    /** Whether the adapter starts through load (with a callback) rather than init. */
    public boolean isAvailable() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    /** Each activity the app shows (SdkManager.dispatchActivity). */
    public void showAd(Activity activity) {
    }

    /** The personal-recommendation switch (SdkManager.setDebug). */
    public void setDebugMode(boolean enabled) {
    }

    public boolean isSupportedType(int adType) {
        return true;
    }

    public boolean isInterstitialType(int adType) {
        return false;
    }

    public String getAppId() {
        return null;
    }

    public int getSourceVersion() {
        return 0;
    }

    public boolean isSuccessCode(int code) {
        return false;
    }

    public boolean isRetryableCode(int code) {
        return false;
    }

    /** The version shown when the version registry has none for the network. */
    public String getFallbackName() {
        return String.valueOf(getSourceVersion());
    }

    // The loaders' and reports' names for the network's name.
    public String getSourceId() { return getSessionId(); }
    public String getSourceType() { return getSessionId(); }
    public String getSourceKey() { return getSessionId(); }
    public String getSourceName() { return getSessionId(); }
    public String getAdCode() { return getSessionId(); }
    public String getChannelName() { return getSessionId(); }
    public String getPosId() { return getSessionId(); }
}
