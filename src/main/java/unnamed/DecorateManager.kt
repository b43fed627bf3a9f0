/*
 * Keeps the decorate feature's state in SPUtils preferences: a service-enabled flag, home and lock
 * screen flags, an opacity float, and the chosen WallPaperBean as JSON with an in-memory cache.
 * Saving a bean, or calling markIfEnable while a screen flag is set, binds DecorateService. The
 * connection keeps its binder only through a weak reference, so show and hide are skipped while no
 * binder is held. requestPermission holds one pending callback until grantPermissionRequest or
 * failPermissionRequest answers it.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

internal object DecorateManager {
    private val serviceEnabledKey = KeyedTextHelper.resolveText("")
    private val beanKey: String = KeyedTextHelper.resolveText("")
    private val lockScreenKey: String = KeyedTextHelper.resolveText("")
    private val homeScreenKey: String = KeyedTextHelper.resolveText("")
    
    /**
     * Stores the alpha float, not the percent; reads fall back to 0.5 when nothing was saved.
     */
    private val opacityKey: String = KeyedTextHelper.resolveText("")
    
    /**
     * 0.1f - 0.7f
     */
    val opacity: Float
        get() = SPUtils.getInstance()
            .getFloat(opacityKey, .5f)
    
    /**
     * Set by markIfEnable and saveWallPaper; onKeyChanged does nothing while it is false.
     */
    fun isServiceEnabled(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(serviceEnabledKey, false)
    }
    
    private fun markServiceEnabled() {
        SPUtils.getInstance()
            .put(serviceEnabledKey, true)
    }
    
    private fun markServiceDisabled() {
        SPUtils.getInstance()
            .put(serviceEnabledKey, false)
    }
    
    /**
     * Holds at most one pending request; a new requestPermission replaces the old one without
     * answering it.
     */
    private var permissionCallback: ErrorListener? = null
    private var cachedBean: WallPaperBean? = null
    
    
    /**
     * Reads an integer secure setting and, only when it equals 1, a colon-separated string
     * setting. Returns true if any entry equals packageName/canonicalName of
     * DecorateAccessibilityService, ignoring case.
     */
    internal fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val prefString = context.packageName + "/" +
                DecorateAccessibilityService::class.java.canonicalName
        // Stays 0 when the setting does not exist, which makes the result false.
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                KeyedTextHelper.resolveText("")
            )
        } catch (e: Settings.SettingNotFoundException) {
        
        }
        val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                KeyedTextHelper.resolveText("")
            )
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue)
                while (mStringColonSplitter.hasNext()) {
                    val accessibilityService = mStringColonSplitter.next()
                    if (accessibilityService.equals(prefString, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }
    
    
    /**
     * Does nothing unless the home or lock screen flag is set; then it records the service as
     * enabled and binds it.
     */
    fun markIfEnable(context: Context) {
        if (isHomeScreenEnabled() || isLockScreenEnabled()) {
            markServiceEnabled()
            bindService(context)
        }
    }
    
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.infoTag(
                KeyedTextHelper.resolveText(
                    ""
                )
            )
            // Held only weakly, so binder reads null once the object is collected and callers skip
            // it.
            val binder = service as DecorateService.DecorateBinder
            binderRef = WeakReference<DecorateService.DecorateBinder>(binder)
            
        }
        
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.infoTag(
                KeyedTextHelper.resolveText(
                    ""
                )
            )
        }
    }
    
    /**
     * BIND_AUTO_CREATE creates the service if needed; serviceConnection fills binderRef once it
     * connects.
     */
    private fun bindService(context: Context) {
        context.bindService(
            Intent(
                context,
                DecorateService::class
                    .java
            ),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }
    
    internal fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(KeyedTextHelper.resolveText("")))
    }
    
    var binderRef: WeakReference<DecorateService.DecorateBinder>? = null
    
    private val binder: DecorateService.DecorateBinder?
        get() = binderRef?.get()
    
    /**
     * Failure reports 0 and grant reports 1. The result comes back only through
     * failPermissionRequest or grantPermissionRequest.
     */
    fun requestPermission(context: Context, callback: Callback3<Int>) {
        val permissionCallback = object : ErrorListener {
            override fun onFailed() {
                callback.call(0)
            }
            
            override fun onGranted() {
                callback.call(1)
            }
        }
        this.permissionCallback = permissionCallback
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }
    
    /**
     * The callback is cleared after it is called, so each request is answered once; a call with
     * nothing pending does nothing.
     */
    fun failPermissionRequest() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }
    
    fun grantPermissionRequest() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }
    
    /**
     * Returns the cached bean, else parses the stored JSON. An absent or empty string gives null,
     * a parse error returns null without caching, and a successful parse is cached.
     */
    fun getWallPaperBean(): WallPaperBean? {
        var result = this.cachedBean
        if (result == null) {
            val json = SPUtils.getInstance()
                .getString(beanKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    result = GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (_: Exception) {
                    return null
                }
                try {
                    this.cachedBean = result
                } catch (_: Exception) {
                    return result
                }
            }
        }
        return result
        
    }
    
    internal fun isLockScreenEnabled(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(lockScreenKey, false)
    }
    
    internal fun setLockScreenEnabled(enabled: Boolean) {
        SPUtils.getInstance()
            .put(lockScreenKey, enabled)
    }
    
    internal fun isHomeScreenEnabled(): Boolean {
        return SPUtils.getInstance()
            .getBoolean(homeScreenKey, false)
    }
    
    fun setHomeScreenEnabled(enabled: Boolean) {
        SPUtils.getInstance()
            .put(homeScreenKey, enabled)
    }
    
    /**
     * homeTag refreshes only when the lock screen flag is set, and lockTag only when the home flag
     * is set. Any other key hides the decoration.
     */
    internal fun onKeyChanged(key: String) {
        if (isServiceEnabled()) {
            when (key) {
                homeTag -> {
                    if (isLockScreenEnabled()) {
                        refreshIfNeeded()
                    }
                    
                }
                
                lockTag -> {
                    if (isHomeScreenEnabled()) {
                        refreshIfNeeded()
                    }
                }
                
                else -> {
                    resetDecorate()
                }
            }
        }
    }
    
    private fun resetDecorate() {
        hideDecorate()
    }
    
    fun hideDecorate() {
        binder?.hide()
    }
    
    private val homeTag = KeyedTextHelper.resolveText("")
    private val lockTag = KeyedTextHelper.resolveText("")
    
    private fun refreshIfNeeded() {
        refreshWallpaper()
    }
    
    /**
     * Shows only when a bean is cached or stored and a binder is held.
     */
    fun refreshWallpaper() {
        if (getWallPaperBean() != null) {
            binder?.show()
        }
    }

    /**
     * The bean is cached before binding, so getWallPaperBean returns it without reading
     * preferences again.
     */
    fun saveWallPaper(context: Context, bean: WallPaperBean) {
        markServiceEnabled()
        this.cachedBean = bean
        val s = GsonUtils.toJson(bean)
        SPUtils.getInstance()
            .put(
                beanKey, s
            )
        bindService(context)
    }
    
    private var opacityPercent = 50
    /**
     * Maps 0–100 to a 0.1–0.7 alpha: 0 gives 0.1, 50 gives 0.4 and 100 gives 0.7. Values outside
     * that range are not clamped.
     */
    fun setOpacityPercent(percent: Int) {
        opacityPercent = percent
        SPUtils.getInstance()
            .put(
                opacityKey, (
                        percent.toFloat()
                                / 100 * .6f + .1f
                        )
            )
    }
    
    /**
     * Returns the in-memory value, which starts at 50 in each process and is never read back from
     * the stored float.
     */
    fun getOpacityPercent(): Int {
        return opacityPercent
    }
    
    interface ErrorListener {
        fun onFailed()
        fun onGranted()
    }
    
}
