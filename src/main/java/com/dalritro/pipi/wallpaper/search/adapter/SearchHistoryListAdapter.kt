/*
 * Binds search history entries into a list, one row per SearchHistoryBean.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class SearchHistoryListAdapter : BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_history_list) {
    override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
        // Only the name is shown; the row has no rank or color logic.
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.name
    }
}
