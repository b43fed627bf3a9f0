/*
 * Binds one page of a wallpaper detail pager: a full-screen cover image plus a set-wallpaper
 * button. Each bind loads the cover bitmap, shows the button, wires both click handlers and
 * registers the holder with the shared PreviewVideoController under its layout position. The item
 * view's tag records whether the button is visible, so the show and hide helpers and the root
 * click handler all read and write that one tag. The set-wallpaper path is debounced and then
 * hands off to setWallpaper in the base adapter.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.PreviewVideoController
import unnamed.WallPaperHolder

/**
 * Detail4StaticMakeAdapter处理类型4状态制作适配器
 * 对应布局：layout_wallpaper_detail_4_static_make.xml
 */
class Detail4StaticMakeAdapter(
    mContext: AppCompatActivity,
    sortType: String?,
    listener: PreviewVideoController
) : BaseDetailAdapter(mContext, 1, sortType, R.layout.layout_wallpaper_detail_4_static_make) {

    /**
     * Shared with the hosting page; its pageItems collection receives a WallPaperHolder for every
     * bound position.
     */
    var listener: PreviewVideoController = listener

    /**
     * Order matters: bindImage resets the tag to true before the click handlers can read it, so a
     * recycled view never keeps the previous item's hidden state.
     */
    override fun convert(holder: BaseViewHolder, itemData: WallPaperBean) {
        // 1. 显示全屏底图（壁纸封面）
        bindImage(holder, itemData)

        // 2. 绑定点击事件
        bindClickListeners(holder, itemData)

        // 注册holder以供页面控制
        listener.pageItems.put(holder.getLayoutPosition(), WallPaperHolder(holder, itemData))
    }

    /**
     * 显示设置壁纸按钮
     */
    private fun showSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        // True marks the button as shown, and onRootClick flips the button based on this value.
        holder.itemView.tag = true
        val setWallpaperButton: BoomTextView = holder.itemView.findViewById(R.id.tvSetWallpaper)
        setWallpaperButton.setVisibility(View.VISIBLE)
    }

    /**
     * 隐藏设置壁纸按钮
     */
    private fun hideSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        val setWallpaperButton: BoomTextView = holder.itemView.findViewById(R.id.tvSetWallpaper)
        setWallpaperButton.setVisibility(View.GONE)
    }

    /**
     * 处理设置壁纸点击
     */
    private fun onSetWallpaperClick(
        adapter: Detail4StaticMakeAdapter,
        holder: BaseViewHolder,
        bean: WallPaperBean,
        view: View?
    ) {
        // A null view ends the handler at once; otherwise DebouncingUtils rejects a second click
        // on the same view within 1000 ms, so taps at 0 ms and 400 ms run setWallpaper only once.
        if (!DebouncingUtils.isValid(view ?: return, 1000)) {
            return
        }
        adapter.setWallpaper(holder, bean)
    }

    /**
     * 处理根布局点击：切换设置壁纸按钮的显示
     */
    private fun onRootClick(
        holder: BaseViewHolder,
        adapter: Detail4StaticMakeAdapter,
        bean: WallPaperBean,
        view: View?
    ) {
        // Any tag other than true, including null, counts as hidden, so the click shows the
        // button.
        if (holder.itemView.tag == true) {
            adapter.hideSetWallpaper(holder, bean)
        } else {
            adapter.showSetWallpaper(holder, bean)
        }
    }

    /**
     * 显示壁纸大图
     */
    private fun bindImage(holder: BaseViewHolder, bean: WallPaperBean) {
        // 显示设置壁纸按钮
        showSetWallpaper(holder, bean)

        // 显示壁纸大图
        val ivDetail: ImageView = holder.itemView.findViewById(R.id.ivDetail)
        ivDetail.setVisibility(View.VISIBLE)

        // 加载壁纸位图
        Glide.with(context)
            .asBitmap().load(bean.wallpaperImg).into(object : ImageTarget<Bitmap?>() {
                // Left empty, so clearing the request does not touch the ImageView.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                // Runs once the bitmap is decoded; loadFirstBigImage from the base adapter is
                // called only after the cover is in place.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: ImageTransition<in Bitmap?>?
                ) {
                    // 设置位图
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)

                    // 加载首张大图
                    loadFirstBigImage(holder.itemView.findViewById(R.id.ivDetail), bean)
                }
            })
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // Captured so the lambdas below pass the adapter explicitly to the helpers.
        val adapter = this

        // 设置壁纸按钮点击
        val setWallpaperButton: BoomTextView = holder.itemView.findViewById(R.id.tvSetWallpaper)
        setWallpaperButton.setOnClickListener {
            // 防抖处理，避免快速多次点击
            onSetWallpaperClick(adapter, holder, bean, it)
        }

        // 根布局点击事件
        val flRootLayout: FrameLayout = holder.itemView.findViewById(R.id.flRoot)
        flRootLayout.setOnClickListener { view: View ->
            onRootClick(
                holder,
                adapter,
                bean,
                view
            )
        }
    }
}
