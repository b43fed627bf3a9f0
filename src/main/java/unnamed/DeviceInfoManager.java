/*
 * Keeps one process-wide object that starts the cn.shuzilm.core.Main SDK, obtains a query ID from
 * it and, once that ID is handled, marks itself ready. init starts the chain: requestQueryId calls
 * Main.getQueryID, and handleQueryIdResult validates the answer and retries once. It then logs in
 * with a new ID, notifies the init listener, runs queued work and asks for the device label. Work
 * passed to runWhenReady and callbacks passed to getDeviceIdAsync wait in copy-on-write lists
 * until the initialized flag or deviceId is set, and are then drained on BackgroundExecutor.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceInfoManager {
    
    private static volatile DeviceInfoManager instance;
    private Context appContext;
    /**
     * Set once the query ID step finishes, whether the ID was valid or not; runWhenReady reads it
     * to choose between running now and queuing.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    private volatile String deviceId = null;
    /**
     * Holds an ID that could not be logged in with because no user info existed yet;
     * retryPendingLogin consumes it.
     */
    private String pendingUserId;
    /**
     * Counts invalid query IDs and is never reset, so across the object's life only the first
     * failure triggers a retry.
     */
    private int retryCount = 0;
    private List<Runnable> pendingRunnables = new CopyOnWriteArrayList<>();
    private List<ConfigCallback<String>> pendingCallbacks = new CopyOnWriteArrayList<>();

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, AdLoaderConfig config) {
        String apiKey = config.getApiKey();
        // Without an API key the listener is told initialisation failed and nothing else is set
        // up, so appContext stays null and the ready flag stays false.
        if (TextUtils.isEmpty(apiKey)) {
            InitListener listener = config.getInitListener();
            if (listener != null) {
                listener.onInitFinished(false, null);
            }

            AppLogger.warn(null, StringDecoder.decode(""));
        } else {
            this.appContext = application;
            PrefsStore prefs = new PrefsStore(application, StringDecoder.decode(""));
            String cachedId = prefs.getString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(cachedId)) {
                SdkManager.setCacheKey(cachedId);
            }

            Main.init(application, apiKey);
            Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
            Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
            Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
            this.requestQueryId();
        }
    }

    public void runWhenReady(Runnable runnable) {
        if (this.initialized.get()) {
            if (runnable != null) {
                BackgroundExecutor.execute(runnable);
            }
        } else {
            // Queued work runs only when handleQueryIdResult drains the list; a call made after
            // the flag is set goes straight to the executor.
            this.pendingRunnables.add(runnable);
        }

    }

    public void getDeviceIdAsync(ConfigCallback<String> callback) {
        if (this.deviceId != null) {
            if (callback != null) {
                BackgroundExecutor.execute(() -> {
                    callback.onSuccess(this.deviceId);
                });
            }
        } else {
            // The callback waits for onDeviceLabelResult, which answers the queued callbacks once.
            this.pendingCallbacks.add(callback);
        }

    }

    public void retryPendingLogin() {
        if (!TextUtils.isEmpty(this.pendingUserId)) {
            this.loginWithToken(this.pendingUserId);
            // Cleared right after the login call starts, not after it succeeds, so a failed login
            // is not retried here.
            this.pendingUserId = null;
        }

    }

    private void requestQueryId() {
        // The answer comes back through a callback, so the start time is captured here to measure
        // the round trip in handleQueryIdResult.
        long startTime = SystemClock.elapsedRealtime();
        Main.getQueryID(this.appContext, SdkManager.getChannel(), this.computeChecksumToken(), 1, (queryId) -> {
            this.handleQueryIdResult(startTime, queryId);
        });
    }

    private String computeChecksumToken() {
        try {
            // The token is the CRC32 of app key plus channel, formatted and lowercased, followed
            // by that same source text and a suffix; any exception yields null, which is passed to
            // getQueryID as is.
            String source = SdkManager.getAppKey() + SdkManager.getChannelOrDefault(this.appContext);
            CRC32 crc = new CRC32();
            crc.update(source.getBytes());
            long value = crc.getValue();
            String token = String.format(StringDecoder.decode(""), value).toLowerCase() + source + StringDecoder.decode("");
            return token;
        } catch (Exception e) {
            return null;
        }
    }

    private void handleQueryIdResult(long startTime, String queryId) {
        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + queryId);
        // 为空或全部由 '0' 组成的 ID 视为无效
        boolean isValidQid;
        // Trimming first means a blank ID counts as invalid: "000" and "   " are invalid, while
        // "0a0" is valid.
        if (!TextUtils.isEmpty(queryId)) {
            char[] chars = queryId.trim().toCharArray();
            boolean hasNonZero = false;
            for (char c : chars) {
                if (c != '0') {
                    hasNonZero = true;
                    break;
                }
            }
            isValidQid = hasNonZero;
        } else {
            isValidQid = false;
        }
        if (!isValidQid) {
            String errorMsg = StringDecoder.decode("");
            AppLogger.error(StringDecoder.decode(""), errorMsg);
            if (SdkManager.isConfigEnabled()) {
                if (AppStateChecker.canShowToast(appContext)) {
                    ToastUtils2.showCustomToast(appContext, errorMsg, true);
                }
            }
            // 无效时只重试一次
            if (++retryCount > 1) {
                long duration = SystemClock.elapsedRealtime() - startTime;
                AppLogger.infoLevel(StringDecoder.decode(""), StringDecoder.decode("") + duration + StringDecoder.decode(""), 2);
                Analytics.trackDuration(StringDecoder.decode(""), SdkManager.getCacheStore().getCacheKey(), duration);
                // Set before the queued work is drained, so calls to runWhenReady from here on
                // bypass the queue.
                initialized.set(true);
                InitListener initListener = SdkManager.getSdkConfig().getInitListener();
                if (initListener != null) {
                    initListener.onInitFinished(isValidQid, SdkManager.getCacheStore().getCacheKey());
                }
                BackgroundExecutor.execute(() -> {
                    this.runPendingRunnables();
                });
                ReportHelper.logConfigState(isValidQid);
                // The device label is requested even after failure, so getDeviceIdAsync callers
                // are still answered.
                this.requestDeviceLabel();
            } else {
                this.requestQueryId();
            }
        } else {
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            // Login is started before the listener is notified, so the listener sees the cache key
            // already updated to the new ID.
            this.saveAndLogin(queryId);
            long duration = SystemClock.elapsedRealtime() - startTime;
            AppLogger.infoLevel(StringDecoder.decode(""), StringDecoder.decode("") + duration + StringDecoder.decode(""), 2);
            Analytics.trackDuration(StringDecoder.decode(""), SdkManager.getCacheStore().getCacheKey(), duration);
            initialized.set(true);

            InitListener initListener = SdkManager.getSdkConfig().getInitListener();
            if (initListener != null) {
                initListener.onInitFinished(isValidQid, SdkManager.getCacheStore().getCacheKey());
            }

            BackgroundExecutor.execute(() -> {
                this.runPendingRunnables();
            });
            ReportHelper.logConfigState(isValidQid);
            this.requestDeviceLabel();
        }

    }

    private void runPendingRunnables() {
        if (pendingRunnables.size() > 0) {
            for (Runnable r : pendingRunnables) {
                r.run();
            }
            // The list is cleared only after each runnable has run, one after another, on this
            // background thread.
            pendingRunnables.clear();
        }
    }

    private void saveAndLogin(String userId) {
        String oldUserId = SdkManager.getCacheStore().getCacheKey();
        if (!userId.equals(oldUserId)) {
            SdkManager.setCacheKey(userId);
            // Without user info the ID is parked in pendingUserId for retryPendingLogin.
            if (ServiceLocator.get(UserService.class).getUserInfo() == null) {
                pendingUserId = userId;
                AppLogger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                loginWithToken(userId);
            }
        } else {
            AppLogger.warnLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
    }

    private void loginWithToken(String token) {
        ServiceLocator.get(UserService.class).loginByDeviceId(token, (response) -> {
            // Only success persists the token; on failure the error's network response is just
            // logged.
            this.onLoginSuccess(token, response);
        }, (error) -> {
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + error.networkResponse);
        });
    }

    private void onLoginSuccess(String token, JSONObject response) {
        new PrefsStore(appContext, StringDecoder.decode("")).putString(StringDecoder.decode(""), token);
        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private boolean isInvalidDeviceId(String id) {
        return TextUtils.isEmpty(id) || StringDecoder.decode("").equals(id);
    }

    private void onDeviceLabelResult(long startTime, String result) {
        // Stored even when isInvalidDeviceId finds it empty or equal to the decoded marker string,
        // so later getDeviceIdAsync calls receive it directly unless it is null.
        deviceId = result;
        long duration = SystemClock.elapsedRealtime() - startTime;

        boolean isInvalid = isInvalidDeviceId(result);
        String status = isInvalid ? StringDecoder.decode("") : StringDecoder.decode("");
        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + status
            + StringDecoder.decode("") + result
            + StringDecoder.decode("") + duration
            + StringDecoder.decode(""));
        Analytics.trackDuration(StringDecoder.decode(""), result, duration);
        BackgroundExecutor.execute(() -> {
            notifyDeviceIdCallbacks(result);
        });
    }

    private void notifyDeviceIdCallbacks(String result) {
        if (pendingCallbacks.size() > 0) {
            for (ConfigCallback<String> callback : pendingCallbacks) {
                callback.onSuccess(result);
            }
            pendingCallbacks.clear();
        }
    }

    private void requestDeviceLabel() {
        long startTime = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, (label) -> {
            this.onDeviceLabelResult(startTime, label);
        });
    }

}
