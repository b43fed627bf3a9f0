/*
 * Runs a text lock feature: it checks the overlay and accessibility permissions, makes sure the
 * chosen wallpaper file is on disk, then stores the wallpaper, an enabled flag and the chosen app
 * package names in shared preferences and binds TextLockService. setTextLock is the entry point,
 * and each step goes on only through the success callback of the step before it. After binding,
 * the service binder is held by a weak reference. Foreground package changes then call show on
 * that binder for locked packages, after a cooldown since recordBindTime, and hideView for all
 * other packages. The selected apps, cached wallpaper, binder reference and pending permission
 * callback live only in memory and are lost with the process, while the preference values survive
 * it.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.lxj.xpopup.XPopup
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AppStateManager
import unnamed.BitmapUtils
import unnamed.Callback3
import unnamed.DownloadListener
import unnamed.KeyedTextHelper
import unnamed.PageTagUtils
import unnamed.StringMatcher

/**
 * A singleton, so every field below is process-wide state shared by all callers.
 */
object TextLockManager {
    private val wallPaperJsonKey = KeyedTextHelper.decode("")
    private val textLockEnabledKey = KeyedTextHelper.decode("")
    /**
     * Called at the end of each successful openTextLockFunction and read back by isPromptShown.
     */
    private fun markPromptShown() {
        SPUtils.getInstance().put(promptShownKey, true)
    }

    fun setSelectedApps(apps: ArrayList<AppInfoBean>?) {
        selectedApps = apps
    }

    /**
     * Stores only the package names, as a JSON string array; a null or empty list is stored as
     * "[]".
     */
    fun saveLockedPackages(apps: ArrayList<AppInfoBean>?) {
        val pkgs = ArrayList<String>()
        apps?.forEach { pkgs.add(it.packageName) }
        SPUtils.getInstance().put(packageListKey, GsonUtils.toJson(pkgs))
    }

    /**
     * Returns silently when context or bean is null. The callback runs only after both permissions
     * hold and the wallpaper file exists, so it never runs if the dialog result is not 200 or the
     * download fails.
     */
    fun setTextLock(
        context: Activity?,
        bean: WallPaperBean?,
        setSuccessfulCallBack: () -> Unit = {}
    ) {
        if (context == null) return
        bean ?: return

        checkPermission(context) {
            Tag.log(KeyedTextHelper.decode(""))
            ensureWallpaperDownloaded(context, bean) {
                Tag.log(KeyedTextHelper.decode(""))
                openTextLockFunction(context, bean, setSuccessfulCallBack)
            }
        }
    }

    /**
     * Keeps the wallpaper both in memory and as JSON so getCachedWallPaper can restore it after a
     * restart. Binding is asynchronous, so the binder is only available once onServiceConnected
     * runs. The saved package list comes from setSelectedApps, so that must be called before this
     * method.
     */
    fun openTextLockFunction(
        activity: Activity,
        wallPaper: WallPaperBean,
        setSuccessfulCallBack: () -> Unit = {}
    ) {
        enableTextLock()
        cachedWallPaper = wallPaper
        val wallPaperJson = GsonUtils.toJson(wallPaper)
        SPUtils.getInstance().put(wallPaperJsonKey, wallPaperJson)
        bindLockService(activity)
        
        WallPaperModuleHelper.showSettingSuccessfulDialog(
            activity,
            SetSuccessScene.TEXT_LOCK,
            wallPaper,
            PageTagUtils.getPageTag(activity)
        )
        
        // 保存选择的应用
        saveSelectedApps()
        markPromptShown()
        setSuccessfulCallBack()
    }
    
    fun openTextLockPage(context: Context) {
        context.startActivity(Intent(KeyedTextHelper.decode("")))
    }


    /**
     * Skips the dialog when both permissions are already granted. Otherwise only a dialog result
     * of 200 continues the flow, and any other result ends it without a callback.
     */
    private fun checkPermission(activity: Activity, call: (Int) -> Unit) {
        if (canDrawOverlays() && isAccessibilityEnabled(activity)) {
            call(200)
            return
        }
        
        XPopup.Builder(activity)
            .asCustom(Permission4TextLockDialog(activity) { result ->
                if (result == 200) {
                    call(200)
                }
            })
            .show()
    }



    private fun saveSelectedApps() {
        saveLockedPackages(selectedApps)
    }

    /**
     * Does nothing until onServiceConnected has stored a binder, or after the weakly held binder
     * has been collected.
     */
    fun startLockService() {
        val binder = getBinder() ?: return
        binder.hideView()
    }

    fun isPromptShown(): Boolean = SPUtils.getInstance().getBoolean(promptShownKey, false)

    fun dismissPrompt() {
        SPUtils.getInstance().put(dismissedKey, true)
    }

    fun isPromptDismissed(): Boolean = SPUtils.getInstance().getBoolean(dismissedKey, false)

