/*
 * Requests storage-type runtime permissions through the blankj PermissionUtils chain and handles
 * the result with caller-supplied granted and denied callbacks. A lazily created singleton loads
 * two prompt timestamps from a PrefsStore and owns a PermissionTipScheduler. The steps run in this
 * order: check current grants and run the granted callback at once, skip the request and show a
 * go-to-settings dialog if the settings timestamp is under a day old, then record a request time
 * and schedule a tip before requesting. Both result callbacks cancel the scheduled tip. The result
 * goes to one of the caller's callbacks, and a quick double denial also shows the settings dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

/**
 * 权限助手类
 * <p>
 * 管理应用权限申请、提示和状态管理的核心类
 * 采用单例模式
 */
public class PermissionHelper2
{

    // 日志标签，用于应用内日志输出
    private static final String TAG = KeyedTextHelper.resolveText("");

    // 时间常量，用于限制再次提示的间隔
    private static final int ONE_DAY_MILLIS = 60 * 60 * 24 * 1000; // 一天的毫秒数

    private static PermissionHelper2 instance; // 单例实例
    /**
     * Only saveRequestTime updates these fields in memory; both are seeded from the preference
     * store in the constructor.
     */
    private long lastPromptTime; // 上次提示时间（毫秒）
    private long lastSettingsPromptTime; // 上次跳转系统设置提示时间
    /**
     * This scheduler gets the tip before each request, and both result callbacks cancel it.
     */
    private PermissionTipScheduler permissionRecord; // 权限提示调度器

