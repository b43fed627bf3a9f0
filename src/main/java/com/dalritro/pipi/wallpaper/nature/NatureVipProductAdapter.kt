/*
 * Binds VIP product rows for the nature layout and marks the row at selectedPosition, which comes
 * from BaseVipProductAdapter, with selected backgrounds. Only products of type 0 are filled in.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

    override fun convert(helper: BaseViewHolder, item: VipProductBean) {

        //此处客户端自行处理UI展示与数据结构的关系
        if (item.type == 0) {
            bindItemViews(helper,item)
        }
    }

    private fun bindItemViews(helper: BaseViewHolder, item: VipProductBean) {
        helper.let {
            val itemView = it.itemView
            val position = helper.layoutPosition
            val tvName = itemView.findViewById<TextView>(R.id.tvVipListItemTime)
            tvName.text = item.showGoodsName.toString()
            val tvPrice = itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
            tvPrice.text = item.showAmount.toString()
            val tvDiscountDes = itemView.findViewById<TextView>(R.id.tvDiscountDes)
            // The discount line is hidden when showDayAmountStr is null or empty, so a null shown
            // through toString stays invisible.
            tvDiscountDes.visibility =
                if (TextUtils.isEmpty(item.showDayAmountStr)) View.GONE else View.VISIBLE
            tvDiscountDes.text = item.showDayAmountStr.toString()
            val tvTag = itemView.findViewById<TextView>(R.id.tvTag)
            // The tag is reset to GONE on every bind because rows are recycled. It reappears only
            // when the selected row is position 0. For example, selection 0 shows the tag on the
            // first row, and selection 2 shows no tag anywhere.
            tvTag.visibility = View.GONE
            if (selectedPosition == position) {
                if (selectedPosition == 0) {
                    tvTag.visibility = View.VISIBLE
                }
                // Both branches set the root and discount backgrounds, so a recycled row never
                // keeps the previous row's selection look.
                itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
                tvDiscountDes.setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
                tvDiscountDes.setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
            }
        }

    }
}
