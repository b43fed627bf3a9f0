/*
 * Binds each wallpaper bean into a list row: it shows the like count and the cover image, then
 * builds an ExoPlayer for the bean's video. The player loads in the background. Only when its
 * listener reports the ready state does it attach to the row's StyledPlayerView, start playback
 * and hide the cover, so the still image stays visible until the video can play. Volume depends on
 * WallPaperModuleHelper.isVipFree(). One field holds the player made by the latest bind, and
 * releasePlayer pauses, releases and clears it.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

class PopularRecommendAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {

    /**
     * Replaced on every setupVideoPlayer call; null before the first bind and after releasePlayer.
     */
    private var player: VideoPlayer? = null
    private val logTag = KeyedTextHelper.resolveText("")

    /**
     * Called by BaseQuickAdapter for each row it binds; the like text is likeNumStr with a
     * resolved suffix appended.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text =
            bean.likeNumStr + KeyedTextHelper.resolveText("")
        Glide.with(context).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))
        setupVideoPlayer(holder, bean)
        Tag.logi(KeyedTextHelper.resolveText("") + holder.itemId)
    }

    private fun setupVideoPlayer(holder: BaseViewHolder, bean: WallPaperBean) {
        // A fresh player is built on every bind, even when the same row is rebound.
        player = VideoPlayer.Builder(context).build()
        player?.apply {
            // Repeat mode 1 is Player.REPEAT_MODE_ONE, so the clip loops.
            repeatMode = 1
            addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    super.onMediaItemTransition(mediaItem, reason)
                    Tag.logi(KeyedTextHelper.resolveText(""))
                }

                override fun onPlayerError(error: PlaybackException) {
                    super.onPlayerError(error)
                    Tag.logi(KeyedTextHelper.resolveText("") + error.errorCodeName)
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // 1 idle, 2 buffering, 3 ready, 4 ended
                    when (playbackState) {
                        1 -> {
                            Tag.logi(KeyedTextHelper.resolveText(""))
                        }

                        2 -> {
                            Tag.logi(KeyedTextHelper.resolveText(""))
                        }

                        // Only this state wires the player into the view, so idle, buffering and
                        // error leave the cover image showing.
                        3 -> {
                            Tag.logi(KeyedTextHelper.resolveText(""))
                            // The controller is hidden, and resize mode 4 is the zoom mode, which
                            // fills the view by cropping.
                            holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).useController =
                                false
                            holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).resizeMode =
                                4
                            holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility =
                                View.VISIBLE
                            holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player =
                                player
                            player?.play()
                            holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility =
                                View.GONE
                        }

                        4 -> {
                            Tag.logi(KeyedTextHelper.resolveText(""))
                        }
                    }
                }
            })
            // The !! throws NullPointerException when videoUrl is null, so every bean bound here
            // must carry a video URL.
            val videoUrl = bean.videoUrl!!
            Tag.logi(KeyedTextHelper.resolveText("") + videoUrl)
            setMediaItem(MediaItem.fromUri(bean.videoUrl!!))
            setVideoScalingMode(2)
            val vipFree = WallPaperModuleHelper.isVipFree()
            Log.d(logTag, KeyedTextHelper.resolveText("") + vipFree)
            // true gives volume 0 (muted); false gives full volume 1.
            if (vipFree) {
                volume = 0f
            } else {
                volume = 1f
            }
            // Preparation runs asynchronously, and playback begins in the ready callback rather
            // than here.
            prepare()
        }
    }

    /**
     * Acts only on the player currently in the field; once the field is null, a second call does
     * nothing.
     */
    fun releasePlayer() {
        player?.pause()
        player?.release()
        player = null
    }
}
