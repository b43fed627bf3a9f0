/*
 * Declares the queries and event hooks an implementation must supply, then builds every other
 * member on them as default methods, so an implementation writes only the abstract ones. The
 * defaults do one of three things: forward to one abstract member under another name, invert
 * isReportEnabled, or read the device through getContext(), which this interface calls but does
 * not declare. getUserId instead goes through ServiceLocator to whatever UserService is
 * registered.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * The SDK's app and reporting information, as its callers read it; {@link AppInfoProvider} implements
 * it. The callers' other names for the same work are the default members at the end.
 */
public interface AnalyticsService extends BaseService {
    String getDeviceId();

    int getSDKVersionCode();

    boolean isDebug();

    void init(Application application);

    boolean isReportEnabled();

    boolean isSupported();

    String getChannel();

    void handleJsonEvent(JSONObject jsonObject);

    void handleEvent(String event, JSONObject jsonObject);

    boolean isAgreed();

    String getSessionId();

    String getToken();

    boolean isConfigMissing();

    boolean isTrackingEnabled();

    String getRegion();

    boolean isVerified();

    int getRunMode();

    String getDeviceInfo();

    String getDeviceName();

    String getAppKey();

    boolean isAdEnabled();

    String getAppName();

    String getBrand();

    int getRetryCount();

    JSONObject getExtraData();

    List<String> getTags();

    String getLabel();

    String getDefaultName();

    Class<? extends BaseService> getServiceClass();

    String getModel();

    int getVersionCode();

    String getSignature();

    void storeValue(Context context, String data);

    default Application getApplication() {
        // Takes the application context first so that any Context from getContext(), an Activity
        // included, yields the Application.
        return (Application) getContext().getApplicationContext();
    }

    default int getMode() {
        return getRunMode();
    }

    default int getState() {
        return getRunMode();
    }

    default String getCachedId() {
        return getSessionId();
    }

    default String getOverrideId() {
        return getDeviceInfo();
    }

    default String getDebugId() {
        return getSignature();
    }

    default String getChannelId() {
        return getChannel();
    }

    default String getModelName() {
        return getModel();
    }

    default String getVersionName() {
        return getLabel();
    }

    default String getOperatorName() {
        return getDeviceName();
    }

    default String getFallbackId() {
        return getDefaultName();
    }

    default String getExtra() {
        JSONObject extra = getExtraData();
        // Null extra data gives null rather than the text "null"; otherwise it gives the JSON's
        // compact text, e.g. {"a":1}.
        return extra == null ? null : extra.toString();
    }

    default String getUserId() {
        // Each step can be missing: no registered UserService, or no user info, gives null instead
        // of throwing.
        UserService userService = ServiceLocator.get(UserService.class);
        com.talratra.guang.base.beans.UserInfo info = userService == null ? null : userService.getUserInfo();
        return info == null ? null : info.getUserId();
    }

    default boolean isReady() {
        return isSupported();
    }

    default boolean isBlocked() {
        // isBlocked, isSuppressed, isRestricted and isImeiDisabled all return this same negation,
        // so turning reporting off makes all four true.
        return !isReportEnabled();
    }

    default boolean isSuppressed() {
        return !isReportEnabled();
    }

    default boolean isRestricted() {
        return !isReportEnabled();
    }

    default boolean isImeiDisabled() {
        return !isReportEnabled();
    }

    default List<String> getEventWhitelist() {
        return getTags();
    }

    default void track(String event, JSONObject jsonObject) {
        handleEvent(event, jsonObject);
    }

    default void recordEvent(String event, JSONObject jsonObject) {
        handleEvent(event, jsonObject);
    }

    default String getScreenInfo() {
        // Physical pixels of the current display as width x height, e.g. 1080x2340; the values
        // follow the current orientation, so landscape swaps them.
        android.util.DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    default String getSystemInfo() {
        return android.os.Build.VERSION.RELEASE;
    }

    default String getStoragePath() {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null is
        // passed on.
        java.io.File dir = getContext().getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    default String getLocalPath() {
        // Not null-checked, unlike the external directory above.
        return getContext().getFilesDir().getAbsolutePath();
    }

    default String getSubscriberId() {
        // No subscriber id is read; callers get null.
        return null;
    }
}
