/*
 * Full-screen popup that previews a wallpaper video behind a lock view and lets the user either
 * close it or confirm setting it. The looping ExoPlayer is built lazily and prepared paused, and
 * onCreate attaches it to playerView. Playback starts only after lockView reports dismissal and
 * clears lock; lifecycle start and stop then resume or pause it. While shown, the outer
 * PreviewVideoController is paused, and it plays again on dismiss. The player is stopped and
 * released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import kotlinx.android.synthetic.main.dialog_layout_preview_for_cp.view.*

import unnamed.Callback3
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import unnamed.PreviewVideoController

class PreView4CouplingDialog(
    context: Context,
    var wallPaperBean: WallPaperBean,
    var mediaPlayerHelper: PreviewVideoController
) : BaseFullScreenPopupView(context) {
    /**
     * Kept separately from the inherited context and used for the cache path lookup in
     * createMediaItem.
     */
    var mContext = context

    // 默认锁定，解锁后才播放
    var lock = true

    /**
     * Receives 1 when the user taps clSetCp; stays null unless setDismissCallback is called.
     */
    private var dismissCallback: Callback3<Int>? = null


    /**
     * Created on the first read of exoPlayer, normally in the posted block in onCreate; prepare()
     * then pause() leaves it buffered but not playing until unlocked.
     */
    private val exoPlayerLazy = lazy {
        ExoPlayer.Builder(this@PreView4CouplingDialog.context).build().apply {
            // 单个视频循环播放
            setRepeatMode(1)
            // 设置媒体项
            val mediaItem = createMediaItem(this@PreView4CouplingDialog.wallPaperBean)
            setMediaItem(mediaItem)
            prepare()
            pause()
        }
    }
    private val exoPlayer get() = exoPlayerLazy.value

    /**
     * Returns this so it can be chained after construction, before the popup is shown.
     */
    fun setDismissCallback(f: Callback3<Int>?): PreView4CouplingDialog {
        dismissCallback = f
        return this
    }

    /**
     * Pauses the outer controller again on resume, so returning to the screen while the preview is
     * up does not restart the other video.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() = Unit

    /**
     * While lock is still true nothing plays, so coming back to the foreground before unlocking
     * keeps the preview paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        if (!lock) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }

    /**
     * Picks the source in priority order: an existing cached file, then videoUrl when it is
     * neither null nor empty, then downloadUrl; for example, with no cache file and an empty
     * videoUrl it falls through to downloadUrl.
     */
    private fun createMediaItem(wallPaperBean: WallPaperBean): MediaItem {
        // 优先取本地缓存
        val localPath = WallPaperModuleHelper.getWallpaperCachePath(mContext, wallPaperBean)
        val localVideo = File(localPath)
        val uri = if (localVideo.exists()) {
            Uri.fromFile(localVideo)
        } else if (!TextUtils.isEmpty(wallPaperBean.videoUrl)) {
            Uri.parse(wallPaperBean.videoUrl)
        } else {
            Uri.parse(wallPaperBean.downloadUrl)
        }
        return MediaItem.fromUri(uri)
    }

    override fun onCreate() {
        super.onCreate()
        // Posted so the player is attached once the view has been laid out.
        playerView?.post {
            playerView?.apply {
                player = null
                // 缩放填充
                resizeMode = 4
                useController = false
                player = exoPlayer
            }
        }


        lockView.setWallPaperBean(wallPaperBean)
        lockView.setDismissListener(object : Callback3<Int> {
            override fun call(result: Int) {
                EventTracker.track(
                    KeyedTextHelper.getText(""),
                    EventTracker.createParams(
                        KeyedTextHelper.getText(""),
                        KeyedTextHelper.getText(""),
                        KeyedTextHelper.getText(""),
                        KeyedTextHelper.getText(""))
                )
                // Clearing lock lets later ON_START events resume playback as well.
                lock = false
                exoPlayer.play()
            }
        })

        imgClose.setOnClickListener {
            //关闭
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.createParams(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    actionType = KeyedTextHelper.getText(""))
            )
            dismiss()
        }


        clSetCp.setOnClickListener {
            //设置一下
            EventTracker.track(
                KeyedTextHelper.getText(""),
                EventTracker.createParams(
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText(""),
                    KeyedTextHelper.getText("")))
            // The callback fires after dismiss() is requested, so onDismiss also resumes the outer
            // controller.
            dismiss()
            dismissCallback?.call(1)
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }


    override fun onShow() {
        super.onShow()
        mediaPlayerHelper.pause()
        // Held in the companion object, so it is shared by all instances and reflects whether any
        // preview is currently open.
        resumed = true
        EventTracker.track(
            KeyedTextHelper.getText(""),
            EventTracker.createParams(
                KeyedTextHelper.getText(""),
                KeyedTextHelper.getText(""),
                actionType = KeyedTextHelper.getText("")))
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.stop()
        exoPlayer.release()
        playerView.player = null
    }
    override fun onDismiss() {
        super.onDismiss()
        mediaPlayerHelper.play()
        resumed = false
    }

    companion object {
        var resumed = false
    }
}
