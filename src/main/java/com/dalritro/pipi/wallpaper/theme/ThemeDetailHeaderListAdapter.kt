/*
 * Binds preview image beans into list items by loading each bean's URL into the cover view with
 * Glide, showing a placeholder while it loads. When a bean's URL is null, no load is started for
 * that item.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide

class ThemeDetailHeaderListAdapter :
    BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_list) {

    override fun convert(holder: BaseViewHolder, item: PreImgBean) {
        item.url?.let {
            Glide.with(context)
                .load(it)
                .placeholder(R.drawable.place_holder_c12)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }
    }
}
