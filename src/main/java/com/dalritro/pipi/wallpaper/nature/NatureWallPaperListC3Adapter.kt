/*
 * Shows a three-column grid of wallpaper cards for a list with load-more support. For each row,
 * convert passes to bindItem, which tints the card's image view with a color picked by position,
 * loads reSizeImg into that view with Glide, and shows or hides a VIP tag.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterHelper
import com.bumptech.glide.Glide
import unnamed.KeyedTextHelper

/**
 * @FileName:
 *          NatureWallPaperListC3Adapter.kt
 * @description:(三列数据展示)
 */
class NatureWallPaperListC3Adapter(
    var activity: Activity,
    data: ArrayList<WallPaperBean>,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
    R.layout.nature_item_home_tab_list_c3, data
),
    AdapterHelper, LifecycleObserver {

    /**
     * Positions repeat every four colors: for example, position 6 gives 6 % 4 = 2 and uses the
     * third branch. A negative position such as -1 falls to else. An unparsable color string makes
     * Color.parseColor throw.
     */
    private fun getBackgroundColor(position: Int): Int {
        return when (position % 4) {
            0 -> Color.parseColor(KeyedTextHelper.resolveText(""))
            1 -> Color.parseColor(KeyedTextHelper.resolveText(""))
            2 -> Color.parseColor(KeyedTextHelper.resolveText(""))
            3 -> Color.parseColor(KeyedTextHelper.resolveText(""))
            else -> Color.parseColor(KeyedTextHelper.resolveText("")) // 默认情况
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItem(holder, item)
    }

    private fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
            .setBackgroundColor(getBackgroundColor(holder.layoutPosition))
        // Only reSizeImg is used here, with no fallback to imgUrls.
        Glide.with(context).load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem))
        val vipImageTag = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // The tag shows only when vipFeatures is exactly 1. Hiding it otherwise clears a tag left
        // on a recycled holder.
        if (item.vipFeatures == 1) {
            vipImageTag.isVisible = true
            vipImageTag.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            vipImageTag.isVisible = false
        }
    }
}