    /**
     * 私有构造函数，实现单例模式
     * 不允许外部直接创建实例，需通过getInstance()获取
     */
    private PermissionHelper2()
    {
        // The saved timestamps are loaded once, so values written to the store by other code are
        // not seen until the process restarts.
        PrefsStore prefs = new PrefsStore(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));
        lastPromptTime = prefs.getLong(KeyedTextHelper.resolveText(""));
        lastSettingsPromptTime = prefs.getLong(KeyedTextHelper.resolveText(""));
        permissionRecord = new PermissionTipScheduler();
    }

    /**
     * 获取PermissionHelper2的单例实例
     * <p>
     * 采用双重检查锁定模式确保线程安全
     *
     * @return PermissionHelper2的单例实例
     */
    public static PermissionHelper2 getInstance()
    {

        // The unsynchronized first check skips locking once the instance exists; the second check
        // inside the lock stops two threads from each creating one.
        if (instance == null)
        {
            synchronized (PermissionHelper2.class)
            {
                if (instance == null)
                {
                    instance = new PermissionHelper2();
                }
            }
        }
        return instance;
    }

    /**
     * 请求应用所需权限
     * <p>
     * 核心权限请求流程处理方法，包括：
     * 1. 检查是否已拥有所需权限
     * 2. 处理权限请求的回调结果
     * 3. 根据不同情况显示相应的权限提示
     * 4. 一天内已提示过时不再发起请求
     *
     * @param ctx          Activity上下文
     * @param tip          自定义权限提示信息
     * @param grantedTip   权限获取成功后的回调
     * @param deniedAction 权限拒绝后的回调
     */
    public void requestPermission(final Activity ctx, String tip, final Runnable grantedTip, final Runnable deniedAction)
    {

        // 1. 首先检查是否已经拥有所需权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ctx.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU)
        {
            // Android 13+ 的权限检查
            if (ContextCompat.checkSelfPermission(ctx, KeyedTextHelper.resolveText("")) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ctx, KeyedTextHelper.resolveText("")) == PackageManager.PERMISSION_GRANTED
                    || Environment.isExternalStorageManager())
            {
                // When a permission is already granted, the callback runs at once on the calling
                // thread, and no timestamp is saved and no tip is scheduled.
                grantedTip.run();
                return;
            }

        }
        else
        {
            // 旧版本系统的权限检查
            if (ContextCompat.checkSelfPermission(ctx, KeyedTextHelper.resolveText("")) == PackageManager.PERMISSION_GRANTED)
            {
                grantedTip.run();
                return;
            }
        }

        // An empty or null tip is replaced with a default text, which is used for both the
        // scheduled tip and any settings dialog.
        if (TextUtils.isEmpty(tip))
        {
            tip = KeyedTextHelper.resolveText("");
        }

        // 2. 一天内已提示过用户时，按拒绝处理并显示前往设置的提示
        if (lastSettingsPromptTime != 0 && System.currentTimeMillis() - lastSettingsPromptTime < ONE_DAY_MILLIS)
        {
            // ONE_DAY_MILLIS is 86,400,000, so a settings prompt recorded 2 hours ago (7,200,000
            // ms) skips the request. Here deniedAction runs before the dialog is shown.
            AppLogger.error(PermissionHelper2.TAG, KeyedTextHelper.resolveText(""));

            deniedAction.run();
            PermissionHelper2.showTipDialog(this, ctx, tip);
            return;
        }

        // 3. 如果没有所需权限，首先进行标记
        saveRequestTime(KeyedTextHelper.resolveText(""));
        // Scheduling happens before the request so the tip can appear while the system dialog is
        // pending; onGranted and onDenied cancel it.
        recordPrompt(tip);

        // 4. 记录请求开始时间，用于判断拒绝是否立即返回
        final long requestStart = System.currentTimeMillis();
        // Copied to a final local because the anonymous callbacks below can only capture
        // effectively final variables.
        final String finalTip = tip;

        // 5. 按系统版本选择要申请的权限
        String[] permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ctx.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU ?
                new String[]{
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText(""),
                } : PermissionConstants.getPermissions(KeyedTextHelper.resolveText(""));

        // The chain's request() call must come last, because it starts the request using the
        // rationale, callback and theme set before it.
        PermissionUtils.permission(permission).rationale(new PermissionUtils.OnRationaleListener()
        { // 需要说明理由时直接再次请求
         @Override
         public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest)
         {
             // Passing true continues the request straight away instead of showing an explanation
             // first.
             shouldRequest.again(true);
         }
     })
             .callback(new PermissionUtils.FullCallback()
             {

                 @Override
                 public void onGranted(List<String> permissionsGranted)
                 {
                     // The scheduled tip is cancelled before the callback runs, so it does not
                     // appear after the grant.
                     clearRecord();
                     grantedTip.run();
                 }

                 @Override
                 public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied)
                 {
                     clearRecord();

                     // Null-safe checks, so a missing list counts the same as an empty one.
                     boolean isDeniedForever = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                     boolean isDeniedNormal = permissionsDenied != null && permissionsDenied.size() > 0;

                     // 两类拒绝都有且请求在 500 ms 内就返回时，显示前往设置的提示
                     if (isDeniedForever && isDeniedNormal && System.currentTimeMillis() - requestStart < 500)
                     {
                         // A result that arrives very quickly with both lists non-empty is treated
                         // as the system not having shown its dialog. For example, 120 ms after
                         // requestStart the settings dialog appears, but at 800 ms it does not. In
                         // this path deniedAction runs after the dialog.
                         PermissionHelper2.showTipDialog(PermissionHelper2.this, ctx, finalTip);
                     }

                     deniedAction.run();
                 }

             })
             .theme(new PermissionUtils.ThemeCallback()
             {
                 @Override
                 public void onActivityCreate(Activity activity)
                 {
                     // Applies full screen to the activity PermissionUtils creates to host the
                     // request.
                     ScreenUtils.setFullScreen(activity);
                 }

             })
             .request();

    }

    /**
     * 显示权限提示对话框，引导用户到系统设置页面开启权限
     *
     * @param helper   助手实例
     * @param activity Activity上下文，用于启动设置活动
     * @param tip      提示文本，显示给用户的权限说明信息
     */
    public static void showTipDialog(PermissionHelper2 helper, Activity activity, String tip)
    {

        // Static entry point used from the anonymous callbacks; it only forwards to the instance
        // method.
        helper.displayTipDialog(activity, tip);
    }

    private void displayTipDialog(final Activity activity, String tip)
    {
        // The confirm action shows a toast and opens a settings intent whose data URI carries this
        // app's package name; the cancel action does nothing.
        new PermissionTipDialog(activity).show(KeyedTextHelper.resolveText(""), tip, new Runnable()
        {
            @Override
            public void run()
            {
                ToastUtils.showLong(KeyedTextHelper.resolveText(""));
                Intent intent = new Intent(KeyedTextHelper.resolveText(""));
                intent.setData(Uri.fromParts(KeyedTextHelper.resolveText(""), activity.getPackageName(), null));
                // NEW_TASK lets the start succeed even if the activity is no longer in the
                // foreground.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
            }
        });

    }

    /**
     * 清除权限记录
     * <p>
     * 取消对应的权限提示调度器
     */
    public void clearRecord()
    {

        permissionRecord.cancelTip();
    }

    /**
     * 读取指定键保存的时间戳
     *
     * @param permission 存储键
     * @return 保存的时间戳
     */
    public long getStoredTime(String permission)
    {

        // A new PrefsStore is built on every call; the key is the stored name passed in, and the
        // default for a missing key comes from PrefsStore.
        PrefsStore prefs = new PrefsStore(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));

        return prefs.getLong(permission);
    }

    /**
     * 记录权限提示
     * <p>
     * 将提示文本交给权限提示调度器
     *
     * @param tip 要记录的提示文本
     */
    public void recordPrompt(String tip)
    {

        permissionRecord.scheduleTip(tip);
    }

    /**
     * 保存权限请求时间
     * <p>
     * 记录权限请求的时间戳，用于控制提示频率
     *
     * @param permission 权限标识
     */
    public void saveRequestTime(String permission)
    {

        // 获取当前时间戳
        long now = System.currentTimeMillis();
        PrefsStore prefs = new PrefsStore(SdkManager.getApplication(), KeyedTextHelper.resolveText(""));
        // The time is always persisted, but the in-memory field changes only if the key matches
        // one of the two keys below; any other key is only stored.
        prefs.putLong(permission, now);

        if (KeyedTextHelper.resolveText("").equals(permission))
        {
            lastPromptTime = now;
        }
        else if (KeyedTextHelper.resolveText("").equals(permission))
        {
            lastSettingsPromptTime = now;
        }
    }

    /**
     * 更新对话框状态
     * <p>
     * 按系统版本向同步管理器提交状态码
     *
     * @param ctx 应用上下文
     */
    public void updateDialogState(Context ctx)
    {

        // Below API 23 (6.0), install-time permissions apply, so state code 1 is posted and
        // logged; otherwise code 2 is posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            // 6.0 以下系统
            AppLogger.error(PermissionHelper2.TAG, KeyedTextHelper.resolveText(""));
            SyncManager.getInstance().postStateCode(1);
        }
        else
        {

            SyncManager.getInstance().postStateCode(2);
        }
    }

}
