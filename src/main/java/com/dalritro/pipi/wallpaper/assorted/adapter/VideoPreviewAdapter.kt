/*
 * Shows each assorted wallpaper as a preview image with video over it, playing one row at a time
 * through a single shared ExoPlayer. The player is built on first use, loops its item and is
 * muted. playAt moves it between rows by attaching it to the chosen row's TextureView.
 * playingPosition links playAt to the size listener, which crops the playing row's view to the
 * video.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import unnamed.BitmapUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer
import com.google.android.exoplayer2.MediaItem as VideoItem
import com.google.android.exoplayer2.video.VideoSize as VideoFrameSize

class VideoPreviewAdapter(val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    AdapterHelper {

    /**
     * Built lazily, so no player exists until a row is played; REPEAT_MODE_ONE loops the clip and
     * volume 0 keeps previews silent.
     */
    private val playerLazy = lazy {
        val player = VideoPlayer.Builder(context).build()
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.setPlayWhenReady(true)
        player.setVolume(0f)
        player.addListener(object : Player.Listener {

            override fun onVideoSizeChanged(videoSize: VideoFrameSize) {
                super.onVideoSizeChanged(videoSize)
                // The row is found by playingPosition; if it is off screen no transform is
                // applied. The crop uses the view's measured size, so the row must already be laid
                // out.
                val holder = recyclerViewOrNull?.findViewHolderForLayoutPosition(playingPosition)
                holder?.let {
                    val height = holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat()
                    val width = holder.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat()
                    BitmapUtils.setCenterCropTransform(
                        holder.itemView.findViewById<TextureView>(R.id.surfaceView),
                        width, height,
                        videoSize.width.toFloat(), videoSize.height.toFloat()
                    )
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_READY) {
                    player?.play()
                }
            }
        })
        player
    }
    private var playingPosition = 0

    private val player: VideoPlayer
        get() = playerLazy.value

    override fun convert(holder: BaseViewHolder, bean: AssortedWallpaperBean) {
        Glide.with(context).load(bean.imgUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))
        // Binding position 0 autoplays it, so each rebind of the first row restarts its video and
        // resets playingPosition to 0.
        if (holder.layoutPosition == 0) {
            playAt(0, holder)
        }
    }

    fun playAt(index: Int, holder: BaseViewHolder? = null) {
        // Without a given holder the row is looked up. If it isn't laid out, for example playAt(5)
        // while row 5 is off screen, nothing changes, including playingPosition.
        val holder1 = holder ?: recyclerViewOrNull?.findViewHolderForLayoutPosition(index)
        holder1?.let {
            playingPosition = index

            val videoItem = VideoItem.Builder()
                .setUri(data[index].videoUrl)
                .setTag(index.toString())
                .build()
            player?.setVideoTextureView(holder1.itemView.findViewById<TextureView>(R.id.surfaceView))
            player?.setMediaItem(videoItem)
            player?.prepare()
            player?.play()
        }
    }

    /**
     * Reading player creates it if it was never used; call this last, because the released player
     * stays in the lazy holder.
     */
    fun release() {
        player?.release()
    }
}
