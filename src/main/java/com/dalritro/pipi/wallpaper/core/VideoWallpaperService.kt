/*
 * Plays local video files as a live wallpaper, using an ExoPlayer owned by a wallpaper engine.
 * Other components pick single or multiclass mode through the companion object and send commands
 * with startService intents, which onStartCommand routes to the current engine to advance, mute or
 * unmute. The engine builds its player in onCreate, attaches it to the surface in
 * onSurfaceCreated, and then loads either the cached single wallpaper or the next entry of the
 * saved multiclass list. Most player calls are posted to the player's application looper rather
 * than run on the caller's thread. In multiclass mode a double tap or a repeating Timer can
 * advance the list.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import com.google.android.exoplayer2.MediaItem
import unnamed.ModuleRefreshEvent
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import java.util.Timer
import java.util.TimerTask

/**
 * Only one engine reference is kept: each onCreateEngine call replaces it, so service-level
 * commands and onDestroy reach only the most recently created engine.
 */
class VideoWallpaperService : WallpaperService() {

    /**
     * mode is process-wide state shared by all engines and read in applyCurrentMode and
     * onTouchEvent.
     */
    companion object {
        private val TAG: String = KeyedTextHelper.resolveText("")
        @JvmField
        val EXTRA_ACTION = KeyedTextHelper.resolveText("")
        @JvmField
        val ACTION_NEXT = KeyedTextHelper.resolveText("")
        @JvmField
        val ACTION_MUTE = KeyedTextHelper.resolveText("")
        @JvmField
        val ACTION_UNMUTE = KeyedTextHelper.resolveText("")


        // 工作模式
        var mode: WallpaperMode = WallpaperMode.SINGLE
            private set

        /**
         * A mode change does not reload anything by itself; it takes effect on the next
         * applyCurrentMode call or touch event.
         */
        fun setMulticlassMode() {
            mode = WallpaperMode.MULTICLASS
        }

        fun setSingleMode() {
            mode = WallpaperMode.SINGLE
        }


        /**
         * Does nothing unless this service is the active live wallpaper. Otherwise the intent
         * reaches onStartCommand, where an ACTION_NEXT value reapplies the current mode with
         * loadSave set to true.
         */
        fun requestNext(context: Context) {
            // 设置检查
            if (!isWallpaperActive(context)) return
            context.startService(Intent(context, VideoWallpaperService::class.java).apply {
                putExtra(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            })
        }

        /**
         * Unlike requestNext and requestUnmute, this sends its intent without first calling
         * isWallpaperActive.
         */
        fun requestMute(context: Context) {
            context.startService(Intent(context, VideoWallpaperService::class.java).apply {
                putExtra(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            })
        }

        fun requestUnmute(context: Context) {
            // 设置检查
            if (!isWallpaperActive(context)) return
            context.startService(Intent(context, VideoWallpaperService::class.java).apply {
                putExtra(
                    KeyedTextHelper.resolveText(""),
                    KeyedTextHelper.resolveText("")
                )
            })
        }

        // 是否是当前动态壁纸
        private fun isWallpaperActive(context: Context?): Boolean {
            // Both the service class name and the package name are compared case-insensitively.
            // The result is false when no live wallpaper is set (wallpaperInfo is null) or when
            // context is null.
            WallpaperManager.getInstance(context)?.wallpaperInfo?.let { info ->
                if (context != null) {
                    return VideoWallpaperService::class.java.name.equals(
                        info.serviceName,
                        true
                    ) && context.packageName.equals(info.packageName, true)
                }
            }
            return false
        }
    }


    private var engine: WallpaperEngine? = null


    override fun onCreateEngine(): Engine {
        Log.e(TAG, KeyedTextHelper.resolveText(""))
        engine = WallpaperEngine()
        return engine!!
    }


    /**
     * Written on the player looper once a wallpaper has been applied; the player error listener
     * reads it to attach the wallpaper id to the tracking event.
     */
    private var currentBean: WallPaperBean? = null

    // 释放播放器资源
    override fun onDestroy() {
        // super.onDestroy is posted to the player's looper, so it runs here only when an engine
        // with a live player exists. releasePlayer then queues the release behind it on the same
        // looper, so the two tasks run in that order.
        engine?.getLooper()?.let {
            Handler(it).post {
                super.onDestroy()
            }
        }
        engine?.releasePlayer()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent gets the default result without any action handling.
        intent ?: return super.onStartCommand(intent, flags, startId)
        // When no engine exists, the elvis branch returns the superclass result without handling
        // the action. Every path returns the superclass result.
        engine?.apply {
            when (intent.getStringExtra(EXTRA_ACTION)) {
                ACTION_NEXT -> {
                    applyCurrentMode(true)
                }

                ACTION_MUTE -> mute()

                ACTION_UNMUTE -> unmute()
            }
        } ?: return super.onStartCommand(intent, flags, startId)

        return super.onStartCommand(intent, flags, startId)
    }


    inner class WallpaperEngine : Engine() {

        private var player: VideoPlayer? = null
        /**
         * Replaced by scheduleTimer. applySingleWallpaper cancels it, so single mode stops any
         * pending auto-advance.
         */
        var timer: Timer? = null

        private var gestureDetector: GestureDetector? = null

        var beans: ArrayList<WallPaperBean>? = null
        // 当前为第几个壁纸
        var index: Int = -1

        /**
         * The timer is cancelled before the early returns, so it is cancelled even when nothing is
         * cached or the player is gone.
         */
        fun applySingleWallpaper(loadSaved: Boolean = false): Unit {
            timer?.cancel()
            val bean = WallPaperModuleHelper.getCachedWallpaperBean() ?: return
            player ?: return
            applyWallpaper(bean, loadSaved)
        }

        fun nextWallpaper(loadSave: Boolean = false): Unit {
            Tag.logi(KeyedTextHelper.resolveText(""))

            // The saved list is read again on every call, so edits to the saved set take effect on
            // the next advance.
            val beans = MulticlassWallpaperSetHelper.getSavedMultiWallpaper()?.wallPapers
                ?: return

            if (beans.size == 0) return

            player ?: return
            // 壁纸切换
            val bean = beans[index % beans.size]
            applyWallpaper(bean, loadSave)
            index++

            // 检查是否需要设置自动定时器
            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                scheduleTimer()
            }
        }

        fun applyCurrentMode(loadSave: Boolean) {
            when (mode) {
                WallpaperMode.SINGLE -> applySingleWallpaper(loadSave)
                WallpaperMode.MULTICLASS -> {
                    // Reloading the index from the saved pageIndex before advancing means repeated
                    // calls through this path pick the same position unless the saved pageIndex
                    // changes.
                    loadIndex()
                    nextWallpaper(loadSave)
                }
            }
        }


        /**
         * The volume change runs later on the player looper. applyWallpaper and
         * onVisibilityChanged set the volume again from isVipFree, which overrides this setting.
         */
        fun mute() {
            val player = player ?: return
            Handler(player.applicationLooper).post {
                player.setVolume(0f)
            }
        }

        fun unmute() {
            val player = player ?: return
            Handler(player.applicationLooper).post {
                player.setVolume(1f)
            }
        }

        /**
         * When no multiclass set is saved, the also block sets index to 0 and the return skips the
         * assignment.
         */
        fun loadIndex() {
            index = MulticlassWallpaperSetHelper.getSavedMultiWallpaper()?.pageIndex
                ?: return Unit.also { index = 0 }
        }

        // 释放播放器资源
        fun releasePlayer() {
            // The field is cleared at once, but the release itself runs later on the looper. Any
            // exception from release is only printed.
            player?.let {
                Handler(it.applicationLooper).post {
                    try {
                        it.release()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            player = null
        }

        fun getLooper(): Looper? {
            // Returns null once the player has been released or nulled.
            return player?.applicationLooper
        }

        // 处理双击事件，用于切换到下一个壁纸
        private fun initGestureDetector(): Unit {
            // A double tap advances only when auto-set is enabled and the auto mode is
            // DOUBLE_CLICK. onTouchEvent forwards events here only in MULTICLASS mode.
            gestureDetector = GestureDetector(baseContext, object : GestureDetector.SimpleOnGestureListener() {


                // 双击切换
                override fun onDoubleTap(e: MotionEvent?): Boolean {
                    if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                        if (MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                            Tag.logi(KeyedTextHelper.resolveText(""))
                            nextWallpaper(false)
                        }
                    }

                    // The superclass listener returns false, so the tap is not reported as
                    // consumed.
                    return super.onDoubleTap(e)
                }
            })
        }

        /**
         * The parameter named player is the engine itself. This runs on the player looper, posted
         * from createPlayer.
         */
        private fun setupPlayer(player: WallpaperEngine, context: VideoWallpaperService) {
            player.player?.setRepeatMode(Player.REPEAT_MODE_ONE)
            player.player?.addListener(object : Player.Listener {

                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Log.d(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("")
                    )
                }

                // Stops the player and, if a wallpaper has been applied, tracks the error with its
                // id and errorCodeName. The category falls back to "" when
                // DetailPresenter.shared() returns null.
                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Log.d(
                        KeyedTextHelper.resolveText(""),
                        KeyedTextHelper.resolveText("") + error.errorCodeName
                    )
                    player.player?.stop()

                    context.currentBean?.apply {
                        EventTracker.track(
                            KeyedTextHelper.resolveText(""),
                            EventTracker.createEventParams(
                                page = KeyedTextHelper.resolveText(""),
                                action = KeyedTextHelper.resolveText(""),
                                target = KeyedTextHelper.resolveText(""),
                                categoryName = DetailPresenter.shared()?.name ?: "",
                                wallpaperId = id.toString(),
                                errorCode = error.errorCodeName
                            )
                        )
                    }

                }

                override fun onPlaybackStateChanged(state: Int) {
                    super.onPlaybackStateChanged(state)
                    when (state) {
                        Player.STATE_IDLE -> Log.d(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText("")
                        )

                        Player.STATE_BUFFERING -> Log.d(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText("")
                        )

                        Player.STATE_READY -> {
                            Log.d(
                                KeyedTextHelper.resolveText(""),
                                KeyedTextHelper.resolveText("")
                            )
                            // Playback starts only when the engine is visible, so a player that
                            // becomes ready while hidden stays paused until onVisibilityChanged
                            // plays it.
                            if (player.isVisible) {
                                player.player?.play()
                            }
                        }

                        Player.STATE_ENDED -> Log.d(
                            KeyedTextHelper.resolveText(""),
                            KeyedTextHelper.resolveText("")
                        )
                    }
                }
            })
            Tag.logi(KeyedTextHelper.resolveText(""))
            // Prepared before any media item is set; applyWallpaper sets the media and prepares
            // again later.
            player.player?.prepare()
        }

        private fun createPlayer() {
            if (android.os.Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }

            // The player is bound to the calling thread's looper, or to the main looper when the
            // thread has none. Every later Handler post goes to that looper.
            player = VideoPlayer.Builder(this@VideoWallpaperService)
                .setLooper(android.os.Looper.myLooper() ?: android.os.Looper.getMainLooper())
                .build()
            // setupPlayer runs as a posted task on the player's looper instead of inline.
            player?.applicationLooper?.let { Handler(it).post { setupPlayer(this, this@VideoWallpaperService) } }
        }


        private fun applyWallpaper(bean: WallPaperBean, loadSaved: Boolean = false) {
            // A missing path becomes "" and returns before the player is touched, so the current
            // video keeps playing.
            val path = bean.localPathBean?.path ?: ""
            Tag.logi(KeyedTextHelper.resolveText("") + path)
            if (TextUtils.isEmpty(path)) {
                return
            }
            val player = player ?: return

            // Media, repeat mode, volume and prepare are all applied in one posted task.
            // currentBean is updated only after that setup.
            Handler(player.applicationLooper).post {
                val mediaItem = MediaItem.fromUri(path)
                player.setMediaItem(mediaItem)
                player.setRepeatMode(2)
                // Volume is 0 when isVipFree returns true and 1 otherwise.
                val volume = if (WallPaperModuleHelper.isVipFree()) 0f else 1f
                player.setVolume(volume)
                player.prepare()
                // isVisible is read when the task runs on the looper, not when it was posted.
                if (isVisible) {
                    player.play()
                } else {
                    player.pause()
                }
                currentBean = bean
                // loadSaved is true only when the call comes from applyCurrentMode(true), that is,
                // through ACTION_NEXT in onStartCommand.
                if (loadSaved) {
                    EventBus.getDefault().post(ModuleRefreshEvent())
                }
            }
        }

        /**
         * The player is created here, but no surface exists yet. Media is loaded later in
         * onSurfaceCreated.
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.logi(KeyedTextHelper.resolveText("") + Thread.currentThread().name)
            createPlayer()
            initGestureDetector()

        }

        /**
         * The release is posted, while the field is cleared at once, so later callbacks that use
         * player?.let skip their work.
         */
        override fun onDestroy() {
            super.onDestroy()
            Tag.logi(KeyedTextHelper.resolveText("") + Thread.currentThread().name)
            player?.let {
                Handler(it.applicationLooper).post {
                    it.release()
                }
            }
            player = null
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(
            surfaceHolder: SurfaceHolder?,
            format: Int,
            width: Int,
            height: Int
        ) {
            super.onSurfaceChanged(surfaceHolder, format, width, height)
            Tag.logi(KeyedTextHelper.resolveText("") + Thread.currentThread().name)
        }

        override fun onSurfaceCreated(surfaceHolder: SurfaceHolder?) {
            super.onSurfaceCreated(surfaceHolder)
            Tag.logi(KeyedTextHelper.resolveText("") + Thread.currentThread().name)
            // The surface is attached and the current mode applied in the same task, so the
            // surface is set before any media starts.
            player?.let {
                Handler(it.applicationLooper).post {
                    it.setVideoSurfaceHolder(surfaceHolder)
                    applyCurrentMode(false)
                }
            }
        }

        /**
         * Stops rather than releases. The next onSurfaceCreated attaches the new surface and
         * reapplies the current mode.
         */
        override fun onSurfaceDestroyed(surfaceHolder: SurfaceHolder?) {
            super.onSurfaceDestroyed(surfaceHolder)
            Tag.logi(KeyedTextHelper.resolveText("") + Thread.currentThread().name)

            player?.let {
                Handler(it.applicationLooper).post {
                    it.stop()
                }
            }
        }

        override fun onTouchEvent(event: MotionEvent?) {

            // In single mode, touches are ignored and the gesture detector never sees them.
            if (mode != WallpaperMode.MULTICLASS) return

            gestureDetector?.onTouchEvent(event)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.logi(KeyedTextHelper.resolveText("") + Thread.currentThread().name)
            Tag.logi(KeyedTextHelper.resolveText("") + isVisible)
            // Showing sets the volume from isVipFree and plays if playback has stopped. Hiding
            // pauses only if the player is currently playing.
            player?.let {
                Handler(it.applicationLooper).post {
                    if (visible) {
                        val judge = WallPaperModuleHelper.isVipFree()
                        Tag.logi(KeyedTextHelper.resolveText("") + judge)
                        if (judge) {
                            it.setVolume(0f)
                        } else {
                            it.setVolume(1f)
                        }
                        if (!it.isPlaying()) {
                            Tag.logi(KeyedTextHelper.resolveText(""))
                            it.play()
                        }
                    } else {
                        if (it.isPlaying()) {
                            Tag.logi(KeyedTextHelper.resolveText(""))
                            it.pause()
                        }
                    }
                }
            }
        }

        /**
         * Cancels any previous timer and creates a new one. For auto modes other than the three
         * hourly ones, it returns with the new timer unscheduled, which leaves automatic switching
         * off.
         */
        private fun scheduleTimer() {
            timer?.cancel()
            timer = Timer()
            val autoMode = MulticlassWallpaperSetHelper.getAutoMode()
            var nextInterval = 0L
            when (autoMode) {
                // For example, ONE_HOUR runs first after 3,600,000 ms and then every 3,600,000 ms.
                AutoMode.ONE_HOUR -> nextInterval = 3_600_000L     // 1小时
                AutoMode.SIX_HOUR -> nextInterval = 21_600_000L    // 6小时
                AutoMode.TEN_HOUR -> nextInterval = 36_000_000L    // 10小时
                else -> return
            }
            Tag.logi(
                KeyedTextHelper.resolveText("") +
                        nextInterval
            )
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the Timer thread. nextWallpaper calls scheduleTimer again, which
                    // replaces this timer, so in practice each switch starts a new full interval.
                    nextWallpaper(false)
                }
            }, nextInterval, nextInterval)
        }
    }

}
