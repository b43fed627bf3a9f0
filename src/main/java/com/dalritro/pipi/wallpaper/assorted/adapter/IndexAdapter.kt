/*
 * Shows one indicator image per assorted wallpaper, using one circle drawable for the item at
 * selectedIndex and another for the rest; the first item starts selected.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

class IndexAdapter : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_index) {

    private var selectedIndex = 0

    override fun convert(holder: BaseViewHolder, bean: AssortedWallpaperBean) {
        if (selectedIndex == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ff000000_circle)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_4d000000_circle)
        }
    }

    /**
     * Only stores the index, and images change only when convert runs again, so follow it with a
     * notify call; setSelectedIndex(2) then marks the third item.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }
}
