/*
 * Supplies the device OAID to the SDK through one shared instance. The instance keeps the value in
 * memory and in a PrefsStore across launches. getOaid answers from the cache when it can.
 * Otherwise it starts a first-time request through MiitHelper or OpenIdHelper; the choice depends
 * on the SDK config and the device maker. After a cache hit, one background refresh per instance
 * updates the stored value silently. The first real result is reported once as an event and then
 * marked as reported for good. The static requestStartTime holds back repeated first-time requests
 * while one is in progress.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAID管理器
 */
public class OaidManager {
    /**
     * Marked volatile so that double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile OaidManager instance;
    private String oaid;
    private PrefsStore store;
    /**
     * Stored, so the result event is sent at most once across all launches, not once per process.
     */
    private boolean reported;
    /**
     * Becomes true after a 500 error while the network is up. From then on, getOaid skips the
     * first-time request and posts state 4 right away.
     */
    private boolean fallbackUsed;
    /**
     * Kept in memory only, so each instance refreshes in the background at most once.
     */
    private boolean started = false;
    /*oaid获取开始时间*/
    public static long requestStartTime = -1;

    /**
     * Loads the cached id and both flags from the store, so a previous launch's results apply
     * right away.
     */
    public OaidManager(Context context) {
        store = new PrefsStore(context, KeyedTextHelper.resolveText(""));
        oaid = store.getString(KeyedTextHelper.resolveText(""));
        reported = store.getBoolean(KeyedTextHelper.resolveText(""), false);
        fallbackUsed = store.getBoolean(KeyedTextHelper.resolveText(""), false);
    }

    /**
     * 获取单例实例
     */
    public static OaidManager getInstance(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
        return instance;
    }

