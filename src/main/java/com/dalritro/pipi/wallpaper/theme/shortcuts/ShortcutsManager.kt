/*
 * Queues app entries and pins them as launcher shortcuts one at a time. enqueueAll or
 * enqueueSingle replaces the queue and requests the first pin at once. The launcher confirms
 * through a pinShortcutAction broadcast to PinShortcutReceiver, which pins the next entry.
 * registerPinReceiver must run first, because it stores the weak context that every pin needs and
 * registers that receiver. A main-thread handler shows a toast if 1.5 seconds pass after
 * scheduling with no confirmation to cancel it.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct

import java.lang.ref.WeakReference
import java.util.Collections

import org.greenrobot.eventbus.EventBus

import unnamed.KeyedTextHelper
import unnamed.ShortcutsPinFinishEvent

object ShortcutsManager {
    /**
     * 固定快捷方式回调广播的 action
     */
    private val pinShortcutAction: String = KeyedTextHelper.resolveText("")
    /**
     * Any message triggers the toast whatever its what value. scheduleFlush posts one delayed
     * message and PinShortcutReceiver clears it, so the toast appears only when no confirmation
     * arrives within the delay.
     */
    private val handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                ShortcutsManager.notifyToastFromHandler(ShortcutsManager)
            }
        }
    /**
     * The head is pinned and removed first, so entries are pinned in list order.
     */
    private val pendingBeans: MutableList<AppInfoBean> = Collections.synchronizedList(ArrayList())
    /**
     * Held weakly so the manager does not keep the registering context alive; once it is cleared
     * or unregistered, pinNextShortcut returns false and the queue stops.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Lazy, so the filter and the receiver are each built once, and the same receiver instance is
     * passed to register and unregister.
     */
    private val receiverFilter: IntentFilter by lazy { IntentFilter(pinShortcutAction) }
    private val receiver: BroadcastReceiver by lazy { PinShortcutReceiver() }

    // 筛选已安装应用时比对的权限名
    var pendingTarget = KeyedTextHelper.resolveText("")

    /**
     * 入队所有待添加的应用信息
     * @param list 应用列表
     */
    fun enqueueAll(list: List<AppInfoBean>) {
        // Clearing first means a new batch discards any entries still waiting from an earlier one.
        pendingBeans.clear()
        pendingBeans.addAll(list)
        scheduleFlush()
    }

    /**
     * 规划处理项
     */
    private fun scheduleFlush() {
        // The first pin is requested immediately; the 1500 ms toast timer is restarted only when a
        // pin was actually requested.
        if (!pinNextShortcut()) {
            //没有
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            EventBus.getDefault().post(ShortcutsPinFinishEvent())
        } else {
            // Removing earlier messages first leaves a single pending timer, even if scheduleFlush
            // runs twice in quick succession.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(4096, 1500)
        }
    }

    /**
     * 添加单个应用信息到队列
     * @param bean 应用信息
     */
    fun enqueueSingle(bean: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(bean)
        scheduleFlush()
    }

    /**
     * 获取已安装的应用
     */
    fun loadInstalledApps(context: Context): List<AppInfoBean> {
        val list: ArrayList<AppInfoBean> = ArrayList()
        val pm = context.packageManager
        val packages = pm.getInstalledPackages(0)
        for (packageInfo in packages) {
            // System packages are skipped only when they have no launch intent, so preinstalled
            // apps with a launcher entry stay in the list.
            if ((packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 && pm.getLaunchIntentForPackage(
                    packageInfo.applicationInfo.packageName
                ) == null
            ) {
                continue
            }
            // Fetched again with GET_PERMISSIONS, because the entries from getInstalledPackages(0)
            // carry no requested permissions.
            val info = pm.getPackageInfo(
                packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS
            )
            var isPer = true
            // From API 26 on, every remaining app is kept. Below it, an app is kept only if one of
            // its requested permissions equals pendingTarget, so an app whose requestedPermissions
            // is null is dropped.
            if (Build.VERSION.SDK_INT < 26) {
                isPer = false
                if (info.requestedPermissions != null) {
                    for (per in info.requestedPermissions) {
                        if (pendingTarget == per) {
                            isPer = true
                        }
                    }
                }
            }
            if (isPer) {
                val label = pm.getApplicationLabel(packageInfo.applicationInfo).toString()
                val app_name =
                    packageInfo.applicationInfo.packageName
                val icon = packageInfo.applicationInfo
                    .loadIcon(pm)
                list.add(
                    AppInfoBean(
                        label = label,
                        packageName = app_name,
                        icon = icon
                    )
                )
            }
        }
        return list
    }

    /**
     * 注册PIN广播接收器
     * @param context 上下文
     */
    fun registerPinReceiver(context: Context) {
        // Stored before registering, so pins can start as soon as something is enqueued.
        contextRef = WeakReference(context)
        context.registerReceiver(receiver, receiverFilter)
    }

    /**
     * 卸载PIN广播接收器
     * @param context 上下文
     */
    fun unregisterPinReceiver(context: Context) {
        // unregisterReceiver throws if this receiver is not registered; clearing contextRef makes
        // later pinNextShortcut calls return false.
        context.unregisterReceiver(receiver)
        contextRef = null
    }


    /**
     * 固定下一项快捷方式
     * @return
     */
    fun pinNextShortcut(): Boolean {
        // Returns false both for an empty queue and for a missing context, so callers treat either
        // case as finished.
        val context = contextRef?.get() ?: return false
        if (pendingBeans.size > 0) {
            val bean = pendingBeans[0]
            // The entry is removed before pinning, so a declined or failed request is not retried.
            pendingBeans.removeAt(0)
            pinShortcut(context, bean)
            return true
        }
        return false
    }

    private fun pinShortcut(context: Context, bean: AppInfoBean) {
        // Used by both branches: on O and later it travels as an extra to ShortcutsTransitAct, and
        // below O it is the shortcut's direct target.
        val launchName = findLauncherActivity(context, bean.packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            // When pin requests are unsupported nothing is requested, yet pinNextShortcut still
            // returns true, so no confirmation broadcast follows.
            if (shortcutManager.isRequestPinShortcutSupported) {
                val intent = Intent(context, ShortcutsTransitAct::class.java)
                intent.action =
                    KeyedTextHelper.resolveText("")
                intent.addCategory(KeyedTextHelper.resolveText(""))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(
                    KeyedTextHelper.resolveText(""),
                    bean.packageName
                )
                intent.putExtra(
                    KeyedTextHelper.resolveText(""),
                    launchName
                )
                // The id joins themeId and package name, for example theme 7 and package a.b give
                // "7a.b", so one app gets a separate id per theme.
                val shortcutInfoBuilder: ShortcutInfo.Builder =
                    ShortcutInfo.Builder(context, bean.themeId.toString() + bean.packageName)
                        .setShortLabel(bean.label.toString())
                if (!RomUtils.isVivo()) {
                    // 非 vivo 机型指定空图标 Activity
                    shortcutInfoBuilder.setActivity(
                        ComponentName(
                            context,
                            NullIcon4ThemeAct::class.java
                        )
                    )
                }
                val shortcutInfo: ShortcutInfo =
                    shortcutInfoBuilder.setIcon(Icon.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                        .setIntent(intent)
                        .build()
                // 固化回调
                val pinnedShortcutCallbackIntent: Intent = Intent(pinShortcutAction)
                // Request code 1000 with FLAG_UPDATE_CURRENT gives one shared PendingIntent for
                // every request. The launcher sends it once the pin succeeds, and it reaches
                // PinShortcutReceiver through the registered filter.
                val successCallback: PendingIntent = PendingIntent.getBroadcast(
                    context,
                    1000,
                    pinnedShortcutCallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                shortcutManager.requestPinShortcut(
                    shortcutInfo,
                    successCallback.intentSender
                )
            }
        } else {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                val intent = Intent()
                intent.action =
                    KeyedTextHelper.resolveText("")
                intent.setClassName(
                    bean.packageName,
                    launchName
                )
                intent.addCategory(KeyedTextHelper.resolveText(""))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(
                    KeyedTextHelper.resolveText(""),
                    false
                )
                // Below O the label is padded with a space on each side, and the activity is
                // always NullIcon4ThemeAct, with no vivo check.
                val shortcutInfo: ShortcutInfoCompat =
                    ShortcutInfoCompat.Builder(context, bean.themeId.toString() + bean.packageName)
                        .setShortLabel(" " + bean.label.toString() + " ")
                        .setActivity(
                            ComponentName(
                                context,
                                NullIcon4ThemeAct::class.java
                            )
                        )
                        .setIcon(IconCompat.createWithBitmap(ConvertUtils.drawable2Bitmap(bean.icon)))
                        .setIntent(intent)
                        .build()
                val pinnedShortcutCallbackIntent: Intent = Intent(pinShortcutAction)
                val successCallback: PendingIntent = PendingIntent.getBroadcast(
                    context,
                    1000,
                    pinnedShortcutCallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                try {
                    ShortcutManagerCompat.requestPinShortcut(
                        context,
                        shortcutInfo,
                        successCallback.intentSender
                    )
                } catch (e: Exception) {
                    // 请求失败时忽略
                }
            }
        }
    }

    private fun showPendingToast() {
        val ctx = contextRef?.get()
        if (ctx != null) {
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }
    }

    /**
     * 查找应用的启动 Activity 类名
     * @param context
     * @param packageName
     * @return
     */
    @SuppressLint("WrongConstant")
    fun findLauncherActivity(context: Context, packageName: String): String {
        // If several activities in the package match, the last one listed wins; with no match or a
        // failed query, cls stays at its empty initial value.
        var cls = ""
        try {
            val intent: Intent = Intent()
            intent.action =
                KeyedTextHelper.resolveText("")
            intent.addCategory(KeyedTextHelper.resolveText(""))
            val pm = context.getPackageManager()
            for (info in pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)) {
                if (TextUtils.equals(info.activityInfo.packageName, packageName)) {
                    cls = info.activityInfo.name
                }
            }
        } catch (e: Exception) {
            // 查询失败时返回空字符串
        }
        return cls
    }

    /**
     * 处理handler通知toast消息
     * @param manager   管理器实例
     */
    private fun notifyToastFromHandler(manager: ShortcutsManager) {
            manager.showPendingToast()
        }

    /**
     * Exposed so PinShortcutReceiver can cancel the delayed toast once a pin is confirmed.
     */
    internal fun getHandler(): Handler {
        return handler
    }


}
