/*
 * Shows a full-screen translucent overlay window over other apps and starts ChargeManager
 * wallpaper playback in it. Clients bind to the service to get a ChargeBinder and drive the
 * overlay through showOverlay and removeOverlay. The binder's state field (0 or 1) keeps more than
 * one overlay from being added, and removing the overlay resets it. When the service is destroyed,
 * any overlay still attached is removed through the last binder handed out.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.KeyedTextHelper

class ChargeAnimServices : Service() {

    /**
     * Replaced on every onBind, so onDestroy only tears down the overlay of the most recently
     * returned binder.
     */
    var binder: ChargeBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class ChargeBinder : Binder() {

        var wallPaper: WallPaperBean? = null

        /** 0-idle 1-show */
        private var state = 0

        /**
         * Looked up lazily through the application context, so nothing is resolved until an
         * overlay is first shown.
         */
        private val winManager: WindowManager by lazy {
            application.getSystemService(KeyedTextHelper.decode("")) as WindowManager
        }

        // Full-screen overlay window parameters
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                // TYPE_APPLICATION_OVERLAY is required for overlays from API 26, where TYPE_PHONE
                // is deprecated for this use.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        /**
         * Non-null only while a view is attached to the window manager.
         */
        private var overlayView: ViewGroup? = null

        private fun isShowing() = state == 1

        fun removeOverlay() {
            overlayView?.visibility = View.GONE
            // Removal is skipped when nothing is attached, and the view is cleared afterwards, so
            // calling this twice is harmless.
            overlayView?.let { winManager.removeView(it) }
            overlayView = null
            state = 0
        }

        fun isIdle(): Boolean = state == 0

        fun destroy() {
            removeOverlay()
        }

        fun getService(): ChargeAnimServices {
            return this@ChargeAnimServices
        }

        /**
         * The tracking event fires before the isShowing guard, so repeated calls are counted even
         * when the overlay is already up. Exceptions from any step are caught here.
         */
        fun showOverlay() {
            try {
                EventTracker.track(KeyedTextHelper.decode(""), EventTracker.buildParams(
                    KeyedTextHelper.decode(""), KeyedTextHelper.decode(""),
                    action = KeyedTextHelper.decode("")))

                if (isShowing()) return
                state = 1
                val manager = ChargeManager
                overlayView = manager.createOverlay(applicationContext)
                val windowManager = winManager
                windowManager.addView(overlayView, wmParams)

                // Playback starts only after addView has attached the overlay.
                manager.playWallpaper(application)
            } catch (e: Exception) {
            }
        }
    }

}