    fun enableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, true)
    }

    fun disableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, false)
    }

    /**
     * Rebinds only when the stored flag is already true, for example after a process restart, when
     * binderRef starts out null again.
     */
    fun resumeLockService(context: Context) {
        if (!isTextLockEnabled()) return
        enableTextLock()
        bindLockService(context)
    }

    fun isTextLockEnabled(): Boolean = SPUtils.getInstance().getBoolean(textLockEnabledKey, false)

    fun clearLockFlag() {
        SPUtils.getInstance().put(lockFlagKey, false)
    }

    fun setLockFlag() {
        SPUtils.getInstance().put(lockFlagKey, true)
    }

    /**
     * Lock path and URL are kept in BitmapUtils.spUtils, not in SPUtils.getInstance() like the
     * other values.
     */
    private fun saveLockPath(path: String) {
        BitmapUtils.spUtils.put(lockPathKey, path)
    }

    /**
     * Returns "" when nothing is stored, which canResetLock treats as not set.
     */
    fun getLockPath(): String {
        return BitmapUtils.spUtils.getString(lockPathKey, "")
    }

    /**
     * Parses the JSON array written by saveLockedPackages; before anything has been saved, it
     * parses the default value instead.
     */
    fun getLockedPackages(): List<String> {
        val list: List<String> = GsonUtils.fromJson<List<String>>(
            SPUtils.getInstance().getString(packageListKey, KeyedTextHelper.decode("")),
            GsonUtils.getListType(String::class.java)
        )
        return list
    }

    // Picks the text that belongs to the given page tag info
    fun mapPageTagInfo(pageInfo: String?): String {
        return if (pageInfo == PageTag.TEXT_LOCK_LIST_VIEW.info) {
            KeyedTextHelper.decode("")
        } else if (pageInfo == PageTag.VIDEO_COMMUNITY.info) {
            KeyedTextHelper.decode("")
        } else {
            KeyedTextHelper.decode("")
        }
    }
    
    fun getSelectedApps(): ArrayList<AppInfoBean>? {
        return selectedApps
    }

    private fun saveLockUrl(url: String) {
        BitmapUtils.spUtils.put(lockUrlKey, url)
    }

    fun getLockUrl(): String {
        return BitmapUtils.spUtils.getString(lockUrlKey, "")
    }

    /** A forgotten password can be reset once the secret question is set. */
    fun canResetLock(): Boolean = getLockPath().isNotEmpty()

    fun saveLockPathAndUrl(path: String, url: String) {
        saveLockPath(path)
        saveLockUrl(url)
    }

    /**
     * A locked package goes to refreshLockIfCooldown and any other package goes to
     * startLockService. Nothing happens while the enabled flag is false.
     */
    fun onForegroundPackageChanged(pkg: String) {
        if (!isTextLockEnabled()) return
        if (getLockedPackages().contains(pkg)) {
            refreshLockIfCooldown()
        } else {
            startLockService()
        }
    }

    /**
     * Three guards must pass: a wallpaper exists in memory or storage, more than cooldownMillis
     * have passed since recordBindTime, and a live binder is held. With the default 1000 ms, a
     * call 800 ms after recordBindTime returns early, while one at 1200 ms calls show.
     * lastBindTime starts at 0, so before any recordBindTime the cooldown counts as elapsed.
     */
    fun refreshLockIfCooldown() {
        if (getCachedWallPaper() == null) return
        if (!isBindCooldownElapsed()) return
        val binder = getBinder() ?: return
        binder.show()
    }

    /**
     * Restores the wallpaper from JSON on demand. It returns null when nothing is stored or
     * parsing throws, and caches a successful parse so later calls skip parsing.
     */
    fun getCachedWallPaper(): WallPaperBean? {
        var wallPaper = cachedWallPaper
        if (wallPaper == null) {
            val wallPaperJson = SPUtils.getInstance().getString(wallPaperJsonKey)
            if (!TextUtils.isEmpty(wallPaperJson)) {
                try {
                    wallPaper = GsonUtils.fromJson(wallPaperJson, WallPaperBean::class.java)
                } catch (_: Exception) {
                    return null
                }
                try {
                    cachedWallPaper = wallPaper
                } catch (_: Exception) {
                }
            }
        }
        return wallPaper
    }

    /**
     * Only one pending callback is kept, so a second call replaces the first and the first is
     * never answered. The caller gets 1 through grantPendingCallback or 0 through
     * failPendingCallback, and each of these clears the callback so it fires at most once.
     */
    fun openPermissionPage(context: Context, j: Callback3<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                j.call(1)
            }

            override fun onFailed() {
                j.call(0)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun grantPendingCallback() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    fun failPendingCallback() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    fun isLockFlagSet(): Boolean = SPUtils.getInstance().getBoolean(lockFlagKey, false)

    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    
    fun saveLockText(text: String) {
        SPUtils.getInstance().put(lockTextKey, text)
    }
    
    fun getLockText(): String {
        return SPUtils.getInstance().getString(lockTextKey, KeyedTextHelper.decode(""))
    }

    /**
     * The binder may be collected while the reference object remains, so this can return null even
     * after a bind.
     */
    private fun getBinder(): TextLockService.TextLockBinder? {
        return binderRef?.get()
    }

    fun recordBindTime() {
        lastBindTime = System.currentTimeMillis()
    }

    /**
     * The comparison is strict: exactly cooldownMillis after recordBindTime still counts as not
     * elapsed.
     */
    private fun isBindCooldownElapsed(): Boolean {
        return System.currentTimeMillis() - lastBindTime > cooldownMillis
    }

    fun setBindingRef(ref: WeakReference<TextLockService.TextLockBinder>?) {
        binderRef = ref
    }

    fun getBindingRef(): WeakReference<TextLockService.TextLockBinder>? {
        return binderRef
    }

    /**
     * When the secure setting is missing, enabled stays 0 and the method returns false. When it is
     * 1, the colon-separated service list is split and each entry is matched against
     * "package/canonical class name" of DecorateAccessibilityService. For example, "x/A:pkg/B"
     * gives the two entries "x/A" and "pkg/B".
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        val expectedService =
            "${context.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"

        var enabled = 0
        try {
            val appContext = context.applicationContext
            enabled = Settings.Secure.getInt(
                appContext.contentResolver,
                KeyedTextHelper.decode("")
            )
        } catch (_: Settings.SettingNotFoundException) {
        }

        val splitter = TextUtils.SimpleStringSplitter(':')
        if (enabled == 1) {
            val appContext = context.applicationContext
            val enabledServices = Settings.Secure.getString(
                appContext.contentResolver,
                KeyedTextHelper.decode("")
            )
            if (enabledServices != null) {
                splitter.setString(enabledServices)
                while (splitter.hasNext()) {
                    val componentName = splitter.next()
                    if (StringMatcher.matches(componentName, expectedService, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Before API 23, overlay permission is granted at install time, so it counts as granted.
     */
    fun canDrawOverlays(): Boolean {
        return Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Skips the download when the file already exists. Otherwise it shows a progress bar, and
     * after download it calls success only if the activity is not destroyed and the file now
     * exists. On failure it only removes the progress bar, so the flow stops.
     */
    private fun ensureWallpaperDownloaded(
        activity: Activity,
        url: WallPaperBean,
        success: (Int) -> Unit
    ) {
        val path: String = WallPaperModuleHelper.getWallpaperFilePath(activity, url)
        if (File(path).exists()) {
            success(200)
            return
        }
        AppStateManager.showProgressBar(KeyedTextHelper.decode(""), context = activity)
        DownloadHelper.download(activity, url, object : DownloadListener<WallPaperBean> {
            override fun onProgress(progress: Int, maxValue: Int) {}
            override fun onDownloadFailed() {
                AppStateManager.removeProgressBar(activity)
            }

            override fun onDownloadSuccess(t: WallPaperBean) {
                AppStateManager.removeProgressBar(activity)
                if (activity.isDestroyed) return
                val filePath = WallPaperModuleHelper.getWallpaperFilePath(activity, url)
                if (File(filePath).exists()) {
                    success(200)
                }
            }
        })
    }

    /**
     * Only onServiceConnected stores a binder; onServiceDisconnected just logs and leaves the old
     * weak reference in place.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(KeyedTextHelper.decode(""))
            val binder = service as TextLockService.TextLockBinder
            setBindingRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(KeyedTextHelper.decode(""))
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running, and each bind reuses the same
     * connection object.
     */
    private fun bindLockService(context: Context) {
        val intent = Intent(context, TextLockService::class.java)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }
    
    private var selectedApps: ArrayList<AppInfoBean>? = null
    private var binderRef: WeakReference<TextLockService.TextLockBinder>? = null
    private var lastBindTime = 0L
    /**
     * Used by isBindCooldownElapsed; setCooldownMillis never sets it below 1000.
     */
    private var cooldownMillis = 1000L
    private var cachedWallPaper: WallPaperBean? = null
    // Not read anywhere in this class
    private val spareKey = KeyedTextHelper.decode("")
    private val packageListKey = KeyedTextHelper.decode("")
    private val promptShownKey = KeyedTextHelper.decode("")
    private val dismissedKey = KeyedTextHelper.decode("")
    private val lockFlagKey = KeyedTextHelper.decode("")
    private val lockPathKey = KeyedTextHelper.decode("")
    private val lockUrlKey = KeyedTextHelper.decode("")
    private val lockTextKey = KeyedTextHelper.decode("")
    
    /**
     * Set by openPermissionPage and cleared when grantPendingCallback or failPendingCallback
     * resolves it.
     */
    private var permissionCallback: PermissionCallback? = null

    /**
     * Applies a 1000 ms floor: 500 becomes 1000, while 2500 stays 2500.
     */
    fun setCooldownMillis(cooldown: Long) {
        cooldownMillis = if (cooldown < 1000L) 1000L else cooldown
    }
}
