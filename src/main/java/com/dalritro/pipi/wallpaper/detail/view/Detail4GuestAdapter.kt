/*
 * Binds each wallpaper detail page with the same player and preview-image setup, but with only two
 * click targets. The set-wallpaper button goes through setWallpaper. The root toggles a constraint
 * Group of floating buttons, and whether that group is showing is kept in the item view's tag. The
 * three-argument setWallpaper is overridden to start AppStateManager's agreement flow on the
 * activity. Each bound page is also recorded in the controller's pageItems under its layout
 * position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.PreviewVideoController
import unnamed.StringDecoder
import unnamed.WallPaperHolder

class Detail4GuestAdapter(
    activity: AppCompatActivity,
    controller: PreviewVideoController
) : BaseDetailAdapter(
    activity,
    0,
    StringDecoder.decode(""),
    R.layout.layout_wallpaper_detail_4_guest
) {

    /**
     * Shared with the caller, and each bound page is written into its pageItems.
     */
    var cache: PreviewVideoController = controller

    // 显示悬浮按钮组
    private fun showGroup(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        holder.itemView.setTag(true)
        // A Group switches the visibility of every view it references at once. The tag records the
        // state that toggleGroup checks.
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    // 隐藏悬浮按钮组
    private fun hideGroup(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        holder.itemView.setTag(false)
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    /**
     * The holder, the bean and screenAction are all ignored, so any call that reaches this
     * override only shows the agreement flow for the activity.
     */
    override fun setWallpaper(holder: BaseViewHolder, bean: WallPaperBean, screenAction: Boolean) {
        AppStateManager.showAgreementThenLaunch(activity)
    }

    override fun convert(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        bindContent(holder, bean)
        bindClickListeners(holder, bean)
        // Keyed by layoutPosition, so an entry can be looked up later by the page's position.
        cache.pageItems.put(holder.layoutPosition, WallPaperHolder(holder, bean))
    }

    companion object {
        private fun onSetWallpaperClick(
            adapter: Detail4GuestAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            adapter.setWallpaper(holder, bean)
        }

        private fun toggleGroup(
            holder: BaseViewHolder,
            adapter: Detail4GuestAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // Only a tag equal to true hides the group. False or null takes the show branch.
            if (holder.itemView.getTag() == true) {
                adapter.hideGroup(holder, bean)
            } else {
                adapter.showGroup(holder, bean)
            }
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        val adapter = this@Detail4GuestAdapter
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener { view -> onSetWallpaperClick(adapter, holder, bean, view) }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { view -> toggleGroup(holder, adapter, bean, view) }
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind starts with the group shown and the tag set to true, so a reused view drops
        // the hidden state of the page it showed before.
        showGroup(holder, bean)
        // Zoom mode crops to fill the view, and the built-in playback controls are turned off.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // The preview is forced visible and reloaded from wallpaperImg on each bind through a
        // Glide request tied to the activity.
        Glide.with(activity).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

}
