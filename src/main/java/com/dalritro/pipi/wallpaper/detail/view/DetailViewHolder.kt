/*
 * Holds the views of one wallpaper detail page, looked up once when the holder is created, plus a
 * readiness flag that starts as true and an optional MediaPlayer slot that starts as null.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.telvalio.tcbz.R

/**
 * 壁纸详情页ViewHolder封装
 * 统一管理UI组件、状态和资源
 */
class DetailViewHolder(view: View) : BaseViewHolder(view) {
    // UI组件 - 使用findViewById直接初始化
    val surfaceView: StyledPlayerView = view.findViewById(R.id.surfaceView)
    /**
     * Each view is typed as the class its id is expected to have, so a mismatched layout fails
     * when the holder is constructed.
     */
    val setWallpaperView: View = view.findViewById(R.id.tvSetWallpaper)
    val downloadView: View = view.findViewById(R.id.ivDownload)
    val likeView: View = view.findViewById(R.id.ivLike)
    val collectView: View = view.findViewById(R.id.ivCollect)
    val likeCountView: TextView = view.findViewById(R.id.tv_like_count)
    val collectText: TextView = view.findViewById(R.id.tvCollect)
    val authorView: TextView = view.findViewById(R.id.tv_author)
    val descView: TextView = view.findViewById(R.id.tvDesc)
    val detailImage: ImageView = view.findViewById(R.id.ivDetail)
    
    // 状态管理
    var ready = true
    
    // 播放器管理
    var mediaPlayerHolder: MediaPlayer? = null
}
