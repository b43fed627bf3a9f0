/*
 * Binds a mixed list of wallpaper kinds into the common wallpaper-list item layout. Each kind is
 * reduced to a preview image and a name, and the VIP badge is always hidden. toggle(position),
 * called on a tap, opens the matching detail screen for the item at that position, tagged as
 * coming from the home dynamic tab.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.PreviewArgs

/**
 * 互动精选：3D、魔法、主页、触摸壁纸等混合列表
 */
class InteractSelectionListAdapter(var activity: Activity) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_wallpaper_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        // Each kind yields an (image, name) pair; a plain wallpaper falls back to its full image
        // when it has no preview, and an unrecognised kind yields two nulls.
        val (image, name) = when (item) {
            is WallPaperBean -> (item.previewImage ?: item.wallpaperImg) to item.wallpaperName
            is GravityBean -> item.previewImage to item.wallpaperName
            is MagicBean -> item.previewImage to item.wallpaperName
            is LandingBean -> item.previewImage to item.wallpaperName
            is TouchWallpaperBean -> item.previewImage to item.wallpaperName
            else -> null to null
        }
        Glide.with(context).load(image ?: "").into(holder.getView<ImageView>(R.id.imgWallpaperListItem))
        holder.getView<ImageView>(R.id.imgWallpaperListVip).isVisible = false
        holder.getView<TextView>(R.id.tvWallpaperListName).text = name
    }

    /**
     * 点击条目：打开该条目的详情
     */
    fun toggle(position: Int) {
        // Only two kinds lead anywhere: a plain wallpaper opens the detail pager as a one-item
        // list at index 0, and a touch wallpaper opens its own detail page.
        when (val item = getItem(position)) {
            is WallPaperBean -> DetailPresenter.openDetail(activity, PreviewArgs(arrayListOf(item), 0), pageTag = PageTag.HOME_DYNAMIC_TAB)
            is TouchWallpaperBean -> TouchWallpaperDetailAct.startDetail(activity, item, false, PageTag.HOME_DYNAMIC_TAB)
        }
    }
}
