/*
 * Shows a full-screen password lock as an overlay window above other apps, with the cached
 * wallpaper video playing behind the unlock view. Clients bind to the service and drive the
 * returned TextLockBinder. show() inflates the layout, starts a clock-refresh timer, adds the
 * window and starts playback, and hideView() reverses that. The binder's lockState guards both
 * calls, so a repeated call does nothing. A correct password in TextLockerView, or passing the
 * secret protection check, ends in hideView(), and onDestroy releases the most recently bound
 * binder.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

/**
 * Description: 密码锁 Servie
 *
 */
class TextLockService : Service() {

    /**
     * Holds only the binder created by the latest onBind, which is the one onDestroy releases.
     */
    private var binder: TextLockBinder? = null

    inner class TextLockBinder : Binder() {
        /**
         * 0 means hidden and 1 means showing; show() sets 1 before adding the window and
         * hideView() resets it to 0 after removing it.
         */
        private var lockState = 0

        /**
         * startTimer cancels any earlier instance before replacing it, so only one refresh timer
         * runs at a time.
         */
        var timer: Timer? = null

        private val windowManager by lazy {
            getSystemService(KeyedTextHelper.resolveText("")) as WindowManager
        }

        // 全屏悬浮窗参数
        private val layoutParams by lazy {
            // The window type depends on API level: TYPE_APPLICATION_OVERLAY from Android O and
            // TYPE_PHONE before it, both of which need the overlay permission. With MATCH_PARENT
            // in both directions, FLAG_LAYOUT_IN_SCREEN and no FLAG_NOT_FOCUSABLE, the window
            // covers the screen and takes input.
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            }
        }

        private var rootLayout: ViewGroup? = null

        /**
         * Created on first use and reused across every show and hide cycle; repeatMode 1 is
         * ExoPlayer's repeat-one mode, so the wallpaper loops, and it starts muted.
         */
        private val exoPlayer by lazy {
            VideoPlayer.Builder(this@TextLockService).build().apply {
                repeatMode = 1
                volume = 0f
                playWhenReady = true
                prepare()
            }
        }

        /**
         * Only records a tracking event and shows a toast; lock state is untouched, so the overlay
         * stays up.
         */
        private fun onForgetPwdClick(view: View) {
            EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText(""),
                KeyedTextHelper.resolveText("")
            ))
            ToastUtils.showShort(KeyedTextHelper.resolveText(""))
        }

        /**
         * Both labels format the same Date so time and date agree. Once hideView has cleared
         * rootLayout, a timer tick changes nothing.
         */
        private fun updateTime() {
            rootLayout?.run {
                val date = Date()
                val timeStr = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA).format(date)
                val dateStr = SimpleDateFormat(KeyedTextHelper.resolveText(""), Locale.CHINA).format(date)
                findViewById<TextView>(R.id.tvTime).text = timeStr
                findViewById<TextView>(R.id.tvDate).text = dateStr
            }
        }

        /**
         * Delay and period are both 1000 * 2 * 5 = 10000 ms, so the first refresh comes 10 s after
         * show() and then one every 10 s. The task runs on the Timer thread, so it posts to the
         * main thread before touching views.
         */
        private fun startTimer() {
            timer?.cancel()
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        postToMain { updateTime() }
                    }
                }, 1000 * 2L * 5, 1000 * 2L * 5)
            }
        }

        private val isShowing
            get() = 1 == lockState

        fun isHidden() = lockState == 0

        fun hideView() {
            if (lockState == 0) {
                return
            }
            // Pausing keeps the player so the next show() can reuse it.
            exoPlayer.pause()
            rootLayout?.visibility = View.GONE
            // The view is removed before rootLayout is cleared; the next show() inflates a fresh
            // layout.
            rootLayout?.run { windowManager.removeView(this) }
            rootLayout = null
            lockState = 0
        }

        fun show() {
            try {
                if (isShowing) {
                    return
                }
                // Set first, so a repeated call returns at the guard above; any exception in this
                // block is caught and dropped.
                lockState = 1
                // Inflating also points the player at this layout's TextureView, so the video
                // renders in the new window.
                rootLayout = inflateLockView(this@TextLockService)
                startTimer()
                windowManager.addView(rootLayout, layoutParams)
                EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText(""),
                    actionType = KeyedTextHelper.resolveText("")
                ))
                playWallpaper(this@TextLockService)
            } catch (error: Exception) {
            }
        }

        fun playWallpaper(context: Context) {
            // Returns without playing when no wallpaper is cached; a file missing on disk is
            // skipped the same way, leaving the player's current item unchanged.
            val wallPaperBean = TextLockManager.getCachedWallPaper() ?: return
            val filePath = WallPaperModuleHelper.getWallpaperFilePath(context, wallPaperBean)
            val file = File(filePath)
            if (file.exists()) {
                val uri = Uri.fromFile(file)
                val mediaItem = MediaItem.fromUri(uri)
                exoPlayer.setMediaItem(mediaItem)
                // Audio is on only while the lock flag is set: a set flag gives volume 1f and an
                // unset flag gives 0f.
                exoPlayer.volume = if (TextLockManager.isLockFlagSet()) 1f else 0f
                exoPlayer.play()
            }
        }

        /**
         * Called from onDestroy; it cancels the clock timer and removes the overlay if one is
         * showing.
         */
        fun release() {
            timer?.cancel()
            hideView()
        }

        fun inflateLockView(context: Context): ViewGroup {
            // Inflating with a null parent means the root's XML layout params are not applied; the
            // window size comes from layoutParams at addView.
            return (LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup).apply root@{
                findViewById<TextLockerView>(R.id.textLockView).apply {
                    setMode(LockViewMode.UNLOCK)
                    setLockViewStateChangeListener { state ->
                        when (state) {
                            // A correct password records the bind time through TextLockManager and
                            // closes the overlay.
                            LockViewState.FINISH_UNLOCK -> {
                                EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText("")
                                ))
                                TextLockManager.recordBindTime()
                                hideView()
                            }

                            // A wrong password leaves the overlay up and only recolors and
                            // rewrites the hint label.
                            LockViewState.ERROR_UNLOCK -> {
                                EventTracker.track(KeyedTextHelper.resolveText(""), EventTracker.buildEvent(
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText(""),
                                    KeyedTextHelper.resolveText("")
                                ))
                                this@root.findViewById<TextView>(R.id.tvHintInfo).apply {
                                    setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
                                    text = KeyedTextHelper.resolveText("")
                                }
                            }

                            else -> {
                            }
                        }
                    }
                }
                findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener { onForgetPwdClick(it) }
                findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).apply {
                    setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                        override fun onClose() {
                            // Closing only hides the protection panel; the lock itself stays.
                            this@root.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility = View.GONE
                        }

                        override fun onVerified() {
                            // Passing verification closes the overlay like a correct password
                            // does, but without recording the bind time.
                            hideView()
                        }

                    })
                }
                exoPlayer.setVideoTextureView(findViewById<TextureView>(R.id.player))
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind creates a new binder and overwrites the field, so onDestroy only releases the
        // latest one.
        return TextLockBinder().also { binder = it }
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.run { release() }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
