/*
 * Shows one stored image, scaled to the screen height or width, as a live wallpaper. The companion
 * saves the chosen WallPaperBean as JSON in SPUtils preferences. applyWallpaper either restarts
 * this running service or opens a system screen for it. onStartCommand hands a matching extra to
 * the engine's redraw. Both the first surface creation and redraw read the bean back, decode its
 * file and draw it at the origin, so the saved bean is the shared state and must be written before
 * any redraw.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import org.greenrobot.eventbus.EventBus

import unnamed.AppLifecycleTracker
import unnamed.KeyedTextHelper
import unnamed.StringMatcher
import unnamed.WallpaperRefreshEvent

/**
 * 图片类动态壁纸服务
 */
class ImgWallpaperService : WallpaperService(){

    companion object WallPaperStorage {
        const val REQUEST_CODE = 100

        /**
         * Any parse or read exception becomes null, which callers treat as nothing to draw.
         */
        private fun loadBean(): WallPaperBean? {
            return try {
                GsonUtils.fromJson(
                    SPUtils.getInstance().getString(KeyedTextHelper.resolveText("")),
                    WallPaperBean::class.java
                )
            } catch (e : Exception) {
                null
            }
        }

        /**
         * The extra put here is the marker onStartCommand compares against before asking the
         * engine to redraw.
         */
        private fun startWallpaperService(context: Context) {
            val startServiceIntent = Intent(context, ImgWallpaperService::class.java)
            startServiceIntent.putExtra(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            )
            context.startService(startServiceIntent)
        }

        private fun saveBean(bean: WallPaperBean) {
            val json = GsonUtils.toJson(bean)
            SPUtils.getInstance().put(KeyedTextHelper.resolveText(""), json)
        }
        
        /**
         * Saving comes first so that either the redraw or a newly created engine reads the new
         * bean; the activity's result returns under REQUEST_CODE.
         */
        fun applyWallpaper(activity : Activity, bean: WallPaperBean) {
            saveBean(bean)
            if (isLiveWallpaperSet(activity)) {
                startWallpaperService(activity)
            } else {
                val intent = Intent(KeyedTextHelper.resolveText(""))
                intent.putExtra(
                    KeyedTextHelper.resolveText(""),
                    ComponentName(activity.application, ImgWallpaperService::class.java)
                )
                AppLifecycleTracker.setSkipAdOnResume()
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }

        /**
         * 检查app是否设置为当前壁纸
         */
        fun isLiveWallpaperSet(context: Context?): Boolean {
            val wpm = WallpaperManager.getInstance(context)
            if (wpm != null) {
                val wInfo = wpm.wallpaperInfo
                // With no live wallpaper set (null wallpaperInfo) or a null context this yields
                // false; otherwise both the service class name and the package must match through
                // StringMatcher.
                if (wInfo != null && context != null) {
                    return StringMatcher.matches(ImgWallpaperService::class.java.name, wInfo.serviceName, true) &&
                            StringMatcher.matches(
                                context.packageName,
                                wInfo.packageName,
                                true
                            )
                }
            }
            return false
        }
    }

    /**
     * Each onCreateEngine call overwrites this, so only the latest engine is redrawn; start
     * requests arriving before any engine exists are ignored.
     */
    private var engine: ImgWallpaperEngine?  = null

    override fun onCreateEngine(): Engine {
        engine = ImgWallpaperEngine()
        return engine!!
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && engine != null) {
            if (TextUtils.equals (
                    intent.getStringExtra(KeyedTextHelper.resolveText("")),
                    KeyedTextHelper.resolveText("")
                )) {
                engine?.redraw()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }


    inner class ImgWallpaperEngine : Engine() {

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (holder != null) {
                // When no bitmap can be built the surface is left undrawn.
                val bitmap = createScaledBitmap() ?: return
                val canvas = holder.lockCanvas()
                canvas.drawBitmap(bitmap, 0f, 0f, Paint())
                holder.unlockCanvasAndPost(canvas)
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }


        fun redraw() {
            val holder = surfaceHolder ?: return
            val bitmap = createScaledBitmap() ?: return
            // lockCanvas can return null when the surface isn't ready, in which case nothing is
            // drawn and no refresh event is posted.
            val canvas = holder.lockCanvas() ?: return
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
            // 通知壁纸已重绘
            EventBus.getDefault().post(WallpaperRefreshEvent())
        }

        private fun createScaledBitmap() : Bitmap? {
            var bitmap: Bitmap ?= null
            try {
                val bean = WallPaperStorage.loadBean() ?: return null

                // 0: 本地文件路径, 1: Uri
                val targetFile = when(bean.localPathBean?.type ?: 0) {
                    0 -> File(bean.localPathBean?.path ?: "")
                    1 -> UriUtils.uri2File(Uri.parse(bean.localPathBean?.path ?: ""))
                    else -> File("")
                }
                if (!targetFile.exists()) {
                    return null
                }
                // An undecodable file makes decodeFile return null, the width access then throws,
                // and the empty catch turns that into a null result.
                val originBitmap = BitmapFactory.decodeFile(targetFile.path)
                val bw = originBitmap.width
                val bh = originBitmap.height
                val sw = ScreenUtils.getScreenWidth()
                val sh = ScreenUtils.getScreenHeight()

                var dx = 0f
                var scale = sw.toFloat() / bw
                val heightScale = sh.toFloat() / bh

                // Example: a 1000x1000 image on a 1080x2400 screen has width scale 1.08 and height
                // scale 2.4, so 2.4 is used and dx = (2400 - 1080) / 2 = 660. A 500x2000 image
                // gives 2.16 against 1.2, so the width scale stays and dx stays 0.
                if (scale <= heightScale) {
                    scale = heightScale
                    dx = (bw * scale - sw) / 2
                }

                val matrix = Matrix()
                matrix.postScale(scale, scale)
                matrix.postTranslate(dx, 0f)

                bitmap = Bitmap.createBitmap(
                    originBitmap, 0, 0, originBitmap.width,
                    originBitmap.height, matrix, true
                )
            } catch (e: Exception) {
            }
            // Null unless createBitmap completed.
            return bitmap
        }

    }

}
