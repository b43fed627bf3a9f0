/*
 * Binds each WallPaperBean to a header list item: the type label is hidden and Glide loads the
 * resized image into the preview ImageView. LoadMoreModule adds load-more paging to this
 * BaseQuickAdapter.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
    R.layout.item_magic_head_list
), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Hidden on every bind, so a recycled row never shows the label.
        holder.itemView.findViewById<ImageView>(R.id.magictypeLabel).visibility = View.GONE
        Glide.with(context)
            .load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
    }
}
