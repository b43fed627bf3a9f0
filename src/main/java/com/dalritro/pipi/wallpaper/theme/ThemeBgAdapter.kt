/*
 * Binds theme wallpaper beans into list items. Each item shows the custom-entry overlay only when
 * the bean is custom, shows the selection border only at selectedPosition, and loads the bean's
 * cover URL with Glide. The type passed in chooses the starting selection.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide

class ThemeBgAdapter(var type: Int = 0) :
    BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg_list) {
    //0: 动态 1: 静态

    override fun convert(
        holder: BaseViewHolder,
        bean: ThemeWallpaperBean
    ) {
        if (bean.isCustom) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clCustom).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clCustom).visibility = View.GONE
        }
        // Uses the holder's layout position, so callers must call notifyDataSetChanged after
        // changing selectedPosition or old borders stay visible.
        if (holder.layoutPosition == selectedPosition) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelBorder).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelBorder).visibility = View.GONE
        }

        Glide.with(context).load(bean.coverUrl)
            .into(holder.itemView.findViewById(R.id.imgCover))
    }


    /**
     * For static lists (type 1), position 1 starts selected, which is the first real wallpaper
     * after the custom entry at 0; for any other type, -1 means nothing is selected.
     */
    var selectedPosition = if (type == 1) {
        1
    } else {
        -1
    }
}
