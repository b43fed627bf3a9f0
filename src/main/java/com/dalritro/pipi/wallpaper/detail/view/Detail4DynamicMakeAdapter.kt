/*
 * Binds each wallpaper detail page. convert shows the floating button group, sets up the player
 * view and preview image, wires four click targets, then records the holder and bean in the
 * controller's pageItems under the holder's layout position. Whether the floating group is showing
 * is kept in the item view's tag (true means shown, false means hidden), and toggleFloat reads it
 * to flip the group on each root tap. The click handlers sit in the companion object and act on
 * the adapter instance passed to them. onBindExtra looks up a stored page by position to rebind
 * its placeholder.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide
import unnamed.PreviewVideoController
import unnamed.WallPaperHolder

class Detail4DynamicMakeAdapter(
    activity: AppCompatActivity,
    name: String?,
    controller: PreviewVideoController
) : BaseDetailAdapter(
    activity,
    0,
    name,
    R.layout.layout_wallpaper_detail_4_dynamic_make
) {

    /**
     * Shared with the caller. convert writes each bound page into pageItems, and onBindExtra reads
     * pages back by position.
     */
    var cache: PreviewVideoController = controller

    // 显示悬浮按钮组
    private fun showFloat(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // The tag is the only record of the group's state, and toggleFloat compares it with true,
        // so any other tag value counts as hidden.
        holder.itemView.setTag(true)
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    // 隐藏悬浮按钮组
    private fun hideFloat(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        holder.itemView.setTag(false)
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    override fun convert(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        bindContent(holder, bean)
        bindClickListeners(holder, bean)
        // Stored after binding so onBindExtra can later find this page's holder and bean by the
        // same position.
        cache.pageItems.put(holder.layoutPosition, WallPaperHolder(holder, bean))
    }

    companion object {
        private fun onSetWallpaperClick(
            adapter: Detail4DynamicMakeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            adapter.setWallpaper(holder, bean)
        }

        private fun toggleFloat(
            holder: BaseViewHolder,
            adapter: Detail4DynamicMakeAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // Compares with true, so a tag of false or null takes the show branch.
            if (holder.itemView.getTag() == true) {
                adapter.hideFloat(holder, bean)
            } else {
                adapter.showFloat(holder, bean)
            }
        }

        private fun onDecorateClick(
            adapter: Detail4DynamicMakeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            adapter.openDecorateDetail(holder, bean)
        }

        private fun onChargeClick(
            adapter: Detail4DynamicMakeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            // The charge target goes through setWallpaperWithAdGate, while the setWallpaper button
            // calls setWallpaper directly.
            adapter.setWallpaperWithAdGate(holder, bean)
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // Captured once so the companion handlers, which have no adapter receiver, act on this
        // instance.
        val adapter = this@Detail4DynamicMakeAdapter
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate)
            .setOnClickListener { view -> onDecorateClick(adapter, holder, bean, view) }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge)
            .setOnClickListener { view -> onChargeClick(adapter, holder, bean, view) }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
            .setOnClickListener { view -> onSetWallpaperClick(adapter, holder, bean, view) }
        // Taps on the root outside the child buttons that have their own listeners toggle the
        // floating group.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { view -> toggleFloat(holder, adapter, bean, view) }
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the group shown and the tag set to true, so a reused view drops
        // the hidden state of the page it showed before.
        showFloat(holder, bean)
        bindPlaceholder(holder, bean)
        // Zoom mode fills the view by cropping instead of letterboxing, and the player's built-in
        // controls are turned off.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // Made visible on every bind, then filled from wallpaperImg by a Glide request tied to the
        // activity.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(activity).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    override fun onBindExtra(position: Int) {
        try {
            // The !! throws when no page was stored for this position, and the empty catch turns
            // that into a no-op.
            val item = cache.pageItems.get(position)!!
            bindPlaceholder(item.holder, item.bean)
        } catch (e: Exception) {
        }
    }

    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {
    }

}
