/*
 * A lazily created singleton that keeps the SDK session (token, validity, type, cache flags) in
 * memory and in a PrefsStore, and runs three network flows. requestData queues Callback4s and
 * fetches remote config through ConfigLoader, ending in handleResponse. requestConfig queues
 * ConfigCallback2s for the daily sync in checkAndSync through ReportManager, ending in saveConfig.
 * fetchUserInfo leads to loadAwakeConfig and ConfigListener, ending in applyConfig. The daily sync
 * starts only when networkReady, dataLoaded and started are all true, and at most once per day as
 * judged by isSameDay. A failed request is retried once, after which waiting callers receive code
 * 500.
 */
package unnamed;

import com.android.volley.Response;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {
    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile SyncManager instance;
    /**
     * The config parsed by the last daily sync. It stays null until the first one succeeds, and
     * requestConfig hands it out once syncedToday is set.
     */
    private ErrorInfo config;
    private PrefsStore prefs;
    /**
     * Callbacks waiting for a session result. dispatchToPending calls every one of them and then
     * clears the list, so each callback fires at most once.
     */
    private List<Callback4> pendingCallbacks;
    /**
     * Callbacks waiting for the daily config. notifyConfigListeners calls every one of them and
     * then clears the list.
     */
    private List<ConfigCallback2> pendingListeners;
    /**
     * In-flight guards. loadingConfig covers the awake request, uploading the daily sync and
     * loadingRemoteConfig the ConfigLoader request. pendingReload records a checkAndSync that
     * arrived while the awake request was running, so that request's completion reruns it.
     */
    private boolean loadingConfig, uploading, pendingReload, loadingRemoteConfig;
    private String token;
    private boolean sessionValid;
    public int sessionType;
    private boolean syncScheduled;
    /**
     * A per-device wait of 0 to 9 minutes derived from the user agent. 0 means it has not been
     * computed yet.
     */
    private int delayMinutes;
    /**
     * Set when the network is reported as not ready. After that, requestConfig answers immediately
     * with code -2.
     */
    private boolean syncDisabled;
    /**
     * Together with lastSyncTime, this lets checkAndSync skip work until the calendar day changes.
     */
    private boolean syncedToday;
    private boolean networkReady;
    private boolean dataLoaded;
    private long lastSyncTime;
    private boolean started;
    /**
     * Records that fetchUserInfo was deferred, so setNetworkReady or handleStateCode can resume
     * it. dispatchToPending clears it.
     */
    private boolean userInfoRequested;
    public boolean cacheEnabled;
    /**
     * Nullable so that "unknown" can be told apart from false. isCacheFlagSet falls back to
     * sessionValid while it is null.
     */
    public Boolean cachedFlag;

    private DataFetcher remoteLoader;
    /**
     * Only ever incremented, so after one retry every later remote-config failure goes straight to
     * code 500.
     */
    private int retryCount = 0;

    /**
     * Plays the same role as retryCount for the daily sync in checkAndSync: there is one retry,
     * then code 500 goes to the config listeners.
     */
    private int sequence = 0;

    private boolean inited = false;
    /**
     * Set when cache was switched on while SdkManager.isAgreed() was true. It keeps the
     * ad-position fetch pending for the next saveSession call.
     */
    private boolean checkPending = false;
    /**
     * Posts the delayed sync just after midnight onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SyncManager() {
        // On API 29 and above, or when the permission is already granted, dataLoaded starts as
        // true. Otherwise the sync waits for state code 1 or 2.
        if (Build.VERSION.SDK_INT >= 29 ||
            ContextCompat.checkSelfPermission(SdkManager.getApplication(), DataResUtil.getString("")) == PackageManager.PERMISSION_GRANTED) {
            dataLoaded = true;
        }
        prefs = new PrefsStore(SdkManager.getApplication(), DataResUtil.getString(""));
        pendingCallbacks = new CopyOnWriteArrayList<>();
        pendingListeners = new CopyOnWriteArrayList<>();
        // Must come after prefs is created, because initSession reads the stored session from it.
        initSession();
    }

    public static SyncManager getInstance() {
        long start = System.currentTimeMillis();
        // The second null check inside the lock stops two threads that race past the first check
        // from building two instances.
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
        return instance;
    }

    /**
     * Static bridges that let ConfigListener, the save callbacks and the runnables call the
     * manager's private methods.
     */
    public static void reportSyncResultFor(SyncManager manager, String tag, String tk, boolean valid, int type, boolean cache) {
        long start = System.currentTimeMillis();
        manager.reportSyncResult(tag, tk, valid, type, cache);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    public static void applyConfigFor(SyncManager manager, ErrorInfo info, Boolean cached) {
        long start = System.currentTimeMillis();
        manager.applyConfig(info, cached);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    public static void handleResponseFor(SyncManager manager, ResponseData resp, Boolean cached) {
        long start = System.currentTimeMillis();
        manager.handleResponse(resp, cached);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * When ready, this resumes a deferred user-info request and tries a sync. Otherwise it
     * disables sync and fails every waiting caller of both kinds with code -2.
     */
    public void setNetworkReady(boolean ready) {
        long start = System.currentTimeMillis();
        if (ready) {
            networkReady = true;
            if (userInfoRequested && started) {
                fetchUserInfo();
            }
            this.checkAndSync();
        } else {
            // Passing true later does not reset this field.
            syncDisabled = true;
            ResponseData r = new ResponseData();
            r.code = -2;
            this.dispatchToPending(r);
            ErrorInfo cfg = new ErrorInfo();
            cfg.code = -2;
            this.notifyConfigListeners(cfg);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Does nothing while dataLoaded is true or a daily sync is uploading. If the network is ready
     * and the manager has started, it loads the awake config at once. Otherwise it records the
     * request in userInfoRequested, and if the network is not ready it also calls
     * UserService.fetchUserInfo.
     */
    public void fetchUserInfo() {
        long start = System.currentTimeMillis();
        if (!dataLoaded && !uploading) {
            boolean ready = networkReady;
            if (ready && started) {
                loadAwakeConfig();
            } else {
                userInfoRequested = true;
                if (!ready) {
                    UserService us = ServiceLocator.get(UserService.class);
                    us.fetchUserInfo(new Response.Listener() {
                        public void onUserInfo(UserInfo info) {
                            long start = System.currentTimeMillis();
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1750412822241L) System.out.println(cost + "");
                        }

                        @Override
                        public void onResponse(Object o) {
                            long start = System.currentTimeMillis();
                            onUserInfo((UserInfo) o);
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1750412822241L) System.out.println(cost + "");
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            long start = System.currentTimeMillis();
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1750412822241L) System.out.println(cost + "");
                        }
                    });
                }
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822246L) System.out.println(cost + "");
            return;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Reads the stored session only on the first call, guarded by inited. Every call re-registers
     * a non-empty token with SdkManager.
     */
    public void initSession() {
        long start = System.currentTimeMillis();
        if (!inited) {
            String t = prefs.getString(DataResUtil.getString(""));
            // A missing validity entry counts as valid.
            boolean valid = prefs.getBoolean(DataResUtil.getString(""), true);
            this.token = t;
            this.sessionValid = valid;
            this.sessionType = prefs.getInt(DataResUtil.getString(""));
            this.cacheEnabled = prefs.getBooleanValue(DataResUtil.getString(""));
            // cachedFlag is read only when its key exists, so an absent entry leaves it null.
            if (prefs.contains(DataResUtil.getString(""))) {
                this.cachedFlag = prefs.getBooleanValue(DataResUtil.getString(""));
            }
            inited = true;
        }
        if (!TextUtils.isEmpty(token)) {
            SdkManager.setLoginInfo(token, 0);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Always updates the in-memory session. When persist is true it also writes to prefs, but it
     * skips an empty token and a null cacheFlag, so the previously stored values for those keys
     * survive.
     */
    private void saveSession(String t, boolean valid, int type, boolean cache, boolean persist, Boolean cacheFlag) {
        long start = System.currentTimeMillis();
        this.token = t;
        this.sessionValid = valid;
        this.sessionType = type;
        // The ad-position fetch fires when cache turns from off to on, or when an earlier fetch
        // was deferred. For example, with cacheEnabled false, cache true and isAgreed() false it
        // fetches now. With isAgreed() true it only sets checkPending, so the next call with cache
        // true tries again.
        if (cache && (!this.cacheEnabled || checkPending)) {
            if (!SdkManager.isAgreed()) {
                AdPositionConfigManager.getInstance().fetchFromNetwork();
                checkPending = false;
            } else {
                checkPending = true;
            }
        }
        this.cacheEnabled = cache;
        this.cachedFlag = cacheFlag;
        if (!TextUtils.isEmpty(t)) {
            SdkManager.setLoginInfo(t, 0);
        }
        if (persist) {
            if (!TextUtils.isEmpty(t)) prefs.putString(DataResUtil.getString(""), t);
            prefs.putBoolean(DataResUtil.getString(""), valid);
            prefs.putInt(DataResUtil.getString(""), type);
            prefs.putBoolean(DataResUtil.getString(""), cache);
            if (cacheFlag != null) prefs.putBoolean(DataResUtil.getString(""), cacheFlag);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Marks the day as synced. checkAndSync and scheduleDailySync compare lastSyncTime with the
     * current time through isSameDay.
     */
    public void markSyncedToday() {
        long start = System.currentTimeMillis();
        syncedToday = true;
        lastSyncTime = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Returns at once if today has already synced. Between 00:00 and 00:10 it posts one delayed
     * sync; at any other time it tries to sync immediately.
     */
    public void scheduleDailySync() {
        long start = System.currentTimeMillis();
        if (syncedToday && isSameDay(System.currentTimeMillis(), lastSyncTime)) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822246L) System.out.println(cost + "");
            return;
        }
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute <= 10) {
                // Only one delayed sync may be outstanding. resetAndCheck clears the flag when it
                // runs.
                if (syncScheduled) {
                    AppLogger.error(DataResUtil.getString(""), DataResUtil.getString(""));
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1750412822246L) System.out.println(cost + "");
                    return;
                }
                if (delayMinutes == 0) {
                    String ua = DeviceInfo2.getUserAgentOrDefault(SdkManager.getApplication());
                    // hashCode() % 10 lies in -9..9 and Math.abs maps that to 0..9. A computed 0
                    // cannot be told apart from "not computed", so that device recomputes the same
                    // value each time.
                    delayMinutes = Math.abs(ua.hashCode() % 10);
                }

                int second = Calendar.getInstance().get(Calendar.SECOND);
                // Just after midnight, the sync is delayed by a per-device number of minutes
                long delayMs = (delayMinutes < minute) ? 0 : (delayMinutes - minute) * 60L * 1000L;
                if (delayMs < 0) delayMs = 0;

                AppLogger.error(
                        DataResUtil.getString(""),
                        DataResUtil.getString("")
                                + minute
                                + DataResUtil.getString("")
                                + second
                );
                AppLogger.error(DataResUtil.getString(""), DataResUtil.getString("") + delayMs);

                // resetAndCheck clears syncScheduled before calling checkAndSync, so a later
                // midnight window can schedule again.
                mainHandler.postDelayed(this::resetAndCheck, delayMs);
                syncScheduled = true;
                long cost = System.currentTimeMillis() - start;
                if (cost > 1750412822246L) System.out.println(cost + "");
                return;
            }
        }
        this.checkAndSync();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    private void resetAndCheck() {
        long start = System.currentTimeMillis();
        syncScheduled = false;
        this.checkAndSync();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * The checks run in this order: synced today returns the stored config; offline returns the
     * cached config from prefs, or code -1 if there is none; disabled returns code -2; otherwise
     * the callback waits for the daily sync. The first branch trusts syncedToday without checking
     * whether the day has changed.
     */
    public void requestConfig(int stateCode, ConfigCallback2 cb) {
        long start = System.currentTimeMillis();
        if (syncedToday) {
            cb.onConfig(config);
        } else if (!DeviceInfo2.isNetworkConnected(SdkManager.getApplication().getApplicationContext())) {
            ErrorInfo cached = loadCachedConfig();
            if (cached == null) {
                cached = new ErrorInfo();
                cached.code = -1;
            }
            cb.onConfig(cached);
        } else if (syncDisabled) {
            ErrorInfo temp = new ErrorInfo();
            temp.code = -2;
            cb.onConfig(temp);
        } else {
            addConfigCallback(cb);
            // The state code can be what finally sets dataLoaded or started and so triggers the
            // sync that answers this callback.
            this.postStateCode(stateCode);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    public void postStateCode(int stateCode) {
        long start = System.currentTimeMillis();
        BackgroundExecutor.post(() -> handleStateCode(stateCode));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Runs on BackgroundExecutor. Codes 1 and 2 set dataLoaded, and codes 3 and 4 set started,
     * each only the first time. Any other code is ignored.
     */
    private void handleStateCode(int stateCode) {
        long start = System.currentTimeMillis();
        switch (stateCode) {
            case 1:
            case 2:
                if (!dataLoaded) {
                    dataLoaded = true;
                    this.checkAndSync();
                }
                break;
            case 3:
            case 4:
                if (!started) {
                    started = true;
                    // A user-info request deferred because the manager had not started resumes
                    // here once the network is also ready.
                    if (userInfoRequested && networkReady) {
                        fetchUserInfo();
                    }
                    this.checkAndSync();
                }
                break;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * A stored non-empty token is answered at once as code 200 with the in-memory session. When
     * offline the answer is code -1. Otherwise the callback is queued until loadRemoteConfig
     * finishes.
     */
    public void requestData(Callback4 cb) {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(token)) {
            ResponseData r = new ResponseData();
            r.code = 200;
            r.token = token;
            r.sessionValid = sessionValid;
            r.sessionType = sessionType;
            r.cacheEnabled = cacheEnabled;
            cb.onResult(r);
        } else if (!DeviceInfo2.isNetworkConnected(SdkManager.getApplication().getApplicationContext())) {
            ResponseData r = new ResponseData();
            r.code = -1;
            cb.onResult(r);
        } else {
            addPendingCallback(cb);
            loadRemoteConfig();
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Allows one ConfigLoader request at a time. Later callers stay queued in pendingCallbacks and
     * are answered by the same dispatch.
     */
    private void loadRemoteConfig() {
        long start = System.currentTimeMillis();
        if (loadingRemoteConfig) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822246L) System.out.println(cost + "");
            return;
        }
        this.loadingRemoteConfig = true;
        ConfigLoader ldr = new ConfigLoader(SdkManager.getApplication().getApplicationContext());
        ldr
            .load(new Response.Listener() {
                private void onHostLoaded(ResponseData resp, String host) {
                    long start = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(host)) {
                        // A non-empty host forces the session to valid, as in ConfigListener.
                        resp.sessionValid = true;
                    }
                    sendWithCallback(resp);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1750412822242L) System.out.println(cost + "");
                }

                public void handleConfigJson(JSONObject json) {
                    long start = System.currentTimeMillis();
                    AppLogger.debug(DataResUtil.getString(""), DataResUtil.getString("") + json);
                    ResponseData resp = ApiResponseParser.parseResponse(json);
                    // The code is forced to 200 so the queued callbacks treat this as a success.
                    resp.code = 200;
                    String tk = resp.token;
                    boolean sv = resp.sessionValid;
                    int st = resp.sessionType;
                    boolean ce = resp.cacheEnabled;
                    reportSyncResult(DataResUtil.getString(""), tk, sv, st, ce);
                    // When the flag is on, the host wait is skipped and sessionValid keeps its
                    // parsed value.
                    if (FeatureFlags2.RemoteConfig.isEnabled()) {
                        sendWithCallback(resp);
                    } else {
                        HostConfigManager.getInstance().addListenerAndLoad(SdkManager.getApplication().getApplicationContext(),
                                h -> onHostLoaded(resp, h));
                    }
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1750412822242L) System.out.println(cost + "");
                }

                @Override
                public void onResponse(Object json) {
                    long start = System.currentTimeMillis();
                    handleConfigJson((JSONObject) json);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1750412822242L) System.out.println(cost + "");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    long start = System.currentTimeMillis();
                    AppLogger.error(DataResUtil.getString(""), DataResUtil.getString("") + error.getMessage());
                    reportEvent(DataResUtil.getString(""), error.getMessage());
                    // The first failure retries once. The guard is reset first so the recursive
                    // call is not rejected as already loading.
                    if (retryCount == 0) {
                        retryCount++;
                        AppLogger.error(DataResUtil.getString(""), DataResUtil.getString(""));
                        loadingRemoteConfig = false;
                        loadRemoteConfig();
                    } else {
                        // After the retry, failures deliver code 500 to every queued Callback4 and
                        // release the guard for the next request.
                        ResponseData fail = new ResponseData();
                        fail.code = 500;
                        dispatchToPending(fail);
                        loadingRemoteConfig = false;
                    }
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1750412822242L) System.out.println(cost + "");
                }
            });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Allows one awake request at a time. Success goes through ConfigListener into applyConfig,
     * which clears loadingConfig; failure clears it in the error listener below.
     */
    private void loadAwakeConfig() {
        long start = System.currentTimeMillis();
        if (loadingConfig) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822246L) System.out.println(cost + "");
            return;
        }
        loadingConfig = true;
        new ReportManager(SdkManager.getApplication().getApplicationContext())
            .sendReportWithoutCheck(false, new ConfigListener(this), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    long start = System.currentTimeMillis();
                    AppLogger.error(DataResUtil.getString(""), DataResUtil.getString("") + error.getMessage());
                    reportEvent(DataResUtil.getString(""), error.getMessage());
                    // Failure answers the session callbacks with code 500. It does not touch the
                    // config listeners.
                    ResponseData fail = new ResponseData();
                    fail.code = 500;
                    dispatchToPending(fail);
                    loadingConfig = false;
                    // Reruns a daily sync that checkAndSync deferred while this request was
                    // running.
                    if (pendingReload) {
                        checkAndSync();
                    }
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1750412822245L) System.out.println(cost + "");
                }
            });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Does nothing when SdkManager has no Application. Otherwise a new ConfigLoader stores the
     * status.
     */
    public void setSyncStatus(int s) {
        long start = System.currentTimeMillis();
        Application app = SdkManager.getApplication();
        if (app == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return;
        }
        ConfigLoader ldr = new ConfigLoader(app);
        ldr.saveStatus(s);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    public ErrorInfo getConfig() {
        long start = System.currentTimeMillis();
        ErrorInfo result = config;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
        return result;
    }

    public String getToken() {
        long start = System.currentTimeMillis();
        String result = token;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
        return result;
    }

    public void reportCode(int code, String msg) {
        long start = System.currentTimeMillis();
        Application app = SdkManager.getApplication();
        if (app == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return;
        }
        // The code is sent only when there is no config, blockedCodes is null or empty, or the
        // list contains it. For example, with blockedCodes ["100"], code 200 is only logged
        // locally, while code 100 is sent through ConfigLoader.
        if (config != null && config.blockedCodes != null && !config.blockedCodes.isEmpty() && !config.blockedCodes.contains(String.valueOf(code))) {
            AppLogger.error(DataResUtil.getString(""), DataResUtil.getString("") + code + DataResUtil.getString(""));
            ReportHelper.logCodeMessage(code, msg, true, false);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return;
        }
        ConfigLoader ldr = new ConfigLoader(app);
        ldr.sendCode(code, msg);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * Starts the daily sync when none is uploading, today has not synced yet and all three
     * readiness flags are true. Callers may run on the main thread, on BackgroundExecutor or in
     * network callbacks.
     */
    public void checkAndSync() {
        long start = System.currentTimeMillis();
        if (uploading) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822246L) System.out.println(cost + "");
            return;
        }
        if (syncedToday) {
            long now = System.currentTimeMillis();
            if (isSameDay(now, lastSyncTime)) {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1750412822246L) System.out.println(cost + "");
                return;
            } else {
                // A change of day clears the flag so a new sync can start.
                syncedToday = false;
            }
        }
        boolean ok = networkReady && dataLoaded && started;
        if (ok) {
            // While an awake request is running, the sync is deferred. applyConfig or the awake
            // error listener reruns it because pendingReload is set.
            if (loadingConfig) {
                pendingReload = true;
                long cost = System.currentTimeMillis() - start;
                if (cost > 1750412822246L) System.out.println(cost + "");
                return;
            }
            AppLogger.debug(DataResUtil.getString(""), DataResUtil.getString(""));
            uploading = true;
            ReportManager mgr = new ReportManager(SdkManager.getApplication().getApplicationContext());
            mgr
                .sendReportWithoutCheck(true, new Response.Listener() {
                    private void onHostLoaded(String h) {
                        long start = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(h)) {
                            // This changes the shared config field, the same object requestConfig
                            // hands out.
                            config.sessionValid = true;
                        }
                        if (SdkManager.getSdkConfig() != null && SdkManager.getSdkConfig().getDataStore() != null) {
                            // With a data store, the save result is stored on config as cached and
                            // saveConfig then runs on BackgroundExecutor. Without one, saveConfig
                            // runs at once with a null cached flag.
                            SdkManager.getSdkConfig().getDataStore().save(config, new ProgressCallbacks.BoolCallback() {
                                @Override
                                public void onBoolResult(boolean success) {
                                    long start = System.currentTimeMillis();
                                    config.cached = success;
                                    BackgroundExecutor.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            long start = System.currentTimeMillis();
                                            saveConfig(config, success);
                                            long cost = System.currentTimeMillis() - start;
                                            if (cost > 1750412822238L) System.out.println(cost + "");
                                        }
                                    });
                                    long cost = System.currentTimeMillis() - start;
                                    if (cost > 1750412822238L) System.out.println(cost + "");
                                }
                            });
                        } else {
                            saveConfig(config, null);
                        }
                        ReportHelper.logAdError(config, h);
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1750412822239L) System.out.println(cost + "");
                    }

                    public void handleConfigJson(JSONObject json) {
                        long start = System.currentTimeMillis();
                        AppLogger.debug(DataResUtil.getString(""), DataResUtil.getString("") + json);
                        // Replaces the shared config before the host arrives, so requestConfig
                        // callers answered after syncedToday is set receive this object.
                        config = ApiResponseParser.parseItem(json);
                        config.code = 200;
                        reportSyncResult(
                            DataResUtil.getString(""),
                            config.token,
                            config.sessionValid,
                            config.sessionType,
                            config.cacheEnabled
                        );
                        HostConfigManager.getInstance().addListenerAndLoad(SdkManager.getApplication().getApplicationContext(),
                                h -> onHostLoaded(h));
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1750412822239L) System.out.println(cost + "");
                    }

                    @Override
                    public void onResponse(Object json) {
                        long start = System.currentTimeMillis();
                        handleConfigJson((JSONObject) json);
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1750412822239L) System.out.println(cost + "");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        long start = System.currentTimeMillis();
                        AppLogger.error(DataResUtil.getString(""), DataResUtil.getString("") + error.getMessage());
                        reportEvent(DataResUtil.getString(""), error.getMessage());

                        // Cleared before the retry so the recursive checkAndSync is not blocked by
                        // its own guard.
                        uploading = false;
                        if (sequence == 0) {
                            sequence++;
                            AppLogger.error(DataResUtil.getString(""), DataResUtil.getString(""));
                            checkAndSync();
                        } else {
                            // After the one retry, config listeners receive code 500. Session
                            // callbacks are left queued.
                            ErrorInfo temp = new ErrorInfo();
                            temp.code = 500;
                            notifyConfigListeners(temp);
                        }
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1750412822241L) System.out.println(cost + "");
                    }
                });
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Completes a daily sync. It marks the day as synced first, so any checkAndSync that runs
     * during the notifications returns early. Then it caches the config, persists the session and
     * updates UserService. After that it answers the config listeners, releases uploading, may
     * start ad platforms, and writes the config JSON in the background.
     */
    private void saveConfig(ErrorInfo info, Boolean cached) {
        long start = System.currentTimeMillis();
        // getInstance() returns this same singleton.
        getInstance().markSyncedToday();
        ConfigCache.getInstance().save(info);
        saveSession(info.token, info.sessionValid, info.sessionType, info.cacheEnabled, true, cached);
        markCacheReady();
        UserService us = ServiceLocator.get(UserService.class);
        if (us != null && info.status != null) {
            us.updateStatus(info.status.active);
        }
        notifyConfigListeners(info);
        uploading = false;
        // Runs after saveSession, so isCacheFlagSet sees the new cachedFlag and sessionValid.
        this.refreshIfNeeded();
        saveConfigAsync(info);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Completes an awake-config load. Unlike saveConfig, it persists the session only when it is
     * invalid (persist is !valid); a valid session stays in memory only. It answers the session
     * callbacks rather than the config listeners.
     */
    private void applyConfig(ErrorInfo info, Boolean cached) {
        long start = System.currentTimeMillis();
        ConfigCache.getInstance().save(info);
        markCacheReady();
        String t = info.token;
        boolean valid = info.sessionValid;
        saveSession(t, valid, info.sessionType, info.cacheEnabled, !valid, cached);
        UserService us = ServiceLocator.get(UserService.class);
        if (us != null && info.status != null) {
            us.updateStatus(info.status.active);
        }
        // ErrorInfo is accepted where dispatchToPending expects ResponseData, so it is a
        // ResponseData subtype.
        dispatchToPending(info);
        loadingConfig = false;
        if (pendingReload) {
            AppLogger.debug(DataResUtil.getString(""), DataResUtil.getString(""));
            checkAndSync();
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * Sets a stored boolean to true after every applied or saved config.
     */
    private void markCacheReady() {
        long start = System.currentTimeMillis();
        prefs.putBoolean(DataResUtil.getString(""), true);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Starts every ad platform only when isCacheFlagSet() is false and an SDK config exists.
     */
    private void refreshIfNeeded() {
        long start = System.currentTimeMillis();
        if (isCacheFlagSet()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return;
        }
        if (SdkManager.getSdkConfig() != null) AdPlatformManager.getInstance(SdkManager.getSdkConfig()).startAll();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * Parses a stored JSON string into an ErrorInfo with fastjson. It returns null when the string
     * is empty or missing, or when any exception is thrown.
     */
    private ErrorInfo loadCachedConfig() {
        long start = System.currentTimeMillis();
        ErrorInfo cached;
        try {
            String json = prefs.getString(DataResUtil.getString(""));
            if (TextUtils.isEmpty(json)) {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1750412822247L) System.out.println(cost + "");
                return null;
            }
            cached = JSON.parseObject(json, ErrorInfo.class);
        } catch (Exception e) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return null;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
        return cached;
    }

    /**
     * With a data store, the save result reaches handleResponse through SettingsListener and
     * SettingsSaveRunnable. Without one, handleResponse runs at once with a null cached flag.
     */
    private void sendWithCallback(ResponseData resp) {
        long start = System.currentTimeMillis();
        if (SdkManager.getSdkConfig() != null && SdkManager.getSdkConfig().getDataStore() != null) {
            SdkManager.getSdkConfig().getDataStore().save(resp, new SettingsListener(this, resp));
        } else {
            handleResponse(resp, null);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    /**
     * Ends a remote-config load. The session is kept in memory only, because persist is false. The
     * cache data goes to HostConfigCache, then every queued Callback4 is answered and the load
     * guard is released.
     */
    private void handleResponse(ResponseData resp, Boolean cached) {
        long start = System.currentTimeMillis();
        saveSession(resp.token, resp.sessionValid, resp.sessionType, resp.cacheEnabled, false, cached);
        HostConfigCache.save(resp.cacheData);
        dispatchToPending(resp);
        loadingRemoteConfig = false;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
    }

    private void dispatchToPending(ResponseData resp) {
        long start = System.currentTimeMillis();
        // Any answer, including -2 and 500 failures, cancels a deferred user-info request.
        userInfoRequested = false;
        if (pendingCallbacks != null) {
            for (Callback4 cb : pendingCallbacks) {
                cb.onResult(resp);
            }
            pendingCallbacks.clear();
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * Answers and clears every waiting ConfigCallback2 with the same ErrorInfo, which may be a
     * real config or a failure carrying only a code.
     */
    private void notifyConfigListeners(ErrorInfo cfg) {
        long start = System.currentTimeMillis();
        if (pendingListeners != null) {
            for (ConfigCallback2 cb : pendingListeners) {
                cb.onConfig(cfg);
            }
            pendingListeners.clear();
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * null callbacks are dropped without being queued.
     */
    private void addPendingCallback(Callback4 cb) {
        long start = System.currentTimeMillis();
        if (cb == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return;
        }
        if (pendingCallbacks == null) pendingCallbacks = new ArrayList<>();
        pendingCallbacks.add(cb);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    private void addConfigCallback(ConfigCallback2 cb) {
        long start = System.currentTimeMillis();
        if (cb == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return;
        }
        if (pendingListeners == null) pendingListeners = new ArrayList<>();
        pendingListeners.add(cb);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * Serializes the config with fastjson and writes it to prefs on BackgroundExecutor, after
     * saveConfig has already notified its listeners.
     */
    private void saveConfigAsync(ErrorInfo cfg) {
        long start = System.currentTimeMillis();
        final ErrorInfo finalCfg = cfg;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                prefs.putString(DataResUtil.getString(""), JSON.toJSONString(finalCfg));
                long cost = System.currentTimeMillis() - start;
                if (cost > 1750412822240L) System.out.println(cost + "");
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * Two times count as the same day when their formatted strings are equal, so the granularity
     * is whatever the format pattern prints.
     */
    private boolean isSameDay(long first, long second) {
        long start = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(DataResUtil.getString(""));
        boolean same = format.format(Long.valueOf(first)).equals(format.format(Long.valueOf(second)));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
        return same;
    }

    public boolean isPendingReload() {
        return pendingReload;
    }

    /**
     * Reads a stored boolean that defaults to false when absent. It does not return the in-memory
     * cacheEnabled field.
     */
    public boolean isCacheEnabled() {
        long start = System.currentTimeMillis();
        boolean result = prefs.getBoolean(DataResUtil.getString(""), false);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822246L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns cachedFlag when it is known. For example, while cachedFlag is null and sessionValid
     * is true, this returns true.
     */
    public boolean isCacheFlagSet() {
        long start = System.currentTimeMillis();
        if (cachedFlag != null) {
            boolean result = cachedFlag;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return result;
        }
        boolean result = sessionValid;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
        return result;
    }

    /**
     * Builds the event payload from the session fields. A JSONException is only printed, and the
     * possibly partial object is still logged and dispatched.
     */
    private void reportSyncResult(String tag, String tk, boolean valid, int type, boolean cache) {
        long start = System.currentTimeMillis();
        JSONObject obj = new JSONObject();
        try {
            obj.put(DataResUtil.getString(""), tag);
            obj.put(DataResUtil.getString(""), DataResUtil.getString(""));
            obj.put(DataResUtil.getString(""), tk);
            obj.put(DataResUtil.getString(""), valid);
            obj.put(DataResUtil.getString(""), type);
            obj.put(DataResUtil.getString(""), cache);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppLogger.isEnabled())
            AppLogger.infoLevel(DataResUtil.getString(""), DataResUtil.getString("") + obj.toString(), 2);
        EventReporter4.getInstance(SdkManager.getApplication())
            .dispatchEvent(DataResUtil.getString(""), obj);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    private void reportEvent(String key, String value) {
        long start = System.currentTimeMillis();
        JSONObject obj = new JSONObject();
        try {
            obj.put(DataResUtil.getString(""), key);
            // A null error message is replaced so the key is always present.
            String flag = (value == null) ? DataResUtil.getString("") : value;
            obj.put(DataResUtil.getString(""), flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppLogger.isEnabled())
            AppLogger.infoLevel(DataResUtil.getString(""), DataResUtil.getString("") + obj.toString(), 2);
        EventReporter4.getInstance(SdkManager.getApplication())
            .dispatchEvent(DataResUtil.getString(""), obj);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }

    /**
     * Does nothing without an Application. The DataFetcher is created once and reused. The
     * optional callback gets true with an empty message on success, or false with the Volley error
     * message on failure.
     */
    public void fetchRemoteData(final String key, final SyncCallback callback) {
        long start = System.currentTimeMillis();
        Application app = SdkManager.getApplication();
        if (app == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1750412822247L) System.out.println(cost + "");
            return;
        }
        if (remoteLoader == null) remoteLoader = new DataFetcher(app);
        remoteLoader.fetch(key, new Response.Listener() {
            public void onSuccess(JSONObject resp) {
                long start = System.currentTimeMillis();
                ReportHelper.logMessage(key, true);
                if (callback != null) callback.onSyncResult(true, "");
                long cost = System.currentTimeMillis() - start;
                if (cost > 1750412822239L) System.out.println(cost + "");
            }

            @Override
            public void onResponse(Object resp) {
                long start = System.currentTimeMillis();
                // The cast throws ClassCastException if the response is not a JSONObject.
                onSuccess((JSONObject) resp);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1750412822239L) System.out.println(cost + "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                long start = System.currentTimeMillis();
                ReportHelper.logMessage(key, false);
                if (callback != null) callback.onSyncResult(false, error.getMessage());
                long cost = System.currentTimeMillis() - start;
                if (cost > 1750412822240L) System.out.println(cost + "");
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1750412822247L) System.out.println(cost + "");
    }
}
