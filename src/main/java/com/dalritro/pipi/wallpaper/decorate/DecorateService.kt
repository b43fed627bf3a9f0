package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import unnamed.DecorateManager

/**
 * The decoration overlay that DecorateManager binds: lays the chosen decoration (its saved wallpaper)
 * over the screen, untouchable, at the chosen opacity; [DecorateBinder.hide] takes it away.
 */
class DecorateService : Service() {

    private val binder = DecorateBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        binder.hide()
        super.onDestroy()
    }

    inner class DecorateBinder : Binder() {
        private var overlay: ImageView? = null

        private val winManager: WindowManager
            get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        private val params: WindowManager.LayoutParams
            get() = WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_PHONE
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }

        fun show() {
            val bean = DecorateManager.getWallPaperBean() ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this@DecorateService)) return
            val view = overlay ?: ImageView(this@DecorateService).also {
                it.scaleType = ImageView.ScaleType.CENTER_CROP
                winManager.addView(it, params)
                overlay = it
            }
            view.alpha = DecorateManager.opacity
            Glide.with(this@DecorateService).load(bean.wallpaperImg.ifEmpty { bean.videoImg }).into(view)
        }

        fun hide() {
            overlay?.let { winManager.removeView(it) }
            overlay = null
        }
    }
}
