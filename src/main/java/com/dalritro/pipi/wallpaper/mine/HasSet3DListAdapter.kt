/*
 * RecyclerView adapter for a list of GravityBean items, where each item's type selects one of two
 * row layouts.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide

/**
 * 我设置过的3D壁纸列表
 */
class HasSet3DListAdapter :
    BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {
    /**
     * Type 0 uses the wallpaper cover row and type 4 the hot-tag more row;
     * BaseMultiItemQuickAdapter picks the layout from each item's type.
     */
    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // Only type 0 rows are bound, by loading previewImage into imgCover with Glide; type 4
        // rows keep their layout as inflated.
        when (helper.itemViewType) {
            0 -> {
                Glide.with(context).load(item.previewImage)
                    .into(helper.itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
