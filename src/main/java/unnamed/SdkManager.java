/*
 * Static facade that starts an ad and account SDK and forwards app calls to singleton managers and
 * to services looked up through ServiceLocator. Start-up has two entry points. init marks
 * isStarting and sets up services and logging, while initAsync runs the full setup and ends with
 * isInitialized true and isStarting false; initCore and initSdk only record the Application and
 * the settings flags. Most public methods check isReady or isSdkStarting, logging a warning and
 * returning a default when neither holds, or call checkInitialized, which throws. The static
 * fields (sdkConfig, appContext, the CacheStore, loginInfo, cachedConfig and the pending channel
 * and value) are read and written without locking, so the order of the init calls decides what
 * later calls see.
 */
package unnamed;

import com.android.volley.Response;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.talratra.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.base.log.LogConfigE;
import com.talratra.guang.base.services.function.FunctionInnerBuy;
import com.talratra.guang.convert.Convert;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static state only; the private constructor below blocks instances, so all access goes
 * through the static methods.
 */
public class SdkManager {

    /**
     * Set by init, initAsync or setSdkConfig and null until one of them runs. getAppId,
     * initLogging, flushLogs, buildDeviceInfo and initLogging2 dereference it directly and throw
     * NullPointerException before that, while getRunMode, getAppKey, getAppSecret, isConfigEnabled
     * and setDebug check for null and fall back.
     */
    private static AdLoaderConfig sdkConfig;

    /**
     * Value returned by isSdkReady; it is separate from isInitialized, which isReady reports.
     */
    private static boolean isPrivacyAgreed;
    /**
     * Cache for getOrFetchChannel, filled from PackageHelper.getProcessName the first time it is
     * read while empty, and filled again on any later read that finds it empty.
     */
    private static String channelId;
    /**
     * isInitialized becomes true only at the end of initAsync. isStarting is set true by init
     * before its service setup and reset to false by initAsync. The readiness checks in the public
     * methods read these two flags.
     */
    private static boolean isInitialized, isStarting;
    /**
     * Application stored by init, initAsync and initCore. getApplication falls back to
     * Utils.getApp while it is null, but the other methods pass it on as is, including null before
     * any init call.
     */
    private static Application appContext;
    /**
     * Listener stored by setUserListener. loadUserInfo's Volley callbacks read it when the
     * response arrives and pass it the fetched UserInfo, or null on error.
     */
    private static WxLoginCallback cachedConfig;
    /**
     * Plain holder written by setPendingValue and read by getPendingValue; no other method here
     * touches it.
     */
    private static String pendingValue;
    /**
     * Replaced as a whole by setLoginInfo. hasLoginToken treats a null instance or an empty token
     * as having no login.
     */
    private static LoginInfo loginInfo;
    private final static int STATE_READY = 1;
    private final static int STATE_STARTED = 2;

    private SdkManager() {
    }

