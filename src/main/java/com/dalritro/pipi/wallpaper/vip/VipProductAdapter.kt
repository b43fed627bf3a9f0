/*
 * Binds each membership product row: its name, its price, an optional struck-through original
 * price, and a selected or unselected look. The look is chosen by comparing the row's layout
 * position with the inherited selectedPosition. Only the selected row can show the tag, and only
 * when its text is non-empty. Every bind sets visibility, text colours and background again, so a
 * recycled row does not keep another row's state.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.KeyedTextHelper

class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(holder: BaseViewHolder, product: VipProductBean) {
        // Layout position is compared with selectedPosition; for example, selectedPosition 2
        // highlights only the third row.
        val pos = holder.layoutPosition
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = "${product.showGoodsName}"
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = "${product.showAmount}"
        val mOriginPrice = holder.itemView.findViewById<TextView>(R.id.tvOriginPrice)
        val priceStr = product.originAmountDoc
        if (!TextUtils.isEmpty(priceStr)) {
            mOriginPrice.visibility = View.VISIBLE
            // The isEmpty check above excludes null, so the non-null assertion cannot throw here.
            SpanUtils.with(mOriginPrice).append(priceStr!!).setStrikethrough().create()
        } else {
            // Clearing the text as well as hiding the view stops a recycled row from keeping a
            // stale struck-through price.
            mOriginPrice.visibility = View.GONE
            mOriginPrice.text = ""
        }
        if (selectedPosition == pos) {
            //选中状态
            val text = product.showDoc
            if (!TextUtils.isEmpty(text)) {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTag).text = text
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }
            holder.itemView.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            holder.itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            // Unselected rows always hide the tag, whatever showDoc holds.
            holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(KeyedTextHelper.decode("")))
            holder.itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }
}
