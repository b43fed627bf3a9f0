/*
 * Keeps the current user's profile in memory, fills it from the network or from an MMKV cache, and
 * hands it to waiting callers. getUserInfoAsync is the main entry: it answers at once when a
 * profile is held, queues callers while a request is in flight, may serve a recent cached copy and
 * mark a background refresh, or starts a request whose result goes to parseAndApply or
 * onLoadError. applyUserInfo is where a loaded profile is installed, the queued listeners are
 * fired and cleared, and fresh network data is persisted. Login and bind responses are parsed and
 * persisted by handleRefreshResponse and saveLoginResponse. Shared state is the profile, the ctime
 * and refresh timestamps, the bind flags and three callback lists held in CopyOnWriteArrayLists.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 用户信息管理器
 * 负责处理用户登录、绑定以及相关信息
 */
public class UserInfoManager {

    // MMKV 存储名和键名
    private static final String storeName = KeyedTextHelper.resolveText("");
    /**
     * The ctime, refresh-time, profile and last-request keys are all used inside the storeName
     * store by saveCtime, setRefreshTime, loadCachedUserInfo and getUserInfoAsync.
     */
    private static final String ctimeKey = KeyedTextHelper.resolveText("");
    private static final String refreshTimeKey = KeyedTextHelper.resolveText("");
    private static final String userInfoKey = KeyedTextHelper.resolveText("");
    private static final String lastRequestTimeKey = KeyedTextHelper.resolveText("");

    // 实例变量
    private final EventReporter networkClient;
    /**
     * Listeners waiting on the request started by getUserInfoAsync; while either list is
     * non-empty, a request counts as in flight, and both lists are cleared after each apply or
     * failure.
     */
    private final List<Response.Listener<UserInfo>> successCallbacks;
    /**
     * Error half of the pending-request queue, fired only by onLoadError when no cached profile
     * can stand in.
     */
    private final List<Response.ErrorListener> errorCallbacks;

    // 用户信息
    private UserInfo userInfo;
    /**
     * Loaded in the constructor and changed only by saveCtime with a non-zero value;
     * getRefreshTime falls back to it.
     */
    private long ctime;
    /**
     * Loaded in the constructor and changed only by setRefreshTime with a non-zero value.
     */
    private long refreshTime;

    // 状态标志
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    /**
     * Set by onLoadError when neither network nor cache gave a profile, and reset when
     * getUserInfoAsync starts a new request; while set, addUserInfoCallback fails new callbacks at
     * once.
     */
    private boolean loadFailed = false;
    /**
     * Set when getUserInfoAsync serves a cached profile instead of requesting, and consumed by
     * refreshIfPending.
     */
    private boolean refreshPending = false;

    /**
     * Long-lived observers: nothing in this class removes entries, so each one is called on every
     * later applyUserInfo or every failing onLoadError.
     */
    private List<UserInfoCallback> userInfoCallbacks;

