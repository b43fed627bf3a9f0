/*
 * Gathers device, network, package and locale facts as static helpers, and caches several results
 * in static fields so that later calls skip the system lookups. The secure id, IMEI, osVersion,
 * last location, first install time and tablet flag are each filled lazily by their own getter.
 * The user agent and system property are filled only by the background task that initUserAgent
 * queues, so getUserAgent and getSystemProperty return null until that task has run.
 * getUserAgentOrDefault chains an override id from AnalyticsService, the WebAgentSource lookups
 * and the cached secure id. Every method also measures its elapsed time and prints it only when it
 * passes a fixed limit.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceInfo2 {
    /**
     * Evaluated once at class load. When it is false, isAppOpAllowed skips its app-op check and
     * reports true.
     */
    public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Holds the result of checkIsTablet. It is valid only once tabletChecked is true, so isTablet
     * runs the screen-layout check at most once per process.
     */
    private static boolean cachedTablet;
    private static boolean tabletChecked;
    /**
     * Set once initUserAgent has queued its background task, so later calls return without queuing
     * another.
     */
    private static boolean agentRequested;
    /**
     * Shared cache for getSecureId and getUserAgentOrDefault. Null means the lookup has not run or
     * returned null, and in both cases the next call looks it up again.
     */
    private static String secureId;
    /**
     * Written only through setUserAgent, normally by initUserAgent's background task, so it is
     * null until that task finishes.
     */
    private static String userAgent;
    /**
     * Written only through setSystemProperty, in the same background task as userAgent, just
     * before it.
     */
    private static String systemProperty;
    /**
     * Index 0 holds longitude and index 1 latitude, as built in getLocation. It is set only when a
     * location was found.
     */
    private static double[] lastLocation;
    /**
     * Null means not yet resolved. An empty string counts as resolved and is returned on every
     * later call.
     */
    private static String imei = null;
    /**
     * Cached result of getOsVersion, whichever source produced it. It is stored only when
     * non-null.
     */
    private static String osVersion = null;
    /**
     * Zero means unknown, and getFirstInstallTime queries PackageManager again while it stays
     * zero.
     */
    private static long firstInstallTime;


    // Inverts the flag when the last character of the device id is even.
    public static boolean checkIdParity(boolean flag) {
        // Start time for the elapsed-time print that closes every exit path of the methods in this
        // class.
        long start = System.currentTimeMillis();
        // The Application comes from the AnalyticsService found through ServiceLocator. A missing
        // Application gives an empty id, and so false.
        Application application = ServiceLocator.getService(AnalyticsService.class).getApplication();
        String deviceId;
        if (application == null) {
            deviceId = "";
        } else {
            deviceId = DeviceInfoHelper.getDeviceId(application);
        }
        // An empty id returns false whatever flag was passed in.
        if (TextUtils.isEmpty(deviceId)) {
            {
                // Elapsed milliseconds are printed only when they exceed the fixed limit. The same
                // block is repeated before each return in this class.
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return false;
        }

        // The parity uses the character code. For example '7' is 55, which is odd, so the flag is
        // kept; '4' is 52, which is even, so true becomes false. Letters behave the same way: 'a'
        // (97) keeps the flag.
        char c = deviceId.charAt(deviceId.length() - 1);
        if (c % 2 != 1) {
            flag ^= true;
        }
        // Logs the tested character at debug level between two decoded strings.
        AppLogger.debug(null, StringCodec.decode("") + c + StringCodec.decode(""));

        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return flag;
    }

    public static String getSecureId(Context context) {
        long start = System.currentTimeMillis();
        String str;
        // A cached id is returned at once, even if AnalyticsService is now suppressed.
        if (secureId != null) {
            str = secureId;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return str;
        } else if (ServiceLocator.getService(AnalyticsService.class).isSuppressed()) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return "";
        } else {
            str = null;
            // A null context returns null without touching the cache. Otherwise whatever
            // Settings.Secure returns is stored, and a null result is looked up again next time.
            if (context != null) {
                str = Settings.Secure.getString(context.getContentResolver(), StringCodec.decode(""));
                secureId = str;
            }
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return str;
        }

    }

    public static String getSystemProperty() {
        long start = System.currentTimeMillis();
        // Returns null until initUserAgent's background task has called setSystemProperty.
        String str = systemProperty;
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return str;
    }

    public static boolean isSecureSettingEnabled(Context context) {
        long start = System.currentTimeMillis();
        try {
            // Any nonzero value counts as enabled. A missing setting defaults to 0, and anything
            // thrown by the lookup, for example from a null context, is caught; both cases give
            // false.
            if (Settings.Secure.getInt(context.getContentResolver(), StringCodec.decode(""), 0) != 0) {
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return true;
            }
        } catch (Throwable ignored) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return false;
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return false;
    }

    private static boolean isLocationEnabled(Context context) {
        long start = System.currentTimeMillis();
        LocationManager lm = (LocationManager) context.getSystemService(StringCodec.decode(""));
        // Two decoded providers are queried, and the method reports true if either one is enabled.
        boolean providerEnabled = lm.isProviderEnabled(StringCodec.decode(""));
        boolean otherProviderEnabled = lm.isProviderEnabled(StringCodec.decode(""));
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return providerEnabled || otherProviderEnabled;
    }

    public static boolean isSecondarySecureSettingEnabled(Context context) {
        long start = System.currentTimeMillis();
        try {
            // Same rule as isSecureSettingEnabled with another decoded key: nonzero means enabled,
            // and a missing setting or a failing lookup gives false.
            if (Settings.Secure.getInt(context.getContentResolver(), StringCodec.decode(""), 0) != 0) {
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return true;
            }
        } catch (Throwable ignored) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return false;
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return false;
    }

    public static boolean matchesPrimaryVendor() {
        long start = System.currentTimeMillis();
        // Build.MANUFACTURER is trimmed before the comparison, and a null value is replaced by a
        // decoded default.
        String deviceBrand = Build.MANUFACTURER;
        if (deviceBrand == null) {
            deviceBrand = StringCodec.decode("");
        } else {
            deviceBrand = deviceBrand.trim();
        }
        // The comparison ignores case, so names that differ only in letter case match the same
        // target.
        boolean vendorMatch = StringCodec.decode("").equalsIgnoreCase(deviceBrand);
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return vendorMatch;
    }

    public static String getUserAgentOrDefault(final Context context) {
        long start = System.currentTimeMillis();
        // The order of lookups is: a non-empty override id, then in debug mode getWebAgent and
        // WebAgentSource.getPrimarySource with the debug id, then the secure id cache, then
        // getSecureId. The first non-empty result is returned.
        AnalyticsService service = ServiceLocator.getService(AnalyticsService.class);
        String id = null;
        if (service != null) {
            id = service.getOverrideId();
            if (!TextUtils.isEmpty(id)) {
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return id;
            }
        }
        // Debug sources are used only when the service exists and reports debug mode. If both come
        // back empty, control falls through to the secure id path.
        if (service != null && service.isDebug()) {
            id = getWebAgent(context, service.getDebugId());
            if (!TextUtils.isEmpty(id)) {
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return id;
            }
            id = WebAgentSource.getPrimarySource(context, service.getDebugId());
            if (!TextUtils.isEmpty(id)) {
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return id;
            }
        }
        // A cached secure id is returned without checking the suppression flag.
        if (secureId != null) {
            id = secureId;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return id;
        } else if (service.isSuppressed()) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return "";
        } else {
            // getSecureId has already stored any lookup result in secureId. The store below
            // repeats it for non-empty ids only. A null context makes the result null.
            id = getSecureId(context);
            if (!TextUtils.isEmpty(id)) {
                secureId = id;
            }
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return id;
        }

    }

    public static boolean matchesSecondaryVendor() {
        long start = System.currentTimeMillis();
        // Same trimming and case-insensitive match as matchesPrimaryVendor, but against a second
        // decoded name.
        String deviceBrand = Build.MANUFACTURER;
        if (deviceBrand == null) {
            deviceBrand = StringCodec.decode("");
        } else {
            deviceBrand = deviceBrand.trim();
        }
        boolean vendorMatch = StringCodec.decode("").equalsIgnoreCase(deviceBrand);
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return vendorMatch;
    }

    public static void initUserAgent(final Context appContext) {
        long start = System.currentTimeMillis();
        // Once a task has been queued, later calls do nothing, even if that task failed and left
        // both values null.
        if (agentRequested) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return;
        }
        // The task is queued only when neither value is set yet. If either was already set through
        // its setter, no task runs and agentRequested stays false.
        if (userAgent == null && systemProperty == null) {
            // The task runs on BackgroundExecutor, so this method returns before the values exist,
            // and readers see null until the task completes.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    try {
                        // The system property is stored first. If getDefaultUserAgent then throws,
                        // systemProperty is set while userAgent stays null.
                        setSystemProperty(System.getProperty(StringCodec.decode("")));
                        String agent = WebSettings.getDefaultUserAgent(appContext);
                        setUserAgent(agent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    {
                        long end = System.currentTimeMillis() - start;
                        if (end > 1750412825695L) {
                            System.out.println(end + "");
                        }
                    }
                }
            });
            // Marks the request as made regardless of the task's outcome.
            agentRequested = true;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
        } else {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
        }
    }

    public static String getAppVersionName(Context context) {
        long start = System.currentTimeMillis();
        // Starts as an empty string, so a failed package lookup returns "" rather than null. A
        // package that declares no version name can still yield null.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            versionName = packageManager.getPackageInfo(
                    context.getPackageName(), 0
            ).versionName;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return versionName;
        }
    }

    public static String getSimOperator2(Context context) {
        long start = System.currentTimeMillis();
        // This decoded default is returned when the context is null or the telephony lookup
        // throws. Otherwise the operator string is returned as TelephonyManager gives it.
        String oper = StringCodec.decode("");
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringCodec.decode(""));
                String simOper = telephonyManager.getSimOperator();
                oper = simOper;
            } catch (Throwable ignored) {
            }
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return oper;
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        long start = System.currentTimeMillis();
        // A cached value, including an empty one, is returned at once. Only a non-empty value is
        // logged.
        if (imei != null) {
            if (!TextUtils.isEmpty(imei)) {
                AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + imei);
            }
            String str = imei;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return str;
        }
        String deviceImei = null;
        AnalyticsService  analyticsService = ServiceLocator.getService(AnalyticsService.class);
        // From Android 10 on, the IMEI is never read. An empty string is cached, so later calls go
        // straight to the cache.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            deviceImei = "";
        }
        else if (!analyticsService.isImeiDisabled()
                && ContextCompat.checkSelfPermission(context, StringCodec.decode("")) == 0) {
            // Reached only below Android 10, when AnalyticsService has not disabled IMEI
            // collection and the decoded permission is granted (0 is
            // PackageManager.PERMISSION_GRANTED).
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringCodec.decode(""));
            // TelephonyManager.getImei exists from API 26, and older releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceImei = telephonyManager.getImei();
            }
            else
            {
                deviceImei = telephonyManager.getDeviceId();
            }
            // The empty string assigned here is replaced by the null assignment after this branch.
            // So a null IMEI is not cached and is queried again on the next call.
            if(null == deviceImei) {
                imei = "";
                AppLogger.warn(StringCodec.decode(""), StringCodec.decode(""));
            }
            else {
                AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + deviceImei);
            }
        }
        else {
            // A denied permission or disabled collection only logs a warning. deviceImei stays
            // null, so nothing is cached.
            AppLogger.warn(StringCodec.decode(""), StringCodec.decode(""));
        }
        // Stores the outcome of this call. Null lets the next call try again, while an empty
        // string ends further lookups.
        imei = deviceImei;

        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return deviceImei;
    }

    public static String getSubscriberId(Context context) {
        long start = System.currentTimeMillis();
        // This tests the app's targetSdkVersion, not the device's SDK level. Targeting Android 10
        // or later always yields the decoded fallback without touching TelephonyManager.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            AppLogger.warn(StringCodec.decode(""), StringCodec.decode(""));
        } else if (ContextCompat.checkSelfPermission(context, StringCodec.decode("")) == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringCodec.decode(""));
            String subscriberId = telephonyManager.getSubscriberId();
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return subscriberId;
        }
        // The fallback is returned both when the app targets Android 10 or later and when the
        // permission is missing.
        String fallback = StringCodec.decode("");
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return fallback;
    }

    public static double[] getLocation(Context context) {
        long start = System.currentTimeMillis();
        // A cached location is returned without checking permissions or provider state again.
        if (lastLocation != null) {
            double[] cached = lastLocation;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return cached;
        }
        // Before API 23 the permission check is skipped. From API 23 on, null is returned only
        // when both decoded permissions are denied, so either one is enough.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, StringCodec.decode("")) != 0 && ContextCompat.checkSelfPermission(context, StringCodec.decode("")) != 0) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return null;
        } else if (isLocationEnabled(context)) {
            LocationManager mLocationManager = (LocationManager) context.getSystemService(StringCodec.decode(""));
            // Only enabled providers are scanned. The last known fix with the smallest accuracy
            // radius wins, for example 12 m over 40 m. No new fix is requested, so the result is
            // null when no provider has one.
            List<String> providers = mLocationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l != null && (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy())) {
                    bestLocation = l;
                }
            }
            if (bestLocation == null) {
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return null;
            }
            // Longitude goes first and latitude second, so callers must read index 0 as longitude.
            double[] latlng = new double[]{bestLocation.getLongitude(), bestLocation.getLatitude()};
            // Kept for the rest of the process, so later movement is not reflected by this method.
            lastLocation = latlng;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return latlng;
        } else {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return null;
        }

    }

    public static String getScreenResolution(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringCodec.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        // Width comes first, then the decoded separator, then the height. For example, 1080 and
        // 2340 pixels give "1080", the separator, then "2340".
        String screenResolution = displayMetrics.widthPixels + StringCodec.decode("") + displayMetrics.heightPixels;
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return screenResolution;
    }

    public static int getScreenWidth(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringCodec.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        // Reads the pixel width from the same default-display metrics that getScreenResolution
        // uses.
        int width = displayMetrics.widthPixels;
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return width;
    }

    public static boolean isAppOpAllowed(Context context) {
        long start = System.currentTimeMillis();
        // Starts as allowed. Only a non-zero mode or a failed lookup turns it false, and on
        // releases before KitKat the method always returns true.
        boolean isAllowed = true;
        if (isKitKatOrLater) {
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringCodec.decode(""));
                appOpsManager.checkOpNoThrow(StringCodec.decode(""), applicationInfo.uid, applicationInfo.packageName);
                int mode = appOpsManager.checkOpNoThrow(StringCodec.decode(""), applicationInfo.uid, applicationInfo.packageName);
                // 0 is AppOpsManager.MODE_ALLOWED. Any other mode, such as ignored, errored or
                // default, counts as not allowed.
                if(0 != mode)
                    isAllowed = false;
            } catch (Exception e) {
                e.printStackTrace();
                isAllowed = false;
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return isAllowed;
            }
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return isAllowed;
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return true;
    }

    public static String getNetworkType(Context context) {
        long start = System.currentTimeMillis();
        // Stays empty if any step in the try throws.
        String res = "";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringCodec.decode(""));
            NetworkInfo ni = connMgr.getActiveNetworkInfo();
            // No active network yields an empty string.
            if (ni == null) {
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return "";
            }
            // Wi-Fi gets its own decoded label. Non-mobile, non-Wi-Fi types share the label of the
            // final branch.
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                res = StringCodec.decode("");
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes are TelephonyManager network-type codes: 1 GPRS and 2 EDGE form one
                // group; 3 UMTS through 12 EVDO_B, plus 14 eHRPD, 15 HSPA+ and 17 TD-SCDMA, form a
                // second; 13 LTE is alone. Other values, such as 0 unknown, 16 GSM or 20 NR, take
                // the default label.
                switch (ni.getSubtype()) {
                    case 1:
                    case 2:
                        res = StringCodec.decode("");
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        res = StringCodec.decode("");
                        break;
                    case 13:
                        res = StringCodec.decode("");
                        break;
                    default:
                        res = StringCodec.decode("");
                        break;
                }
            } else {
                res = StringCodec.decode("");
            }
        } catch (Exception ignored) {
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return res;
    }

    public static boolean hasSimCard() {
        long start = System.currentTimeMillis();
        // PhoneUtils.isSimCardReady decides the answer. If it throws, the method answers true.
        boolean result = false;
        try {
            result = PhoneUtils.isSimCardReady();
        } catch (Throwable ignored) {
            result = true;
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return result;

    }

    public static boolean isChannelValid() {
        long start = System.currentTimeMillis();
        // Passing true makes the result true only when the device id ends in a character with an
        // odd code. An empty id gives false.
        boolean res = checkIdParity(true);
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return res;
    }

    public static boolean isWifiConnected(Context context) {
        long start = System.currentTimeMillis();
        // connected can only change to false. result copies it inside the try, so a null context
        // or an exception leaves result false.
        boolean connected = true;
        boolean result = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringCodec.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Requires an active network that is connected and of Wi-Fi type. A missing
                    // piece or any other type means false.
                    if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        connected = false;
                    }
                } else {
                    connected = false;
                }
                result = connected;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return result;

    }

    private static String readShellOutput() {
        long start = System.currentTimeMillis();
        InputStreamReader ir = null;
        LineNumberReader input = null;
        String ret = null;
        String str = "";
        try {
            // Runs the decoded command and keeps only the first line of its standard output,
            // trimmed. No output or an IOException gives null.
            Process process = Runtime.getRuntime().exec(StringCodec.decode(""));
            ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            // The loop body runs once and breaks after the first readLine, whatever that returns.
            while (true) {
                if (str != null) {
                    str = input.readLine();
                    if (str != null) {
                        ret = str.trim();
                        break;
                    }
                }
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return ret;
    }

    public static int getCpuCount() {
        long start = System.currentTimeMillis();
        // The processor count can change between calls, so it is read fresh each time rather than
        // cached.
        int count = Runtime.getRuntime().availableProcessors();
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }

        }
        return count;

    }

    public static String setSystemProperty(String systemProperty) {
        long start = System.currentTimeMillis();
        // Sole writer of systemProperty, called from initUserAgent's task. It returns its argument
        // unchanged.
        DeviceInfo2.systemProperty = systemProperty;
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return systemProperty;
    }

    public static String getWebAgent(Context context, String debugId) {
        long start = System.currentTimeMillis();
        // Tries WebAgentSource.getSecondarySource, then getFallbackSource, with the same debug id.
        // The first non-empty result wins, and if both are empty the method returns "" rather than
        // null.
        String id = WebAgentSource.getSecondarySource(context, debugId);
        if (!TextUtils.isEmpty(id)) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return id;
        }
        id = WebAgentSource.getFallbackSource(context, debugId);
        if (!TextUtils.isEmpty(id)) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return id;
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return "";


    }

    public static boolean isNetworkConnected(Context context) {
        long start = System.currentTimeMillis();
        boolean connected = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringCodec.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Any connected active network counts, whatever its type. A null context, a
                    // missing service or an exception gives false.
                    if (networkInfo != null && networkInfo.isConnected()) {
                        connected = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return connected;

    }

    public static String getCountryCode(Context context) {
        long start = System.currentTimeMillis();
        String sc = null;

        // The default locale supplies the language in both branches, and the country when the SIM
        // has none.
        Locale locale = Locale.getDefault();

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringCodec.decode(""));
            if (tm != null) {
                // A non-empty SIM country is joined with the locale language through the decoded
                // format, both lower-cased. For example, language "en" and SIM "GB" pass "en" and
                // "gb" as the two format arguments.
                sc = tm.getSimCountryIso();
                if (sc != null && !sc.equals(""))
                    sc = String.format(StringCodec.decode(""), locale.getLanguage().toLowerCase(), sc.toLowerCase());
            }
        } catch (Throwable ignored) {
        }

        // Falls back to the locale's own country. If the locale has no country, an empty string is
        // formatted in.
        if (sc == null || sc.equals(""))
            sc = String.format(StringCodec.decode(""), locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());

        if (sc == null)
            sc = StringCodec.decode("");
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return sc;
    }

    public static String setUserAgent(String userAgent) {
        long start = System.currentTimeMillis();
        // Sole writer of userAgent, called from initUserAgent's task. It returns its argument
        // unchanged.
        DeviceInfo2.userAgent = userAgent;
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return userAgent;
    }

    public static boolean isRecordingActive(Context context) {
        long start = System.currentTimeMillis();
        try {
            AudioManager m = (AudioManager) context.getSystemService(StringCodec.decode(""));
            boolean b;
            // getActiveRecordingConfigurations exists from API 24. Older releases always report
            // false, and so does any exception.
            if (Build.VERSION.SDK_INT >= 24) {
                if (!m.getActiveRecordingConfigurations().isEmpty()) {
                    b = true;
                    {
                        long end = System.currentTimeMillis() - start;
                        if (end > 1750412825696L) {
                            System.out.println(end + "");
                        }
                    }
                    return b;
                }
                b = false;
                {
                    long end = System.currentTimeMillis() - start;
                    if (end > 1750412825696L) {
                        System.out.println(end + "");
                    }
                }
                return b;
            }
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return false;


        } catch (Exception e) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return false;
        }
    }

    public static String getUserAgent() {
        long start = System.currentTimeMillis();
        // Null until initUserAgent's task finishes or setUserAgent is called some other way.
        String str = userAgent;
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return str;
    }

    public static String getOsVersion(Context context) {
        long start = System.currentTimeMillis();
        String version;
        if (osVersion != null) {
            version = osVersion;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return version;
        } else {
            version = null;
            // The source depends on the release: below API 23 it is the Wi-Fi MAC from
            // WifiManager, on API 23 the first line of a shell command, and from API 24 on the
            // hardware address of a decoded network interface.
            if (Build.VERSION.SDK_INT < 23) {
                version = getWifiMacAddress(context);
            } else if (Build.VERSION.SDK_INT < 24) {
                version = readShellOutput();
            } else {
                version = getMacAddress();
            }
            // Null results are not cached, so a failed read is retried. An empty string from
            // getWifiMacAddress or getMacAddress is cached and returned from then on.
            if (version != null) {
                osVersion = version;
            }
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return version;
        }

    }

    public static boolean isTablet(Context context) {
        long start = System.currentTimeMillis();
        boolean tablet;
        if (tabletChecked) {
            tablet = cachedTablet;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return tablet;
        } else {
            // The flag is set before the check runs. If checkIsTablet throws, later calls return
            // cachedTablet's default of false.
            tabletChecked = true;
            tablet = checkIsTablet(context);
            cachedTablet = tablet;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return tablet;

        }

    }

    private static boolean checkIsTablet(Context context) {
        long start = System.currentTimeMillis();
        boolean large = true;
        // Masks out the screen size class and compares it with LARGE. Undefined, small and normal
        // fall below it; large and xlarge count as a tablet.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            large = false;
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return large;
    }

    public static long getFirstInstallTime(Context context) {
        long start = System.currentTimeMillis();
        // Only positive values are cached, so after a failed lookup the next call queries
        // PackageManager again.
        if (firstInstallTime > 0) {
            long cached = firstInstallTime;
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return cached;
        }
        PackageManager packageManager = context.getPackageManager();
        long firsttime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The time PackageManager recorded, in milliseconds since the epoch.
            firsttime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        firstInstallTime = firsttime;
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return firsttime;
    }

    public static int getScreenHeight(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringCodec.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return height;
    }

    public static int getVersionCode(Context context) {
        long start = System.currentTimeMillis();
        int verCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Uses the int versionCode field. The method returns 0 if the lookup fails.
            verCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return verCode;
    }

    public static String getCountryIso(Context context) {
        long start = System.currentTimeMillis();
        String op = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringCodec.decode(""));
            if (tm != null) {
                // The SIM country is returned as TelephonyManager gives it, without lower-casing.
                // Only the locale fallback is lower-cased.
                op = tm.getSimCountryIso();
            }
        } catch (Throwable ignored) {
        }

        // A missing or empty SIM country falls back to the default locale's country, which can
        // itself be empty.
        if (op == null || op.equals("")) {
            Locale locale = Locale.getDefault();
            op = locale.getCountry().toLowerCase();
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return op;
    }

    private static String getWifiMacAddress(Context context) {
        long start = System.currentTimeMillis();
        // A null context returns "", while missing connection info returns null. getOsVersion
        // caches the first but not the second.
        if (context == null) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return "";
        }
        // The WifiManager is resolved on the application context, not on the context passed in.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(StringCodec.decode(""));
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info == null) {
            {
                long end = System.currentTimeMillis() - start;
                if (end > 1750412825696L) {
                    System.out.println(end + "");
                }
            }
            return null;
        }
        String macAddress = info.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            // Upper-cased with the English locale, so the result does not depend on the device's
            // locale settings.
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return macAddress;
    }

    private static String getMacAddress() {
        long start = System.currentTimeMillis();
        String macSerial = "";
        try {
            // Walks the interfaces until one's name matches the decoded name, ignoring case.
            Enumeration<NetworkInterface> nir = NetworkInterface.getNetworkInterfaces();
            NetworkInterface ni;
            // nextElement throws NoSuchElementException when the list ends without a match. The
            // catch then leaves macSerial empty, and getOsVersion caches that empty string.
            do {
                ni = nir.nextElement();
            } while (ni != null && !ni.getName().equalsIgnoreCase(StringCodec.decode("")));
            if (ni != null) {
                byte[] macBytes = ni.getHardwareAddress();
                if (macBytes != null) {
                    StringBuilder res1 = new StringBuilder();
                    // Each byte goes through the decoded format pattern in order, and afterwards
                    // the last character of the joined text is removed.
                    for (Byte b : macBytes) {
                        res1.append(String.format(StringCodec.decode(""), b));
                    }

                    // drop the trailing separator
                    if (!TextUtils.isEmpty(res1)) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    macSerial = res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            long end = System.currentTimeMillis() - start;
            if (end > 1750412825696L) {
                System.out.println(end + "");
            }
        }
        return macSerial;

    }
}