    /**
     * 获取OAID，如果缓存中存在则直接回调，否则发起异步请求
     */
    public void getOaid(Context context, Runnable callback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(oaid)) {
            AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + oaid);
            storeAndNotify(oaid, callback);
            fetchOaid(context);
        } else if (fallbackUsed) {
            AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
            SyncManager.getInstance().postStateCode(4);
            fetchOaid(context);
        } else {
            // A first-time request is already running. This call returns, its callback is never
            // queued, and so that callback never runs.
            if (requestStartTime != -1) {
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1750412822206L) {
                    System.out.println(l + "");
                }
                return;  // 避免重复发起
            }
            // elapsedRealtime is monotonic, so the time cost measured in reportResult is
            // unaffected by changes to the wall clock.
            requestStartTime = SystemClock.elapsedRealtime();
            loadOaid(context, false, callback);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
    }

    /**
     * Refreshes with fallbackMode true, so a new id is cached and stored but not reported, and no
     * callback runs.
     */
    private void fetchOaid(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (started) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1750412822206L) {
                System.out.println(l + "");
            }
            return;
        }
        started = true;
        loadOaid(context, true, null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
    }

    // 存储OAID并触发回调
    private void storeAndNotify(String oaid, Runnable callback) {
        long currentTimeMillis = System.currentTimeMillis();
        SdkManager.storeAndCache(oaid);  // 更新全局缓存
        if (callback != null) {
            callback.run();
        }
        store.putString(KeyedTextHelper.resolveText(""), oaid);  // 持久化
        SyncManager.getInstance().postStateCode(3);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
    }

    // 报告请求结果，并更新持久化标记
    private void reportResult(Context context, int code, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        long costTime = SystemClock.elapsedRealtime() - requestStartTime;
        AppLogger.warn(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText("") + costTime + KeyedTextHelper.resolveText("") + code + KeyedTextHelper.resolveText("") + message);
        requestStartTime = -1; // 重置状态
        if (reported) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1750412822206L) {
                System.out.println(l + "");
            }
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put(KeyedTextHelper.resolveText(""), costTime);
            params.put(KeyedTextHelper.resolveText(""), code == 200);
            if (code != 200) {
                String errorDetail;
                // Each listed failure code gets its own detail text; all other codes share the
                // default text. The message passed in is dropped on failure.
                switch (code) {
                    case 1008611:
                        errorDetail = KeyedTextHelper.resolveText("");
                        break;
                    case 1008612:
                        errorDetail = KeyedTextHelper.resolveText("");
                        break;
                    case 1008613:
                        errorDetail = KeyedTextHelper.resolveText("");
                        break;
                    case 1008615:
                        errorDetail = KeyedTextHelper.resolveText("");
                        break;
                    case 500:
                        errorDetail = KeyedTextHelper.resolveText("");
                        break;
                    default:
                        errorDetail = KeyedTextHelper.resolveText("");
                        break;
                }
                params.put(KeyedTextHelper.resolveText(""), errorDetail);
            } else {
                params.put(KeyedTextHelper.resolveText(""), message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the event, then stores the reported flag, so a crash between the two steps may
        // send the event again on the next launch.
        EventReporter7.getInstance().reportEvent(KeyedTextHelper.resolveText(""), params);
        store.putBoolean(KeyedTextHelper.resolveText(""), true);
        reported = true;

        // 返回500且满足条件时，记录降级标记
        if (code == 500 && DeviceInfo2.isNetworkConnected(context)) {
            fallbackUsed = true;
            store.putBoolean(KeyedTextHelper.resolveText(""), true);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
    }

    // 实际获取OAID的主逻辑
    private void loadOaid(Context context, boolean fallbackMode, Runnable callback) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoaderConfig config = SdkManager.getSdkConfig();
        if (isDisabled() || config == null || TextUtils.isEmpty(config.getAppKey())) {
            // 针对特定厂商设备特殊处理
            String manufacturer = Build.MANUFACTURER;
            // A null manufacturer becomes a resolved default, so the comparisons below never see
            // null.
            String brand = (manufacturer == null) ? KeyedTextHelper.resolveText("") : manufacturer.trim();
            // On these two brands no request is made. A first-time call reports 1008611 and posts
            // state 4, and its callback never runs.
            if (KeyedTextHelper.resolveText("").equalsIgnoreCase(brand) || KeyedTextHelper.resolveText("").equalsIgnoreCase(brand)) {
                if (!fallbackMode) {
                    reportResult(context, 1008611, "");
                    SyncManager.getInstance().postStateCode(4);
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1750412822206L) {
                    System.out.println(l + "");
                }
                return;
            }

            // 使用MiitHelper获取ID
            final Context ctx = context;
            final boolean isSync = fallbackMode;
            final Runnable cb = callback;

            new MiitHelper(new MiitHelper.MiitCallback() {
                @Override
                public void onIdReceived(@NonNull String id) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    // In fallback mode the id is only cached and stored. Otherwise it is reported
                    // as 200 and then handed to storeAndNotify with the caller's callback.
                    if (isSync) {
                        SdkManager.storeAndCache(id);
                        setOaid(OaidManager.this, id);
                        getStore(OaidManager.this).putString(KeyedTextHelper.resolveText(""), id);
                    } else {
                        report(OaidManager.this, ctx, 200, id);
                        notifyOaid(OaidManager.this, id, cb);
                    }
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1750412822205L) {
                        System.out.println(l1 + "");
                    }
                }

                @Override
                public void onError(int errorCode) {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    // Errors during a background refresh are ignored. A first-time failure is
                    // reported with its code and posts state 4.
                    if (!isSync) {
                        report(OaidManager.this, ctx, errorCode, "");
                        SyncManager.getInstance().postStateCode(4);
                    }
                    long l1 = System.currentTimeMillis() - currentTimeMillis1;
                    if (l1 > 1750412822205L) {
                        System.out.println(l1 + "");
                    }
                }
            }).requestId(context);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1750412822206L) {
                System.out.println(l + "");
            }
            return;
        }

        // 使用OpenIdHelper请求
        final Context ctx = context;
        final boolean isSync = fallbackMode;
        final Runnable cb = callback;
        // Runs the same callback logic as the MiitHelper branch, but requests the id with the app
        // key from the config.
        new OpenIdHelper(new OpenIdHelper.OpenIdCallback() {
            @Override
            public void onIdReceived(@NonNull String id) {
                long currentTimeMillis1 = System.currentTimeMillis();
                if (isSync) {
                    SdkManager.storeAndCache(id);
                    setOaid(OaidManager.this, id);
                    getStore(OaidManager.this).putString(KeyedTextHelper.resolveText(""), id);
                } else {
                    report(OaidManager.this, ctx, 200, id);
                    notifyOaid(OaidManager.this, id, cb);
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1750412822205L) {
                    System.out.println(l1 + "");
                }
            }

            @Override
            public void onError(int errorCode) {
                long currentTimeMillis1 = System.currentTimeMillis();
                if (!isSync) {
                    report(OaidManager.this, ctx, errorCode, "");
                    SyncManager.getInstance().postStateCode(4);
                }
                long l1 = System.currentTimeMillis() - currentTimeMillis1;
                if (l1 > 1750412822205L) {
                    System.out.println(l1 + "");
                }
            }
        }).fetchOpenId(context, config.getAppKey());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the instance's store; the success callbacks use it to save the new id.
     */
    public static PrefsStore getStore(OaidManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        PrefsStore prefsStore = manager.store;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
        return prefsStore;
    }

    private boolean isDisabled() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
        return false;
    }

    /**
     * Changes only the in-memory id and returns the same id it was given; persisting is left to
     * the caller.
     */
    public static String setOaid(OaidManager manager, String id) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.oaid = id;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
        return id;
    }

    /**
     * Passes on to storeAndNotify, so the cache update, callback, storage and state 3 happen in
     * that order.
     */
    public static void notifyOaid(OaidManager manager, String id, Runnable callback) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.storeAndNotify(id, callback);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
    }

    /**
     * Passes on to reportResult, which clears requestStartTime even when the event was already
     * reported.
     */
    public static void report(OaidManager manager, Context context, int code, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.reportResult(context, code, message);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1750412822206L) {
            System.out.println(l + "");
        }
    }

}
