/*
 * Collects the wallpaper detail flow's shared helpers in one singleton. These are path builders
 * for downloaded, cached and user-made files under the app's external directories, counters and
 * switches kept in SharedPreferences through SPUtils, the VIP and payment gate, and the calls that
 * apply a live, static or desktop wallpaper. A set usually goes through setWallpaper, or through
 * downloadWallpaper, which downloads first. setWallpaper saves the bean as JSON, then either asks
 * the running VideoWallpaperService for the next item or opens the system live-wallpaper chooser.
 * After a successful set, callers use callBySetSuccessful, which updates counters, reports to the
 * server and shows a success dialog whose close posts EventBus events. The shared state is the
 * detain flag, a weak popup reference and a pending path, all plain fields with no
 * synchronization.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog.StaticWallpaperType
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdCallback
import unnamed.AdListener2
import unnamed.AdSlot2
import unnamed.AdState2
import unnamed.ApiRequestSender
import unnamed.AppLifecycleTracker
import unnamed.AppStateManager
import unnamed.CommonCallback
import unnamed.DownloadListener
import unnamed.EventPayload
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.LiveWallpaperEvent
import unnamed.PayCallback
import unnamed.PopCountStore
import unnamed.PreviewArgs
import unnamed.RecommendClickCallback
import unnamed.VideoWallpaperEvent
import unnamed.WallpaperChangedEvent
import unnamed.WallpaperTypeMapper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference

object WallPaperModuleHelper {

    /**
     * Preference key read by isVipFree and written by setVipFree; when nothing is stored,
     * isVipFree returns false.
     */
    private const val KEY_MUTE = "wallpaper_mute"
    /**
     * Shared flag, written by setDetain and by setWallpaperDetained just before setWallpaper runs,
     * and read back by other code through isDetain; it keeps its value until the next write.
     */
    private var detain = false
    /**
     * A weak reference keeps this singleton from holding the popup, and the activity it belongs
     * to, in memory; after collection getPopupRef can return a reference whose get() is null.
     */
    private var popupRef: WeakReference<BasePopupView>? = null
    /**
     * Starts empty and is only stored and returned here; no method in this object reads it for a
     * path operation.
     */
    private var pendingPath = ""

    // ==================== 弹窗引用管理 ====================

    fun setPopupRef(ref: WeakReference<BasePopupView>?) { popupRef = ref }
    fun getPopupRef() = popupRef

    fun setDetain(value: Boolean) { detain = value }
    fun isDetain(): Boolean = detain

    fun setPendingPath(path: String) { pendingPath = path }
    fun getPendingPath(): String = pendingPath

    /** The video live wallpaper plays without sound. */
    fun isVipFree(): Boolean = SPUtils.getInstance().getBoolean(KEY_MUTE, false)

    /**
     * Writes under the same KEY_MUTE key that isVipFree reads, so the two stay paired.
     */
    fun setVipFree(mute: Boolean) {
        SPUtils.getInstance().put(KEY_MUTE, mute)
    }

    /** Free sets are left on the counter that [decrementFreeCount] counts down. */
    fun hasRemainingCount(): Boolean = SPUtils.getInstance().getInt(KeyedTextHelper.resolveText(""), 1) > 0

    /** Sets a static wallpaper: downloads it when needed, then asks for the home screen, the lock screen or both. */
    fun applyLiveWallpaper(activity: Activity, bean: WallPaperBean) {
        // If the file is already at the path that getWallpaperFilePath computes, the download step
        // is skipped and the screen-choice dialog opens at once.
        if (File(getWallpaperFilePath(activity, bean)).exists()) {
            showSetupStaticWallpaperDialog(activity, bean)
        } else {
            // The dialog is given the bean that DownloadHelper returns rather than the one passed
            // in.
            DownloadHelper.download(activity, bean, object : DownloadListener<WallPaperBean> {
                override fun onSuccess(data: WallPaperBean) {
                    // The download finishes asynchronously, so the activity may already be
                    // destroyed; showing an XPopup on it then is skipped.
                    if (!activity.isDestroyed) showSetupStaticWallpaperDialog(activity, data)
                }

                override fun onError() {
                    // On a failed download the user only sees a toast; nothing is retried and no
                    // dialog opens.
                    ToastUtils.showShort(R.string.detail_download_failed)
                }
            })
        }
    }

    // ==================== 路径构造方法 ====================

    private fun getFilesDirPath(context: Context): String =
        "${context.getExternalFilesDir(KeyedTextHelper.resolveText(""))?.absolutePath}"

    /**
     * Cache directory plus one resolved subfolder; if externalCacheDir is null, the Kotlin
     * template renders the text "null", so the result is never a null String.
     */
    fun getExternalCachePath(context: Context): String =
        "${context.externalCacheDir?.absolutePath}${File.separator}${KeyedTextHelper.resolveText("")}"

    /**
     * Same shape as getFilesDirPath: the absolute path of an external files subdirectory chosen by
     * a resolved name.
     */
    private fun getExternalFilesPath(context: Context): String =
        "${context.getExternalFilesDir(KeyedTextHelper.resolveText(""))?.absolutePath}"

    /**
     * Root used for every branch of getWallpaperFilePath, so all three kinds of wallpaper file are
     * stored in the same directory.
     */
    private fun getExternalFilesRootOf(context: Context): String =
        "${context.getExternalFilesDir(KeyedTextHelper.resolveText(""))?.absolutePath}"

    /**
     * Cache subfolder, then the video's videoId followed by a resolved suffix, e.g. videoId 42
     * gives "<cache>/<sub>/42<suffix>".
     */
    fun getVideoCachePath(context: Context, videoCommunityBean: VideoCommunityBean): String =
        "${context.externalCacheDir?.absolutePath}${File.separator}${KeyedTextHelper.resolveText(
            ""
        )}" +
                "${File.separator}${videoCommunityBean.videoId}${KeyedTextHelper.resolveText("")}"

    /**
     * Three cases: a user-made wallpaper uses userMakeWallpaperId alone with no suffix, while make
     * and ordinary beans both use id plus a resolved suffix. For example, userMakeWallpaperId
     * "abc" gives "<root>/abc". applyLiveWallpaper and cacheWallpaperBean's fallback both depend
     * on this path.
     */
    fun getWallpaperFilePath(context: Context, wallPaperBean: WallPaperBean): String {
        return if (wallPaperBean.userMakeWallpaper) {
            "${getExternalFilesRootOf(context)}${File.separator}${wallPaperBean.userMakeWallpaperId}"
        } else if (wallPaperBean.make) {
            "${getExternalFilesRootOf(context)}${File.separator}${wallPaperBean.id}${KeyedTextHelper.resolveText(
                ""
            )}"
        } else {
            "${getExternalFilesRootOf(context)}${File.separator}${wallPaperBean.id}${KeyedTextHelper.resolveText(
                ""
            )}"
        }
    }

    /**
     * Same file name pattern as the non-user-made branches of getWallpaperFilePath, but placed
     * under getExternalCachePath.
     */
    fun getWallpaperCachePath(context: Context, wallPaperBean: WallPaperBean): String = "${
        getExternalCachePath(context)
    }${File.separator}${wallPaperBean.id}${KeyedTextHelper.resolveText("")}"

    /**
     * The extension is given without a leading dot.
     */
    fun buildWallpaperFilePath(context: Context, wallPaperBean: WallPaperBean, extension: String): String {
        // Make beans get an extra resolved segment after the id, and the extension is appended
        // directly with no dot added.
        if (wallPaperBean.make) {
            return "${getFilesDirPath(context)}${File.separator}${wallPaperBean.id}${KeyedTextHelper.resolveText(
                ""
            )}$extension"
        }
        // Ordinary beans get "id.extension", e.g. id 7 and "mp4" give "<files>/7.mp4".
        return "${getFilesDirPath(context)}${File.separator}${wallPaperBean.id}.$extension"
    }

    /**
     * Based on the cached application instance rather than a passed Context; if that instance or
     * its cache dir is null, the prefix renders as "null". The result ends in a separator, so
     * callers append file names directly.
     */
    fun getAppCacheRootPath(): String =
        "${MainApplication.getCachedInstance()?.applicationContext?.externalCacheDir?.absolutePath}${
            File.separator
        }${KeyedTextHelper.resolveText("")}" +
                "${File.separator}"

    /**
     * Same construction as getAppCacheRootPath; the subfolder is whichever name resolveText
     * returns here, and the path ends with a separator.
     */
    fun getAppCachePath(): String = "${
        MainApplication.getCachedInstance()?.applicationContext?.externalCacheDir?.absolutePath
    }${File.separator}${KeyedTextHelper.resolveText("")}${
        File.separator
    }"

    /**
     * Built like getAppCachePath: application cache dir, a resolved subfolder and a trailing
     * separator.
     */
    fun getAppCacheChildPath(): String = "${
        MainApplication.getCachedInstance()?.applicationContext?.externalCacheDir?.absolutePath
    }${File.separator}${KeyedTextHelper.resolveText("")}${
        File.separator
    }"

    /**
     * Built like getAppCachePath: application cache dir, a resolved subfolder and a trailing
     * separator.
     */
    fun getAppCacheMediaPath(): String = "${
        MainApplication.getCachedInstance()?.applicationContext?.externalCacheDir?.absolutePath
    }${File.separator}${KeyedTextHelper.resolveText("")}${
        File.separator
    }"

    /**
     * Built like getAppCachePath: application cache dir, a resolved subfolder and a trailing
     * separator.
     */
    fun getAppTempCachePath(): String = "${
        MainApplication.getCachedInstance()?.applicationContext?.externalCacheDir?.absolutePath
    }${File.separator}${KeyedTextHelper.resolveText("")}${
        File.separator
    }"

    /**
     * Two resolved segments deep under the cache dir of the given Context, with no trailing
     * separator, so callers add one before a file name.
     */
    fun getCacheSubPath(context: Context): String =
        "${context.externalCacheDir?.absolutePath}${File.separator}${KeyedTextHelper.resolveText("")}" +
                "${File.separator}${KeyedTextHelper.resolveText("")}"

    /**
     * Same two-segment construction as getCacheSubPath, taken from the given Context's cache dir.
     */
    fun getCacheChildPath(context: Context): String =
        "${context.externalCacheDir?.absolutePath}${File.separator}${KeyedTextHelper.resolveText("")}" +
                "${File.separator}${KeyedTextHelper.resolveText("")}"

    /**
     * Each call adds a millisecond timestamp, so saving the same QR bean twice gives two names,
     * e.g. id 5 at 1700 gives "<sub>/5_1700.png".
     */
    fun buildQrCodeCachePath(context: Context, qrCodeWpBean: QRCodeWpBean, extension: String): String {
        val ts = System.currentTimeMillis()
        return "${getCacheSubPath(context)}${File.separator}${qrCodeWpBean.id}_${ts}.$extension"
    }

    /**
     * Same id_timestamp.extension naming as buildQrCodeCachePath, but under external files instead
     * of cache, so the file is not in the cache directory.
     */
    fun buildQrCodeFilePath(context: Context, qrCodeWpBean: QRCodeWpBean, extension: String): String {
        val ts = System.currentTimeMillis()
        return "${getExternalFilesPath(context)}${File.separator}${qrCodeWpBean.id}_${ts}.$extension"
    }

    /**
     * subDir is placed directly after a resolved segment with no separator between them, and
     * fileName is wrapped in resolved prefix and suffix text; callers choose subDir knowing this
     * layout.
     */
    fun buildCachePath(context: Context, subDir: String, fileName: String): String =
        "${context.externalCacheDir?.absolutePath}${File.separator}${
            KeyedTextHelper.resolveText(
                ""
            )
        }${File.separator}${KeyedTextHelper.resolveText("")}" +
                "$subDir${File.separator}${KeyedTextHelper.resolveText("")}$fileName${KeyedTextHelper.resolveText("")}"

    // ==================== KEY 构造方法 ====================

    private fun getTypeKey(type: WallpaperEnumType): String =
        "${KeyedTextHelper.resolveText("")}${type.typeName}"

    // ==================== 计数方法 ====================

    fun incrementPlayCount() {
        // Read-modify-write with default 0; two calls that run at the same time can both read the
        // same old value.
        val current = SPUtils.getInstance().getInt(KeyedTextHelper.resolveText(""), 0) + 1
        SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), current)
    }

    /**
     * 递增指定类型的壁纸计数，非 AllWallpaper 类型同时叠加 AllWallpaper 计数。
     */
    private fun incrementTypeCounter(wallpaperType: Int) {
        // The scene code is mapped to a WallpaperEnumType, and each type's count is stored under a
        // key built from its typeName.
        val convertedType = WallpaperTypeMapper.getWallpaperType(wallpaperType)

        // The type's count goes up before the total, so getTypeCount(type) already includes this
        // set when postSetSuccessEvent runs later.
        val typeCount = getTypeCount(convertedType) + 1
        SPUtils.getInstance().put(getTypeKey(convertedType), typeCount)

        val allType = WallpaperEnumType.AllWallpaper
        // AllWallpaper serves as a running total: setting a video wallpaper raises Video from 0 to
        // 1 and All from 4 to 5, while a scene that maps to AllWallpaper raises it only once.
        if (convertedType != allType) {
            val allWallpaperCount = getTypeCount(allType) + 1
            SPUtils.getInstance().put(getTypeKey(allType), allWallpaperCount)
        }
    }

    /**
     * Adds any amount, including a negative one that lowers the total, and logs the previous
     * value, the delta and the new value before saving.
     */
    fun addPlayCount(count: Int) {
        val previous = SPUtils.getInstance().getInt(KeyedTextHelper.resolveText(""), 0)
        val newCount = previous + count
        Tag.log("${KeyedTextHelper.resolveText("")}$previous${KeyedTextHelper.resolveText("")}$count${KeyedTextHelper.resolveText("")}$newCount")
        SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), newCount)
    }

    /**
     * Returns 0 until something has been stored under the resolved key.
     */
    fun getSavedCount(): Int = SPUtils.getInstance().getInt(KeyedTextHelper.resolveText(""), 0)

    /**
     * 读取指定类型的壁纸设置计数。
     */
    fun getTypeCount(type: WallpaperEnumType): Int =
        SPUtils.getInstance().getInt(getTypeKey(type), 0)

    /**
     * 计数大于 0 时递减 1。
     */
    fun decrementFreeCount() {
        // First-day users never use up free sets.
        if (AppStateManager.isFirstDayUser()) {
            return
        }
        // Default 1 when unset, so a fresh install gets one free set before the counter matters.
        val currentCount = SPUtils.getInstance().getInt(KeyedTextHelper.resolveText(""), 1)
        // The floor is 0: 1 becomes 0, and after that further calls leave it at 0 rather than
        // going negative.
        if (currentCount > 0) {
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), currentCount - 1)
        }
    }

    /**
     * Only the touch-wallpaper scene is free; every other SetSuccessScene uses one from the free
     * counter.
     */
    private fun decrementForScene(scene: SetSuccessScene) {
        when (scene) {
            SetSuccessScene.TOUCH_WALLPAPER -> {}
            else -> decrementFreeCount()
        }
    }

    /**
     * Defaults to true, so the guide stays on until setGuideEnabled(false) is called.
     */
    fun isGuideEnabled(): Boolean =
        SPUtils.getInstance().getBoolean(KeyedTextHelper.resolveText(""), true)

    fun setGuideEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), enabled)
    }

    /**
     * A stored value wins; with nothing stored, the default is 1 (on) when single pay is enabled
     * and 0 (off) otherwise.
     */
    fun isConfigSwitchOn(): Boolean {
        val defaultValue = if (AppStateManager.isSinglePayEnabled()) {
            1
        } else {
            AppStateManager.isVipGuideEnabled()
            0
        }
        // Any nonzero stored int counts as on; for example, a stored 2 gives true.
        return SPUtils.getInstance().getInt(KeyedTextHelper.resolveText(""), defaultValue) != 0
    }

    // ==================== 接口请求 ====================

    /**
     * 根据场景上报设置成功的壁纸。
     */
    private fun dispatchWallpaperByScene(scene: SetSuccessScene, payload: EventPayload? = null) {
        // The request id comes from payload.execId, so nothing is reported without a payload.
        if (payload == null) return
        when (scene) {
            // Dynamic and static sets share detail request type 3; toInt() throws
            // NumberFormatException if execId is not numeric.
            SetSuccessScene.DYNAMIC_WALLPAPER,
            SetSuccessScene.STATIC_WALLPAPER -> {
                sendDetailRequest(3, payload.execId.toInt(), callback = object : CommonCallback {
                    override fun onSuccess(result: Any?) {}
                    override fun onFailed() {}
                })
            }
            // 3D sets go to their own endpoint with just the id; both callbacks are empty, so the
            // result is ignored.
            SetSuccessScene.WALLPAPER_3D -> {
                sendWallpaperRequest(payload.execId.toInt(), object : CommonCallback {
                    override fun onSuccess(result: Any?) {}
                    override fun onFailed() {}
                })
            }
            else -> {}
        }
    }

    /**
     * Only onSuccess is ever passed on; this code never calls callback.onFailed.
     */
    private fun sendWallpaperRequest(id: Int, callback: CommonCallback? = null) {
        val params = JSONObject()
        params.put(KeyedTextHelper.resolveText(""), id)
        ApiRequestSender().requestWallpaper3d(params) { result -> callback?.onSuccess(result) }
    }

    /**
     * Packs type, id and extra into one JSON body; shareWallpaper sends type 2 and successful sets
     * send type 3, with extra 0 by default.
     */
    fun sendDetailRequest(type: Int, id: Int, extra: Int = 0, callback: CommonCallback? = null) {
        val params = JSONObject()
        params.put(KeyedTextHelper.resolveText(""), type)
        params.put(KeyedTextHelper.resolveText(""), id)
        params.put(KeyedTextHelper.resolveText(""), extra)
        ApiRequestSender().requestWallpaperDetail(params) { result -> callback?.onSuccess(result) }
    }

    /**
     * Fire-and-forget: the response lambda is empty, so the caller learns nothing about success.
     */
    fun sendStatRequest(type: Int, id: Int, extra: Int = 0) {
        val params = JSONObject()
        params.put(KeyedTextHelper.resolveText(""), type)
        params.put(KeyedTextHelper.resolveText(""), id)
        params.put(KeyedTextHelper.resolveText(""), extra)
        ApiRequestSender().requestWallpaperStat(params) { }
    }

    /**
     * Tracks the scene's info, the payload's execId (an empty string when there is no payload) and
     * the page tag's info under resolved event and parameter names.
     */
    private fun reportSetSuccessEvent(scene: SetSuccessScene, payload: EventPayload?, tag: PageTag) {
        EventTracker.track(
            KeyedTextHelper.resolveText(""),
            EventTracker.buildParams(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                scene.info,
                payload?.execId ?: "",
                pageTag = tag.info
            )
        )
    }

    // ==================== 事件分发 ====================

    private fun postSetSuccessEvent(activity: Activity, scene: SetSuccessScene, payload: EventPayload?) {
        // Multiclass sets post no event at all, so no listener learns that the wallpaper changed.
        if (scene == SetSuccessScene.MULTICLASS_WALLPAPER) {
            return
        }
        Tag.log("${KeyedTextHelper.resolveText("")}${scene.info}")
        when (scene) {
            // Relies on incrementTypeCounter having already run, so the first video set sees count
            // 1 and posts LiveWallpaperEvent, the second sees 2 and posts VideoWallpaperEvent, and
            // later sets or review mode post the generic change event.
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                val type = WallpaperEnumType.VideoWallpaper
                if (getTypeCount(type) == 1 && !AppStateManager.isReviewMode()) {
                    postLiveWallpaperEvent(activity)
                } else if (getTypeCount(type) == 2 && !AppStateManager.isReviewMode()) {
                    postVideoWallpaperEventForDetail()
                } else {
                    EventBus.getDefault().post(WallpaperChangedEvent())
                }
            }
            SetSuccessScene.STATIC_WALLPAPER,
            SetSuccessScene.CHARGE_ANIM,
            SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER -> EventBus.getDefault().post(WallpaperChangedEvent())
            // Text-lock sets pass 2 to WallpaperChangedEvent, so subscribers can tell them apart
            // from the no-argument event that other scenes post.
            SetSuccessScene.TEXT_LOCK -> EventBus.getDefault().post(WallpaperChangedEvent(2))
            else -> {}
        }
    }

    /**
     * Posts only a VideoWallpaperEvent after a log line; the scene decision was made in
     * postSetSuccessEvent.
     */
    private fun postVideoWallpaperEventForDetail() {
        Tag.log(
            KeyedTextHelper.resolveText("")
        )
        EventBus.getDefault().post(VideoWallpaperEvent())
    }

    /**
     * The activity parameter is not read; only a log line and a LiveWallpaperEvent are produced.
     */
    private fun postLiveWallpaperEvent(activity: Activity) {
        Tag.log(
            KeyedTextHelper.resolveText("")
        )
        EventBus.getDefault().post(LiveWallpaperEvent())
    }

    /**
     * Closes every open detail, decorate and theme detail screen, so the recommended item's new
     * screen does not stack on top of old ones.
     */
    private fun finishDetailActivities() {
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    // ==================== VIP / 支付 ====================

    fun checkVipPermission(activity: Activity, helper: EventHelper, callback: PayCallback<Int, Int>) {
        // VIP users pass at once with result 0 and no dialog.
        if (AppStateManager.isVip()) {
            callback.onSuccess(0)
            return
        }
        popOpenVipDialog(activity, helper, callback)
    }

    /**
     * Checks run in a fixed order: VIP, an already unlocked bean, ad-unlock mode, single pay, and
     * finally the VIP dialog path; the first one that decides calls the callback and returns.
     */
    fun checkWallpaperPermission(activity: Activity, helper: EventHelper, callback: PayCallback<Int, Int>) {
        val bean = helper.bean
        helper.actionType
        if (AppStateManager.isVip()) {
            callback.onSuccess(0)
            return
        }
        if (bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) {
            callback.onSuccess(0)
            return
        }
        // In ad-unlock mode no dialog is shown: an available ad gives onFailure(0), and no
        // available ad gives onSuccess(0).
        if (AppStateManager.isAdUnlockMode()) {
            if (AdManager.hasAdAvailable()) {
                callback.onFailure(0)
            } else {
                callback.onSuccess(0)
            }
            return
        }
        // Single pay is offered only outside review mode, for a BaseBean that has execVipFeatures
        // == 1 and that FreeVipHelper reports as VIP-available; anything else falls through to
        // popOpenVipDialog.
        if (AppStateManager.isSinglePayEnabled() && !AppStateManager.isReviewMode() && bean != null &&
            bean.execVipFeatures == 1 && bean is BaseBean && FreeVipHelper.isVipAvailable(bean)
        ) {
            showSinglePayDialog(activity, helper, callback)
        } else {
            popOpenVipDialog(activity, helper, callback)
        }
    }

    private fun popOpenVipDialog(activity: Activity, helper: EventHelper, callback: PayCallback<Int, Int>) {
        val bean = helper.bean
        val actionType = helper.actionType
        if (bean != null) {
            // A free video unlock for a valid action type grants access before any dialog is
            // considered.
            if (FreeVipHelper.isValidUnlockType(actionType) && FreeVipHelper.canPlayVideo(bean.execId)) {
                callback.onSuccess(0)
                return
            }
        }
        // In review mode only beans with VIP features get the dialog; all others fail at once,
        // without the daily guide.
        if (AppStateManager.isReviewMode()) {
            if (bean != null && bean.execVipFeatures == 1) {
                // The dialog reports 1 for success; any other value goes to onFailure along with
                // that value.
                showOpenVipDialog(activity, helper) { result ->
                    if (result == 1) callback.onSuccess(result) else callback.onFailure(result)
                }
            } else {
                callback.onFailure(0)
            }
        } else if (bean != null && bean.execVipFeatures == 1) {
            showOpenVipDialog(activity, helper) { result ->
                if (result == 1) callback.onSuccess(result) else callback.onFailure(result)
            }
        } else {
            // For other beans the guide dialog appears at most once a day, counted through
            // PopCountStore under a resolved key.
            if (AppStateManager.isVipGuideEnabled()) {
                if (PopCountStore.getTodayPopCount(KeyedTextHelper.resolveText("")) < 1) {
                    // The detain flag on the helper is cleared before this guide dialog opens.
                    helper.isDetain4DetailVip = false
                    showOpenVipDialog(activity, helper) { result ->
                        if (result == 1) callback.onSuccess(result) else callback.onFailure(result)
                    }
                    // The count goes up right after show() is called, not when the dialog closes,
                    // so a second call the same day gets onFailure(0) straight away.
                    PopCountStore.incrementPopCount(KeyedTextHelper.resolveText(""))
                    return
                }
            }
            // Reached when the guide is off or today's limit is used up; the action is refused
            // with 0.
            callback.onFailure(0)
        }
    }

    private fun showOpenVipDialog(activity: Activity, helper: EventHelper, onResult: (Int) -> Unit) {
        // Back and outside taps are disabled, so the dialog ends only through its own result,
        // which is passed on to onResult.
        val builder = XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
        val vipDialogBuilder = NewOpenVipDialog.Builder(activity)
        vipDialogBuilder.eventHelper(helper)
        vipDialogBuilder.onResult { result -> onResult.invoke(result) }
        builder.asCustom(vipDialogBuilder.build()).show()
    }

    /**
     * 弹出单次支付弹窗。
     */
    fun showSinglePayDialog(
        activity: Activity,
        helper: EventHelper,
        vipCallback: PayCallback<Int, Int>
    ) {
        // Like the VIP dialog, this one can't be dismissed by back or outside taps.
        val builder = XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
        val dialog = SinglePayDialog(
            activity, SinglePayDialog.Scene.WALLPAPER,
            helper, vipCallback
        )
        // The dialog's fallback action opens the regular VIP flow with the same callback, so a
        // user who declines single pay can still be offered VIP.
        dialog.setCallback { popOpenVipDialog(activity, helper, vipCallback) }
        builder.asCustom(dialog).show()
    }

    // ==================== 设置成功流程 ====================

    fun callBySetSuccessful(
        activity: Activity,
        scene: SetSuccessScene,
        payload: EventPayload? = null,
        tag: PageTag = PageTag.UNKNOWN,
        callback: (Int) -> Unit = {}
    ) {
        // The order matters: counters go up first so the close handler in the success dialog sees
        // the new counts, then the free count drops, the server is told, and the dialog opens.
        incrementTypeCounter(scene.code)
        decrementForScene(scene)
        dispatchWallpaperByScene(scene, payload)
        showSettingSuccessfulDialog(activity, scene, payload, tag, callback)
    }

    fun showSettingSuccessfulDialog(
        activity: Activity,
        scene: SetSuccessScene,
        payload: EventPayload?,
        tag: PageTag = PageTag.UNKNOWN,
        callback: (Int) -> Unit = {}
    ) {
        // Tracking happens before any branch, so the assorted-ad redirect below is reported too.
        reportSetSuccessEvent(scene, payload, tag)
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER) {
            // A matching assorted ad replaces the success dialog entirely, so postSetSuccessEvent
            // is never reached on that path.
            if (AssortedWallpaperActivity.isAssortedAd(payload)) {
                AssortedWallpaperActivity.openFromAd(activity, payload)
                return
            }
        }
        // Only the decorate dialog receives the caller's callback; the other scenes' dialogs never
        // call it.
        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(SettingSuccessful4DecorateDialog(activity, scene, payload, callback))
                .show()
        } else {
            XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(SettingSuccessfulDialog(activity, scene, object : SettingSuccessfulDialog.CloseCallback {
                    // The EventBus notification is sent only when the user closes the dialog, not
                    // when it opens.
                    override fun close() = postSetSuccessEvent(activity, scene, payload)
                }, payload))
                .show()
        }
    }

    /**
     * Requires a FragmentActivity and a BaseBean payload; any other activity, or a null payload,
     * throws ClassCastException at these casts.
     */
    private fun showSetSuccessRecommendDialog(activity: Activity, scene: SetSuccessScene, payload: EventPayload?) {
        val builder = XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
        val fragmentActivity = activity as FragmentActivity
        val dialog = SetSuccessRecommendDialog(fragmentActivity, scene, payload as BaseBean)
        // A click first goes through the interstitial-ad step and opens the recommended item only
        // after that finishes.
        dialog.setSuccessRecommendClickCallback = RecommendClickCallback { bean, source ->
            showSetSuccessAd(activity, scene, source) {
                openRecommendDetail(activity as FragmentActivity, bean, scene, source)
            }
        }
        builder.asCustom(dialog).show()
    }

    private fun showSetSuccessAd(activity: Activity, scene: SetSuccessScene, source: String, onFinish: () -> Unit) {
        // VIP users skip the ad and go straight to the recommended item.
        if (AppStateManager.isVip()) {
            onFinish.invoke()
            return
        }
        // Each recommendation source has its own ad tag; an unknown source uses the same tag as
        // the first case.
        val adTag = when (source) {
            KeyedTextHelper.resolveText("") -> AdTag.AD_44033
            KeyedTextHelper.resolveText("") -> AdTag.AD_44031
            KeyedTextHelper.resolveText("") -> AdTag.AD_44032
            KeyedTextHelper.resolveText("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        AppStateManager.reportAdEvent()
        // onFinish runs on a load failure, a show failure or a close, so the flow carries on
        // whatever happens to the ad.
        AdSlot2.AdBuilder(adTag).enableShowWhenLoaded()
            .container(AdState2()).listener(object : AdListener2() {
                override fun onFailed(adSlot: AdSlot2) = onFinish.invoke()
                override fun onShowFailed(adSlot: AdSlot2) = onFinish.invoke()
                override fun onClosed(adSlot: AdSlot2) = onFinish.invoke()
            }).build().show(activity)
    }

    /**
     * Dispatches on the recommendation source; a bean of the wrong type for its source does
     * nothing.
     */
    private fun openRecommendDetail(activity: FragmentActivity, bean: BaseBean, scene: SetSuccessScene, source: String) {
        when (source) {
            KeyedTextHelper.resolveText(""),
            KeyedTextHelper.resolveText("") -> {
                if (bean is WallPaperBean) {
                    // Only the text-lock source is tagged TEXT_LOCK_LIST_VIEW; the other wallpaper
                    // source uses UNKNOWN.
                    val tag = if (source == KeyedTextHelper.resolveText("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                    // Detail screens are finished before the new one starts, so back navigation
                    // does not return to the item that was just set.
                    finishDetailActivities()
                    val list = ArrayList<WallPaperBean>()
                    list.add(bean)
                    // Builds a one-item preview list that opens at index 0.
                    val previewArgs = PreviewArgs(list, 0)
                    // Sets the starting position to 0 for one source and 1 for the other; any
                    // other source gets null.
                    val positions = if (source == KeyedTextHelper.resolveText("")) {
                        intArrayOf(0)
                    } else if (source == KeyedTextHelper.resolveText("")) {
                        intArrayOf(1)
                    } else {
                        null
                    }
                    // Only the text-lock source opens the detail screen in SET_TEXT_LOCK mode.
                    val targetScene = if (source == KeyedTextHelper.resolveText("")) {
                        DetailPresenter.TargetScene.SET_TEXT_LOCK
                    } else {
                        DetailPresenter.TargetScene.COMMON
                    }
                    DetailPresenter.startDetail(
                        activity, previewArgs, 0, tag,
                        positions = positions, targetScene = targetScene
                    )
                }
            }
            // The decorate source opens DecorateDetailActivity for the bean, with its flag set to
            // true.
            KeyedTextHelper.resolveText("") -> {
                if (bean is WallPaperBean) {
                    finishDetailActivities()
                    DecorateDetailActivity.launch(activity, bean, true)
                }
            }
            // The theme source opens the theme detail screen by execId and needs a ThemeBean.
            KeyedTextHelper.resolveText("") -> {
                if (bean is ThemeBean) {
                    finishDetailActivities()
                    ThemeDetailAct.start(activity, bean.execId, true)
                }
            }
            else -> {}
        }
    }

    // ==================== 弹窗 ====================

    fun showSetupStaticWallpaperDialog(activity: Activity, bean: WallPaperBean) {
        // Can't be dismissed by back or outside taps, so the user has to pick a screen option or
        // close the dialog from inside it.
        XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(SetupStaticWallpaperDialog(activity, bean)).show()
    }

    fun showSupportAuthorDialog(activity: Activity, eventHelper: EventHelper, callback: AdCallback) {
        // Uses XPopup's default dismiss behaviour, unlike the set-up dialogs in this object.
        XPopup.Builder(activity).asCustom(SupportAuthorDialog(activity, callback, eventHelper)).show()
    }

    /**
     * Also uses the default dismiss behaviour; bean may be null.
     */
    fun showShareDialog(activity: Activity, bean: WallPaperBean?, shareType: Int) {
        XPopup.Builder(activity).asCustom(ShareDialog(activity, shareType, bean)).show()
    }

    fun shareWallpaper(activity: Activity, shareType: Int, bean: WallPaperBean) {
        // The share dialog opens only after the detail request of type 2 succeeds; on failure
        // nothing is shown.
        sendDetailRequest(2, bean.id, callback = object : CommonCallback {
            override fun onSuccess(result: Any?) {
                showShareDialog(activity, bean, shareType)
            }
            override fun onFailed() {}
        })
    }

    // ==================== 壁纸设置方法 ====================

    fun downloadWallpaper(activity: Activity, bean: WallPaperBean, requestCode: Int = 0, holder: BaseViewHolder? = null) {
        // A progress view inside the list item is shown while downloading; with no holder, nothing
        // is shown.
        val progressLayout = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        progressLayout?.visibility = View.VISIBLE
        DownloadHelper.download(activity, bean, { downloaded: WallPaperBean ->
            holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
            // The downloaded bean goes to setWallpaper with the same requestCode the caller gave.
            setWallpaper(downloaded, activity, requestCode)
        }, requestCode)
    }

    private fun cacheWallpaperBean(context: Context, bean: WallPaperBean): Boolean {
        // An existing localPathBean is kept; otherwise one is built from getWallpaperFilePath.
        val localPathBean = bean.localPathBean ?: LocalPathBean(getWallpaperFilePath(context, bean))
        // Type 0 is a file path that must exist; type 1 is a Uri string that must resolve to an
        // existing file; other types are stored unchecked.
        if (localPathBean.type == 0) {
            if (!File(localPathBean.path).exists()) {
                return false
            }
        } else if (localPathBean.type == 1 && UriUtils.uri2File(Uri.parse(localPathBean.path))?.exists() != true) {
            return false
        }
        // Changes the caller's bean, so the chosen localPathBean stays on it after this call.
        bean.localPathBean = localPathBean
        // The whole bean is saved as JSON under one key, and each call overwrites the last saved
        // wallpaper.
        SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), GsonUtils.toJson(bean))
        return true
    }

    fun getCachedWallpaperBean(): WallPaperBean? {
        var bean: WallPaperBean? = null
        try {
            // Reads back the JSON that cacheWallpaperBean saved.
            bean = GsonUtils.fromJson(
                SPUtils.getInstance().getString(KeyedTextHelper.resolveText("")),
                WallPaperBean::class.java
            )
        } catch (e: Exception) {
            // 解析失败时返回 null
        }
        // Null when parsing fails.
        return bean
    }

    fun setWallpaperDetained(bean: WallPaperBean, activity: Activity, requestCode: Int, detained: Boolean = false) {
        // The flag is written before the set starts, so the code that handles the result can read
        // it through isDetain.
        detain = detained
        setWallpaper(bean, activity, requestCode)
    }

    fun setWallpaper(bean: WallPaperBean, activity: Activity, requestCode: Int) {
        // If the local file is missing, the method returns silently: there is no toast and no
        // result.
        if (!cacheWallpaperBean(activity, bean)) {
            return
        }
        // Single mode is requested before either branch, so it applies both to a service that is
        // already running and to one about to be chosen.
        VideoWallpaperService.setSingleMode()
        // If our service is already the live wallpaper, it is asked to move to the next item, with
        // no system screen shown.
        if (isLiveWallpaperRunning(activity)) {
            VideoWallpaperService.requestNext(activity)
        } else {
            // Otherwise the system live-wallpaper chooser is opened with our service's
            // ComponentName as an extra.
            val intent = Intent(KeyedTextHelper.resolveText(""))
            intent.putExtra(
                KeyedTextHelper.resolveText(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                // The app is marked as leaving and skip-ad-on-resume is set before the external
                // screen starts.
                AppLifecycleTracker.markLeaving()
                AppLifecycleTracker.setSkipAdOnResume()
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the chooser can't be started, the activity's result is set to RESULT_OK
                // instead.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * The bean carries only the user-made flag and id, so getWallpaperFilePath resolves it to
     * "<files root>/<wallpaperId>".
     */
    fun setUserMakeWallpaper(activity: Activity, wallpaperId: String, requestCode: Int) {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        bean.userMakeWallpaperId = wallpaperId
        setWallpaper(bean, activity, requestCode)
    }

    /**
     * True only when the current wallpaper's service class and package both match ours, ignoring
     * case; a null context or a static wallpaper gives false.
     */
    fun isLiveWallpaperRunning(context: Context?): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(context)
        if (wallpaperManager != null) {
            val wallpaperInfo = wallpaperManager.wallpaperInfo
            if (wallpaperInfo != null && context != null &&
                VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName, ignoreCase = true) &&
                context.packageName.equals(wallpaperInfo.packageName, ignoreCase = true)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Starts the service with one resolved key/value extra; notifyWallpaperService differs only in
     * the resolved values.
     */
    fun startWallpaperService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
        context.startService(intent)
    }

    /**
     * The same startService call as startWallpaperService, telling the service apart by its extra
     * value.
     */
    fun notifyWallpaperService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
        context.startService(intent)
    }

    /**
     * 小米系统通过系统页面设置壁纸。
     */
    private fun startLiveWallpaperIntent(context: Context, filePath: String) {
        // A missing file returns silently, and any exception is printed and swallowed, so callers
        // get no failure signal.
        try {
            val file = File(filePath)
            if (!file.exists()) {
                return
            }
            val uri = UriUtils.file2Uri(file)
            val componentName = ComponentName(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            val intent = Intent(KeyedTextHelper.resolveText(""))
            // Grants the target read access to the content Uri built from the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, KeyedTextHelper.resolveText(""))
            intent.putExtra(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""))
            intent.component = componentName
            // From an activity, it starts for result with request code 2; from any other Context,
            // it starts without a result.
            if (context is Activity) {
                AppLifecycleTracker.setSkipAdOnResume()
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置静态壁纸。
     */
    @RequiresApi(24)
    fun setStaticWallpaper(context: Context, filePath: String, position: StaticWallpaperType): Boolean {
        // Returns false only when the file is missing; from here on the method returns true.
        val file = File(filePath)
        if (!file.exists()) return false

        val wallpaperManager = WallpaperManager.getInstance(context)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // The desired size is set to the full screen before any stream is written.
        wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
        val fileInputStream = FileInputStream(file)
        when (position) {
            StaticWallpaperType.DESKTOP -> {
                // The method is annotated @RequiresApi(24), which is Build.VERSION_CODES.N, so
                // calls that respect it take the first branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wallpaperManager.setStream(
                        fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                        WallpaperManager.FLAG_SYSTEM
                    )
                } else {
                    wallpaperManager.setStream(fileInputStream)
                }
            }
            // Lock only: when RomUtils.isXiaomi() is true, the system set screen is used;
            // elsewhere the stream goes to FLAG_LOCK.
            StaticWallpaperType.LOCK -> {
                if (RomUtils.isXiaomi()) {
                    startLiveWallpaperIntent(context, filePath)
                } else {
                    wallpaperManager.setStream(
                        fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                        WallpaperManager.FLAG_LOCK
                    )
                }
            }
            // Both screens: the system set screen when RomUtils.isXiaomi() is true, lock then
            // desktop for the Huawei or resolved ROM name, and a single combined FLAG_SYSTEM or
            // FLAG_LOCK write for all others.
            StaticWallpaperType.ALL -> {
                if (RomUtils.isXiaomi()) {
                    startLiveWallpaperIntent(context, filePath)
                } else if (RomUtils.isHuawei() || KeyedTextHelper.resolveText("") == RomUtils.getRomInfo().name) {
                    wallpaperManager.setStream(
                        fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                        WallpaperManager.FLAG_LOCK
                    )
                    // Recursion opens a second stream on the same file for the desktop write,
                    // after the lock write has used the first stream.
                    setStaticWallpaper(context, filePath, StaticWallpaperType.DESKTOP)
                } else {
                    wallpaperManager.setStream(
                        fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                        WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                    )
                }
            }
            else -> {  }
        }
        // True means the set was written or handed to the system screen; the user may still cancel
        // that screen.
        return true
    }

    /**
     * 设置桌面壁纸，pathType 为 0 时按文件路径，为 1 时按 Uri 解析。
     */
    fun setDesktopWallpaper(activity: Activity, path: String, pathType: Int = 0): Boolean {
        // pathType 0 is a plain file path, 1 is a Uri string; any other value, or a Uri that does
        // not resolve, becomes File(""), which does not exist, so the method returns false.
        val file = when (pathType) {
            0 -> File(path)
            1 -> UriUtils.uri2File(Uri.parse(path)) ?: File("")
            else -> File("")
        }
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
            val fileInputStream = FileInputStream(file)
            // Before N, setStream has no flag, so the platform's default target is used instead of
            // just the desktop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setStream(
                    fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                    WallpaperManager.FLAG_SYSTEM
                )
            } else {
                wallpaperManager.setStream(fileInputStream)
            }
            return true
        }
        return false
    }

    @Throws(IOException::class)
    fun setMakeWallpaper(activity: Activity, path: String?) {
        // The File constructor throws NullPointerException for a null path.
        val file = File(path)
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
            // IOException from setStream propagates, as declared, before the success dialog opens.
            val fileInputStream = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setStream(
                    fileInputStream, Rect(0, 0, screenWidth, screenHeight), false,
                    WallpaperManager.FLAG_SYSTEM
                )
            } else {
                wallpaperManager.setStream(fileInputStream)
            }
            // The success dialog opens only after setStream returns.
            XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        activity, SetUpDialogType.success, null,
                        KeyedTextHelper.resolveText("")
                    )
                ).show()
        } else {
            // A missing file shows the failure dialog; nothing is thrown.
            XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null))
                .show()
        }
    }
}