    // 构造方法
    /**
     * 初始化UserInfoManager实例
     */
    public UserInfoManager(Context context) {
        networkClient = new EventReporter(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();

        // Restores the persisted timestamps; MMKV's decodeLong yields 0 for a missing key, which
        // getRefreshTime and the zero checks treat as unset.
        MMKV mmkv = MmkvFactory.getMmkv(KeyedTextHelper.resolveText(""));
        ctime = mmkv.decodeLong(KeyedTextHelper.resolveText(""));
        refreshTime = mmkv.decodeLong(KeyedTextHelper.resolveText(""));

        userInfoCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * 解析JSON数据并更新用户信息
     */
    private void parseAndApply(JSONObject response) {
        long l = System.currentTimeMillis();
        // Success path of the getUserInfoAsync request: the org.json object is turned into a
        // string and parsed by fastjson, then applied as fresh data, so it is persisted and its
        // timestamp recorded.
        applyUserInfo(JSON.parseObject(response.toString(), UserInfo.class), false);
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 保存用户登录数据
     */
    private void saveLoginResponse(JSONObject response) {
        long l = System.currentTimeMillis();
        // Logs the whole login response before parsing it.
        AppLogger.info(KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);

        // Persists the profile on a background thread and stores its ctime, which is ignored when
        // zero.
        saveUserInfo(userInfo);
        saveCtime(userInfo.getCtime());
        // The Weixin flag is only ever raised here, never lowered, unlike applyUserInfo, which
        // copies it from the profile.
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 恢复用户基本信息
     */
    private void restoreUserInfo(JSONObject response) {
        long l = System.currentTimeMillis();
        // Used by refreshIfPending: the profile and both bind flags are replaced only when parsing
        // yields a non-null profile, and nothing is persisted and no callback is fired.
        UserInfo newInfo = JSON.parseObject(response.toString(), UserInfo.class);
        if (newInfo != null) {
            userInfo = newInfo;
            bindWeixinFlag = newInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();
            ExpiryChecker.recordTimestamp(userInfo.getCurrentTimeStamp());
        }
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 加载缓存的用户信息
     */
    private UserInfo loadCachedUserInfo() {
        long l = System.currentTimeMillis();
        try {
            // The cached profile is the JSON string written by saveUserInfo.
            String userInfoStr = MmkvFactory.getMmkv(storeName).decodeString(userInfoKey);

            // A missing or empty entry means no cache, and callers then go on to the network
            // result or the failure path.
            if (TextUtils.isEmpty(userInfoStr)) {
                if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
                
                return null;
            }

            UserInfo cachedInfo = JSON.parseObject(userInfoStr, UserInfo.class);
            // saveUserInfo stamps each cached profile with the current channel value, so a cache
            // written under a different value is rejected; a cache with no stored id is accepted.
            if (!TextUtils.isEmpty(cachedInfo.getDeviceId()) &&
                    !cachedInfo.getDeviceId().equals(
                            SdkManager.getChannelOrDefault(SdkManager.getApplication()))) {
                if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
                
                return null;
            }

            // The cached copy carries the time of its original load, so it is restamped to now
            // before use.
            cachedInfo.setCurrentTimeStamp(System.currentTimeMillis());
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return cachedInfo;
        } catch (Exception e) {
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return null;
        }
    }

    /**
     * 处理加载错误
     */
    private void onLoadError(VolleyError error) {
        long l = System.currentTimeMillis();
        // A network failure falls back to the cache; a cached profile is applied with isFromCache
        // true, so queued callers see success and nothing is rewritten.
        UserInfo cachedInfo = loadCachedUserInfo();
        if (cachedInfo != null) {
            applyUserInfo(cachedInfo, true);
        } else {
            // With no profile at all, the failure is remembered so addUserInfoCallback can fail
            // new callbacks without waiting.
            loadFailed = true;
            SyncManager.getInstance().setNetworkReady(false);

            for (Response.ErrorListener callback : errorCallbacks) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }

            if (userInfoCallbacks != null) {
                for (UserInfoCallback callback : userInfoCallbacks) {
                    // Observers get only the error's message, which Volley may leave null.
                    callback.onFail(error.getMessage());
                }
            }
        }

        // Clearing both queues lets the next getUserInfoAsync call start a new request instead of
        // queueing behind the failed one.
        successCallbacks.clear();
        errorCallbacks.clear();
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 保存ctime数据
     */
    private void saveCtime(long ctime) {
        long l = System.currentTimeMillis();
        // A zero ctime is ignored, so a response without one does not wipe the stored value.
        if (ctime == 0) {
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }
        this.ctime = ctime;
        MMKV mmkv = MmkvFactory.getMmkv(storeName);
        mmkv.encode(ctimeKey, this.ctime);
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(UserInfo userInfo) {
        long l = System.currentTimeMillis();
        // The id stamped here is the one loadCachedUserInfo compares against when reading the
        // cache back.
        String deviceId = SdkManager.getChannelOrDefault(SdkManager.getApplication());
        userInfo.setDeviceId(deviceId);

        // The profile is serialized when the task runs, not at call time, so changes made to the
        // same object before then are included in the stored string.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long l = System.currentTimeMillis();
                MMKV mmkv = MmkvFactory.getMmkv(KeyedTextHelper.resolveText(""));
                String userInfoStr = JSON.toJSONString(userInfo);
                mmkv.encode(KeyedTextHelper.resolveText(""), userInfoStr);
                // The current time is stored alongside the profile under a second key.
                mmkv.encode(KeyedTextHelper.resolveText(""),
                        System.currentTimeMillis());
                if (System.currentTimeMillis() - l > 1750412822416L) {System.out.println(System.currentTimeMillis() - l+"");}
                
            }
        });
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 处理刷新响应
     */
    private void handleRefreshResponse(Response.Listener<UserInfo> callback,
                                       JSONObject response) {
        // Reply handler for loginWithCredentials: it parses, persists and stores ctime like
        // saveLoginResponse, then gives the parsed profile to the caller only; the
        // getUserInfoAsync queues are not touched.
        long l = System.currentTimeMillis();
        AppLogger.info(KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);

        saveUserInfo(userInfo);
        saveCtime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }

        if (callback != null) {
            callback.onResponse(userInfo);
        }
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 应用用户信息并执行回调
     */
    private void applyUserInfo(UserInfo info, boolean isFromCache) {
        long l = System.currentTimeMillis();
        // Whatever is passed becomes the current profile, so later getUserInfo and
        // getUserInfoAsync calls return it directly.
        userInfo = info;

        if (userInfo != null) {
            SyncManager.getInstance().setNetworkReady(true);
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();

            // Cached data skips recording the timestamp, the ad-loader initialize call and the
            // rewrite, because it was just read from storage.
            if (!isFromCache) {
                ExpiryChecker.recordTimestamp(userInfo.getCurrentTimeStamp());
                AdLoaderManager2.initialize();
                saveCtime(userInfo.getCtime());
                saveUserInfo(userInfo);
            }

            DeviceInfoManager.getInstance().retryPendingLogin();

            // Iteration over a CopyOnWriteArrayList works on a snapshot, and because the profile
            // is already set, a listener that calls getUserInfoAsync again is answered at once.
            for (Response.Listener<UserInfo> callback : successCallbacks) {
                if (callback != null) {
                    callback.onResponse(userInfo);
                }
            }
        }

        successCallbacks.clear();
        errorCallbacks.clear();

        // Observers are told on every apply, from the network or from cache, and stay registered
        // afterwards.
        if (userInfoCallbacks != null) {
            for (UserInfoCallback callback : userInfoCallbacks) {
                callback.onSuccess(userInfo);
            }
        }
        if (System.currentTimeMillis() - l > 1750412822417L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 带参数获取用户信息
     */
    public void fetchUserInfo(String paramValue,
                              Response.Listener<JSONObject> callback,
                              Response.ErrorListener errorCallback) {
        long l = System.currentTimeMillis();
        // A profile must be loaded first; otherwise the error is delivered synchronously, so
        // errorCallback must not be null here.
        if (userInfo == null) {
            errorCallback.onErrorResponse(new VolleyError(KeyedTextHelper.resolveText("")));
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }

        // The request carries a single parameter holding the caller's value.
        Map<String, String> params = new HashMap<>();
        params.put(KeyedTextHelper.resolveText(""), paramValue);
        networkClient.postBatch(params, callback, errorCallback);
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 添加用户信息回调
     */
    public void addUserInfoCallback(UserInfoCallback callback) {
        long l = System.currentTimeMillis();
        // Answers at once when a profile is held or the last load failed; otherwise the callback
        // waits for applyUserInfo or onLoadError.
        if (userInfo != null) {
            callback.onSuccess(userInfo);
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }

        if (loadFailed) {
            callback.onFail(KeyedTextHelper.resolveText(""));
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }

        if (userInfoCallbacks != null) {
            userInfoCallbacks.add(callback);
        }
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 异步获取用户信息
     */
    public void getUserInfoAsync(Response.Listener<UserInfo> successCallback,
                                 Response.ErrorListener errorCallback) {
        long l = System.currentTimeMillis();
        // A held profile is returned synchronously with no request.
        if (userInfo != null) {
            if (successCallback != null) {
                successCallback.onResponse(userInfo);
            }
            if (System.currentTimeMillis() - l > 1750412822417L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }

        // A non-empty queue means a request is already running, so this caller just joins it and
        // no second request is made.
        if (!successCallbacks.isEmpty() || !errorCallbacks.isEmpty()) {
            if (successCallback != null) {
                successCallbacks.add(successCallback);
            }
            if (errorCallback != null) {
                errorCallbacks.add(errorCallback);
            }
            AppLogger.info(null, KeyedTextHelper.resolveText(""));
            if (System.currentTimeMillis() - l > 1750412822417L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }

        // The first caller queues itself before the request starts; if both of its callbacks are
        // null the queues stay empty, and the next caller will start another request.
        if (successCallback != null) {
            successCallbacks.add(successCallback);
        }
        if (errorCallback != null) {
            errorCallbacks.add(errorCallback);
        }

        // The cache shortcut is tried only when SdkManager.isConfigEnabled is false.
        if (!SdkManager.isConfigEnabled()) {
            UserInfo cachedUser = loadCachedUserInfo();
            long lastRequestTime = MmkvFactory.getMmkv(storeName).decodeLong(lastRequestTimeKey);

            // 1800000 ms is 30 minutes: a last request 10 minutes ago with a valid cache gives
            // 600000, which is under the limit, so the cache is served and a refresh is left for
            // refreshIfPending.
            if (cachedUser != null && System.currentTimeMillis() - lastRequestTime < 1800000) {
                AppLogger.info(null,
                        KeyedTextHelper.resolveText(""));
                refreshPending = true;
                applyUserInfo(cachedUser, true);
                if (System.currentTimeMillis() - l > 1750412822417L) {System.out.println(System.currentTimeMillis() - l+"");}
                
                return;
            }
        }

        // A new attempt clears the earlier failure, so addUserInfoCallback queues again instead of
        // failing.
        loadFailed = false;
        // Both outcomes empty the queues: parseAndApply goes through applyUserInfo, and
        // onLoadError clears them itself.
        networkClient.requestSettings(this::parseAndApply, this::onLoadError);
        if (System.currentTimeMillis() - l > 1750412822417L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 绑定支付宝用户
     */
    public void bindAliUser(String aliUserId) {
        long l = System.currentTimeMillis();
        // Does nothing without an id or a loaded profile.
        if (TextUtils.isEmpty(aliUserId) || userInfo == null) {
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }
        // Only the in-memory profile and flag change; nothing is written to storage here.
        userInfo.setAliUserId(aliUserId);
        userInfo.setBindAliFlag(true);
        bindAliFlag = true;
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 获取刷新时间
     */
    public long getRefreshTime() {
        long l = System.currentTimeMillis();
        // A refresh time of 0 means none was ever set, so ctime is returned; for example
        // refreshTime 0 and ctime 5000 give 5000.
        long time = refreshTime > 0 ? refreshTime : ctime;
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
        return time;
    }

    /**
     * 如果有待定刷新则执行
     */
    public void refreshIfPending() {
        long l = System.currentTimeMillis();
        // The flag is cleared before the request, so each cache serve triggers at most one
        // refresh; the reply goes through restoreUserInfo and failures are ignored.
        if (refreshPending) {
            refreshPending = false;
            networkClient.requestSettings(this::restoreUserInfo, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    long l = System.currentTimeMillis();
                    if (System.currentTimeMillis() - l > 1750412822417L) {System.out.println(System.currentTimeMillis() - l+"");}
                    
                }
            });
        }
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 获取ctime时间戳
     */
    public long getCtime() {
        long l = System.currentTimeMillis();
        long timestamp = ctime;
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
        return timestamp;
    }

    /**
     * 检查是否绑定支付宝
     */
    public boolean isBindAli() {
        long l = System.currentTimeMillis();
        boolean result = bindAliFlag;
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
        return result;
    }

    /**
     * 带参数刷新用户信息
     */
    public void fetchUserInfoWithParam(String paramValue,
                                       Response.Listener<JSONObject> callback,
                                       Response.ErrorListener errorCallback) {
        long l = System.currentTimeMillis();
        if (userInfo == null) {
            errorCallback.onErrorResponse(new VolleyError(KeyedTextHelper.resolveText("")));
            if (System.currentTimeMillis() - l > 1750412822417L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(KeyedTextHelper.resolveText(""), paramValue);
        networkClient.postBatch(params, callback, errorCallback);
        if (System.currentTimeMillis() - l > 1750412822417L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 使用凭据登录
     */
    public void loginWithCredentials(Settings2 credentials,
                                     Response.Listener<UserInfo> successCallback,
                                     Response.ErrorListener errorCallback) {
        long l = System.currentTimeMillis();
        // Null credentials fail synchronously, and only when an error callback was given.
        if (credentials == null) {
            if (errorCallback != null) {
                errorCallback.onErrorResponse(new VolleyError(KeyedTextHelper.resolveText("")));
            }
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }

        Settings2.Attributes attributes = credentials.getAttributes();
        // Missing attributes are sent as empty strings; note that the value is passed before the
        // key in postReport.
        String argument1 = attributes != null ? attributes.getKey() : "";
        String argument2 = attributes != null ? attributes.getValue() : "";

        // On success the caller gets the parsed profile through handleRefreshResponse; on failure
        // the error is logged and then forwarded.
        networkClient.postReport(argument2, argument1, credentials.getSummary(),
                credentials.getCode(),
                response -> handleRefreshResponse(successCallback, response),
                error -> {
                    long l1 = System.currentTimeMillis();
                    AppLogger.error(KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText("") + error.getMessage());
                    if (errorCallback != null) {
                        errorCallback.onErrorResponse(error);
                    }
                    if (System.currentTimeMillis() - l1 > 1750412822418L) {System.out.println(System.currentTimeMillis() - l1+"");}
                    
                });
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 设置刷新时间
     */
    public void setRefreshTime(long refreshTime) {
        long l = System.currentTimeMillis();
        // Zero is ignored, so the stored refresh time can never be cleared through this method.
        if (refreshTime == 0) {
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }
        // Kept in memory for getRefreshTime and persisted so the constructor can restore it.
        this.refreshTime = refreshTime;
        MMKV mmkv = MmkvFactory.getMmkv(storeName);
        mmkv.encode(refreshTimeKey, this.refreshTime);
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 获取用户信息实体
     */
    public UserInfo getUserInfo() {
        long l = System.currentTimeMillis();
        // Null until a load succeeds or a cached profile is applied.
        UserInfo info = userInfo;
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
        return info;
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(Response.Listener<UserInfo> successCallback,
                                Response.ErrorListener errorCallback) {
        long l = System.currentTimeMillis();
        // Parses the reply for the caller only; the held profile, storage and queues are left
        // unchanged.
        networkClient.requestConfig(
                response -> {
                    long l1 = System.currentTimeMillis();
                    if (successCallback != null) {
                        successCallback.onResponse(JSON.parseObject(response.toString(), UserInfo.class));
                    }
                    if (System.currentTimeMillis() - l1 > 1750412822418L) {System.out.println(System.currentTimeMillis() - l1+"");}
                    
                },
                error -> {
                    long l1 = System.currentTimeMillis();
                    // The error is forwarded only when a success callback exists, and
                    // errorCallback must then be non-null.
                    if (successCallback != null) {
                        AppLogger.warn(KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText("") + error.getMessage());
                        errorCallback.onErrorResponse(error);
                    }
                    if (System.currentTimeMillis() - l1 > 1750412822418L) {System.out.println(System.currentTimeMillis() - l1+"");}
                    
                });
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 未绑定微信时提交绑定请求
     */
    public void bindAccount(String openId, String paramName, String paramValue1, String paramValue2) {
        long l = System.currentTimeMillis();
        // Skipped once the Weixin flag is set, either from a loaded profile or by an earlier bind
        // or login reply.
        if (bindWeixinFlag) {
            AppLogger.info(KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""));
            if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
            
            return;
        }
        // A successful reply is parsed and persisted by saveLoginResponse; a failure is only
        // logged, and the caller is not told.
        networkClient.postReport(openId, paramName, paramValue1, paramValue2,
                response -> saveLoginResponse(response),
                error -> {
                    long l1 = System.currentTimeMillis();
                    AppLogger.error(KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText("") + error.getMessage());
                    if (System.currentTimeMillis() - l1 > 1750412822418L) {System.out.println(System.currentTimeMillis() - l1+"");}
                    
                });
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
    }

    /**
     * 检查是否绑定微信
     */
    public boolean isBindWeixin() {
        long l = System.currentTimeMillis();
        // Reflects the last applied or restored profile, or a bind or login reply that set the
        // flag.
        boolean result = bindWeixinFlag;
        if (System.currentTimeMillis() - l > 1750412822418L) {System.out.println(System.currentTimeMillis() - l+"");}
        
        return result;
    }
}
