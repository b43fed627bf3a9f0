/*
 * Shows one wallpaper per page as a static image inside a layout that also holds a player view.
 * For each item, convert shows the float panel, sets the player view to zoom with no controller,
 * and loads the bitmap with Glide into ivDetail before passing that view to loadFirstBigImage. It
 * then wires the click listeners and caches the holder with its bean in holderCache.pageItems
 * under the layout position, which onBindExtra later reads back. The item view's tag holds a
 * Boolean that records whether the float panel is shown, and clicks on the root toggle it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget as ImageTarget
import com.bumptech.glide.request.transition.Transition as ImageTransition
import unnamed.PreviewVideoController
import unnamed.WallPaperHolder

class NatureDetail4StaticAdapter constructor(activity: AppCompatActivity, mMode: String?, holderCache: PreviewVideoController) : BaseDetailAdapter(activity, 1, mMode, R.layout.layout_wallpaper_detail_4_static_nature) {
    /**
     * Shared cache whose pageItems is written by convert and read by onBindExtra, keyed by layout
     * position.
     */
    var holderCache: PreviewVideoController = holderCache

    private fun bindStaticImage(holder: BaseViewHolder, item: WallPaperBean) {
        showFloatPanel(holder, item)
        bindPlaceholder(holder, item)

        // Zoom mode fills the view and crops the overflow, while useController = false hides the
        // playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<View>(R.id.ivDetail).visibility = View.VISIBLE
        Glide
            .with(activity)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : ImageTarget<Bitmap?>() {
                /**
                 * 图片加载成功
                 */
                override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap?>?) {
                    // The downloaded bitmap is set first, then the same view is passed on through
                    // displayImage to loadFirstBigImage.
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    displayImage(
                        this@NatureDetail4StaticAdapter,
                        holder.itemView.findViewById(R.id.ivDetail),
                        item
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * 显示浮层，tag 记录浮层是否显示
     */
    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        // Setting the tag before the panel is shown means toggleFloat's next click hides it.
        holder.itemView.tag = true

        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<View>(R.id.setWallpaper)
            .setOnClickListener { v: View? -> onSetWallpaperClick(this, holder, item, v) }
        holder.itemView.findViewById<View>(R.id.flRoot)
            .setOnClickListener { v: View? -> toggleFloat(holder, this, item, v) }
    }

    override fun onBindExtra(pos: Int) {
        try {
            // A position with no cached entry makes this cast throw, and the empty catch then
            // skips the position without binding.
            val wallPaperHolder: WallPaperHolder = holderCache.pageItems[pos] as WallPaperHolder
            bindPlaceholder(wallPaperHolder.holder, wallPaperHolder.bean)
        } catch (e: Exception) {
        }
    }

    /**
     * Because entries are keyed by layoutPosition, binding the same position again replaces the
     * earlier holder and bean.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindStaticImage(holder, item)
        bindClickListeners(holder, item)

        //缓存holder和数据
        holderCache.pageItems.put(holder.layoutPosition, WallPaperHolder(holder, item))
    }

    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<View>(R.id.clFloat).visibility = View.GONE

        // Setting the tag to false lets the next root click show the panel again.
        holder.itemView.tag = false
    }

    private fun bindPlaceholder(holder: BaseViewHolder, item: WallPaperBean) {
    }

    companion object {
        /**
         * These helpers live in the companion, so they take the adapter as an explicit argument to
         * reach its members.
         */
        private fun toggleFloat(holder: BaseViewHolder, baseDetailAdapter: NatureDetail4StaticAdapter, item: WallPaperBean, v: View?) {
            // Any tag other than true, including null, counts as hidden, so the click shows the
            // panel.
            if (holder.itemView.tag == true) {
                baseDetailAdapter.hideFloatPanel(holder, item)
            } else {
                baseDetailAdapter.showFloatPanel(holder, item)
            }
        }

        private fun displayImage(baseDetailAdapter: NatureDetail4StaticAdapter, view: ImageView, item: WallPaperBean) {
            baseDetailAdapter.loadFirstBigImage(view, item)
        }

        /**
         * 应用壁纸
         */
        private fun onSetWallpaperClick(baseDetailAdapter: NatureDetail4StaticAdapter, holder: BaseViewHolder, item: WallPaperBean, v: View?) {
            // A null view returns at once, and isValid with 1000 rejects a second click on the
            // same view within one second.
            if (!DebouncingUtils.isValid(v ?: return, 1000)) return
            baseDetailAdapter.setWallpaper(holder, item)
        }
    }
}
