/*
 * Shows charging-animation wallpapers in a detail pager. For each item, convert shows the float
 * layer, binds the author, like, collect, tag and name info, sets up the player view and preview
 * image, attaches click listeners, and records the holder and bean in dataSource.pageItems under
 * its layout position. onBindExtra reads that record back to refresh the info for a position. The
 * float layer's shown state lives in itemView.tag as a Boolean, and the companion handlers toggle
 * it. Scroll events pause Glide requests while scrolling and resume them once scrolling stops.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.DetailListener
import unnamed.KeyedTextHelper
import unnamed.PreviewVideoController
import unnamed.WallPaperHolder
import com.bumptech.glide.Glide

/**
 * 充电动画壁纸详情页
 */
class Detail4ChargeAdapter(activity: AppCompatActivity, dataSource: PreviewVideoController) :
    BaseDetailAdapter(
        activity,
        0,
        KeyedTextHelper.decode(""),
        layoutResId = R.layout.layout_wallpaper_detail_4_charge
    ), DetailListener {

    /**
     * Shared between binding and rebinding: convert writes pageItems entries and onBindExtra reads
     * them, so both must use the same controller.
     */
    var dataSource = dataSource

    // 是否因为滚动暂停了加载
    private var pausedForScroll: Boolean = false

    /**
     * Dragging and settling both pause requests. Idle resumes them only after this adapter paused
     * them. Exceptions are swallowed, so the flag keeps whatever value it had when the throw
     * happened.
     */
    override fun onScrollStateChanged(view: androidx.recyclerview.widget.RecyclerView, state: Int) {
        when (state) {
            androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE -> {
                // 仅在因滚动暂停过时恢复
                try {
                    // An idle event with no drag before it skips resumeRequests entirely.
                    if (pausedForScroll) {
                        Glide.with(activity).resumeRequests()
                    }
                    // This is reached only if resumeRequests did not throw, so a failed resume
                    // leaves the flag true and the next idle event tries again.
                    pausedForScroll = false
                } catch (_: Exception) {
                }
            }
            androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING,
            androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_SETTLING -> {
                // 滚动时暂停加载
                try {
                    // The flag is set before pausing, so even if pauseRequests throws, the next
                    // idle event still calls resumeRequests.
                    pausedForScroll = true
                    Glide.with(activity).pauseRequests()
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Only info is rebound here, not the video setup or listeners. A position with no recorded
     * entry makes !! throw, which is caught, so that position is silently skipped.
     */
    override fun onBindExtra(position: Int) {
        // 重新绑定该位置已记录条目的信息
        try {
            val holder: WallPaperHolder = dataSource.pageItems[position]!!
            bindInfo(holder.holder, holder.bean)
        } catch (e: Exception) {
        }
    }

    /**
     * 绑定视频信息
     */
    private fun bindVideoItem(
        holder: BaseViewHolder,
        bean: WallPaperBean,
    ) {
        // Called first, so every bind starts with the layer visible (tag true), whatever state a
        // recycled holder was left in.
        showFloatLayer(holder, bean)
        bindInfo(holder, bean)
        // ZOOM：保持比例放大铺满，相当于centerCrop
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // With the controller off, no playback controls appear, and taps reach the flRoot listener
        // that toggles the layer.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // 预览图
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        Glide.with(context).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    /**
     * 绑定VIPTag
     */
    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only a value of exactly 1 shows the tag; 0 or any other value hides it. This runs from
        // showFloatLayer, so it is refreshed each time the layer is shown.
        holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper).visibility =
            if (bean.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    /**
     * 绑定信息
     */
    private fun bindInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // 作者头像
        loadImage(
            context,
            holder.itemView.findViewById(R.id.imgAuthor),
            bean.author?.headUrl
        )

        // Status and count come from the same bean object. A rebind through onBindExtra therefore
        // shows any change made to that object since the last bind.
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), bean.collectStatus)
        setCollectCount(holder.itemView.findViewById(R.id.tvCollect), bean.collectNum)

        setLikeIcon(holder.itemView.findViewById(R.id.ivLike), bean.likeStatus)
        setLikeCount(holder.itemView.findViewById(R.id.tv_like_count), bean.likeNum)
        // 作者
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            KeyedTextHelper.decode("") + bean.designer
        // 标签
        val rcvDetailTag = holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag)
        // The tag list is handed to the base adapter's setupTags together with this item's
        // RecyclerView.
        setupTags(rcvDetailTag, bean.tags)
        // 壁纸名称
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * 点击监听
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // 作者信息
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            // Each lambda captures the holder and bean of this bind. convert reattaches them on
            // every bind, so a recycled holder never keeps a previous item's bean.
            onAuthorClick(
                bean,
                this,
                it
            )
        }


        // 下载
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener { onDownloadClick(this, holder, bean, it) }


        // 分享
        holder.itemView.findViewById<ImageView>(R.id.ivShare)
            .setOnClickListener { onShareClick(this, holder, bean, it) }

        // 充电动画
        holder.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim).setOnClickListener {
            onSetChargeAnimClick(
                this, holder, bean, it
            )
        }

        // 设置壁纸
        holder.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper)
            .setOnClickListener { onSetWallpaperClick(this, holder, bean, it) }


        // 点根视图，切换显隐浮层
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Taps anywhere on the root flip the float layer based on itemView.tag.
            onToggleFloatLayerClick(
                holder,
                this,
                bean,
                it
            )
        }
        // 收藏
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(holder, this, bean, it)
        }
        // 点赞
        holder.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener {
            onLikeClick(
                holder,
                this,
                bean,
                it
            )
        }
    }

    /**
     * 隐藏浮层
     */
    private fun hideFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        // Sets tag false, which the toggle reads. The VIP tag is not touched here because it sits
        // inside the hidden layer.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * 显示浮层
     */
    private fun showFloatLayer(holder: BaseViewHolder, bean: WallPaperBean) {
        // Sets tag true so the next root tap hides the layer.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, bean)
    }

    /**
     * These handlers are private to the companion but can still call the adapter's private
     * members, because a companion may access its enclosing class's privates. Each handler
     * receives the adapter explicitly.
     */
    companion object {
        // 点击分享
        private fun onShareClick(
            adapter: Detail4ChargeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            adapter.openWallpaperPreview(holder, bean)
        }

        // 点击收藏，1秒内重复点击无效
        private fun onCollectClick(
            holder: BaseViewHolder,
            adapter: Detail4ChargeAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // isValid tracks times per view. With clicks at 0, 600 and 1200 ms, the 600 ms click
            // is rejected without updating the stored time, so the 1200 ms click passes.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) {
                return
            }
            adapter.reportCollectClick(bean)
        }

        // 点击点赞，1秒内重复点击无效
        private fun onLikeClick(
            holder: BaseViewHolder,
            adapter: Detail4ChargeAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // Same 1000 ms debounce, keyed on the like icon, so like and collect clicks do not
            // block each other.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivLike), 1000L)) {
                return
            }
            adapter.reportLikeClick(bean)
        }

        // 点击作者
        private fun onAuthorClick(bean: WallPaperBean, adapter: Detail4ChargeAdapter, view: View) {
            // Without an author, the click does nothing.
            if (bean.author == null) {
                return
            }
            // Author is re-read after the null check, hence !!.
            AuthorUserInfoActivity.start(adapter.activity, bean.author!!)
        }

        // 点击设置充电动画
        private fun onSetChargeAnimClick(
            adapter: Detail4ChargeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            // This goes through setWallpaperWithAdGate, while the plain set-wallpaper button calls
            // setWallpaper directly.
            adapter.setWallpaperWithAdGate(holder, bean)
        }

        // 点击设置壁纸
        private fun onSetWallpaperClick(
            adapter: Detail4ChargeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            adapter.setWallpaper(holder, bean)
        }

        // 点击下载
        private fun onDownloadClick(
            adapter: Detail4ChargeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            adapter.saveToAlbum(holder, bean)
        }

        // 点击根视图，显示隐藏浮层
        private fun onToggleFloatLayerClick(
            holder: BaseViewHolder,
            adapter: Detail4ChargeAdapter,
            bean: WallPaperBean, view: View
        ) {
            // tag is compared with true as an Any?, so a null or non-Boolean tag takes the show
            // branch.
            if (holder.itemView.tag == true) {
                adapter.hideFloatLayer(holder, bean)
            } else {
                adapter.showFloatLayer(holder, bean)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {

        // Logs the holder's hash so reuse of the same holder across positions can be traced.
        Tag.info(KeyedTextHelper.decode("") + holder.hashCode())

        // Visuals are bound before listeners are attached.
        bindVideoItem(holder, bean)

        bindClickListeners(holder, bean)

        // Keyed by layout position at bind time. A later bind at the same position replaces the
        // entry, which is what onBindExtra reads back.
        dataSource.pageItems[holder.layoutPosition] = WallPaperHolder(holder, bean)
    }

}
