/*
 * Binds each TouchWallpaperBean to a grid cell, putting the name in tvWallpaperName and loading
 * the preview image into imgPreView with Glide. Implementing LoadMoreModule (imported as
 * AdapterHelper) gives the adapter the loadMoreModule that the list activity configures and drives
 * for paging.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import com.bumptech.glide.Glide

class TouchWallpaperListAdapter : BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter), AdapterHelper {
    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName
        val imgPreView = itemView.findViewById<ImageView>(R.id.imgPreView)
        imgPreView.setImageResource(R.drawable.bg_99f5da3e_c15)
        // Starting a Glide load into a recycled imgPreView replaces any request still pending on
        // that view, so a late earlier image does not land in the cell.
        Glide.with(context).load(item.previewImage).into(imgPreView)
    }
}