    /**
     * Returns the PurchaseFunction registered in ServiceLocator as a FunctionInnerBuy, but only
     * once initAsync has finished. Before that, or when no such service is registered, the result
     * is null, so callers must handle null.
     */
    @Nullable
    public static FunctionInnerBuy getInnerBuyService() {
        // Start time for the elapsed-millisecond print that nearly every method here repeats
        // before each of its returns.
        long __qtt_monitor_start = System.currentTimeMillis();
        if (isInitialized) {
            PurchaseFunction rq = ServiceLocator.get(PurchaseFunction.class);
            if (rq != null) {
                long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
                if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
                return rq;
            }
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return null;
    }

    /**
     * Channel kept by setPendingChannel while initAsync has not completed. clearPendingChannel
     * replays it through setPendingChannel once isInitialized is true, then sets it back to null.
     */
    private static String pendingChannel = null;
    /**
     * One-shot guard for postEvent. Once set, storeAndCache still updates the CacheStore, but no
     * further ChannelKeyEvent is posted; nothing in this class resets it.
     */
    private static boolean hasTriggeredStart = false;

    /**
     * Deprecated entry point that asks SessionManager to check the logout tip for the given
     * activity. It acts while init is in progress or after initAsync has finished; otherwise it
     * only logs a warning and returns.
     */
    @Deprecated
    public static void showLogin(Activity activity) {
        long __qtt_monitor_start = System.currentTimeMillis();
        // The call goes ahead when either isStarting or isInitialized is true. reportEvent,
        // sendEvent, openDebugSettings, sendRawData, showLogoutTip, isLoginCompleted,
        // sendJsonEvent and isPrivacyEnabled use the same two-flag check.
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        SessionManager.getInstance(activity).checkLogoutTip(activity);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the listener last given to setUserListener, or null if none was given;
     * loadUserInfo's callbacks check for null before notifying it.
     */
    public static WxLoginCallback getCachedConfig() {
        long __qtt_monitor_start = System.currentTimeMillis();
        WxLoginCallback wn = cachedConfig;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
        return wn;
    }

    /**
     * Puts the string into the single shared CacheStore and returns that same instance so calls
     * can be chained; there is no readiness check, so it works before any init call.
     */
    public static CacheStore cacheValue(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        cacheStore.put(s);
        CacheStore hd = cacheStore;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return hd;
    }

    /**
     * Reads the token from AccountService, returning null when the service is not registered.
     * Callers cannot tell a missing service from a null token.
     */
    public static String getAccessToken() {
        long __qtt_monitor_start = System.currentTimeMillis();
        AccountService vq = ServiceLocator.get(AccountService.class);
        if (vq == null) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
            return null;
        }
        String s = vq.getToken();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
        return s;
    }

    /**
     * Forwards a user-data JSON object to EventReporter7 when the SDK is starting or ready;
     * otherwise the object is dropped after a warning.
     */
    public static void reportEvent(JSONObject object) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        EventReporter7.getInstance().reportUserData(object);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Posts a ChannelKeyEvent on the default EventBus on the first call and then sets
     * hasTriggeredStart, so later calls return at once. Example: storeAndCache("a") then
     * storeAndCache("b") posts one event carrying "a", while the CacheStore's channel key ends up
     * as "b".
     */
    private static void postEvent(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (hasTriggeredStart) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        EventBus.getDefault().post(new ChannelKeyEvent(s));
        // The flag is set only after the post returns, so a post that throws leaves it false and a
        // later call tries again.
        hasTriggeredStart = true;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Passes the state code straight to SyncManager.postStateCode, with no readiness check or
     * range check on the value.
     */
    public static void setStatus(int i) {
        long __qtt_monitor_start = System.currentTimeMillis();
        SyncManager.getInstance().postStateCode(i);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the LoginInfo last built by setLoginInfo, or null if it was never called.
     */
    public static LoginInfo getLoginInfo() {
        long __qtt_monitor_start = System.currentTimeMillis();
        LoginInfo fd = loginInfo;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return fd;
    }

    /**
     * Needs initAsync to have finished, because checkInitialized throws RuntimeException
     * otherwise. It then starts the session starter supplied by sdkConfig.
     */
    public static void startSession() {
        long __qtt_monitor_start = System.currentTimeMillis();
        checkInitialized();
        sdkConfig.getSessionStarter().start();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Calls initCore with isAgreed fixed to true, and the boolean argument becomes isDevelop.
     * initAsync calls this with false before any of its own setup.
     */
    public static void initSdk(Application application, boolean z) {
        long __qtt_monitor_start = System.currentTimeMillis();
        initCore(application, z, true);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Throws through checkInitialized until initAsync has finished, then returns the code supplied
     * by the config.
     */
    public static int getConfigCode() {
        long __qtt_monitor_start = System.currentTimeMillis();
        checkInitialized();
        int i = sdkConfig.getConfigCode();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return i;
    }

    /**
     * Returns sdkConfig.isDebug, or false when there is no config. initLogging2, getChannelCode
     * and initAsync use it to turn on debug-only behaviour such as MMKV debug logging, the
     * override channel and the signature report.
     */
    public static boolean isConfigEnabled() {
        long __qtt_monitor_start = System.currentTimeMillis();
        AdLoaderConfig od = sdkConfig;
        if (od == null) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return false;
        }
        boolean z = od.isDebug();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return z;
    }

    /**
     * Throws IllegalStateException unless the config has logging enabled, then initialises
     * PromptTimeStore with appContext. initAfterStart checks isLogEnabled before calling this, so
     * that path does not throw. getLongForKey and saveUserInfo later use the same PromptTimeStore.
     */
    public static void initLogging() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!sdkConfig.isLogEnabled()) {
            IllegalStateException __qtt_throw_e = new IllegalStateException(KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            throw __qtt_throw_e;
        }
        PromptTimeStore.getInstance().init(appContext);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns a text from KeyedTextHelper; it reads no SDK state, so it works at any time.
     */
    public static String getDefaultString() {
        long __qtt_monitor_start = System.currentTimeMillis();
        String s = KeyedTextHelper.resolveText("");
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return s;
    }

    /**
     * Asks SyncManager to check its state and sync; the deprecated refreshConfig makes the same
     * call.
     */
    public static void flushCache() {
        long __qtt_monitor_start = System.currentTimeMillis();
        SyncManager.getInstance().checkAndSync();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Starts from DeviceInfoHelper's device object and adds the current wall-clock time. It then
     * adds the Convert.encodeJson encoding of that object, and finally RequestSigner signs the
     * object in place. A JSONException at any step skips the steps after it, but the partly built
     * object is still turned into a string and returned.
     */
    public static String buildReportJson(Context context) {
        long __qtt_monitor_start = System.currentTimeMillis();
        JSONObject object = DeviceInfoHelper.buildDeviceInfo(context);
        try {
            long visitTime = System.currentTimeMillis();
            object.put(KeyedTextHelper.resolveText(""), visitTime);
            // The encoding is taken before its own key is added, so it covers the device fields
            // and the timestamp but not itself or anything RequestSigner adds afterwards.
            String result = Convert.encodeJson(object);
            object.put(KeyedTextHelper.resolveText(""), result);
            RequestSigner.sign(object);
        } catch (JSONException ignored) {
        }
        String str = object.toString();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return str;
    }

    /**
     * Sets the key as the CacheStore's channel key, then calls the one-shot postEvent, so only the
     * first key ever reaches EventBus subscribers. It returns the shared store.
     */
    public static CacheStore storeAndCache(String key) {
        long __qtt_monitor_start = System.currentTimeMillis();
        cacheStore.setChannelKey(key);
        postEvent(key);
        CacheStore hd = cacheStore;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return hd;
    }

    /**
     * Opens the OverrideStore settings screen for the activity when the SDK is starting or ready;
     * otherwise it logs a warning and does nothing.
     */
    public static void openDebugSettings(Activity activity) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        OverrideStore.openSettings(activity);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Reads the agreement flag from AppSettings, which initCore sets up through initSettings.
     */
    public static boolean isAgreed() {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean agreed = AppSettings.getInstance().isAgreed();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return agreed;
    }

    /**
     * Does nothing until a config has been set. Otherwise it updates every adapter of the
     * AdPlatformManager bound to that config with the flag; sdkConfig.isDebug itself is left
     * unchanged.
     */
    public static void setDebug(boolean z) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AdLoaderConfig od = sdkConfig;
        if (od == null) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        AdPlatformManager.getInstance(od).updateAllAdapters(z);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the AccountService timestamp, or 0 when the service is not registered.
     */
    public static long getServerTime() {
        long __qtt_monitor_start = System.currentTimeMillis();
        AccountService vq = ServiceLocator.get(AccountService.class);
        if (vq == null) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
            return 0;
        }
        long l = vq.getTimestamp();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
        return l;
    }

    /**
     * Delegates to AppSettings.openPage without any readiness check.
     */
    public static void showPermissionPage(Activity activity) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AppSettings.getInstance().openPage(activity);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Replaces loginInfo with a new instance. A null or empty token leaves hasLoginToken returning
     * false even though loginInfo is then non-null.
     */
    public static void setLoginInfo(String token, long id) {
        long __qtt_monitor_start = System.currentTimeMillis();
        loginInfo = new LoginInfo(token, id);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Passes appContext together with the string to SignatureVerifier.checkSignature, so before
     * init, initAsync or initCore it passes a null context.
     */
    public static boolean checkWhitelist(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean verified = SignatureVerifier.checkSignature(appContext, s);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return verified;
    }

    /**
     * Forwards a named event and its extra JSON to EventReporter7 when the SDK is starting or
     * ready.
     */
    public static void sendEvent(String s, JSONObject extra) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        EventReporter7.getInstance().reportEvent(s, extra);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Replaces the config without changing either readiness flag; the getters that read sdkConfig
     * see the new object at once.
     */
    public static void setSdkConfig(AdLoaderConfig od) {
        long __qtt_monitor_start = System.currentTimeMillis();
        sdkConfig = od;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * When AccountService is missing, it reports failure to the listener at once, on the calling
     * thread, with two resolved texts and an empty JSONObject; a null listener is allowed.
     * Otherwise it passes the string, the channel and the listener to requestLogin.
     */
    public static void startVerify(String s, String channel, AccountService.ResultListener listener) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AccountService vq = ServiceLocator.get(AccountService.class);
        if (vq == null) {
            if (listener != null) {
                listener.onResult(false, KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), new JSONObject());
            }
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        vq.requestLogin(s, channel, listener);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Asks EventReporter4, bound to appContext, to flush its pending events, passing false.
     */
    public static void flushLog() {
        long __qtt_monitor_start = System.currentTimeMillis();
        EventReporter4.getInstance(appContext).flushPending(false);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Decides whether initialisation should go on in this process. It takes the cached process
     * name, rewrites it with a regex replaceAll, and returns false when a fixed resolved text
     * contains the rewritten name as a substring. It returns true when the name is null or an
     * exception is thrown, so a failure here lets start-up continue.
     */
    private static boolean checkProcess(Application application) {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean b = true;
        try {
            String processName = getProcessName();
            if (processName != null) {
                String result = processName.replaceAll(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
                b = !KeyedTextHelper.resolveText("").contains(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return b;
    }

    /**
     * Returns true for any run mode other than 1. With no config, getRunMode returns 1, so this is
     * false before a config is set. Example: type 0 or 2 gives true, and type 1 gives false.
     */
    public static boolean isMainProcess() {
        long __qtt_monitor_start = System.currentTimeMillis();
        int i = getRunMode();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return i != 1;
    }

    /**
     * Returns the activity that ActivityTracker2 reports as current; initLogging2 registers that
     * tracker only in the main package process.
     */
    public static Activity getTopActivity() {
        long __qtt_monitor_start = System.currentTimeMillis();
        Activity currentActivity = ActivityTracker2.getCurrentActivity();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return currentActivity;
    }

    /**
     * Returns the config's type, with 1 as the value when there is no config.
     */
    public static int getRunMode() {
        long __qtt_monitor_start = System.currentTimeMillis();
        int i = 1;
        AdLoaderConfig od = sdkConfig;
        if (od != null) {
            i = od.getType();
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return i;
    }

    /**
     * Calls AuthService.login on the ServiceLocator result with no null check, so a missing
     * service throws NullPointerException. The autoStart flag is passed through unchanged.
     */
    public static void showBuyDialog(Activity activity, boolean autoStart, AuthCallback tn) {
        long __qtt_monitor_start = System.currentTimeMillis();
        ServiceLocator.get(AuthService.class).login(activity, autoStart, tn);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * The single CacheStore created when the class loads; cacheValue, storeAndCache, setCacheKey
     * and getCacheStore all return this same instance.
     */
    private static CacheStore cacheStore = new CacheStore();

    /**
     * Sets the CacheStore key and returns the shared store for chaining.
     */
    public static CacheStore setCacheKey(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        cacheStore.setKey(s);
        CacheStore hd = cacheStore;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return hd;
    }

    /**
     * Returns the UserInfo's number, or 0 when the UserService or its cached UserInfo is missing.
     */
    public static int getMustangUserNum() {
        long __qtt_monitor_start = System.currentTimeMillis();
        UserService xq = ServiceLocator.get(UserService.class);
        if (xq != null) {
            UserInfo u = xq.getUserInfo();
            if (u != null) {
                int mustangScore = u.getMustangUserNum();
                long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
                if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
                return mustangScore;
            }
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return 0;
    }

    /**
     * Returns the config's source key, or an empty string when there is no config, so callers
     * cannot tell a missing config from an empty key.
     */
    public static String getAppSecret() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (sdkConfig != null) {
            String s = sdkConfig.getSourceKey();
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return s;
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return "";
    }

    /**
     * Deprecated; it makes the same SyncManager.checkAndSync call as flushCache.
     */
    @Deprecated
    public static void refreshConfig() {
        long __qtt_monitor_start = System.currentTimeMillis();
        SyncManager.getInstance().checkAndSync();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Passes the event code and response data to AdCacheMonitor.reportEvent without any check.
     */
    public static void reportAdEvent(int i, ResponseData wz) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AdCacheMonitor.reportEvent(i, wz);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Adds the callback to UserService with no null check on the lookup, so the service must be
     * registered.
     */
    public static void registerListener(UserInfoCallback ho) {
        long __qtt_monitor_start = System.currentTimeMillis();
        ServiceLocator.get(UserService.class).addListener(ho);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns isPrivacyAgreed, not the initialisation state; callers that need to know whether
     * initAsync has finished should use isReady.
     */
    public static boolean isSdkReady() {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean b = isPrivacyAgreed;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return b;
    }

    /**
     * Builds a JSON object with the app key, a fixed pair of resolved texts, and two forms of the
     * DeviceInfo2 secure id made by TextCodec.encrypt and Convert.digest. An empty id gives empty
     * strings for both forms. An exception from either form is caught by the inner block, so the
     * earlier fields stay and only the later ones may be missing. A null sdkConfig throws
     * NullPointerException, which neither catch block handles.
     */
    public static JSONObject buildDeviceInfo() {
        long __qtt_monitor_start = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        try {
            String macAddress = DeviceInfo2.getSecureId(appContext);
            object.put(KeyedTextHelper.resolveText(""), sdkConfig.getAppKey());
            object.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            try {
                String encryptMac = TextUtils.isEmpty(macAddress) ? "" : TextCodec.encrypt(macAddress);
                object.put(KeyedTextHelper.resolveText(""), encryptMac);
                String md5Mac = TextUtils.isEmpty(macAddress) ? "" : Convert.digest(macAddress);
                object.put(KeyedTextHelper.resolveText(""), md5Mac);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return object;
    }

    /**
     * Returns the ListenerRegistry singleton itself, despite the method's name.
     */
    public static ListenerRegistry getDeviceConfig() {
        long __qtt_monitor_start = System.currentTimeMillis();
        ListenerRegistry qe = ListenerRegistry.getInstance();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
        return qe;
    }

    /**
     * Sends the object through EventReporter7.reportWithCallbacks with both callbacks null, so the
     * caller gets no result; this needs the SDK to be starting or ready.
     */
    public static void sendRawData(JSONObject object) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        EventReporter7.getInstance().reportWithCallbacks(object, null, null);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * When the SDK is starting or ready, asks SessionManager to check and fetch. The lambda shows
     * LogoutTipActivity only when the result is true, and it runs whenever SessionManager invokes
     * it, which may be after this method has returned.
     */
    @Deprecated
    public static void showLogoutTip(Activity activity) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        SessionManager.getInstance(activity).checkAndFetch(result -> {
            long __qtt_monitor_start1 = System.currentTimeMillis();
            if (result) {
                LogoutTipActivity.showLogoutTip(activity);
            }
            long __qtt_monitor_elapsed1 = System.currentTimeMillis() - __qtt_monitor_start1;
            if (__qtt_monitor_elapsed1 > 1750412822148l) System.out.println(__qtt_monitor_elapsed1 + "");
        });
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the balance held by RevenueManager unchanged.
     */
    public static BigDecimal getBalance() {
        long __qtt_monitor_start = System.currentTimeMillis();
        BigDecimal decimal = RevenueManager.getInstance().getBalance();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return decimal;
    }

    /**
     * True only when the cached process name equals the package name. The name comes from
     * getProcessName, which always uses appContext, so the given context only supplies the package
     * name. init, initAsync and initLogging2 use this check to limit some work to that process.
     */
    public static boolean isCurrentPackage(Context context) {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean equals = TextUtils.equals(getProcessName(), context.getPackageName());
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return equals;
    }

    /**
     * Throws before initAsync has finished, then calls showAd with the activity on each adapter in
     * list order. It uses the AdPlatformManager instance obtained without a config.
     */
    public static void dispatchActivity(Activity activity) {
        long __qtt_monitor_start = System.currentTimeMillis();
        checkInitialized();
        List<AdRequest2> adapters = AdPlatformManager.getInstance().getAdapters();
        int i = 0;
        while (i < adapters.size()) {
            adapters.get(i).showAd(activity);
            i++;
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the fixed code 31003 whatever the SDK state.
     */
    public static int getErrorCode() {
        long __qtt_monitor_start = System.currentTimeMillis();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return 31003;
    }

    /**
     * One-method completion callback interface declared inside this class.
     */
    public interface Callback2 {
        void onDone();
    }

    /**
     * Passes the string unchanged as the payload to LaunchHelper.launchFromPayload; showPrivacy
     * builds such a payload from JSON.
     */
    public static void openPage(Context context, String channel) {
        long __qtt_monitor_start = System.currentTimeMillis();
        LaunchHelper.launchFromPayload(context, channel);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns SyncManager's cache flag, which is separate from the config's debug flag that
     * isConfigEnabled reads.
     */
    public static boolean isDebugEnabled() {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean b = SyncManager.getInstance().isCacheFlagSet();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
        return b;
    }

    /**
     * Delegates to getOrFetchChannel with appContext, so the value is cached after the first
     * non-empty result.
     */
    public static String getProcessName() {
        long __qtt_monitor_start = System.currentTimeMillis();
        String s = getOrFetchChannel(appContext);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
        return s;
    }

    /**
     * Returns appContext, or Utils.getApp when no init call has stored an Application yet.
     */
    public static Application getApplication() {
        long __qtt_monitor_start = System.currentTimeMillis();
        Application application = appContext;
        if (application == null) {
            application = Utils.getApp();
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return application;
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return application;
    }

    /**
     * Drops codes 5, 6, 7, 10, 10029 and 10030 without reporting them; every other code goes to
     * SyncManager.reportCode with its message. Example: 10030 returns early, while 10031 is
     * reported.
     */
    public static void reportErrorCode(int i, String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (i == 5 || i == 6 || i == 7 || i == 10 || i == 10029) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        if (i == 10030) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        SyncManager.getInstance().reportCode(i, s);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Same pattern as startVerify: an immediate failure callback with an empty JSONObject when
     * AccountService is missing, otherwise requestWithCallback with the string and the listener.
     */
    public static void requestVerify(String s, AccountService.ResultListener listener) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AccountService vq = ServiceLocator.get(AccountService.class);
        if (vq == null) {
            if (listener != null) {
                listener.onResult(false, KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), new JSONObject());
            }
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        vq.requestWithCallback(s, listener);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns isStarting, which is true from init's service setup until initAsync finishes.
     */
    public static boolean isSdkStarting() {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean b = isStarting;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return b;
    }

    /**
     * Forwards the four strings to EventTracker.report in the same order, without any readiness
     * check.
     */
    public static void trackEvent(String key, String source, String action, String label) {
        long __qtt_monitor_start = System.currentTimeMillis();
        EventTracker.report(key, source, action, label);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Reports the string as a plain event through EventReporter4, which is bound to appContext.
     */
    public static void setString(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        EventReporter4.getInstance(appContext).reportPlainEvent(s);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Works only after initAsync has finished, not during init; it passes the preload flag to
     * PreLoadManager.fetchConfig.
     */
    public static void setAutoPlay(boolean preload) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        PreLoadManager.getInstance().fetchConfig(preload);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Also needs initAsync to have finished; it then asks PreLoadManager to preload everything.
     */
    public static void stopAutoPlay() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        PreLoadManager.getInstance().preloadAll();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Registers the callback with AdCacheMonitor with no link to any lifecycle; attachAdObserver
     * is the variant that takes a LifecycleOwner.
     */
    public static void registerAdCache(@NonNull AdCacheListener callback) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AdCacheMonitor.register(callback);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the cached UserInfo's user id, or null when the service or the UserInfo is missing.
     */
    public static String getUserId() {
        long __qtt_monitor_start = System.currentTimeMillis();
        UserService xq = ServiceLocator.get(UserService.class);
        if (xq != null) {
            UserInfo u = xq.getUserInfo();
            if (u != null) {
                String userId = u.getUserId();
                long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
                if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
                return userId;
            }
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return null;
    }

    /**
     * Hands the activity to AppSettings.attach without any readiness check.
     */
    public static void attachActivity(Activity activity) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AppSettings.getInstance().attach(activity);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns AccountService.isVip, or false when the service is not registered.
     */
    public static boolean isVip() {
        long __qtt_monitor_start = System.currentTimeMillis();
        AccountService vq = ServiceLocator.get(AccountService.class);
        if (vq == null) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
            return false;
        }
        boolean b = vq.isVip();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
        return b;
    }

    /**
     * Reads the stored time for the key from PromptTimeStore, which initLogging initialises with
     * the context. The value is returned the same way whether or not the elapsed time is printed.
     */
    public static long getLongForKey(String key) {
        long __qtt_monitor_start = System.currentTimeMillis();
        long l = PromptTimeStore.getInstance().getStoredTime(key);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) {
            System.out.println(__qtt_monitor_elapsed + "");
            return l;
        }
        return l;
    }

    /**
     * Deprecated. It returns SessionManager's logout-enabled flag for appContext, or false when
     * the SDK is neither starting nor ready.
     */
    @Deprecated
    public static boolean isLoginCompleted() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return false;
        }
        boolean z = SessionManager.getInstance(appContext).isLogoutEnabled();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return z;
    }

    /**
     * Returns isInitialized, which only the end of initAsync sets to true.
     */
    public static boolean isReady() {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean b = isInitialized;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return b;
    }

    /**
     * Same as showBuyDialog with autoStart fixed to true, including the unchecked AuthService
     * lookup.
     */
    public static void showPurchase(Activity activity, AuthCallback tn) {
        long __qtt_monitor_start = System.currentTimeMillis();
        ServiceLocator.get(AuthService.class).login(activity, true, tn);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Synchronous start-up. It stores the Application and the log config, then returns early if
     * checkProcess rejects the process, in which case sdkConfig stays unset. Otherwise it stores
     * the config, sets logging from the debug flag, initialises flags and the session, and, while
     * initAsync has not finished, sets isStarting and runs initServices and initLogging2. In the
     * main package process it may request the OAID and then loads user info. It never sets
     * isInitialized.
     */
    @MainThread
    public static void init(Application application, AdLoaderConfig od) {
        long __qtt_monitor_start = System.currentTimeMillis();
        appContext = application;
        ConfigStore.init(od.getLogConfig());
        if (!checkProcess(application)) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        sdkConfig = od;
        AppLogger.setEnabled(od.isDebug());
        ConfigFlags2.init(application, od.getFlags());
        SyncManager.getInstance().initSession();
        // The user agent is set up only when FeatureFlags2 reports that it is not yet initialised;
        // initAsync sets it up without that check.
        if (!FeatureFlags2.instance.isInitialized()) {
            DeviceInfo2.initUserAgent(appContext);
        }
        // Running this only while isInitialized is false means calling init after initAsync skips
        // the service and logging setup. The isStarting flag set here makes initAsync skip its own
        // initLogging2 call.
        if (!isInitialized) {
            isStarting = true;
            initServices();
            initLogging2();
        }
        ReportHelper.logFlag(AppSettings.getInstance().isAgreed());
        if (isCurrentPackage(appContext)) {
            // flushLogs is reached only when splash is enabled, which also meets the
            // IllegalStateException check inside flushLogs.
            if (od.isSplashEnabled() && !FeatureFlags2.instance.isReady()) {
                flushLogs();
            }
            loadUserInfo();
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * True only when loginInfo exists and its token is non-empty.
     */
    public static boolean hasLoginToken() {
        long __qtt_monitor_start = System.currentTimeMillis();
        LoginInfo info = loginInfo;
        boolean b = info != null && !TextUtils.isEmpty(info.getToken());
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return b;
    }

    /**
     * Works only after initAsync has finished. It builds an outer JSON object holding a fixed
     * entry and a parameter object. The parameter object holds a string joined from
     * DeviceInfoHelper.getStatusAlias, a resolved text and the app name, plus a true flag. The
     * serialised payload goes to LaunchHelper.launchFromPayload, and any exception, including one
     * from the launch, is printed and swallowed.
     */
    public static void showPrivacy(Activity activity) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        try {
            JSONObject featureObj = new JSONObject();
            featureObj.put(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            JSONObject paramObj = new JSONObject();
            paramObj.put(KeyedTextHelper.resolveText(""), DeviceInfoHelper.getStatusAlias() + KeyedTextHelper.resolveText("") + PackageHelper.getAppName(getApplication()));
            paramObj.put(KeyedTextHelper.resolveText(""), true);
            featureObj.put(KeyedTextHelper.resolveText(""), paramObj);
            String result = featureObj.toString();
            LaunchHelper.launchFromPayload(activity, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Merges the object into EventReporter7's store when the SDK is starting or ready.
     */
    public static void sendJsonEvent(JSONObject object) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        EventReporter7.getInstance().mergeIntoStore(object);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the config's app key, or an empty string when there is no config.
     */
    public static String getAppKey() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (sdkConfig != null) {
            String k = sdkConfig.getAppKey();
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return k;
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return "";
    }

    /**
     * Full initialisation, run once. It first calls ConfigStore.init and initSdk(application,
     * false), which sets AppSettings with isDevelop false and isAgreed true. A call made after
     * initialisation has finished returns right after those two steps. It then stores the
     * Application and config, checks the process, runs the reflection step and sets up services,
     * session, logging and ad configuration. Only after all of that does it flip the readiness
     * flags, then run main-process work and replay the pending channel.
     */
    @MainThread
    public static void initAsync(Application application, AdLoaderConfig od) {
        long __qtt_monitor_start = System.currentTimeMillis();
        ConfigStore.init(od.getLogConfig());
        initSdk(application, false);
        if (isInitialized) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        if (od.isDebug()) {
            String channel = od.getChannelValue();
            if (!TextUtils.isEmpty(channel)) {
                // In debug mode a non-empty channel value is parsed as an integer, so a
                // non-numeric channel throws NumberFormatException here, before sdkConfig or
                // either flag is set.
                Integer.parseInt(channel);
            }
        }
        Utils.init(application);
        appContext = application;
        AppLogger.setEnabled(od.isDebug());
        sdkConfig = od;
        ConfigFlags2.init(application, od.getFlags());
        AdLaunchTracker.checkFirstLaunch(application);
        SystemClock.currentThreadTimeMillis();
        // Returning here leaves isInitialized false and isStarting unchanged, while appContext and
        // sdkConfig are already set; gated methods keep rejecting calls unless init had set
        // isStarting.
        if (!checkProcess(application)) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        applyPlatformWorkaround();
        // initServices runs here even when init already ran it, so in the init-then-initAsync
        // order it is called twice.
        initServices();
        SyncManager.getInstance().initSession();
        DeviceInfo2.initUserAgent(appContext);
        // init sets isStarting before its own initLogging2 call, so this check keeps initLogging2
        // from running twice, which would register the same kinds of activity lifecycle callbacks
        // again.
        if (!isStarting) {
            initLogging2();
        }
        ModuleInitializer.getInstance().init(appContext, od);
        ReportHelper.reportDiagnostics(od);
        AdConfigCache.initDeviceId();
        AdPositionConfigManager.getInstance().init();
        AdPositionConfigManager.getInstance().loadOrRefresh();
        AdPositionConfigManager.getInstance().scheduleSync();
        BackgroundServices.init(appContext);
        AdPlatformManager.getInstance(od);
        // The flags change only after every setup call above has returned; until then the isReady
        // checks stay false.
        isInitialized = true;
        isStarting = false;
        // The init event, the lifecycle log flush and the background start-up tasks run only in
        // the main package process.
        if (isCurrentPackage(appContext)) {
            EventReporter4.getInstance(application).reportInitEvent();
            ProcessLifecycleObserver.flushLog();
            initAfterStart(application);
        }
        // A negative retry count leaves RetryPolicy unchanged, while zero and above are applied.
        // Example: -1 is skipped, and 0 sets zero retries.
        if (od.getRetryCount() >= 0) {
            RetryPolicy.getInstance().setRetryCount(od.getRetryCount());
        }
        // Runs after isInitialized is true, so the replayed setPendingChannel takes the branch
        // that applies the channel instead of storing it as pending again.
        clearPendingChannel();
        PendingAppStore.getInstance().startChecks();
        // The override store and the signature report are set up only when the config's debug flag
        // is on.
        if (isConfigEnabled()) {
            OverrideStore.init(application);
            SignatureVerifier.reportSignature(application);
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns Convert.signRequestBody for the body; no SDK state is read.
     */
    public static String signBody(@NonNull String body) {
        long __qtt_monitor_start = System.currentTimeMillis();
        String s = Convert.signRequestBody(body);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return s;
    }

    /**
     * Shared setup run from init or initAsync. It initialises Utils, MMKV (at debug log level when
     * the config's debug flag is on) and ServiceLocator, then loads the log configs. In the main
     * package process it registers ActivityTracker2 and AdManager2 as lifecycle callbacks and sets
     * up AdConfigManager, adding NavigationTracker and info reports when stats are enabled.
     * Network, ad-cache, position and strategy setup follow. getLogConfigs and getDeviceFlags are
     * read without a null check, so a config is required.
     */
    private static void initLogging2() {
        long __qtt_monitor_start = System.currentTimeMillis();
        Utils.init(appContext);
        MMKV.initialize(appContext);
        if (isConfigEnabled()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        ServiceLocator.init(appContext);
        LogConfigE[] configs = sdkConfig.getLogConfigs();
        // When the config supplies no log configs, the OverrideStore defaults are used instead;
        // both branches hand the resulting array to LoadCallbackHolder.
        if (configs == null) {
            configs = OverrideStore.getDefaultLogConfigs();
            LoadCallbackHolder.getInstance().setConfigs(configs);
        } else {
            LoadCallbackHolder.getInstance().setConfigs(configs);
        }
        boolean flagState = isCurrentPackage(appContext);
        if (flagState) {
            ActivityTracker2 tracker = new ActivityTracker2(sdkConfig);
            appContext.registerActivityLifecycleCallbacks(tracker);
            appContext.registerActivityLifecycleCallbacks(AdManager2.getInstance());
            AdConfigManager.getInstance().init(appContext);
        }
        EventReporter4.getInstance(appContext).reportNullEvent();
        // The stats hooks need the main package process, a non-null config and isStatsEnabled all
        // at once.
        if (flagState && sdkConfig != null && sdkConfig.isStatsEnabled()) {
            appContext.registerActivityLifecycleCallbacks(new NavigationTracker());
            DeviceInfoReporter.reportBaseInfo();
            DeviceInfoReporter.reportAppInfo();
        }
        if (sdkConfig != null) {
            NetworkHelper.enabled = sdkConfig.isDebug();
        }
        NetworkInitializer.init(appContext);
        new AdCacheController2().register2();
        AdPositionConfigManager.getInstance().onStart();
        AdConfigCache.loadStrategy();
        PrivacyConfigLoader.cachePrivacyConfig(sdkConfig.getDeviceFlags());
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Initialises AlgStrategyManager only; no other ad setup happens here.
     */
    public static void initAdSdk() {
        long __qtt_monitor_start = System.currentTimeMillis();
        AlgStrategyManager.getInstance().init();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Wraps the key and value in an OptionMessage and posts it on the default EventBus with type
     * 0; delivery depends on the registered subscribers.
     */
    public static void sendOptionMessage(String key, String value) {
        long __qtt_monitor_start = System.currentTimeMillis();
        EventBus.getDefault().post(new OptionMessageEvent(0, new OptionMessage(key, value)));
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the current config, which is null before init, initAsync or setSdkConfig has stored
     * one.
     */
    public static AdLoaderConfig getSdkConfig() {
        long __qtt_monitor_start = System.currentTimeMillis();
        AdLoaderConfig od = sdkConfig;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return od;
    }

    // Sets a private platform flag through reflection on API 28 and later
    private static void applyPlatformWorkaround() {
        long __qtt_monitor_start = System.currentTimeMillis();
        // Below API level 28 the method returns without any reflection.
        if (Build.VERSION.SDK_INT < 28) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        // Makes a declared constructor taking one String accessible; the Constructor object is not
        // kept. Any failure is printed and does not stop the second step.
        try {
            Class.forName(KeyedTextHelper.resolveText(""))
                    .getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calls a static no-argument method on the named class and sets a boolean field of the
        // returned instance to true. Exceptions are printed and swallowed, so start-up goes on if
        // this fails.
        try {
            Class<?> clazz = Class.forName(KeyedTextHelper.resolveText(""));
            Method method = clazz.getDeclaredMethod(KeyedTextHelper.resolveText(""));
            method.setAccessible(true);
            Object instance = method.invoke(null);
            Field field = clazz.getDeclaredField(KeyedTextHelper.resolveText(""));
            field.setAccessible(true);
            field.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Replays a channel saved before initialisation through setPendingChannel, then sets it back
     * to null; a null or empty saved channel does nothing.
     */
    private static void clearPendingChannel() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingChannel)) {
            setPendingChannel(pendingChannel);
            pendingChannel = null;
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns one of two resolved texts: the first when a config exists and isLegacy is false, the
     * second when there is no config or it is legacy.
     */
    public static String getVariantString() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (sdkConfig != null && !sdkConfig.isLegacy()) {
            String s = KeyedTextHelper.resolveText("");
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return s;
        }
        String s = KeyedTextHelper.resolveText("");
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return s;
    }

    /**
     * Throws IllegalStateException unless splash is enabled, then asks OaidManager for the OAID
     * with a Runnable that does nothing, so completion has no effect here. init calls it on the
     * main thread and initAfterStart on a background thread.
     */
    public static void flushLogs() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!sdkConfig.isSplashEnabled()) {
            IllegalStateException __qtt_throw_e = new IllegalStateException(KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            throw __qtt_throw_e;
        }
        OaidManager.getInstance(appContext).getOaid(appContext, new Runnable() {
            @Override
            public void run() {
                long __qtt_monitor_start = System.currentTimeMillis();
                long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
                if (__qtt_monitor_elapsed > 1750412822144l) System.out.println(__qtt_monitor_elapsed + "");
            }
        });
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Stores the listener for loadUserInfo's callbacks and also registers it with OrderService,
     * whose lookup has no null check.
     */
    public static void setUserListener(WxLoginCallback listener) {
        long __qtt_monitor_start = System.currentTimeMillis();
        cachedConfig = listener;
        ServiceLocator.get(OrderService.class).setListener(listener);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Passes the integer and the callback to SyncManager.requestConfig unchanged.
     */
    public static void registerInner(int i, ConfigCallback2 nt) {
        long __qtt_monitor_start = System.currentTimeMillis();
        SyncManager.getInstance().requestConfig(i, nt);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Resolves the channel by calling getChannelCode with appContext, so before any init call only
     * the resolved default can come back.
     */
    public static String getChannel() {
        long __qtt_monitor_start = System.currentTimeMillis();
        String s = getChannelCode(appContext);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return s;
    }

    /**
     * Initialises ServiceInitializer with appContext; it is called from both init and initAsync.
     */
    public static void initServices() {
        long __qtt_monitor_start = System.currentTimeMillis();
        ServiceInitializer.getInstance().init(appContext);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns at once when AppSettings reports agreement and fetches user info only otherwise. The
     * Volley callbacks read cachedConfig when the response arrives, so a listener set after the
     * fetch starts still gets the result; the error path passes null.
     */
    private static void loadUserInfo() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (AppSettings.getInstance().isAgreed()) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        // The UserService lookup has no null check, so this needs the service registered.
        ServiceLocator.get(UserService.class)
                .fetchUserInfo(new Response.Listener() {
                    public void onSuccess(UserInfo info) {
                        long __qtt_monitor_start = System.currentTimeMillis();
                        AppLogger.info(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + info.toString());
                        if (SdkManager.getCachedConfig() != null) {
                            SdkManager.getCachedConfig().onUserInfo(info);
                        }
                        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
                        if (__qtt_monitor_elapsed > 1750412822143l) System.out.println(__qtt_monitor_elapsed + "");
                    }

                    @Override
                    public void onResponse(Object response) {
                        long __qtt_monitor_start = System.currentTimeMillis();
                        // Casts the raw Volley response to UserInfo; a response of another type
                        // throws ClassCastException here.
                        onSuccess((UserInfo) response);
                        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
                        if (__qtt_monitor_elapsed > 1750412822143l) System.out.println(__qtt_monitor_elapsed + "");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long __qtt_monitor_start = System.currentTimeMillis();
                        AppLogger.error(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + error.getMessage());
                        if (SdkManager.getCachedConfig() != null) {
                            SdkManager.getCachedConfig().onUserInfo(null);
                        }
                        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
                        if (__qtt_monitor_elapsed > 1750412822144l) System.out.println(__qtt_monitor_elapsed + "");
                    }
                });
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the value last given to setPendingValue, or null if none was given.
     */
    public static String getPendingValue() {
        long __qtt_monitor_start = System.currentTimeMillis();
        String s = pendingValue;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return s;
    }

    /**
     * Dereferences sdkConfig directly, so it throws NullPointerException before a config is set.
     */
    public static String getAppId() {
        long __qtt_monitor_start = System.currentTimeMillis();
        String appId = sdkConfig.getAppId();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return appId;
    }

    /**
     * Looks up getUserInfo twice; the null check covers only the first call's result.
     */
    public static String getAliUserId2() {
        long __qtt_monitor_start = System.currentTimeMillis();
        UserService xq = ServiceLocator.get(UserService.class);
        if (xq != null && xq.getUserInfo() != null) {
            String aliUserId = xq.getUserInfo().getAliUserId();
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return aliUserId;
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return null;
    }

    /**
     * Throws RuntimeException unless initAsync has finished; having run init alone does not pass
     * this check.
     */
    private static void checkInitialized() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isInitialized) {
            RuntimeException __qtt_throw_e = new RuntimeException(KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            throw __qtt_throw_e;
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Passes the string and the callback to SyncManager.fetchRemoteData unchanged.
     */
    public static void sendOption(String s, SyncCallback ot) {
        long __qtt_monitor_start = System.currentTimeMillis();
        SyncManager.getInstance().fetchRemoteData(s, ot);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Loads user info only when UserService is registered and has no cached UserInfo; the fetch is
     * then still subject to loadUserInfo's own agreement check.
     */
    public static void checkLoginState() {
        long __qtt_monitor_start = System.currentTimeMillis();
        UserService xq = ServiceLocator.get(UserService.class);
        if (xq == null) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        UserInfo info = xq.getUserInfo();
        if (info != null) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        loadUserInfo();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Hands the activity and the listener to AppSettings.showDialog without any readiness check.
     */
    public static void showDialog(Activity activity, NavigationListener py) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AppSettings.getInstance().showDialog(activity, py);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Records the string in PromptTimeStore through recordPrompt; getLongForKey reads the stored
     * times back.
     */
    public static void saveUserInfo(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        PromptTimeStore.getInstance().recordPrompt(s);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822148l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Throws before initAsync has finished, then returns the config's secret key.
     */
    public static String getSecretKey() {
        long __qtt_monitor_start = System.currentTimeMillis();
        checkInitialized();
        String secret = sdkConfig.getSecretKey();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return secret;
    }

    /**
     * Reports a named event with its duration through EventReporter4, which is bound to
     * appContext.
     */
    public static void recordDuration(String s, long dur) {
        long __qtt_monitor_start = System.currentTimeMillis();
        EventReporter4.getInstance(appContext).reportTimedEvent(s, dur);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Asks the AdPlatformManager instance obtained without a config for an adapter matching the
     * string, with the callback.
     */
    public static void requestData(String s, AdRequest2.AdLoadCallback cf) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AdPlatformManager.getInstance().requestAdapter(s, cf);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Only stores the Application and passes the two flags to AppSettings.initSettings; it leaves
     * sdkConfig and both readiness flags unchanged.
     */
    public static void initCore(Application application, boolean isDevelop, boolean isAgreed) {
        long __qtt_monitor_start = System.currentTimeMillis();
        appContext = application;
        AppSettings.getInstance().initSettings(isDevelop, isAgreed);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Overwrites pendingValue with no check, so null or empty values are stored as given.
     */
    public static void setPendingValue(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        pendingValue = s;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns the shared CacheStore created when the class loaded.
     */
    public static CacheStore getCacheStore() {
        long __qtt_monitor_start = System.currentTimeMillis();
        CacheStore hd = cacheStore;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return hd;
    }

    /**
     * Returns LoginCache's expired flag, or false when the SDK is neither starting nor ready.
     */
    public static boolean isPrivacyEnabled() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return false;
        }
        boolean expired = LoginCache.getInstance().isExpired();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return expired;
    }

    /**
     * Same pattern as getInnerBuyService: the ExtraFunctionService after initAsync has finished,
     * otherwise null.
     */
    @Nullable
    public static ExtraFunction getExtraFunction() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (isInitialized) {
            ExtraFunctionService sq = ServiceLocator.get(ExtraFunctionService.class);
            if (sq != null) {
                long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
                if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
                return sq;
            }
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return null;
    }

    /**
     * Fills channelId from the context given on the first call that finds it empty; later calls
     * ignore their context. Example: a first call with context A stores A's process name, and a
     * later call with context B returns that same name.
     */
    public static String getOrFetchChannel(Context context) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (TextUtils.isEmpty(channelId)) {
            channelId = PackageHelper.getProcessName(context);
        }
        String s = channelId;
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
        return s;
    }

    /**
     * A failed readiness check only logs a warning here and does not return. The login source is
     * then always set to 0 and the callback stored in LoginCache.
     */
    public static void showAgreement(Activity activity, LoginCallback callback) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isSdkStarting() && !isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
        }
        LoginSource.set(0);
        LoginCache.getInstance().setCallback(callback);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Queues work on TaskRunner's background thread, so it may run after initAsync has returned.
     * That work requests the OAID if splash is enabled, initialises PromptTimeStore if logging is
     * enabled, and loads user info when a config exists. It then runs LogTracker and logs the
     * channel next to getChannelOrDefault. Each guard meets the throw checks in flushLogs and
     * initLogging.
     */
    private static void initAfterStart(Application application) {
        long __qtt_monitor_start = System.currentTimeMillis();
        TaskRunner.runInBackground(() -> {
            long __qtt_monitor_start1 = System.currentTimeMillis();
            if (sdkConfig != null && sdkConfig.isSplashEnabled()) {
                flushLogs();
            }
            if (sdkConfig != null && sdkConfig.isLogEnabled()) {
                initLogging();
            }
            if (sdkConfig != null) {
                loadUserInfo();
            }
            LogTracker.track();
            Log.i(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + getChannel() + KeyedTextHelper.resolveText("") + getChannelOrDefault(application));
            long __qtt_monitor_elapsed1 = System.currentTimeMillis() - __qtt_monitor_start1;
            if (__qtt_monitor_elapsed1 > 1750412822148l) System.out.println(__qtt_monitor_elapsed1 + "");
        });
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822145l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Before initAsync has finished, it stores s, even when empty, and replaces any earlier
     * pending channel. After that it ignores empty values, sets the channel on the config, and
     * reports it through UploadManager.
     */
    public static void setPendingChannel(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isInitialized) {
            pendingChannel = s;
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        // This check always passes here, because the branch above has already returned when
        // isInitialized is false.
        checkInitialized();
        if (TextUtils.isEmpty(s)) {
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        AdLoaderConfig od = sdkConfig;
        if (od != null) {
            od.setChannel(s);
        }
        UploadManager.getInstance(appContext).reportEvent(s);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Works only after initAsync has finished, then asks PreLoadManager to preload.
     */
    public static void clearAds() {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        PreLoadManager.getInstance().preload();
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Resolves the channel in priority order: the config value first; with a non-null ctx and
     * debug mode, a non-null override replaces it; if the result is empty, ChannelHelper reads it
     * from ctx; if still empty, a resolved default is used. Example: config "12" with a null
     * override gives "12", and an empty override replaces "12" and leads to ChannelHelper.
     */
    public static String getChannelCode(Context ctx) {
        long __qtt_monitor_start = System.currentTimeMillis();
        String value = null;
        if (sdkConfig != null) {
            value = sdkConfig.getChannelValue();
        }
        if (ctx != null) {
            if (isConfigEnabled()) {
                String override = OverrideStore.getOverrideChannel();
                if (override != null) {
                    value = override;
                }
            }
            if (TextUtils.isEmpty(value)) {
                value = ChannelHelper.getChannel(ctx);
            }
        }
        if (TextUtils.isEmpty(value)) {
            value = KeyedTextHelper.resolveText("");
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return value;
    }

    /**
     * Works only after initAsync has finished, then asks SessionManager to request its config with
     * both arguments null.
     */
    public static void showAgreement2(Context context) {
        long __qtt_monitor_start = System.currentTimeMillis();
        if (!isReady()) {
            AppLogger.warn(null, KeyedTextHelper.resolveText(""));
            long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
            if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
            return;
        }
        SessionManager.getInstance(context).requestConfig(null, null);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns AppSettings' result for handling the callback, without any readiness check.
     */
    public static boolean handleCallback(SettingsCallback rt) {
        long __qtt_monitor_start = System.currentTimeMillis();
        boolean z = AppSettings.getInstance().handleResponse(rt);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return z;
    }

    /**
     * Hands the callback to AdCacheMonitor.observe together with the owner, which may be null.
     */
    public static void attachAdObserver(@Nullable LifecycleOwner owner, @NonNull AdCacheListener callback) {
        long __qtt_monitor_start = System.currentTimeMillis();
        AdCacheMonitor.observe(owner, callback);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }

    /**
     * Returns StringTransformer.transform of the string; no SDK state is read.
     */
    public static String hashText(String s) {
        long __qtt_monitor_start = System.currentTimeMillis();
        String s2 = StringTransformer.transform(s);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
        return s2;
    }

    /**
     * Returns the CacheStore value, falling back to the DeviceInfo2 secure id for the context when
     * that value is empty.
     */
    public static String getChannelOrDefault(Context context) {
        long __qtt_monitor_start = System.currentTimeMillis();
        String channel = getCacheStore().get();
        if (TextUtils.isEmpty(channel)) {
            channel = DeviceInfo2.getSecureId(context);
        }
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822146l) System.out.println(__qtt_monitor_elapsed + "");
        return channel;
    }

    /**
     * Calls OrderService.showAdPopup with the fixed argument 1 and the callback; the lookup has no
     * null check.
     */
    public static void showAdPopup(Context context, WxLoginCallback wn) {
        long __qtt_monitor_start = System.currentTimeMillis();
        ServiceLocator.get(OrderService.class).showAdPopup(context, 1, wn);
        long __qtt_monitor_elapsed = System.currentTimeMillis() - __qtt_monitor_start;
        if (__qtt_monitor_elapsed > 1750412822147l) System.out.println(__qtt_monitor_elapsed + "");
    }
}
