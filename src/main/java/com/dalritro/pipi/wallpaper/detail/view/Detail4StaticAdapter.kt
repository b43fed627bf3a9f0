/*
 * Shows one static wallpaper page in a detail pager. Each bind loads the image into ivDetail with
 * Glide, fills the info overlay, wires the buttons and starts the integral-entrance animation.
 * convert stores each bound holder and its bean in dataSource.pageItems, keyed by layout position,
 * so onBindExtra can refill that page's info later without a full rebind. itemView.tag tracks
 * whether the overlay is shown: removeWallpaperInfo sets it true and shows clFloat,
 * hideWallpaperInfo sets it false and hides it, and root taps switch between the two. The
 * download, set-wallpaper and collect clicks are debounced over 1000 ms.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.IntegralAnimator
import unnamed.KeyedTextHelper
import unnamed.PreviewVideoController
import unnamed.WallPaperHolder

class Detail4StaticAdapter constructor(activity: AppCompatActivity, source: String?, dataSource: PreviewVideoController)
    : BaseDetailAdapter(activity, 1, source, R.layout.layout_wallpaper_detail_4_static) {

    /**
     * The controller whose pageItems map is written in convert and read in onBindExtra.
     */
    var dataSource: PreviewVideoController = dataSource

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // 加载壁纸
        loadWallpaper(holder, bean)
        // 点击事件
        bindClick(holder, bean)
        // 积分入口的显示与动画
        showIntegralAni(holder)
        // The put comes after loading and click binding, and a later bind at the same position
        // overwrites the entry, so the map keeps the latest holder for each position.
        dataSource.pageItems.put(holder.layoutPosition, WallPaperHolder(holder, bean))
    }

    /**
     * Refills only the info fields for position i, leaving the image and listeners alone.
     */
    override fun onBindExtra(i: Int) {
        try {
            // With no entry for i, the !! throws and the empty catch swallows it, so an unknown
            // position does nothing; any exception from bindWallpaperInfo is swallowed the same
            // way.
            val holder = dataSource.pageItems[i]!!
            bindWallpaperInfo(holder.holder, holder.bean)
        } catch (e: Exception) {
        }
    }

    /**
     * 加载壁纸
     */
    private fun loadWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        // 标题、tag、画廊名等相关信息设置
        removeWallpaperInfo(holder, bean)
        // The call just before this one resets the overlay to visible with tag true, so a recycled
        // view that was hidden comes back shown with its VIP tag updated.
        bindWallpaperInfo(holder, bean)
        // The player view is set to zoom scaling with no playback controls, while the still image
        // is shown through ivDetail.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // A CustomTarget built without a size asks Glide for the original bitmap size, and the
        // bitmap also goes to loadFirstBigImage once it is set.
        Glide.with(context).asBitmap()
            .load(bean.wallpaperImg)
            .into(object : ImageTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    loadFirstBigImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * 壁纸信息加载
     */
    private fun bindWallpaperInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // The progress layout is hidden on every info bind, including refills from onBindExtra.
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
        loadImage(
            context,
            holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor),
            bean.author?.headUrl
        )
        setCollectIcon(
            holder.itemView.findViewById(R.id.ivCollect),
            bean.collectStatus
        )
        setCollectCount(
holder.itemView.findViewById(R.id.tvCollect),
            bean.collectNum
        )
        // If designer is null, Kotlin string concatenation appends the text "null".
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            KeyedTextHelper.wrapLanguage("") + bean.designer
        setupTags(
            holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag),
            bean.tags
        )
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * Listeners are set again on every bind, replacing those of a recycled view, so each lambda
     * uses the current holder and bean.
     */
    private fun bindClick(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            onAuthorClick(bean, this@Detail4StaticAdapter, it)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onSetWallpaperClick(this@Detail4StaticAdapter, holder, bean, it)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            openWallpaperPreviewClick(holder, this@Detail4StaticAdapter, bean, it)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            onShareClick(this@Detail4StaticAdapter, holder, bean, it)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onRootClick(holder, this@Detail4StaticAdapter, bean, it)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(holder, this@Detail4StaticAdapter, bean, it)
        }
    }

    /**
     * 主显示区域被点击后的视图隐藏或者显示
     */
    private fun onRootClick(holder: BaseViewHolder, adapter: Detail4StaticAdapter, bean: WallPaperBean, i: View) {
        // The tag is compared as Any? against true, so a tag that was never set goes to the else
        // branch and the overlay is shown.
        if (holder.itemView.tag == true) {
            adapter.hideWallpaperInfo(holder, bean)
        } else {
            adapter.removeWallpaperInfo(holder, bean)
        }
    }

    /**
     * 隐藏信息
     */
    private fun hideWallpaperInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * 显示信息
     */
    private fun removeWallpaperInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // true here means the overlay is visible, and onRootClick reads it on the next tap.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        updateVipTag(holder, bean)
    }

    /**
     * 下载按钮点击
     */
    private fun openWallpaperPreviewClick(
        holder: BaseViewHolder, adapter: Detail4StaticAdapter, bean: WallPaperBean, i: View) {
        // isValid returns false when the same view was accepted less than 1000 ms earlier, so a
        // second tap 400 ms after the first is dropped.
        if (!DebouncingUtils.isValid(
                holder.itemView.findViewById<ImageView>(R.id.ivDownload),
                1000
            )
        ) {
            return
        }
        adapter.saveToAlbum(holder, bean)
    }

    /**
     * 设置壁纸
     */
    private fun onSetWallpaperClick(adapter: Detail4StaticAdapter, holder: BaseViewHolder, bean: WallPaperBean, i: View) {
        if (!DebouncingUtils.isValid(i, 1000)) {
            return
        }
        adapter.setWallpaper(holder, bean)
    }

    /**
     * 分享按钮
     */
    private fun onShareClick(adapter: Detail4StaticAdapter, holder: BaseViewHolder, bean: WallPaperBean, i: View) {
        // This path calls openWallpaperPreview with no debounce, unlike the download,
        // set-wallpaper and collect clicks.
        adapter.openWallpaperPreview(holder, bean)
    }

    /**
     * 跳转作者主页
     */
    private fun onAuthorClick(bean: WallPaperBean, adapter: Detail4StaticAdapter, i: View) {
        // With no author the tap does nothing; the !! below relies on bean.author still being
        // non-null after this check.
        if (bean.author == null) {
            return
        }
        AuthorUserInfoActivity.start(adapter.activity, bean.author!!)
    }

    /**
     * 收藏按钮点击
     */
    private fun onCollectClick(holder: BaseViewHolder, adapter: Detail4StaticAdapter, bean: WallPaperBean, i: View) {
        if (!DebouncingUtils.isValid(
                holder.itemView.findViewById<ImageView>(R.id.ivCollect),
                1000
            )
        ) {
            return
        }
        adapter.reportCollectClick(bean)
    }

    /**
     * vipTag的UI显示
     */
    private fun updateVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only a value of exactly 1 shows the tag; any other value, including 0, hides it.
        if (bean.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility =
                View.VISIBLE
            // The text is replaced only in IAA mode when a last product exists; otherwise it keeps
            // whatever the layout or an earlier bind left in it.
            if (AppStateManager.isIaaMode()) {
                val lastProduct = PayManager.getLastProduct()
                if (lastProduct != null) {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text =
                        KeyedTextHelper.wrapLanguage("") + lastProduct.showAmount
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility =
                View.GONE
        }
    }

    /**
     * 积分入口的显示与动画
     */
    private fun showIntegralAni(holder: BaseViewHolder) {
        // Runs on every convert, so the entrance is animated again each time a page is bound.
        IntegralAnimator.instance.animate(holder.itemView.findViewById(R.id.moveIntegralEntrance))
    }
}
