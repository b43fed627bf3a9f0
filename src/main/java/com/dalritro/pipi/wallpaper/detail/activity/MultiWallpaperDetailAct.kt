/*
 * Shows one wallpaper, received as JSON in the intent, as a looping video with no on-screen
 * controls, and lets the user add it to a selection. readIntentExtras must run before setupViews:
 * it fills wallpaperBean and postType, and setupViews then attaches the lazily built player and
 * starts the clip only if a bean was parsed. onStart resumes and onStop pauses the player, and
 * onDestroy releases it. The add button posts a WallpaperSelectEvent on the default EventBus,
 * shows a progress bar and closes the page one second later. Screen visits and clicks are reported
 * through EventTracker.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.KeyedTextHelper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import unnamed.WallpaperSelectEvent

class MultiWallpaperDetailAct : BaseActivity() {
    var wallpaperBean: WallPaperBean? = null
    /**
     * readIntentExtras overwrites this with the intent value, or with 1 when the extra is missing,
     * so this default stays only if JSON parsing throws first.
     */
    var postType: Int = MulticlassWallpaperListAct.PostType.COL.code // 当前页的类型

    /**
     * Built on first access; repeatMode 1 is Player.REPEAT_MODE_ONE, so the single clip loops.
     */
    val exoPlayer: VideoPlayer by lazy {
        VideoPlayer.Builder(this).build().apply {
            repeatMode = 1
            volume = 1f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_wallpaper_detail
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        try {
            // Any parse failure is caught below, leaving wallpaperBean null and the screen without
            // video.
            wallpaperBean =
                GsonUtils.fromJson(intent.getStringExtra(extraKey), WallPaperBean::class.java)
            postType = intent.getIntExtra(MulticlassWallpaperListAct.POST_TYPE_KEY, 1)
        } catch (e: Exception) {
            e.printStackTrace() // 处理异常
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // The event is reported before finish, so it is sent even though the page closes.
            EventTracker.report(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode("")
                )
            )
            finish()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // Without a bean, artId is sent as empty text.
            EventTracker.report(
                KeyedTextHelper.decode(""),
                EventTracker.buildParams(
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    KeyedTextHelper.decode(""),
                    artId = (wallpaperBean?.id ?: "").toString(),
                    postType = MulticlassWallpaperListAct.postTypeToString(postType)
                )
            )
            wallpaperBean?.let {
                // The click is still reported when this check refuses, because the report runs
                // above it.
                if (!MulticlassWallpaperAct.canAddWallpapers(1)) {
                    return@setOnClickListener
                }
                // Listeners receive a one-element list that wraps this bean.
                EventBus.getDefault().post(
                    WallpaperSelectEvent(
                        arrayListOf(it),
                    )
                )
                AppStateManager.showProgressBar(
                    KeyedTextHelper.decode(""),
                    context = this@MultiWallpaperDetailAct
                )
                // 延迟一秒后关闭进度条并结束页面
                Handler(Looper.getMainLooper()).postDelayed({
                    AppStateManager.removeProgressBar(this@MultiWallpaperDetailAct)
                    ToastUtils.showShort(KeyedTextHelper.decode(""))
                    finish()
                }, 1000)
            }
        }
    }

    override fun setupViews() {
        super.setupViews()
        // The player view is only set up when a wallpaper was parsed.
        wallpaperBean?.let { bean ->
            findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                useController = false
                // ZOOM fills the view and crops the video to keep its aspect ratio.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = exoPlayer
            }
            playVideo(bean)
        }
    }

    private fun playVideo(bean: WallPaperBean) {
        // With no videoUrl nothing is prepared, and later play() calls have no media.
        bean.videoUrl?.let {
            val mediaItem = MediaItem.fromUri(it)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here frees the decoder; the player must not be used after this.
        exoPlayer.release()
    }

    override fun onStop() {
        super.onStop()
        // Pausing on stop keeps the video from playing while hidden; onStart resumes it.
        exoPlayer.pause()
    }

    override fun onStart() {
        super.onStart()
        exoPlayer.play()
        EventTracker.report(
            KeyedTextHelper.decode(""),
            EventTracker.buildParams(
                KeyedTextHelper.decode(""),
                KeyedTextHelper.decode(""),
                actionName = KeyedTextHelper.decode(""),
                artId = (wallpaperBean?.id ?: "").toString(),
                postType = MulticlassWallpaperListAct.postTypeToString(postType)
            )
        )
    }

    companion object {
        /**
         * Callers must store the wallpaper JSON under this key for readIntentExtras to find it.
         */
        var extraKey: String = KeyedTextHelper.decode("")
    }
}
