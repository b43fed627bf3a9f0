/*
 * Builds the header of a theme detail screen: a horizontal, page-snapping carousel of preview
 * images with a row of dot indicators, above an area that shows the theme's wallpaper either as a
 * muted, looping video or as a still image. The init block calls the base class's execute(), and
 * the overrides prepare the two lists, attach listeners and bind the carousels list. Both adapters
 * receive that same list, and a scroll listener keeps the highlighted dot in step with the page
 * that is fully visible. bindWallpaper switches between the player and a Glide-loaded image, and
 * onHide does nothing, so the owner must call releasePlayer to free the player.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseHeaderView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule as LoadMoreFeature
import com.google.android.exoplayer2.MediaItem as MediaClip
import com.google.android.exoplayer2.video.VideoSize as VideoDimensions
import com.google.android.exoplayer2.ExoPlayer as VideoPlayer

class ThemeDetailHeaderView(
    var activity: AppCompatActivity,
    var rootView: View,
    var themeBean: ThemeBean
) : BaseHeaderView() {


    /**
     * The player is built on first use, loops one item, starts as soon as it is prepared, and
     * plays with volume 0.
     */
    private val exoPlayer by lazy {
        VideoPlayer.Builder(activity).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            volume = 0f
        }
    }

    override fun setupViews() {
        // Rendering goes to this TextureView, so the transform set later in fitTextureView
        // reshapes what the player draws.
        exoPlayer.setVideoTextureView(rootView.findViewById<TextureView?>(R.id.playerView))
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rootView.findViewById(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        // Load-more fires when the carousel is within 3 items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    override fun addListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The check runs only once scrolling has settled, when the snap helper has brought
                // a page fully into view. For example, after a swipe to the third page the
                // position is 2. If no item is fully visible, the result is -1 and no dot matches.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    val lm = rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                    val position = (lm as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    indexAdapter.selectedPosition = position
                    // The whole list is rebound because both the old and the new dot change their
                    // image.
                    indexAdapter.notifyDataSetChanged()
                }
            }
        })

        exoPlayer.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoDimensions) {
                super.onVideoSizeChanged(videoSize)
                val textureView = rootView.findViewById<TextureView?>(R.id.playerView)
                textureView?.also {
                    // The view's measured size is the target and the video's own size is the
                    // source for the center-crop transform.
                    fitTextureView(it, it.measuredWidth * 1f, it.measuredHeight * 1f, videoSize.width * 1f, videoSize.height * 1f)
                }
            }
        })

    }

    override fun bindData() {
        themeBean.carousels?.also {
            adapter.setList(it)
            indexAdapter.setList(it)
        }

    }

    fun bindWallpaper(bean: ThemeWallpaperBean){
        // A wpType of 0 selects the video path; any other value shows a still image.
        if (bean.wpType == 0){
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem = MediaClip.fromUri(bean.wpUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            // Pausing keeps the hidden player from continuing to play behind the image.
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val url = bean.wpUrl
            // Custom wallpapers are parsed into a Uri before loading; all others are loaded from
            // the plain string.
            if (bean.isCustom){
                Glide.with(activity)
                    .load(Uri.parse(url))
                    .into(rootView.findViewById<ImageView>(R.id.imgStatic))
            } else {
                Glide.with(activity).load(url).into(rootView.findViewById<ImageView>(R.id.imgStatic))
            }
        }
    }

    override fun onHide() {
        // 此处可做资源释放动作
    }

    /**
     * The lazy property keeps this same instance after release, so this must be the player's last
     * use.
     */
    fun releasePlayer(){
        exoPlayer.release()
    }

    private val adapter by lazy { Adapter() }

    inner class Adapter : BaseQuickAdapter<PreImgBean,BaseViewHolder>(R.layout.item_theme_detail_pre_header_list), LoadMoreFeature{
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            Glide.with(context).load(item.url).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }

    }


    private val indexAdapter by lazy { IndexAdapter() }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block sits
     * after the adapter delegates are created. If execute() reaches the overrides, the adapters
     * already exist.
     */
    init {
        execute()
    }


    inner class IndexAdapter : BaseQuickAdapter<PreImgBean,BaseViewHolder>(R.layout.item_theme_detail_header_index){
        /**
         * The dot whose layout position equals this value is drawn in solid white. It starts at 0,
         * so the first dot is highlighted before any scroll.
         */
        var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            val layoutPosition = holder.layoutPosition
            if (selectedPosition == layoutPosition){
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }



    /**
     * Scales the video to cover the view and centers it, cropping the overflow. For example, with
     * a 1080x1920 view and a 1920x1080 video, the scales are 0.5625 and 1.778, so the vertical one
     * is used. The combined x scale is 1.778 × 1.778 = 3.16, which makes the video 3413 px wide,
     * and the y scale is 1.0. The x shift is (1080 − 3413) / 2 = −1167, which trims both sides
     * equally.
     */
    @Suppress("SameParameterValue")
    private fun fitTextureView(
        textureView: TextureView,
        screenWidth: Float, screenHeight: Float,
        videoWidth: Float, videoHeight: Float
    ) {
        try {
            val matrix = Matrix()
            val horizontalScale = screenWidth / videoWidth
            val verticalScale = screenHeight / videoHeight
            // 重置大小为视频资源的大小，这是因为对TextureView进行变换缩放时单位会变成TextureView的像素大小（比如屏幕宽度1080，如果缩放至0.9,则0.1单位就是108个像素）
            val newScaleX = videoWidth / screenWidth
            val newScaleY = videoHeight / screenHeight
            // The TextureView already stretches the video to fill the view, so this step first
            // undoes that stretch back to the video's own aspect.
            matrix.postScale(newScaleX, newScaleY)
            if (horizontalScale < verticalScale) {
                matrix.preScale(
                    verticalScale,
                    verticalScale
                ) // 正常情况下需要preScale，因为矩阵乘法时右边的矩阵是先乘的，想让后乘的先作用就要反过来，直接替换成postScale则会让旧的值被覆盖，达不到缩放目的
                matrix.postTranslate((screenWidth - (videoWidth * verticalScale)) / 2, 0f)
            } else {
                matrix.preScale(horizontalScale, horizontalScale)
                matrix.postTranslate(0f, (screenHeight - (videoHeight * horizontalScale)) / 2)
            }
            // The transform is applied to the view, and postInvalidate schedules a redraw from any
            // thread.
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }
}
