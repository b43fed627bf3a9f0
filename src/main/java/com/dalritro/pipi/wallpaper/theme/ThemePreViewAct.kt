/*
 * Shows a full-screen theme preview: the wallpaper from the intent plays as a muted looping video
 * or shows as a still image, with the theme's first carousel image on top. readIntentExtras fills
 * wallpaperBean and themeBean before afterViews reads them, and the setters let other code replace
 * them. The player is built lazily on first use and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_theme_pre_view.*
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

/**
 * 包名：com.dalritro.pipi.wallpaper.theme
 */
class ThemePreViewAct : BaseActivity() {

    companion object {
        /**
         * Intent key under which callers put the ThemeWallpaperBean that readIntentExtras reads
         * back.
         */
        @JvmField
        val wallpaperExtraKey: String = KeyedTextHelper.resolveText("")

    }

    private var wallpaperBean: ThemeWallpaperBean? = null
    fun getWallpaperBean() = wallpaperBean
    private var themeBean: ThemeBean? = null

    /**
     * Built on first access; volume 0 keeps the preview silent, and playWhenReady makes it start
     * as soon as prepare finishes.
     */
    val exoPlayer: VideoPlayer by lazy {
        VideoPlayer.Builder(this).build().apply {
            // 循环播放
            repeatMode = 1
            playWhenReady = true
            volume = 0f
        }
    }

    fun setThemeBean(themeBean: ThemeBean?) {
        this.themeBean = themeBean
    }

    fun getThemeBean() = themeBean

    fun setWallpaperBean(wallpaperBean: ThemeWallpaperBean?) {
        this.wallpaperBean = wallpaperBean
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Each extra is kept only when it has the expected type; a missing or different value
        // leaves the field unchanged, so afterViews skips that part.
        val tempBean = intent.getSerializableExtra(wallpaperExtraKey)
        if (tempBean is ThemeWallpaperBean) {
            this.wallpaperBean = tempBean
        }
        val tempThemeBean = intent.getSerializableExtra(ThemeDetailAct.themeExtraKey())
        if (tempThemeBean is ThemeBean) {
            this.themeBean = tempThemeBean
        }
    }

    private fun playVideo(wallpaperBean: ThemeWallpaperBean) {
        // 设置媒体源
        val mediaItem = MediaItem.fromUri(wallpaperBean.wpUrl)
        exoPlayer.setMediaItem(mediaItem)
        // 准备播放
        exoPlayer.prepare()
    }

    private fun loadBackground(wallpaperBean: ThemeWallpaperBean) {
        // Custom wallpapers are handed to Glide as a parsed Uri; other wallpapers pass the URL
        // string straight through.
        if (wallpaperBean.isCustom) {
            Glide.with(this)
                .load(Uri.parse(wallpaperBean.wpUrl))
                .into(imgThemeBg)
        } else {
            Glide.with(this)
                .load(wallpaperBean.wpUrl)
                .into(imgThemeBg)
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_theme_pre_view

    override fun afterViews() {
        super.afterViews()
        // 加载背景图
        wallpaperBean?.let { bean ->
            when (bean.wpType) {
                0 -> {
                    playerView?.apply {
                        visibility = View.VISIBLE
                        useController = false // 隐藏控制器
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        player = exoPlayer
                    }
                    imgThemeBg.visibility = View.GONE
                    playVideo(bean)
                }

                1 -> {
                    imgThemeBg.visibility = View.VISIBLE
                    playerView?.apply {
                        visibility = View.GONE
                    }
                    loadBackground(bean)
                }
            }
        }

        themeBean?.let { bean ->
            bean.carousels?.let { carousels ->
                if (carousels.size > 0) {
                    val carouselBean = carousels[0]
                    Glide.with(this)
                        .load(carouselBean.url)
                        .into(imgThemePre)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }


}
