/*
 * Draws one dot per index, from 0 to count minus 1. The dot at selectedIndex is black and the rest
 * are gray. The Factory builds the index list, gives the RecyclerView a horizontal
 * LinearLayoutManager and attaches the adapter. setSelectedIndex only stores the value, while
 * updateSelection also redraws.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    private var selectedIndex: Int = 0
    /**
     * No notify here, so the dots change only when rows are next bound.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindIndex(holder, item as Int)
    }

    /**
     * The colour is chosen by holder.layoutPosition, not the index argument. These agree because
     * the list holds 0..count-1 in order.
     */
    fun bindIndex(holder: BaseViewHolder, index: Int) {
        holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(
            if (selectedIndex == holder.layoutPosition) R.drawable.bg_circle_black
            else R.drawable.bg_circle_gray
        )
    }

    fun updateSelection(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedIndex() = selectedIndex

    companion object Factory {


        /**
         * For example, a count of 3 gives the list [0, 1, 2]. A count of 0 or less gives an empty
         * list and no dots.
         */
        fun create(context: Context, view: RecyclerView, count: Int): IndexAdapter {
            val list = mutableListOf<Int>()
            (0 until count).forEach { i ->
                list.add(i)
            }
            view.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            val indexAdapter = IndexAdapter()
            view.adapter = indexAdapter
            indexAdapter.setList(list)
            return indexAdapter
        }
    }

}
