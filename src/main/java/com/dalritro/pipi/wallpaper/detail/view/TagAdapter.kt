/*
 * Shows each tag string as one list item.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class TagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag_list_wallpaper) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // The layout's root must itself be a TextView, since the item view is cast to one
        // directly.
        val itemView = holder.itemView as TextView
        itemView.setText(item)

    }
}
