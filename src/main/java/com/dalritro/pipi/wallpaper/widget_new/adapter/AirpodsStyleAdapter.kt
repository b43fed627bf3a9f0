/*
 * Shows each AirpodsWidgetItem as its style image, marks the row at selectedPosition as selected,
 * and shows a "used" label on the item whose widget code equals usedWidgetCode. Both setters
 * redraw every row, so the selection mark and the label move together. getSelectedItem reads back
 * the entry under the current mark.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsWidgetItem

class AirpodsStyleAdapter :
    BaseQuickAdapter<AirpodsWidgetItem, BaseViewHolder>(R.layout.item_airpods_style) {

    private var selectedPosition = 0

    private var usedWidgetCode = ""

    fun setUsedWidgetCode(code: String) {
        usedWidgetCode = code
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AirpodsWidgetItem) {
        val ase = item.style
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(ase.resId)
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setSelected(selectedPosition == holder.layoutPosition)
        val tvUsed = holder.itemView.findViewById<TextView>(R.id.tvUsed)
        // An empty usedWidgetCode hides the label on every row, even one whose widget code is also
        // empty.
        tvUsed.visibility = if (usedWidgetCode.isEmpty().not() &&
            usedWidgetCode == item.widgetInfo.widgetCode) View.VISIBLE else View.GONE
    }

    fun getSelectedItem(): AirpodsWidgetItem? {
        if (data.isEmpty()) {
            return null
        }
        return data[selectedPosition]
    }
}
