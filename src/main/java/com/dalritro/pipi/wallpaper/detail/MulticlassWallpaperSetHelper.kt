/*
 * Manages a saved list of wallpapers that the video live wallpaper service cycles through, plus
 * two saved settings for automatic switching. addMulticlassWallpaper appends a wallpaper to the
 * saved list. setMulticlassWallpaper then downloads every entry, checks that each local file
 * exists, writes the whole WallPaperListState as JSON and finally applies or advances the live
 * wallpaper. Each step runs only from the previous step's success callback, so nothing is saved
 * unless the download reports 200 and every file is on disk. All state is kept in SPUtils under
 * three keys; the object holds no fields of its own besides those keys.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.util.ArrayList
import unnamed.AppLifecycleTracker
import unnamed.KeyedTextHelper
import unnamed.WallPaperListState
import unnamed.WallpaperDownloader

// 定义一个名为MulticlassWallpaperSetHelper的object，它代表一个单例对象，在整个应用程序中只有一个实例存在
object MulticlassWallpaperSetHelper {

    // 定义一个常量MULTI_WALLPAPER_KEY，用于在SharedPreferences中存储多壁纸列表
    private val MULTI_WALLPAPER_KEY = KeyedTextHelper.resolveText("")

    // 定义一个常量KEY_AUTO_SET_ENABLED，用于在SharedPreferences中存储一个布尔开关（默认开启）
    private val KEY_AUTO_SET_ENABLED = KeyedTextHelper.resolveText("")

    // 定义一个常量KEY_AUTO_MODE，用于在SharedPreferences中存储自动切换壁纸的模式
    private val KEY_AUTO_MODE = KeyedTextHelper.resolveText("")

    // 设置视频壁纸
    // 调用VideoWallpaperService中的prepare()方法，并获取视频壁纸是否已经被应用
    // 如果已应用则调用resumeVideo()方法恢复视频壁纸的播放，否则通过Intent打开系统动态壁纸设置页以设置VideoWallpaperService
    private fun setVideoWallpaperInternal(activity: Activity) {
        // Multiclass mode is set before either branch, so the service is in that mode whether it
        // is already running or about to be chosen.
        VideoWallpaperService.setMulticlassMode()
        if (WallPaperModuleHelper.isLiveWallpaperRunning(activity)) {
            VideoWallpaperService.requestNext(activity)
        } else {
            val intent = Intent(KeyedTextHelper.resolveText(""))
            intent.putExtra(KeyedTextHelper.resolveText(""), ComponentName(activity, VideoWallpaperService::class.java))
            try {
                // This is set before leaving the activity, so the flag is already in place when
                // control returns from the system screen.
                AppLifecycleTracker.setSkipAdOnResume()
                // The outcome arrives in the activity's onActivityResult under request code 50005,
                // so the handler must match that code.
                activity.startActivityForResult(intent, 50005)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the launch throws, the exception is only printed and the activity still sets
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    // 下载多个壁纸
    // 调用WallpaperDownloader类下载多个壁纸，下载成功（200）后执行onSuccess回调函数，失败（500）时弹出提示
    private fun downloadWallpapers(activity: Activity, gp: WallPaperListState, onSuccess: () -> Unit) {
        // Only statuses 200 and 500 are handled; any other status runs neither the callback nor
        // the toast.
        WallpaperDownloader(activity, gp.wallPapers) { status ->
            when (status) {
                200 -> onSuccess()

                500 -> ToastUtils.showShort(KeyedTextHelper.resolveText(""))
            }
        }.start()
    }

    // 检查并保存本地图片
    // 遍历gp参数中的所有壁纸，检查本地文件是否存在，全部存在时将列表存储到SharedPreferences中
    private fun checkAndSaveLocalPaths(gp: WallPaperListState): Boolean {
        // The loop does not stop at the first missing file, so beans whose files exist still get
        // their localPathBean even when the method later returns false.
        var flag = true
        gp.wallPapers.forEach { bean ->
            val t = LocalPathBean(
                WallPaperModuleHelper.getWallpaperFilePath(
                    MainApplication.instance, bean
                )
            )

            if (!File(t.path).exists()) {
                flag = false
            } else {
                bean.localPathBean = t
            }
        }
        // When any file is missing, nothing is written, so the previously saved list stays as it
        // was.
        if (!flag) {
            return flag
        }

        // The whole state is serialized, including pageIndex and the local paths assigned above.
        val json = GsonUtils.toJson(gp)

        SPUtils.getInstance().put(MULTI_WALLPAPER_KEY, json)

        return flag
    }

    private fun saveAndRunCallback(gp: WallPaperListState, onSuccess: () -> Unit) {
        if (!checkAndSaveLocalPaths(gp)) {
            return
        }

        // 打点：表示保存多类型壁纸成功后的操作
        Tag.log(KeyedTextHelper.resolveText(""))

        // 回调函数
        onSuccess()
    }

    // 封装一个获取保存在本地的多壁纸列表的方法
    fun getSavedMultiWallpaper(): WallPaperListState? {
        // TextUtils.isEmpty covers both a missing and an empty value, and a parse failure below
        // also yields null.
        val json = SPUtils.getInstance().getString(MULTI_WALLPAPER_KEY)

        if (TextUtils.isEmpty(json)) {
            return null
        }

        try {
            return GsonUtils.fromJson(json, WallPaperListState::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun setMulticlassWallpaper(activity: Activity, gp: WallPaperListState) {
        // An empty list returns before any logging or download.
        if (gp.wallPapers.size == 0) {
            return
        }

        // 打点：设置多类型壁纸
        Tag.log(KeyedTextHelper.resolveText(""))

        downloadWallpapers(activity, gp, onSuccess = {
            // 打点：表示下载多壁纸成功后的操作
            Tag.log(KeyedTextHelper.resolveText(""))

            // 存储多壁纸列表
            saveAndRunCallback(gp, onSuccess = {
                // 打点：表示保存多类型壁纸成功后的操作
                Tag.log(KeyedTextHelper.resolveText(""))

                // 设置视频壁纸
                setVideoWallpaperInternal(activity)
            })
        })
    }

    fun setAutoMode(type: AutoMode) {
        // This when has no else branch, so it compiles only while it covers every AutoMode value;
        // a new value needs a branch here and one in getAutoMode.
        val index = when (type) {
            AutoMode.DOUBLE_CLICK -> {
                0
            }

            AutoMode.ONE_HOUR -> {
                1
            }

            AutoMode.SIX_HOUR -> {
                2
            }

            AutoMode.TEN_HOUR -> {
                3
            }
        }

        // The mode is saved as its index, so reordering the mapping would reinterpret values that
        // are already stored.
        SPUtils.getInstance().put(KEY_AUTO_MODE, index)
    }

    fun getAutoMode(): AutoMode {
        // An unset key gives 0, which maps to DOUBLE_CLICK, and any unknown index also falls back
        // to DOUBLE_CLICK; a stored 2 gives SIX_HOUR.
        val index = SPUtils.getInstance().getInt(KEY_AUTO_MODE, 0)

        return when (index) {
            0 -> {
                AutoMode.DOUBLE_CLICK
            }

            1 -> {
                AutoMode.ONE_HOUR
            }

            2 -> {
                AutoMode.SIX_HOUR
            }

            3 -> {
                AutoMode.TEN_HOUR
            }

            else -> {
                AutoMode.DOUBLE_CLICK
            }
        }
    }

    fun setAutoSetEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(KEY_AUTO_SET_ENABLED, enabled)
    }

    fun isAutoSetEnabled(): Boolean {
        // This returns true until it is explicitly disabled.
        return SPUtils.getInstance().getBoolean(KEY_AUTO_SET_ENABLED, true)
    }

    fun addMulticlassWallpaper(activity: Activity, bean: WallPaperBean) {
        val savedGp = getSavedMultiWallpaper()

        // 取出已保存的壁纸列表
        var lastList: ArrayList<WallPaperBean>? = savedGp?.wallPapers

        // 若无历史数据，则新建
        if (lastList == null) {
            lastList = ArrayList()
        }

        // With 10 saved entries the bean is not added, and the multiclass screen opens instead.
        // With 9 saved entries the bean is added, making 10 with pageIndex 9.
        if (lastList.size >= 10) {
            // 如果列表中已保存10个及以上的壁纸，则跳转到多类壁纸页面
            MulticlassWallpaperAct.startWithBean(activity, bean)
            return
        }

        // 追加当前壁纸数据结构到历史数据列表中
        lastList.add(bean)

        // Duplicates are not checked, and the appended list is saved only after the download and
        // the file check succeed.
        val gp = WallPaperListState()
        // 将index设置为最新追加壁纸的索引
        gp.pageIndex = lastList.size - 1
        // 更新壁纸列表
        gp.wallPapers = lastList

        // 设置多类型壁纸
        setMulticlassWallpaper(activity, gp)
    }
}
