/*
 * Binds each GravityBean by loading its previewImage with Glide into the row's gravityPreviewImage
 * view. LoadMoreModule lets the owner attach BaseQuickAdapter's load-more paging to this list.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class GravityWallpaperListAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
    }
}
