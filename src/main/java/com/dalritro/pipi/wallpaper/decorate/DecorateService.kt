/*
 * Clients bind to get the single DecorateBinder and drive the overlay through show and hide. show
 * reads the current decoration from DecorateManager and returns early without overlay permission
 * or a downloaded file. Otherwise it reuses or creates one full-screen TextureView window and
 * points the shared ExoPlayer at the file. The player is created lazily, so release and hide only
 * touch it after a show has made it.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.TextureView
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import unnamed.DecorateManager
import java.io.File

/**
 * The decoration overlay that DecorateManager binds: plays the chosen decoration's file (where
 * DecorateDetailActivity downloads it) over the screen, looping and muted as TextLockService plays its video,
 * untouchable, at the chosen opacity; [DecorateBinder.hide] takes it away.
 */
class DecorateService : Service() {

    private val binder = DecorateBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        // hide runs first so the window is removed and playback paused before the player is
        // released.
        binder.hide()
        binder.release()
        super.onDestroy()
    }

    inner class DecorateBinder : Binder() {
        private var overlay: TextureView? = null

        /**
         * Kept as a separate Lazy so release can ask isInitialized without creating a player just
         * to free it.
         */
        private val playerHolder = lazy {
            ExoPlayer.Builder(this@DecorateService).build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                volume = 0f
                playWhenReady = true
            }
        }

        /** the decoration's player, looping and muted, made when a decoration is first shown */
        val player: ExoPlayer by playerHolder

        private val winManager: WindowManager
            get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        /**
         * A fresh LayoutParams is built on every read; it is read only when the window is added.
         */
        private val params: WindowManager.LayoutParams
            get() = WindowManager.LayoutParams().apply {
                // TYPE_APPLICATION_OVERLAY is the overlay window type from Android O on; older
                // versions use TYPE_PHONE.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_PHONE
                // Without focus or touch, key input and taps pass through to whatever is
                // underneath.
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }

        fun show() {
            val bean = DecorateManager.getWallPaperBean() ?: return
            // Settings.canDrawOverlays exists from API 23, so older versions skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this@DecorateService)) return
            val file = File(WallPaperModuleHelper.getWallpaperFilePath(this@DecorateService, bean))
            if (!file.exists()) return
            // Only the first show adds the window and attaches the video surface; later calls
            // reuse the same view.
            val view = overlay ?: TextureView(this@DecorateService).also {
                winManager.addView(it, params)
                player.setVideoTextureView(it)
                overlay = it
            }
            // Opacity is reapplied on each show, so a changed value takes effect without re-adding
            // the window.
            view.alpha = DecorateManager.opacity
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            player.prepare()
            player.play()
        }

        fun hide() {
            // pause is reached only when an overlay exists, and an overlay exists only after show
            // touched the player, so hide never creates the player.
            overlay?.let { player.pause(); winManager.removeView(it) }
            overlay = null
        }

        /** Releases the player, if a decoration was ever shown. */
        fun release() {
            if (playerHolder.isInitialized()) player.release()
        }
    }
}
