/*
 * Binds suggested search words into a ranked list, one row per SearchGuessItem. Each row shows the
 * word and its one-based rank. The word's text color depends on the item's type, and the rank
 * number gets its own color only for the first three rows.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.KeyedTextHelper

class SearchGuessListAdapter : BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName
        // layoutPosition is zero-based, so the row at position 0 shows "1".
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text = (holder.layoutPosition + 1).toString()
        setRankAbleImg(holder.itemView.findViewById<TextView>(R.id.imgRankNum), holder.layoutPosition)
        // Only type 2 takes the first color; any other type value falls to the else branch.
        if (item.type==2){
            holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
        }
    }

    /**
     * Rank is the zero-based position, so only positions 0, 1 and 2 each set a color here; for any
     * other rank this method leaves the text color unchanged.
     */
    private fun setRankAbleImg(img: TextView, rank: Int) {
        when (rank) {
            0 -> img.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            1 -> img.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
            2 -> img.setTextColor(Color.parseColor(KeyedTextHelper.resolveText("")))
        }
    }
}
