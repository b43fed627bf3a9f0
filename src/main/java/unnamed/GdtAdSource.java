/*
 * Ad source that configures and starts the GDT ad SDK, guarding startup with an atomic flag. The
 * first load call claims the flag, resolves appId, applies global settings and starts the SDK.
 * Calls that arrive while startup runs are queued instead. dispatchResult clears the flag and
 * reports one result to the direct listener and to every queued listener. init is load without a
 * listener, and showAd also requests missing runtime permissions.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtAdSource extends AdRequest2 {

    // SDK 是否正在初始化
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    // 广点通 AppId
    private String appId;
    /**
     * Listeners from calls made while a startup is in flight, guarded by their own monitor. Being
     * a set, the same listener added twice is notified once. dispatchResult drains and clears it.
     */
    private final Set<AdLoadCallback> pendingListeners = new HashSet<>();

    /**
     * Gives the anonymous start listener the current appId; this is null until load has resolved
     * it.
     */
    public static String readAppId(GdtAdSource source) {
        return source.appId;
    }

    /**
     * 获取 AppId
     */
    @Override
    public String getAppId() {
        return StringDecoder.decode("");
    }

    /**
     * 获取 SDK 名称
     */
    @Override
    public String getSessionId() {
        return StringDecoder.decode("");
    }

    /**
     * 获取广告源版本
     */
    @Override
    public int getSourceVersion() {
        return 30931;
    }

    /**
     * 校验 code 正确与否
     */
    @Override
    public boolean isSuccessCode(int code) {
        // 成功的code
        return code == 6;
    }

    /**
     * 校验 code 重试与否
     */
    @Override
    public boolean isRetryableCode(int code) {
        // 需要重试的code
        return code == 6 || code == 12;
    }

    /**
     * 获取状态信息
     */
    public String getStatusInfo() {
        // Returns null before the first load has set appId.
        Logger.info(null, getAppId() + StringDecoder.decode("") + appId);
        return appId;
    }

    /**
     * 初始化 SDK
     */
    @Override
    public void init(Context context, AdLoaderConfig loaderConfig) {
        Logger.debug(null, StringDecoder.decode(""));
        // With a null listener, the result only reaches listeners queued meanwhile.
        load(context, loaderConfig, null);
    }

    /**
     * 为 Activity 做准备，并请求运行时权限
     */
    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);
        // Runtime permission checks exist only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions(activity);
        }
    }

    /**
     * load lets only one startup run at a time. The flag stays true until dispatchResult resets
     * it, so a load after a finished attempt, successful or not, starts the SDK again.
     */
    @Override
    public void load(Context context, AdLoaderConfig loaderConfig, AdLoadCallback listener) {
        // 重复初始化
        if (!initializing.compareAndSet(false, true)) {
            // Reached only while another load holds the flag. A call with a null listener is
            // simply dropped.
            if (listener != null) {
                // 已初始化成功
                if (isInitialized()) {
                    // Answered at once when isInitialized() is true; otherwise the listener waits
                    // for the running attempt.
                    listener.onComplete(true, null);
                    Logger.debug(null, StringDecoder.decode(""));
                }
                // 放入队列
                else {
                    synchronized (pendingListeners) {
                        pendingListeners.add(listener);
                    }
                    Logger.debug(null, StringDecoder.decode(""));
                }
            }
            return;
        }
        // 获取 AppId
        String appIdKey = StringDecoder.decode("");
        // The app key takes priority. The first configured value under appIdKey is the fallback,
        // and any further values are ignored.
        appId = loaderConfig.getAppKey();

        if (TextUtils.isEmpty(appId)) {
            List<String> appIdValues = loaderConfig.getConfigValues(appIdKey);
            if (appIdValues != null && appIdValues.size() > 0) {
                appId = appIdValues.get(0);
            }
        }

        // Check AppId
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode("");
            Logger.error(null, StringDecoder.decode(""));
            // Goes through dispatchResult so the flag is released and a later load can retry.
            dispatchResult(false, StringDecoder.decode(""), listener);
            return;
        }
        // 转化优化相关设置
        Map<String, Boolean> setting = new HashMap<>();
        setting.put(StringDecoder.decode(""), false);
        // Global settings are applied before initWithoutStart and start below.
        GlobalSetting.setConvOptimizeInfo(setting);
        // 隐私告知相关设置
        Map<String, Boolean> agreePrivateInfo = new HashMap<>();
        agreePrivateInfo.put(StringDecoder.decode(""), false);
        agreePrivateInfo.put(StringDecoder.decode(""), false);
        // Two more privacy entries are added only when the debug switch is on.
        if (AdSwitch.isDebugEnabled()) {
            agreePrivateInfo.put(StringDecoder.decode(""), false);
            agreePrivateInfo.put(StringDecoder.decode(""), false);
        }
        if (AdSwitch.isConfigEnabled()) Logger.info(null, StringDecoder.decode("") + agreePrivateInfo.toString());
        GlobalSetting.setAgreeReadPrivacyInfo(agreePrivateInfo);
        // 关闭安装应用列表获取
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // 开启多进程支持
        MultiProcessFlag.setMultiProcess(true);
        // 初始化 SDK
        GDTAdSdk.initWithoutStart(context, appId);
        // SDK 就绪回调
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                // The null check covers a missing main looper, in which case this counts as off
                // the main thread.
                boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                // 触发初始化完成回调
                Logger.info(null,
                        getAppId() + StringDecoder.decode("")
                                + readAppId(GdtAdSource.this) + StringDecoder.decode("") + isMainThread);
                // Dispatch
                Runnable dispatcher = () -> notifySuccess(listener);
                // On the main thread the result is delivered inline; otherwise it is handed to
                // BackgroundExecutor.
                if (isMainThread) {
                    dispatcher.run();
                } else {
                    BackgroundExecutor.execute(dispatcher);
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                // 触发初始化完成回调
                String error = getAppId() + StringDecoder.decode("")
                        + readAppId(GdtAdSource.this) + StringDecoder.decode("") +
                        isMainThread;
                // The same text becomes the failure message passed to every listener.
                Logger.error(null, error);
                // Dispatch
                Runnable dispatcher = () -> notifyFailure(error, listener);
                if (isMainThread) {
                    dispatcher.run();
                } else {
                    BackgroundExecutor.execute(dispatcher);
                }
            }

            private void notifyFailure(String message, AdLoadCallback listener) {
                dispatchResult(false, message, listener);
            }

            private void notifySuccess(AdLoadCallback listener) {
                // onLoadSuccess runs before any listener hears of success.
                onLoadSuccess();
                dispatchResult(true, null, listener);
            }
        });
    }

    @Override
    public void setDebugMode(boolean isAgree) {
        // Despite the method name, this only forwards the flag to setAgreePrivacyStrategy and
        // changes no state in this class.
        GlobalSetting.setAgreePrivacyStrategy(isAgree);
        Logger.warn(null, getAppId() + StringDecoder.decode("") + isAgree);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRuntimePermissions(Activity activity) {
        // Gathers each of the three permissions not yet granted and requests them in one call.
        // Nothing is requested when all are held. The activity's permission result arrives with
        // request code 1024.
        List<String> permissions = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decode("")) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }
        if (permissions.size() > 0) {
            String[] deniedPermissions = new String[permissions.size()];
            permissions.toArray(deniedPermissions);
            activity.requestPermissions(deniedPermissions, 1024);
        }
    }

    private void dispatchResult(boolean success, String message, AdLoadCallback listener) {
        // Assigned and used only inside the config-enabled branch.
        final boolean isMainThread;
        if (AdSwitch.isConfigEnabled()) {
            isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
            Logger.info(null, getAppId() + StringDecoder.decode("") + appId + StringDecoder.decode("") + isMainThread);
        }
        // 触发初始化完成回调
        {
            // The flag is cleared before callbacks run. A listener that calls load again therefore
            // starts a new attempt rather than being queued behind a finished one.
            initializing.set(false);
            if (listener != null) listener.onComplete(success, message);
            // Pending listeners get the same success flag and message as the direct listener. A
            // listener queued after the clear waits for the next attempt.
            synchronized (pendingListeners) {
                if (pendingListeners.size() > 0) {
                    for (AdLoadCallback pendingListener : pendingListeners) {
                        pendingListener.onComplete(success, message);
                    }
                    pendingListeners.clear();
                }
            }
        }
    }
}
