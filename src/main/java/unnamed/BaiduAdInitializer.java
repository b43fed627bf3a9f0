/*
 * Sets up the Baidu Mobads SDK and its permission flags for ad requests. init checks the app id
 * and gives the WebView a per-process data directory on Android P and later. It builds and starts
 * the SDK config only in processes whose name begins with the package name, then starts the MDID
 * helper to log the device OAID. showAd later applies the Mobads permission flags once, guarded by
 * the inherited permissionPending flag, and then clears that flag. The other overrides return
 * fixed answers: every type is supported, types 5 and 6 are interstitial, and the session id is a
 * constant.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.List;

public class BaiduAdInitializer extends AdRequest2 {


    /**
     * Preferences key that records that the app-list setting has already been switched on; it is
     * resolved once, when the class loads.
     */
    private static final String prefKey = KeyedTextHelper.resolveText("");
    /**
     * Constant returned by getSessionId.
     */
    private static final String sdkName = KeyedTextHelper.resolveText("");




    /**
     * Runs only from showAd on API 23 or later, because checkSelfPermission needs that level. Each
     * Mobads flag is set to true only when its runtime check does not report PERMISSION_GRANTED; a
     * granted permission leaves its flag as it was. Location is skipped only when both of its
     * checks are granted.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    private void applyPermissionSettings(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (activity.checkSelfPermission(KeyedTextHelper.resolveText("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if (activity.checkSelfPermission(KeyedTextHelper.resolveText("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        if (activity.checkSelfPermission(KeyedTextHelper.resolveText("")) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(KeyedTextHelper.resolveText("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }
        PrefsStore preferences = new PrefsStore(activity, KeyedTextHelper.resolveText(""));
        // The app list permission is only granted once
        if (!preferences.getBoolean(prefKey, false)) {
            // The key is written before the SDK call, so the app-list flag is attempted only once
            // even if that call fails.
            preferences.putBoolean(prefKey, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412831438L) {
            System.out.println(duration + "");
        }
    }



    /**
     * Builds the Baidu config from the loader config's app name and id against the application
     * context, so no Activity is held, and then starts it.
     */
    private void initBaiduConfig(Context context, AdLoaderConfig adLoaderConfig) {
        long startTime = System.currentTimeMillis();
        BDAdConfig baiduConfig = new BDAdConfig.Builder()
                .setAppName(adLoaderConfig.getAppName())
                .setAppsid(adLoaderConfig.getAppId())
                .build(context.getApplicationContext());
        baiduConfig.init();
        // Device-id reading is switched on after init, whatever the runtime permission state is.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412831438L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Finds the current process by matching each running process's pid against myPid. Returns null
     * for a null context or when no entry matches.
     */
    private String getProcessName(Context appContext) {
        long startTime = System.currentTimeMillis();
        if (appContext == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1750412831438L) {
                System.out.println(duration + "");
            }
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = ((ActivityManager) appContext.getSystemService(KeyedTextHelper.resolveText(""))).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
            if (runningAppProcessInfo.pid == android.os.Process.myPid()) {
                String result = runningAppProcessInfo.processName;
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1750412831438L) {
                    System.out.println(duration + "");
                }
                return result;
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412831438L) {
            System.out.println(duration + "");
        }
        return null;
    }


    /**
     * Every type value is accepted; for example, 0, 5 and 99 all return true.
     */
    @Override
    public boolean isSupportedType(int i) {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412831438L) {
            System.out.println(duration + "");
        }
        return true;
    }


    /**
     * An empty or null app id logs an error and returns before any SDK or WebView work.
     */
    @Override
    public void init(Context context, AdLoaderConfig adLoaderConfig) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(adLoaderConfig.getAppId())) {
            AppLogger.error(null, KeyedTextHelper.resolveText(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1750412831438L) {
                System.out.println(duration + "");
            }
            return;
        }
        String processName = PackageHelper.getProcessName(context);
        // From Android P, processes cannot share one WebView data directory, so any process whose
        // name differs from the package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String packageName = context.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Only the main process and processes named after the package, such as "pkg:remote",
        // initialise the SDK and call onLoadSuccess. Other processes skip both but still run the
        // MDID step below.
        if (processName != null && processName.startsWith(context.getPackageName())) {
            initBaiduConfig(context, adLoaderConfig);
            onLoadSuccess();
        }
        // Any Throwable from the MDID helper, Errors included, is printed and swallowed, so init
        // still completes.
        try {
            // The callback ignores isSupported and logs the OAID only when a non-null supplier
            // arrives.
            int code = MdidSdkHelper.InitSdk(SdkManager.getApplication(), true, (boolean isSupported, IdSupplier idSupplier) -> {
                long innerStartTime = System.currentTimeMillis();
                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    AppLogger.warn(null, KeyedTextHelper.resolveText("") + oaid);
                }
                long innerDuration = System.currentTimeMillis() - innerStartTime;
                if (innerDuration > 1750412831438L) {
                    System.out.println(innerDuration + "");
                }
            });
            // The status code returned by InitSdk is logged as it is.
            AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + code);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412831438L) {
            System.out.println(duration + "");
        }
    }


    /**
     * Only 5 and 6 count as interstitial; for example, 4 or 7 gives false.
     */
    @Override
    public boolean isInterstitialType(int i) {
        long startTime = System.currentTimeMillis();
        boolean result = i == 6 || i == 5;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412831438L) {
            System.out.println(duration + "");
        }
        return result;
    }


    /**
     * The parent's showAd runs first. The permission flags are applied at most once while
     * permissionPending is true, and the flag is cleared even below API 23, so older devices never
     * apply them later.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        super.showAd(activity);
        if (permissionPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyPermissionSettings(activity);
        }
        this.permissionPending = false;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412831438L) {
            System.out.println(duration + "");
        }
    }


    /**
     * Always returns the fixed sdkName string, whatever the session.
     */
    @Override
    public String getSessionId() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1750412831438L) {
            System.out.println(duration + "");
        }
        return sdkName;
    }


}
