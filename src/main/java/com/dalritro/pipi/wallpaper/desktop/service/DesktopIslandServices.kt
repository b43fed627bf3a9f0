/*
 * Shows a floating "island" overlay from a bound service. Each bind creates a fresh
 * DesktopIslandBinder. The binder adds two overlay windows to the window manager: a full-screen
 * translucent background view and a smaller island view, sized and placed from the position and
 * scale that DesktopIslandManager has saved. A state flag stops a second show from adding
 * duplicate windows. hideIsland removes both windows, and onDestroy calls it through release.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.KeyedTextHelper.keyword

/**
 * 灵动岛
 */
class DesktopIslandServices : Service() {
    /**
     * Holds all overlay state for one binding. Views are non-null only between showIsland and
     * hideIsland.
     */
    inner class DesktopIslandBinder : Binder() {
        
        var wallPaper: WallPaperBean? = null
        
        /**
         * 0 means nothing is shown and 1 means showIsland has run. Only showIsland and hideIsland
         * change it.
         */
        private var state = 0

        private var hotspotView: ViewGroup? = null

        /**
         * Resolved on first use, so the system service is looked up at most once per binder.
         */
        private val winManager: WindowManager by lazy {
            application.getSystemService(keyword("")) as WindowManager
        }

        private var islandView: ViewGroup? = null

        /**
         * Built once per binder. showIsland mutates this same instance on every show, overwriting
         * its position and size.
         */
        private val desktopIslandParams: WindowManager.LayoutParams by lazy {
            buildTouchParams()
        }

        private val wmParams: WindowManager.LayoutParams by lazy {
            buildWindowParams()
        }

        val service: DesktopIslandServices
            get() = this@DesktopIslandServices

        /**
         * Base geometry in pixels: the island is 177x36 dp and sits 89 dp below the top.
         */
        private fun getTopMarginPx(): Float {
            return ConvertUtils.dp2px(89f).toFloat()
        }

        private fun getIslandWidthPx(): Int {
            return ConvertUtils.dp2px(177f)
        }

        private fun getIslandHeightPx(): Int {
            return ConvertUtils.dp2px(36f)
        }

        /**
         * Left edge that centres the unscaled island. For example, a 1080 px wide screen with a
         * 531 px island gives (1080 - 531) / 2 = 274.5.
         */
        private fun getCenteredX(): Float {
            return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(177f)) / 2f
        }

        private fun isShowing(): Boolean {
            return state == 1
        }

        private fun isHidden(): Boolean {
            return state == 0
        }

        /**
         * Null-safe, so calling it when nothing is shown only resets state. Views are removed
         * before the references are cleared, and state returns to 0 so a later showIsland can run
         * again.
         */
        fun hideIsland() {
            islandView?.visibility = View.GONE
            hotspotView?.visibility = View.GONE
            islandView?.let { winManager.removeView(it) }
            hotspotView?.let { winManager.removeView(it) }
            islandView = null
            hotspotView = null
            state = 0
        }

        /**
         * Adds the saved offset to the centred base and pulls back by half the extra size. At
         * scale 1.2 with a 531 px width the shift is 0.2 * 531 / 2 = 53.1, so a saved x of 0 gives
         * 274.5 - 53.1 = 221.4, and the width becomes 637.
         */
        private fun computeIslandBean(): DesktopIsLandBean {
            val persist = DesktopIslandManager.getIslandBean()
            val baseX = getCenteredX()
            val baseY = getTopMarginPx()
            val width = getIslandWidthPx()
            val height = getIslandHeightPx()
            var bean: DesktopIsLandBean? = null
            if (persist != null) {
                // shift by half the extra size so the scaled island stays centred on its saved position
                val scaledX = persist.x + (baseX - (persist.scale - 1) * getIslandWidthPx() / 2)
                val scaledY = persist.y + (baseY - (persist.scale - 1) * getIslandHeightPx() / 2)
                val scaledWidth = (getIslandWidthPx() * persist.scale).toInt()
                val scaledHeight = (getIslandHeightPx() * persist.scale).toInt()
                bean = DesktopIsLandBean(
                    scaledX,
                    scaledY,
                    scaledWidth,
                    scaledHeight,
                    persist.scale
                )
            }
            // With nothing saved, the island falls back to the centred base position at scale 1.0.
            if (bean == null) {
                bean = DesktopIsLandBean(
                    baseX,
                    baseY,
                    width,
                    height,
                    1.0f
                )
            }
            return bean
        }

        /**
         * State is set before the views are added. If anything inside the try throws, the
         * exception is swallowed, state stays 1, and later calls return early until hideIsland
         * resets it.
         */
        fun showIsland() {
            try {
                if (isShowing()) return
                Tag.infoTag(keyword(""))
                state = 1
                val manager = DesktopIslandManager
                // The background window is added first with full-screen params, then the island
                // window with the touch params.
                islandView = manager.createFloatBackgroundView(applicationContext)
                winManager.addView(islandView, wmParams)
                hotspotView = manager.createIslandView(applicationContext)
                winManager.addView(hotspotView, desktopIslandParams.apply {
                    // Recomputed on each show, so a newly saved position takes effect the next
                    // time the island is shown. The float position is truncated to whole pixels.
                    val bean = computeIslandBean()
                    x = bean.x.toInt()
                    y = bean.y.toInt()
                    width = bean.width
                    height = bean.height
                })
            } catch (e: Exception) {
            }
        }

        fun release() {
            hideIsland()
        }
    }

    /**
     * Replaced on every onBind, so onDestroy releases only the most recent binder.
     */
    var binder: DesktopIslandBinder? = null

    // full-screen, non-touchable, translucent overlay
    private fun buildWindowParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // The window type depends on whether the device runs Android O or later.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
            flags = 2951096
            format = 1
            alpha = 0.8f
            // Sized from the screen at first use. Because the params are lazy, a later rotation or
            // size change is not reflected.
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = 8388659
            x = 0
            y = 0
        }
    }

    // touchable overlay window; size and position are set by the caller
    private fun buildTouchParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
            flags = 2951080
            format = 1
            gravity = 8388659
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        binder = DesktopIslandBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Calls MyForegroundService.startService with this service when the service is created.
        MyForegroundService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
