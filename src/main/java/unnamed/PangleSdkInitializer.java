/*
 * Initializes the Pangle ad SDK and passes the outcome to every caller waiting on it. load claims
 * the initStarted flag with compareAndSet. The caller that wins resolves an app ID, builds a
 * TTAdConfig with a PrivacyController and starts the SDK. Callers that lose are queued in
 * listeners, or answered at once if isInitialized already reports true. The SDK's fail and success
 * callbacks reach notifyListeners through notifyCallback; it clears the flag, answers the direct
 * callback and drains the queue. showAd runs the superclass display and then, when
 * permissionPending is set on API 23 and up, asks for any missing runtime permissions.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲（Pangle/字节跳动）SDK 初始化实现。
 */
public class PangleSdkInitializer extends AdRequest2 {
    // 初始化进行中时登记的回调，初始化结束后统一通知
    private final Set<AdRequest2.AdLoadCallback> listeners = new HashSet();
    /**
     * Set to true by the load call that starts initialization and reset to false in
     * notifyListeners when that round ends, so overlapping load calls start the SDK only once per
     * round.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Static bridge that lets the anonymous TTAdSdk.Callback in load reach the private
     * notifyListeners of the outer instance; it passes all three arguments through unchanged.
     */
    public static void notifyCallback(PangleSdkInitializer initializer, boolean success, String message, AdRequest2.AdLoadCallback callback) {
        long start = System.currentTimeMillis();

        initializer.notifyListeners(success, message, callback);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1750412825488L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Builds a JSON array holding one object with two key/value pairs, where the second value is
     * chosen by enabled. If put throws before the object is added, the exception is printed and
     * the empty array "[]" is still serialized and returned.
     */
    private String buildConfigJson(boolean enabled) {
        long start = System.currentTimeMillis();
        JSONArray array = new JSONArray();

        try {
            JSONObject object = new JSONObject();
            object.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            String value;
            if(enabled) {
                value = KeyedTextHelper.resolveText("");
            } else {
                value = KeyedTextHelper.resolveText("");
            }

            object.put(KeyedTextHelper.resolveText(""), value);
            array.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String json = array.toString();
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1750412825488L) {
            System.out.println(elapsed + "");
        }

        return json;
    }

    /**
     * Checks four runtime permissions one at a time and collects each one that checkSelfPermission
     * does not report as granted (PERMISSION_GRANTED is 0). It then requests only the missing ones
     * in a single call, so no dialog appears when all four are granted. The result comes back to
     * the activity under request code 1025. Needs API 23, which showAd checks before calling.
     */
    @TargetApi(23)
    private void requestPermissions(Activity activity) {
        long time = System.currentTimeMillis();
        List missing = new ArrayList();
        boolean denied;
        if(activity.checkSelfPermission(KeyedTextHelper.resolveText("")) != 0) {
            denied = true;
        } else {
            denied = false;
        }

        if(denied) {
            missing.add(KeyedTextHelper.resolveText(""));
        }

        if(activity.checkSelfPermission(KeyedTextHelper.resolveText("")) != 0) {
            denied = true;
        } else {
            denied = false;
        }

        if(denied) {
            missing.add(KeyedTextHelper.resolveText(""));
        }

        if(activity.checkSelfPermission(KeyedTextHelper.resolveText("")) != 0) {
            denied = true;
        } else {
            denied = false;
        }

        if(denied) {
            missing.add(KeyedTextHelper.resolveText(""));
        }

        if(activity.checkSelfPermission(KeyedTextHelper.resolveText("")) != 0) {
            denied = true;
        } else {
            denied = false;
        }

        if(denied) {
            missing.add(KeyedTextHelper.resolveText(""));
        }

        if(missing.size() > 0) {
            String[] permissions = new String[missing.size()];
            missing.toArray(permissions);
            activity.requestPermissions(permissions, 1025);
        }

        time = System.currentTimeMillis() - time;
        if(time > 1750412825488L) {
            System.out.println(time + "");
        }

    }

    /**
     * Ends an initialization round. The flag is cleared first so a later load can start a new
     * round. The caller's own callback is answered next, then every queued listener gets the same
     * outcome, and the set is emptied under its lock so each queued callback hears only once.
     * Because listeners is a HashSet, one callback queued twice is notified once, and the order is
     * unspecified.
     */
    private void notifyListeners(boolean success, String message, AdRequest2.AdLoadCallback callback) {
        long start = System.currentTimeMillis();
        initStarted.set(false);
        if(callback != null) {
            callback.onComplete(success, message);
        }

        synchronized (listeners) {
            if(listeners.size() > 0) {
                for (AdRequest2.AdLoadCallback listener : listeners) {
                    listener.onComplete(success, message);
                }
                listeners.clear();
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1750412825488L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Accepts only ad types 2, 4, 6, 8 and 12; any other value, including zero or a negative
     * number, is reported as unsupported.
     */
    @Override
    public boolean isSupportedType(int adType) {
        long time = System.currentTimeMillis();
        boolean supported;
        if(adType == 2 || adType == 4 || adType == 6 || adType == 8 || adType == 12) {
            supported = true;
        } else {
            supported = false;
        }

        time = System.currentTimeMillis() - time;
        if(time > 1750412825488L) {
            System.out.println(time + "");
        }

        return supported;
    }

    /**
     * Starts a load with no callback, so the outcome reaches only listeners already queued by
     * other load calls.
     */
    @Override
    public void init(Context context, AdLoaderConfig config) {
        long time = System.currentTimeMillis();
        AppLogger.debug((String)null, KeyedTextHelper.resolveText(""));
        this.load(context, config, (AdRequest2.AdLoadCallback)null);
        time = System.currentTimeMillis() - time;
        if(time > 1750412825488L) {
            System.out.println(time + "");
        }

    }

    /**
     * Only channel values 2 and 5 count as interstitial here; every other value returns false.
     */
    @Override
    public boolean isInterstitialType(int channel) {
        long time = System.currentTimeMillis();
        boolean supported;
        if(channel == 2 || channel == 5) {
            supported = true;
        } else {
            supported = false;
        }

        time = System.currentTimeMillis() - time;
        if(time > 1750412825488L) {
            System.out.println(time + "");
        }

        return supported;
    }

    /**
     * The permission prompt is tried once. permissionPending is cleared after every showAd, even
     * below API 23 where no request is made, so later calls do not prompt unless the flag is set
     * again.
     */
    @Override
    public void showAd(Activity activity) {
        long time = System.currentTimeMillis();
        super.showAd(activity);
        if(this.permissionPending && Build.VERSION.SDK_INT >= 23) {
            this.requestPermissions(activity);
        }

        this.permissionPending = false;
        time = System.currentTimeMillis() - time;
        if(time > 1750412825488L) {
            System.out.println(time + "");
        }

    }

    @Override
    public boolean isEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1750412825488L) {
            System.out.println(elapsed + "");
        }

        return true;
    }

    /**
     * setDebugMode puts this value at the front of its warning log.
     */
    @Override
    public String getSessionId() {
        long start = System.currentTimeMillis();
        String name = KeyedTextHelper.resolveText("");
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1750412825488L) {
            System.out.println(elapsed + "");
        }

        return name;
    }

    @Override
    public void load(final Context context, AdLoaderConfig config, final AdRequest2.AdLoadCallback callback) {
        long start = System.currentTimeMillis();
        if(!initStarted.compareAndSet(false, true)) {
            // 已在初始化：未完成时登记回调，已完成时直接回调成功
            if(callback != null) {
                if(!isInitialized()) {
                    synchronized (listeners) {
                        listeners.add(callback);
                    }
                    AppLogger.debug((String)null, KeyedTextHelper.resolveText(""));
                } else {
                    callback.onComplete(true, null);
                    AppLogger.debug((String)null, KeyedTextHelper.resolveText(""));
                }
            }

            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1750412825488L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AppLogger.debug((String)null, KeyedTextHelper.resolveText(""));
        // The app ID in config is used first. If it is empty, the first entry of the list stored
        // under appIdKey is used instead; a null or empty list leaves it empty.
        String appIdKey = KeyedTextHelper.resolveText("");
        String appId = config.getAppId();
        if(TextUtils.isEmpty(appId)) {
            List<String> appIds = config.getAppIds(appIdKey);
            if(appIds != null && appIds.size() > 0) {
                appId = appIds.get(0);
            }
        }

        // Without an app ID the round ends as a failure through notifyListeners. That also clears
        // initStarted so a later load can retry, and queued listeners receive the same failure.
        if(TextUtils.isEmpty(appId)) {
            KeyedTextHelper.resolveText("");
            AppLogger.error((String)null, KeyedTextHelper.resolveText(""));
            notifyListeners(false, KeyedTextHelper.resolveText(""), callback);
            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1750412825488L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Only the app ID, app name and debug flag come from config; the title bar theme,
        // notification setting, direct-download network types and multi-process support are fixed
        // here.
        TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(appId).appName(config.getAppName())
                .titleBarTheme(1).allowShowNotify(true).debug(config.isDebug())
                .directDownloadNetworkType(4, 3, 5, 2).supportMultiProcess(true);
        // PrivacyController supplies device identifiers to the SDK itself and reports Android ID,
        // location and phone state as not usable by the SDK.
        builder.customController(new PrivacyController(context));
        TTAdSdk.init(context, builder.build());
        // load returns once start has been called, and callers learn the outcome only through fail
        // or success below.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String message) {
                long callbackStart = System.currentTimeMillis();
                // The error text is formatted from the SDK's code and message and passed as the
                // failure message to the direct callback and to every queued listener.
                String error = String.format(Locale.CHINA, KeyedTextHelper.resolveText(""),
                        Integer.valueOf(code), message);
                AppLogger.error((String)null, error);
                PangleSdkInitializer.notifyCallback(PangleSdkInitializer.this, false, error, callback);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if(elapsed > 1750412825487L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void success() {
                long callbackStart = System.currentTimeMillis();
                // onLoadSuccess is called before any callback is notified of success.
                PangleSdkInitializer.this.onLoadSuccess();
                AppLogger.debug((String)null, KeyedTextHelper.resolveText(""));
                PangleSdkInitializer.notifyCallback(PangleSdkInitializer.this, true, null, callback);
                long elapsed = System.currentTimeMillis() - callbackStart;
                if(elapsed > 1750412825487L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1750412825488L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Pushes the JSON from buildConfigJson to the SDK through updateAdConfig, then logs the new
     * flag; no field of this object changes.
     */
    @Override
    public void setDebugMode(boolean enabled) {
        long time = System.currentTimeMillis();
        String json = this.buildConfigJson(enabled);
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(json).build());
        AppLogger.warn((String)null, this.getSessionId() + KeyedTextHelper.resolveText("") + enabled);
        time = System.currentTimeMillis() - time;
        if(time > 1750412825488L) {
            System.out.println(time + "");
        }

    }

    /**
     * Passed to TTAdConfig in load. It keeps the application context rather than the caller's
     * context, so an Activity passed to load is not held here.
     */
    public static final class PrivacyController extends TTCustomController {
        private Context context;

        private PrivacyController(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public boolean alist() {
            long time = System.currentTimeMillis();
            time = System.currentTimeMillis() - time;
            if(time > 1750412825488L) {
                System.out.println(time + "");
            }

            return false;
        }

        /**
         * The Android ID given to the SDK comes from SdkManager.getChannelOrDefault on the
         * application, not from a system setting read here.
         */
        @Override
        public String getAndroidId() {
            long start = System.currentTimeMillis();
            String androidId = SdkManager.getChannelOrDefault(SdkManager.getApplication());
            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1750412825488L) {
                System.out.println(elapsed + "");
            }

            return androidId;
        }

        @Override
        public String getDevImei() {
            long time = System.currentTimeMillis();
            // IMEI is read through DeviceInfo2 using the stored application context.
            String imei = DeviceInfo2.getImei(this.context);
            time = System.currentTimeMillis() - time;
            if(time > 1750412825488L) {
                System.out.println(time + "");
            }

            return imei;
        }

        @Override
        public String getDevOaid() {
            long time = System.currentTimeMillis();
            // The OAID handed to the SDK is the cache store's configType value.
            String oaid = SdkManager.getCacheStore().configType();
            time = System.currentTimeMillis() - time;
            if(time > 1750412825488L) {
                System.out.println(time + "");
            }

            return oaid;
        }

        @Override
        public boolean isCanUseAndroidId() {
            // This and the next two overrides return false, so the SDK is told it may not use
            // Android ID, location or phone state itself.
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1750412825488L) {
                System.out.println(elapsed + "");
            }

            return false;
        }

        @Override
        public boolean isCanUseLocation() {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1750412825488L) {
                System.out.println(elapsed + "");
            }

            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1750412825488L) {
                System.out.println(elapsed + "");
            }

            return false;
        }
    }
}
