/*
 * Binds topic header chips: each TagGroupBean's name goes into tvTag, and setRandomBackground then
 * gives that chip one of three background drawables.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/**
 * 专题-顶部条目列表
 */
class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list) {

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = item.name
        setRandomBackground(holder.itemView.findViewById<TextView>(R.id.tvTag))
    }

    /**
     * 随机显示背景
     */
    private fun setRandomBackground(view: TextView) {
        // Math.random() is in [0, 1), so scaling by 3 and truncating gives 0, 1 or 2; for example
        // 0.72 becomes 2.16, then 2. A new pick is made on every bind, so a chip can change colour
        // when it scrolls back into view.
        val random = (Math.random() * 3).toInt()
        when (random) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
            1 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            }
            2 -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            }
            else -> {
                view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            }
        }
    }

}
