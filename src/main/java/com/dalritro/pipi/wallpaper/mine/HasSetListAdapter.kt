/*
 * Binds WallPaperBean items into list rows, choosing a row layout by item type: 0 is a wallpaper
 * cover and 4 is a "more" row. Only type 0 rows receive data, with Glide loading wallpaperImg into
 * imgCover; type 4 rows show their layout unchanged.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide

/**
 * Starts with no data; items are supplied later.
 */
class HasSetListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null ) {
    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)

    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        when (helper.itemViewType) {
            0 -> {
                helper.itemView.let {
                    // Glide binds the load to the adapter's context and replaces any earlier load
                    // on a recycled ImageView.
                    Glide.with(context).load(item.wallpaperImg)
                        .into(it.findViewById<ImageView>(R.id.imgCover))
                }
            }

        }

    }

}
