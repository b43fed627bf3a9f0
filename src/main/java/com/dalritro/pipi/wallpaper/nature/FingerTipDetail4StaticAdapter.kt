/*
 * Adapter for static wallpaper detail pages. Each item shows a Glide-loaded bitmap, a collect icon
 * and count, a description, and a float panel that a tap on the root toggles. convert binds the
 * media first, which also shows the float panel and fills the collect views. It then attaches
 * listeners and records a WallPaperHolder in holderStore.pageItems under the holder's layout
 * position. The panel's shown state lives in itemView.tag as a Boolean, written only by showFloat
 * and hideFloat. The set-wallpaper, download and collect taps are debounced to one per 1000 ms per
 * view before they reach setWallpaper, saveToAlbum or reportCollectClick.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.PreviewVideoController
import unnamed.WallPaperHolder

/**
 * 展示静态壁纸的适配器
 */
class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity,
    source: String?,
    var holderStore: PreviewVideoController
) :
    BaseDetailAdapter(
        activity,
        1,
        source,
        R.layout.fingertip_layout_wallpaper_detail_4_static
    ) {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        //---------------------------基本内容和事件-------------------------------
        bindMedia(holder, bean)
        bindClickListeners(holder, bean)
        // Runs after both binds, so the stored holder already has its listeners and media request
        // in place.
        holderStore.pageItems.put(holder.layoutPosition, WallPaperHolder(holder, bean))
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // The debounce is keyed on the clicked view, so a second tap within 1000 ms is dropped.
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener { v ->
            if (!DebouncingUtils.isValid(v, 1000)) return@setOnClickListener
            setWallpaper(holder, bean)
        }
        // Debounces on a fresh lookup of ivDownload, which is the same view as the one clicked.
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener { v ->
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById(R.id.ivDownload),
                    1000
                )
            ) return@setOnClickListener
            saveToAlbum(holder, bean)
        }
        // A tag of true hides the panel; false or null shows it. Because binding calls showFloat,
        // the tag is true after each bind, so the first tap hides the panel and the next shows it.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener { v ->
            if (holder.itemView.tag == true) {
                hideFloat(holder, bean)
            } else {
                showFloat(holder, bean)
            }
        }
        // Debounced like the download tap. The collect icon and count shown here are only set from
        // the bean in bindCollect.
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener { v ->
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById(R.id.ivCollect),
                    1000
                )
            ) return@setOnClickListener
            reportCollectClick(bean)
        }
    }

    /**
     * 加载图片
     * 绘制收藏
     * 绘制文字描述
     */
    private fun bindMedia(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // 配置小窗口
        showFloat(holder, bean)
        // 绘制收藏和描述
        bindCollect(holder, bean)
        // The player view is set to zoom with no controls, although this item fills only the image
        // view.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setUseController(false)
        // Made visible before the load starts, so the view is shown while the bitmap is still
        // pending.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // 绘制图片
        Glide.with(context)
            .asBitmap()
            .load(bean.wallpaperImg)
            .into(object : ImageTarget<Bitmap>() {
                // Nothing is reset here, so the bitmap set earlier stays on ivDetail when Glide
                // clears this request.
                override fun onLoadCleared(errorDrawable: Drawable?) {
                }

                override fun onResourceReady(
                    data: Bitmap,
                    glideAnimation: ImageTransition<in Bitmap>?
                ) {
                    // The small bitmap is set first, then loadFirstBigImage gets the same
                    // ImageView and bean.
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(data)
                    this@FingerTipDetail4StaticAdapter.loadFirstBigImage(
                        holder.itemView.findViewById<ImageView>(R.id.ivDetail),
                        bean
                    )
                }
            })
    }

    /**
     * Fills the collect icon from collectStatus, the count from collectNum and the description
     * from wallpaperName.
     */
    private fun bindCollect(holder: BaseViewHolder, bean: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)
        setCollectCount(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * The tag is set before the panel becomes visible, and hideFloat reverses both steps.
     */
    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * Static items need no extra binding per index.
     */
    override fun onBindExtra(index: Int) {
    }

}
