/*
 * Binds each dynamic wallpaper page of a detail pager: the cover image is loaded with Glide over a
 * zoom-scaled player surface with its controls off, and the float panel starts shown. Taps on the
 * root toggle the panel, with the item view's tag recording its state; the set-wallpaper button
 * sets at once or, when AppStateManager reports personal verification, first requests read/write
 * permission and shows a toast if refused. Each bound holder and bean are stored in the provider's
 * pageItems under the layout position, which onBindExtra reads back for that page.
 */
package com.dalritro.pipi.wallpaper.nature

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_dynamic_nature.view.*
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper
import unnamed.PreviewVideoController
import unnamed.WallPaperHolder

class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    managerName: String?,
    provider: PreviewVideoController
) : BaseDetailAdapter(activity, 0, managerName, R.layout.layout_wallpaper_detail_4_dynamic_nature) {

    /**
     * convert writes to and onBindExtra reads from this controller's pageItems, both keyed by
     * adapter position.
     */
    var itemProvider = provider

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindDynamicContent(holder, item)
        bindClickListeners(holder, item)
        // Stored after binding, replacing any earlier holder kept for the same layoutPosition.
        itemProvider.pageItems[holder.layoutPosition] = WallPaperHolder(holder, item)
    }

    private fun bindDynamicContent(holder: BaseViewHolder, item: WallPaperBean) {
        // Every bind resets the panel to shown and the tag to true, so a recycled view does not
        // keep a hidden panel from its previous item.
        showFloatPanel(holder, item)
        onUnbindItem(holder, item)
        holder.itemView.surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.surfaceView.setUseController(false)
        holder.itemView.ivDetail.isVisible = true
        Glide.with(context).load(item.wallpaperImg).into(holder.itemView.ivDetail)
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.setWallpaper.setOnClickListener {
            // Without personal verification the wallpaper is set immediately; with it, setting
            // waits until permission is granted.
            if (!AppStateManager.isPersonalVerified()) {
                setWallpaper(holder, item)
            } else {
                PermissionHelper.requestRwPermission(this.activity, object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        setWallpaper(holder, item)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(KeyedTextHelper.resolveText(""))
                    }
                })
            }
        }
        // The item view's tag records whether the float panel is currently shown.
        holder.itemView.flRoot.setOnClickListener {
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, item)
            } else {
                showFloatPanel(holder, item)
            }
        }
        holder.itemView.tvApplySkin.setOnClickListener { openDecorateDetail(holder, item) }
    }

    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.isVisible = true
    }

    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.clFloat.isVisible = false
    }

    private fun onUnbindItem(holder: BaseViewHolder, item: WallPaperBean?) {
    }

    override fun onBindExtra(position: Int) {
        try {
            (itemProvider.pageItems[position] as WallPaperHolder).let {
                onUnbindItem(it.holder, it.bean)
            }
        } catch (e: Exception) {
        }
    }

}
