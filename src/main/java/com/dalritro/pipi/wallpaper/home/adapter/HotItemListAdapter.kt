/*
 * Inner horizontal list for one topic group, with two row types registered in init. Type 0 shows
 * the wallpaper's name and cover image, and type 4 uses the "more" layout and binds no data.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide

/**
 * 热门列表-分类外层-横向列表
 */
class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Type 4 rows keep only their static layout; HotSubjectAdapter handles their clicks.
        if (holder.itemViewType == 0) {
            holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
            Glide.with(context).load(item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
    }
}
